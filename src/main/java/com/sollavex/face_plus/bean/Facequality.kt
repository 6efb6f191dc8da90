/*
 * A data class that pairs a quality value with its threshold; equality compares both.
 */
package com.sollavex.face_plus.bean

data class Facequality (var threshold: Double, var value: Double)
