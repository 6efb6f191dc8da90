package com.sollavex.face_plus.bean

/**
 * One landmark, in pixels of the posted image.
 */
data class Point(var x: Float, var y: Float)
