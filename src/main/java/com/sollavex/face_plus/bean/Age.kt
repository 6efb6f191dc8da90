package com.sollavex.face_plus.bean

/**
 * Estimated age in years.
 */
data class Age(var value: Double)
