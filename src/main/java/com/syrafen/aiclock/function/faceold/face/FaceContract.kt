/*
 * Declares the model, view and presenter roles for face detection and face merging. The model
 * returns Observables parsed into the caller's class. The presenter returns a nullable Disposable
 * for the caller to dispose. The view gets raw text, a parsed result, or one of three failure
 * callbacks.
 */
package com.syrafen.aiclock.function.faceold.face

import com.syrafen.aiclock.function.faceold.face.bean.FaceDetectResult

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface FaceContract {

    interface Model {
        /**
         * @param cmd [FaceType.TYPE_DUEL]
         */
        fun <T> faceDetect(imagePath: String, clazz: Class<T>, cmd: Int): Observable<T>
        fun <T> faceMerge(templateBase64: String, faceBase64: String, clazz: Class<T>): Observable<T>
    }

     interface View {
        fun showDetectResult(result: String)
        fun showDetectResult(result: FaceDetectResult?)
        fun detectError()//检测失败
        fun netError()
        fun serverError()
    }

     interface Presenter {
        /**
         * @param cmd [FaceType.TYPE_DUEL]
         */
        fun faceDetect(imagePath: String, cmd: Int): Disposable?
        fun faceMerge(facePath: String, gender: String, age: Int): Disposable?
    }
}
