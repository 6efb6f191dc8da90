package com.sollavex.face_plus.bean

/**
 * An immutable pair of a face token and its reason, both nullable.
 */
data class FailureDetail(val face_token: String?, val reason: String?)
