/*
 * Converts a third-party face detection result into the app's FaceDetectResult. The generic entry
 * point dispatches on the runtime type to the typed converter. That converter reads only the first
 * face, turns its attribute scores into summary values through FaceUtil, and copies a fixed subset
 * of landmarks into short point lists, one per feature.
 */
package com.syrafen.aiclock.function.faceold.util

import com.sollavex.face_plus.bean.Face
import com.sollavex.face_plus.bean.FaceplusDetectResult
import com.sollavex.face_plus.bean.Point
import com.syrafen.aiclock.base.application.GOApplication
import com.syrafen.aiclock.function.faceold.face.bean.FaceDetectResult

object FaceTransform {


    /**
     * Only a FaceplusDetectResult is converted, through the smart cast that selects the typed
     * overload; any other type, or null, returns null.
     */
    fun <T> transformDetect(response: T): FaceDetectResult? {
        var result: FaceDetectResult? = null
        when {
            response is FaceplusDetectResult -> result = FaceTransform.transformDetect(response)
        }
        return result
    }

    /**
     * 将三方数据转成本地数据
     */
    fun transformDetect(faceplusResult: FaceplusDetectResult): FaceDetectResult? {
        val result = FaceDetectResult()
        // The faces list must be non-null and non-empty; only index 0 is read and any later faces
        // are ignored.
        val attributes = (faceplusResult.faces?.get(0) as Face).attributes
        val landmark = (faceplusResult.faces?.get(0) as Face).landmark
        result.age = attributes.age.value.toInt()
        result.gender = attributes.gender.value
        result.expression = FaceUtil.getSmileScore(attributes.emotion, attributes.smile.value)
        // Any gender value other than exactly "Male" takes the female score.
        result.beauty = if (result.gender == "Male") attributes.beauty.male_score else attributes.beauty.female_score
        result.health = FaceUtil.getSkinHealth(attributes.skinstatus).toInt()
        // The application context must already be set, or the !! throws.
        result.emotion = FaceUtil.getEmotion(GOApplication.getAppContext()!!.applicationContext,attributes.emotion)

        result.contour = listOf(
                Point(landmark.contour_left4.x, landmark.contour_left4.y),
                Point(landmark.contour_right4.x, landmark.contour_right4.y)
        )

        result.eyebrow = listOf(
                Point(landmark.left_eyebrow_left_corner.x, landmark.left_eyebrow_left_corner.y),
                Point(landmark.right_eyebrow_right_corner.x, landmark.right_eyebrow_right_corner.y)
        )

        result.eye = listOf(
                Point(landmark.left_eye_left_corner.x, landmark.left_eye_left_corner.y),
                Point(landmark.left_eye_right_corner.x, landmark.left_eye_right_corner.y),
                Point(landmark.right_eye_left_corner.x, landmark.right_eye_left_corner.y),
                Point(landmark.right_eye_right_corner.x, landmark.right_eye_right_corner.y)
        )

        result.nose = listOf(
                Point((landmark.nose_contour_left1.x + landmark.nose_contour_right1.x) / 2, (landmark.nose_contour_left1.y + landmark.nose_contour_right1.y) / 2),
                Point(landmark.nose_tip.x, landmark.nose_tip.y)
        )


        result.mouth = listOf(
                Point(  landmark.mouth_left_corner.x,  landmark.mouth_left_corner.y),
                Point(  landmark.mouth_upper_lip_top.x,  landmark.mouth_upper_lip_top.y),
                Point(  landmark.mouth_right_corner.x,  landmark.mouth_right_corner.y),
                Point(  landmark.mouth_lower_lip_bottom.x,  landmark.mouth_lower_lip_bottom.y)
        )
        // The raw result is kept so callers can still reach fields not copied above.
        result.detectResult = faceplusResult
        return result
    }
}
