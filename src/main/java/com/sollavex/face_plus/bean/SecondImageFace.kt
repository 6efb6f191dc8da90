package com.sollavex.face_plus.bean

/**
 * Mirrors FirstImageFace field for field; FaceplusCompareResult.faces2 is typed with it.
 */
data class SecondImageFace (var face_rectangle: FaceRectangle, var face_token: String)
