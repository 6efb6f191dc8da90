/*
 * Holds an integer threshold alongside a measured smile value.
 */
package com.sollavex.face_plus.bean

data class Smile(
    var threshold: Int,
    var value: Double
)
