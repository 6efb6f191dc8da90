package com.sollavex.face_plus.bean

/**
 * Mirrors Faces1 field for field; FaceplusCompareResult.faces2 is typed with it.
 */
data class Faces2 (var face_rectangle: FaceRectangle, var face_token: String)
