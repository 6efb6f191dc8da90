/*
 * Ties one face's attributes, rectangle, landmark and token String together in a data class.
 */
package com.sollavex.face_plus.bean

data class Face(
    var attributes: Attributes,
    var face_rectangle: FaceRectangle,
    var face_token: String,
    var landmark: Landmark
)
