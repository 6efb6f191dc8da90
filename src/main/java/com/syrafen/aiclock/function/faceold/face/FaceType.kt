/*
 * Integer codes, kept as compile-time constants in a companion object, that select a face command;
 * zero through six name commands and the two negative codes name entries that are not commands.
 */
package com.syrafen.aiclock.function.faceold.face

/**
 * 人脸识别的功能指令
 */
class FaceType{

    /**
     * Non-negative values are face commands. Negative values mark footer and ad entries.
     */
    companion object {
        const val TYPE_ANALYSIS = 0//分析
        const val TYPE_DUEL = 1//对比
        const val TYPE_SIMILARITY = 2//相似
        const val TYPE_ARTIST = 3//艺术家
        const val TYPE_BABY = 4//宝宝
        const val TYPE_OLDER = 5//衰老
        const val TYPE_ARTIST_NEW = 6//艺术家new
        const val TYPE_FOOTER = -1//底部
        const val TYPE_AD = -2//广告
    }

}
