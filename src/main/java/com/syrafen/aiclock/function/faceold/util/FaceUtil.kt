/*
 * Reduces third-party face scores to single values: an emotion label, a skin value and an integer
 * expression score that weights smile and leading emotion by which emotion leads.
 */
package com.syrafen.aiclock.function.faceold.util

import android.content.Context
import com.sollavex.astrology.horoscope.signs.global.util.LogUtil
import com.sollavex.face_plus.bean.Emotion
import com.sollavex.face_plus.bean.Skinstatus
import com.syrafen.aiclock.R

object FaceUtil {
    val TAG = FaceUtil::class.java.simpleName
    fun getEmotion(context: Context, emotion: Emotion): String {
        // Labels must follow the same seven-score order as below, because the chosen index is used
        // directly into this array.
        val emotions = context.resources.getStringArray(R.array.emotion_faceplus)
        val all = doubleArrayOf(emotion.anger, emotion.disgust, emotion.fear, emotion.happiness, emotion.neutral, emotion.sadness, emotion.surprise)
        val max = MathUtil.getMaxIndex(all)
        return emotions[max]
    }

    /**
     * 获取4个皮肤指标中最大的
     */
    fun getSkinHealth(skinstatus: Skinstatus): Double {
        val all = doubleArrayOf(skinstatus.acne, skinstatus.dark_circle, skinstatus.health, skinstatus.stain)
        return MathUtil.getMax(all)
    }

    //公式：表情分 = 微笑指数 * factor1 + 当前主表情的指数 * factor2
    fun getSmileScore(emotion: Emotion, score: Double): Int {
        val all = doubleArrayOf(emotion.anger, emotion.disgust, emotion.fear, emotion.happiness, emotion.neutral, emotion.sadness, emotion.surprise)
        val maxIndex = MathUtil.getMaxIndex(all)
        var factor1 = 0.40
        var factor2 = 0.50

        // The index order is anger, disgust, fear, happiness, neutral, sadness, surprise. For
        // happiness (3), factor1 becomes 0.5, so a smile of 80 with happiness 90 gives
        // 80*0.5+90*0.5 = 85. For neutral 60 with a smile of 20, the result is 20*0.4+60*0.4 = 32.
        when(maxIndex){
            0,1-> factor2 = 0.1
            2-> factor2 = 0.2
            4-> factor2 = 0.4
            5,6-> factor2 = 0.3
            else -> factor1 = 0.5
        }
        val calculate = (score * factor1 + all[maxIndex] * factor2).toDouble()
        LogUtil.d(TAG,"表情转换：$score * $factor1 + ${all[maxIndex]} * $factor2 = $calculate")

        // toInt drops the fraction, so 84.9 becomes 84.
        return calculate.toInt()
    }
}
