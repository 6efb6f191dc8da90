/*
 * Sends a face image to FaceApi for Face++ detection or merging and returns the API's Observable
 * cast to the caller's type.
 */
package com.syrafen.aiclock.function.faceold.faceplus

import com.syrafen.aiclock.function.faceold.face.FaceContract
import com.syrafen.aiclock.function.faceold.util.Base64Util
import com.syrafen.aiclock.function.faceold.util.UrlMethodUtil
import app.api.FaceApi
import io.reactivex.Observable

/**
 * des:Face++人脸识别
 */
class FaceplusModel : FaceContract.Model {

    override fun <T> faceDetect(path: String, clazz: Class<T>, type: Int): Observable<T> {
        // A path starting with "http" goes as a URL to the remote-image endpoint; any other path
        // is read locally, Base64-encoded and sent to the local-image endpoint.
        return if (path.startsWith("http")) {
            //网络图片的检测
            FaceApi.getInstance()?.faceplusArtistDetect(path, type) as Observable<T>
        } else {
            //本地图片
            FaceApi.getInstance()?.faceplusDetect(
                Base64Util.encode(
                    UrlMethodUtil.local2byte(
                        path
                    )
                ), type
            ) as Observable<T>
        }
    }

    override fun <T> faceMerge(
        templateBase64: String,
        faceBase64: String,
        clazz: Class<T>
    ): Observable<T> {
        // faceBase64 is forwarded unchanged. The presenter passes Base64 image data here, not a file
        // path.
        return FaceApi.getInstance()?.faceplusMerge(
            templateBase64,
            faceBase64
        ) as Observable<T>
    }
}
