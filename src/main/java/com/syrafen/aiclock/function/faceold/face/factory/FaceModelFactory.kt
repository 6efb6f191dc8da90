/*
 * Maps a requested class to a new face model; only FaceplusModel's class yields an instance, and
 * any other class gives null.
 */
package com.syrafen.aiclock.function.faceold.face.factory

import com.syrafen.aiclock.function.faceold.face.FaceContract
import com.syrafen.aiclock.function.faceold.faceplus.FaceplusModel

object FaceModelFactory {
    /**
     * 获取人脸识别model
     */
    fun <T> createFaceModel(clazz: Class<T>): FaceContract.Model? {
        return when (clazz) {
            FaceplusModel::class.java -> FaceplusModel()
            else -> null
        }
    }
}
