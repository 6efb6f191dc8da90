/*
 * Holds a detect response: an optional image id and a face list, on top of FaceplusResult's shared
 * fields.
 */
package com.sollavex.face_plus.bean

class FaceplusDetectResult(request_id: String?, var image_id: String?, time_used: Int, error_message: String?, var faces: List<Face>) :
    FaceplusResult(request_id, time_used, error_message) {
    override fun toString(): String {
        return "FaceplusDetectResult(image_id=$image_id, faces=$faces)"
    }
}
