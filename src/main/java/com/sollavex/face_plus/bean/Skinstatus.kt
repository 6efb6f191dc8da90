/*
 * Holds four skin-condition scores, each stored as a Double.
 */
package com.sollavex.face_plus.bean

data class Skinstatus(
    var acne: Double,
    var dark_circle: Double,
    var health: Double,
    var stain: Double
)
