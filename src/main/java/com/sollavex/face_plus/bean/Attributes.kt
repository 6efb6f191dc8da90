/*
 * Bundles nine face attribute objects into one data class with mutable, non-null properties.
 */
package com.sollavex.face_plus.bean

data class Attributes(
    var age: Age,
    var beauty: Beauty,
    var emotion: Emotion,
    var facequality: Facequality,
    var gender: Gender,
    var skinstatus: Skinstatus,
    var smile: Smile,
	var ethnicity: Ethnicity,
	var headpose: Headpose
)
