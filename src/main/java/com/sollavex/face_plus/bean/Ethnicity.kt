/*
 * Wraps one mutable String value, which has a default so construction needs no argument.
 */
package com.sollavex.face_plus.bean

data class Ethnicity(var value: String = "")
