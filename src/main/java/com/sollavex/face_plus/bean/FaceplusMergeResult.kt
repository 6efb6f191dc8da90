/*
 * A merge response whose only field of its own is a nullable result string.
 */
package com.sollavex.face_plus.bean

class FaceplusMergeResult(request_id: String?, var result: String?, time_used: Int, error_message: String?) : FaceplusResult(request_id, time_used, error_message)
