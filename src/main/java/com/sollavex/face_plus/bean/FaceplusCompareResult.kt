/*
 * Holds a two-image comparison response: a confidence value, the face lists and image ids for each
 * image, and the shared FaceplusResult fields.
 */
package com.sollavex.face_plus.bean

class FaceplusCompareResult (request_id: String?, var confidence: Double, var faces1: List<FirstImageFace>, var faces2: List<SecondImageFace>,
                             var image_id1: String, var image_id2: String,
                             time_used: Int, error_message: String?) : FaceplusResult(request_id, time_used, error_message) {
    /**
     * Prints only the fields declared here, so the request id, time and error are left out.
     */
    override fun toString(): String {
        return "FaceplusCompareResult(confidence=$confidence, faces1=$faces1, faces2=$faces2, image_id1='$image_id1', image_id2='$image_id2')"
    }
}
