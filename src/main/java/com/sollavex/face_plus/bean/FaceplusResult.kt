/*
 * Base for the response beans; error_message defaults to empty and position defaults to 0.
 */
package com.sollavex.face_plus.bean

open class FaceplusResult(var request_id1:String?, var time_used1:Int, var error_message:String? = "", var position: Int = 0)
