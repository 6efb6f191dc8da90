/*
 * Gathers attributes and landmark point lists for one face, and keeps the raw FaceplusDetectResult
 * alongside them; every field is mutable, and each defaults to null or zero.
 */
package com.syrafen.aiclock.function.faceold.face.bean

import com.sollavex.face_plus.bean.FaceplusDetectResult
import com.sollavex.face_plus.bean.Point

/**
 * The landmark lists default to null rather than empty, so readers must null-check them before
 * iterating.
 */
data class FaceDetectResult constructor(
        var gender: String? = null,
        var age:Int = 0,
        var beauty: Double = 0.0,
        var health:Int = 0,
        var emotion : String? = null,
        var expression: Int = 0,
        var eyebrow: List<Point>? = null,
        var eye: List<Point>? = null,
        var contour: List<Point>? = null,
        var nose: List<Point>? = null,
        var mouth: List<Point>? = null,
        var detectResult: FaceplusDetectResult? = null
)
