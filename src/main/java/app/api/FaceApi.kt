/*
 * Wraps the form-POST endpoints declared in ServerApi behind one lazily created FaceApi instance.
 * Construction builds a single OkHttp client with equal connect, read and write timeouts and hands
 * it to the Retrofit builders. Each public call creates a ServerApi proxy and passes the key and
 * secret read from ApiConfig at that moment, so values set through ApiConfig.init after
 * construction still apply. It then composes the thread transformer, so the request runs on the io
 * scheduler and results arrive on the Android main thread. The two detect calls also stamp the
 * caller's position onto each result.
 */
package app.api

import app.config.ApiConfig
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class FaceApi private constructor() {
    val TAG = FaceApi::class.java.simpleName

    /**
     * Gson-converting Retrofit instance that every ServerApi proxy is created from.
     */
    private var retrofit: Retrofit? = null
    /**
     * Same base URL and client as retrofit, but with a SimpleXml converter.
     */
    private var retrofitAlt: Retrofit? = null

    private fun initRetrofit() {
        // One client is shared by both Retrofit instances, so both use the same timeouts and
        // connection pool.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
        retrofitAlt = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    /**
     * The non-null assertion holds because the init block fills retrofit during construction; a
     * new proxy is created on each call.
     */
    private fun <T> createService(service: Class<T>): T {
        return retrofit!!.create(service)
    }

    fun faceCreateFaceset(outerId: String, face_tokens: String = ""): Observable<*> {
        return createService(ServerApi::class.java).faceCreateFaceset(ApiConfig.apiKey, ApiConfig.apiSecret, outerId,face_tokens)
            .compose(TransformerProvider.threadTransformer())
    }

    fun faceDeleteFaceset(outerId: String,checkEmpty: Int = 0): Observable<*> {
        return createService(ServerApi::class.java).faceDeleteFaceset(ApiConfig.apiKey, ApiConfig.apiSecret,outerId,checkEmpty)
            .compose(TransformerProvider.threadTransformer())
    }

    fun faceplusArtistCompare(imgUrl: String, imageBase64: String): Observable<*> {
        return createService(ServerApi::class.java).faceArtistCompare(ApiConfig.apiKey, ApiConfig.apiSecret, imgUrl,imageBase64)
            .compose(TransformerProvider.threadTransformer())
    }

    /**
     * doOnNext sits after the transformer, so the position is written on the main thread before
     * the subscriber's onNext sees the result.
     */
    fun faceplusArtistDetect(imgUrl: String, position: Int): Observable<*> {
        return createService(ServerApi::class.java).faceArtistDetect(ApiConfig.apiKey,
            ApiConfig.apiSecret, imgUrl,1,
            "gender,age,smiling,facequality,beauty,skinstatus,emotion,ethnicity,headpose")
            .compose(TransformerProvider.threadTransformer())
            .doOnNext(ArtistDetectConsumer(position))
    }

    /**
     * Both strings fill image_base64 fields, so they must be base64 data.
     */
    fun faceplusCompare(imageBase64: String,imageBase64Other: String): Observable<*> {
        return createService(ServerApi::class.java).faceCompare(ApiConfig.apiKey, ApiConfig.apiSecret, imageBase64,imageBase64Other)
            .compose(TransformerProvider.threadTransformer())
    }

    /**
     * imageBase64 fills image_base64, unlike faceplusArtistDetect, so it must be base64 data.
     */
    fun faceplusDetect(imageBase64: String, position: Int): Observable<*> {
        return createService(ServerApi::class.java).faceDetect(ApiConfig.apiKey, ApiConfig.apiSecret, imageBase64,1,
            "gender,age,smiling,facequality,beauty,skinstatus,emotion,ethnicity,headpose")
            .compose(TransformerProvider.threadTransformer())
            .doOnNext(FaceDetectConsumer(position))
    }

    /**
     * Sends both images as base64: templateBase64 as template_base64 and faceBase64 as
     * merge_base64.
     */
    fun faceplusMerge(templateBase64: String, faceBase64: String): Observable<*> {
        return createService(ServerApi::class.java).faceMerge(ApiConfig.apiKey, ApiConfig.apiSecret, templateBase64,faceBase64)
            .compose(TransformerProvider.threadTransformer())
    }

    /**
     * outerId names the face set to search, the same identifier used by faceCreateFaceset and
     * faceDeleteFaceset.
     */
    fun faceplusSearch(imageBase64: String,outerId: String,returnResultCount: Int): Observable<*> {
        return createService(ServerApi::class.java).faceSearch(ApiConfig.apiKey, ApiConfig.apiSecret, imageBase64,outerId,returnResultCount)
            .compose(TransformerProvider.threadTransformer())
    }

    companion object {

        /**
         * Volatile makes a fully built instance visible to threads that skip the lock in
         * getInstance.
         */
        @Volatile
        private var instance: FaceApi? = null

        /**
         * Read once when the companion is initialized, so the system property must be set before
         * FaceApi is first touched.
         */
        private var baseUrl = System.getProperty("aiclock.faceplus.url", "https://api-cn.faceplusplus.com") // 国内

        private var timeoutSeconds = 60L

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists, and the
         * inner check stops two racing threads from each building one.
         */
        fun getInstance(): FaceApi? {
            if (instance == null) {
                synchronized(FaceApi::class.java) {
                    if (instance == null) {
                        instance = FaceApi()
                    }
                }
            }
            return instance
        }
    }

    /**
     * This block must stay below the retrofit declarations, because Kotlin runs initializers in
     * order and their null initializers would otherwise overwrite what initRetrofit assigns.
     */
    init {
        initRetrofit()
    }
}
