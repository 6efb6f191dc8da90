package com.sollavex.face_plus.bean

/**
 * Same shape as SecondImageFace yet a separate type; neither substitutes for the other.
 */
data class FirstImageFace (var face_rectangle: FaceRectangle, var face_token: String)
