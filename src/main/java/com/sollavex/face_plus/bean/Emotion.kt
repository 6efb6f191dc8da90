/*
 * Holds seven emotion scores as Doubles in one mutable data class.
 */
package com.sollavex.face_plus.bean

data class Emotion(
    var anger: Double,
    var disgust: Double,
    var fear: Double,
    var happiness: Double,
    var neutral: Double,
    var sadness: Double,
    var surprise: Double
)
