/*
 * Describes one entry by integer type and image, with title, lock text and lock flag.
 */
package com.syrafen.aiclock.function.faceold.face.bean

data class FaceItem(
        var type: Int = 0,
        var image: Int = 0,
        var title: String? = "",
        var lockDesc: String? = "",
        var isLock:Boolean = false
)
