/*
 * Holds a female score and a male score as Doubles in one mutable data class.
 */
package com.sollavex.face_plus.bean

data class Beauty(
    var female_score: Double,
    var male_score: Double
)
