package com.sollavex.face_plus.bean

/**
 * Same shape as Faces2 yet a separate type; neither substitutes for the other.
 */
data class Faces1 (var face_rectangle: FaceRectangle, var face_token: String)
