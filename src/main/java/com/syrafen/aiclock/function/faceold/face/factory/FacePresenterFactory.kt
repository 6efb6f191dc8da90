/*
 * Builds a presenter bound to the given view when asked for FaceplusPresenter's class; any other
 * class returns null, so callers must handle a missing presenter.
 */
package com.syrafen.aiclock.function.faceold.face.factory

import com.syrafen.aiclock.function.faceold.face.FaceContract
import com.syrafen.aiclock.function.faceold.faceplus.FaceplusPresenter

object FacePresenterFactory {
    /**
     * 获取人脸识别Presenter
     */
    fun <T> createFacePresenter(view: FaceContract.View, clazz: Class<T>): FaceContract.Presenter? {
        return when (clazz) {
            FaceplusPresenter::class.java -> FaceplusPresenter(view)
            else -> null
        }
    }
}
