package com.sollavex.face_plus.bean

/**
 * Holds pitch, roll and yaw angles as Floats; data class equality compares all three.
 */
data class Headpose (var pitch_angle: Float, var roll_angle: Float, var yaw_angle: Float)
