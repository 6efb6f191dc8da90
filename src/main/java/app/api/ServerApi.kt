/*
 * Declares the Retrofit endpoints for face sets, detection, comparison, merging and search, each
 * sent as a URL-encoded form. FaceApi creates the proxy, and each parameter becomes the form field
 * named in its @Field annotation. Every method takes api_key and api_secret first and returns an
 * Observable of the Gson-converted response body.
 */
package app.api

import com.sollavex.face_plus.bean.FaceplusCompareResult
import com.sollavex.face_plus.bean.FaceplusDetectResult
import com.sollavex.face_plus.bean.FaceplusMergeResult
import com.sollavex.face_plus.bean.FaceplusSearchResult
import com.sollavex.face_plus.bean.Faceset
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ServerApi {
    /**
     * Paths start with "/", so Retrofit resolves them from the host root of the base URL rather
     * than appending them to any path it has.
     */
    @FormUrlEncoded
    @POST("/facepp/v3/faceset/create")
    fun faceCreateFaceset(@Field("api_key") apiKey: String
                          , @Field("api_secret") apiSecret: String
                          , @Field("outer_id") outer_id: String
                          , @Field("face_tokens") face_tokens: String
    ): Observable<Faceset>

    /**
     * check_empty is sent as a plain integer; FaceApi defaults it to 0.
     */
    @FormUrlEncoded
    @POST("/facepp/v3/faceset/delete")
    fun faceDeleteFaceset(@Field("api_key") apiKey: String
                          , @Field("api_secret") apiSecret: String
                          , @Field("outer_id") outer_id: String
                          , @Field("check_empty") check_empty: Int
    ): Observable<Faceset>

    /**
     * Posts to the same compare path as faceCompare, but the first image goes by URL and the
     * second as base64.
     */
    @FormUrlEncoded
    @POST("/facepp/v3/compare")
    fun faceArtistCompare(@Field("api_key") apiKey: String
                          , @Field("api_secret") apiSecret: String
                          , @Field("image_url1")  image_url1: String
                          , @Field("image_base64_2") image_base64_2: String
    ): Observable<FaceplusCompareResult>

    /**
     * URL-based twin of faceDetect; return_landmark and return_attributes are passed through
     * exactly as FaceApi supplies them.
     */
    @FormUrlEncoded
    @POST("/facepp/v3/detect")
    fun faceArtistDetect(@Field("api_key") apiKey: String
                         , @Field("api_secret") apiSecret: String
                         , @Field("image_url")  image_url: String
                         , @Field("return_landmark") return_landmark: Int
                         , @Field("return_attributes") return_attributes: String
    ): Observable<FaceplusDetectResult>

    @FormUrlEncoded
    @POST("/facepp/v3/compare")
    fun faceCompare(@Field("api_key") apiKey: String
                    , @Field("api_secret") apiSecret: String
                    , @Field("image_base64_1")  image_base64_1: String
                    , @Field("image_base64_2") image_base64_2: String
    ): Observable<FaceplusCompareResult>

    /**
     * Same path and response type as faceArtistDetect, but the image is sent inline as
     * image_base64.
     */
    @FormUrlEncoded
    @POST("/facepp/v3/detect")
    fun faceDetect(@Field("api_key") apiKey: String
                   , @Field("api_secret") apiSecret: String
                   , @Field("image_base64")  image_base64: String
                   , @Field("return_landmark") return_landmark: Int
                   , @Field("return_attributes") return_attributes: String
    ): Observable<FaceplusDetectResult>

    /**
     * Uses the /imagepp path prefix, while every other endpoint here uses /facepp.
     */
    @FormUrlEncoded
    @POST("/imagepp/v1/mergeface")
    fun faceMerge(@Field("api_key") apiKey: String
                  , @Field("api_secret") apiSecret: String
                  , @Field("template_base64")  template_base64: String
                  , @Field("merge_base64") merge_base64: String
    ): Observable<FaceplusMergeResult>

    /**
     * return_result_count is forwarded unchanged from FaceApi.faceplusSearch.
     */
    @FormUrlEncoded
    @POST("/facepp/v3/search")
    fun faceSearch(//人脸搜索
                  @Field("api_key") apiKey: String
                  , @Field("api_secret") apiSecret: String
                  , @Field("image_base64")  image_base64: String
                  , @Field("outer_id") outer_id: String
                  , @Field("return_result_count") return_result_count: Int
    ): Observable<FaceplusSearchResult>
}
