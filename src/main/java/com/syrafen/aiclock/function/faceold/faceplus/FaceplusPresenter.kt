/*
 * Runs Face++ face detection and, for faces aged 15 or younger, a follow-up face merge, reporting
 * results and errors to the view. faceDetect checks connectivity and drops responses that fail the
 * server check or contain no faces. It then converts the result with FaceTransform: ages up to 15
 * start faceMerge, while older ages go straight to view.showDetectResult. faceMerge picks a
 * bundled template by age band and gender, Base64-encodes the local face image and sends both to
 * the model. Both methods call view.netError and return null when offline.
 */
package com.syrafen.aiclock.function.faceold.faceplus

import android.text.TextUtils
import com.sollavex.astrology.horoscope.signs.global.util.LogUtil
import com.sollavex.astrology.horoscope.signs.global.util.NetworkUtil
import com.sollavex.face_plus.bean.FaceplusDetectResult
import com.sollavex.face_plus.bean.FaceplusMergeResult
import com.syrafen.aiclock.R
import com.syrafen.aiclock.function.faceold.face.FaceContract
import com.syrafen.aiclock.function.faceold.face.factory.FaceModelFactory
import com.syrafen.aiclock.function.faceold.util.Base64Util
import com.syrafen.aiclock.function.faceold.util.FaceTransform
import com.syrafen.aiclock.function.faceold.util.UrlMethodUtil
import app.api.TransformerProvider
import app.config.ServerChecks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/**
 * des:Face++人脸识别Presenter
 */
class FaceplusPresenter(val view: FaceContract.View) : FaceContract.Presenter {

    val TAG = FaceplusPresenter::class.java.simpleName
    /**
     * For FaceplusModel's class the factory returns a FaceplusModel, so this cast holds.
     */
    private var model: FaceplusModel? =
        FaceModelFactory.createFaceModel(FaceplusModel::class.java) as FaceplusModel

    /**
     * Returns null without a request when offline. Otherwise it returns the subscriptions, the
     * detection's and the merge's it starts, for the caller to dispose.
     */
    override fun faceDetect(path: String, type: Int): Disposable? {
        if (!NetworkUtil.isConnected()) {
            view.netError()
            return null
        }
        // The merge subscription is added from inside the detection callback, after this object
        // has already been returned.
        val disposables = CompositeDisposable()
        disposables.add((model?.faceDetect(path, FaceplusDetectResult::class.java, type) as Observable<FaceplusDetectResult>)
            .filter(object : Predicate<FaceplusDetectResult> {
                override fun test(it: FaceplusDetectResult): Boolean {
                    // A response failing the server check reports serverError. A valid response
                    // with an empty faces list reports detectError. In both cases the item is
                    // dropped before it reaches the subscriber.
                    val isPass = ServerChecks.isValidServer(it) && it.faces.isNotEmpty()
                    if (!isPass) {
                        if (!ServerChecks.isValidServer(it)) {
                            view.serverError()
                        } else {
                            view.detectError()
                        }
                    }
                    return isPass
                }
            })
            .compose(TransformerProvider.threadTransformer())
            .subscribe(object : Consumer<FaceplusDetectResult> {
                override fun accept(result: FaceplusDetectResult) {
                    LogUtil.d(TAG, "face++人脸识别结果：$result")
                    val detectResult = FaceTransform.transformDetect(result)

                    // An age of 12 routes to faceMerge, whose first band then picks om1 or ol1 by
                    // gender.
                    if (detectResult?.age!! <= 15) {
                        // faceMerge returns null when offline, so nothing is added in that case.
                        faceMerge(path, detectResult.gender!!, detectResult.age)?.let { disposables.add(it) }
                    } else {
                        view.showDetectResult(detectResult)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    // Request errors and exceptions thrown inside the success consumer both end
                    // here as detectError.
                    view.detectError()
                }
            }))
        return disposables
    }

    override fun faceMerge(facePath: String, gender: String, age: Int): Disposable? {
        //判断网络
        if (!NetworkUtil.isConnected()) {
            view.netError()
            return null
        }

        //根据年龄和性别选择模板
        val templateBase64: String = when (age) {
            in Int.MIN_VALUE..15 -> {
                // Only the exact string "Male" selects the m template; any other gender value
                // selects the l template.
                if (gender == "Male") {
                    Base64Util.drawableResToStrByBase64(R.drawable.om1)
                } else {
                    Base64Util.drawableResToStrByBase64(R.drawable.ol1)
                }
            }
            in 16..25 -> {
                // Example: age 20 lands in this band and selects om2 or ol2.
                if (gender == "Male") {
                    Base64Util.drawableResToStrByBase64(R.drawable.om2)
                } else {
                    Base64Util.drawableResToStrByBase64(R.drawable.ol2)
                }
            }
            in 26..45 -> {
                if (gender == "Male") {
                    Base64Util.drawableResToStrByBase64(R.drawable.om3)
                } else {
                    Base64Util.drawableResToStrByBase64(R.drawable.ol3)
                }
            }
            else -> {
                ""
            }
        }

        //人脸图片转Base64
        val faceBase64 = Base64Util.encode(UrlMethodUtil.local2byte(facePath))

        // The template and face encoding above run on the thread that calls faceMerge, before the
        // request is built.
        return (model?.faceMerge(templateBase64, faceBase64, FaceplusMergeResult::class.java) as Observable<FaceplusMergeResult>)
            .filter(object : Predicate<FaceplusMergeResult> {
                override fun test(it: FaceplusMergeResult): Boolean {
                    // A response passes only when the server check succeeds and result is
                    // non-empty; TextUtils.isEmpty also rejects null, so the later !! on result
                    // holds.
                    val isPass = ServerChecks.isValidServer(it) && !TextUtils.isEmpty(it.result)
                    if (!isPass) {
                        if (!ServerChecks.isValidServer(it)) {
                            view.serverError()
                        } else {
                            view.detectError()
                        }
                    }
                    return isPass
                }
            })
            .compose(TransformerProvider.threadTransformer())
            .subscribe(object : Consumer<FaceplusMergeResult> {
                override fun accept(result: FaceplusMergeResult) {
                    LogUtil.d(TAG, "face++人脸合成结果：$result")
                    val mergeResult = result.result
                    view.showDetectResult(mergeResult!!)
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    // Request failures are logged with their message and reported to the view as
                    // detectError.
                    LogUtil.d(TAG, "face++人脸合成结果错误：${e.message}")
                    view.detectError()
                }
            })
    }
}
