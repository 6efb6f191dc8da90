/*
 * Holds left, top, width and height as Ints; positional construction takes height first.
 */
package com.sollavex.face_plus.bean

data class FaceRectangle(
    var height: Int,
    var left: Int,
    var top: Int,
    var width: Int
)
