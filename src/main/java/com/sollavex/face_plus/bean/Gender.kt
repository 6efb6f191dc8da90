package com.sollavex.face_plus.bean

/**
 * A data class that wraps a single string value; two instances are equal when their values match.
 */
data class Gender (var value:String)
