/*
 * Pairs two optional face results with a Double confidence that defaults to 0.0.
 */
package com.syrafen.aiclock.function.faceold.face.bean

data class FaceCompareResult constructor(
        var confidence :Double = 0.0 ,
        var face1: FaceDetectResult? = null,
        var face2: FaceDetectResult? = null
)
