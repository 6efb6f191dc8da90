/*
 * Holds a search response: a list of FaceplusUser matches, which is the only field its toString
 * prints.
 */
package com.sollavex.face_plus.bean

class FaceplusSearchResult(request_id: String?, var results: List<FaceplusUser>, time_used: Int, error_message: String?) :
    FaceplusResult(request_id, time_used, error_message) {
    override fun toString(): String {
        return "FaceplusSearchResult(results=$results)"
    }
}
