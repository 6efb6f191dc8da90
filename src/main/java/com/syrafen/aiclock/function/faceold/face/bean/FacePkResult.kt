/*
 * Holds two optional face results side by side, without the confidence that FaceCompareResult
 * carries.
 */
package com.syrafen.aiclock.function.faceold.face.bean

data class FacePkResult constructor(
        var face1: FaceDetectResult? = null,
        var face2: FaceDetectResult? = null
)
