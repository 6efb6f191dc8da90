/*
 * Holds one age value and whether it is chosen, defaulting to zero and unchosen.
 */
package com.syrafen.aiclock.function.faceold.face.bean

data class FaceAgeItem(var age:Int = 0 , var isChoose:Boolean = false)
