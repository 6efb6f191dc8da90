/*
 * Draws the normal image, then strokes an outline over it in mStrokeColor at mStrokeWidth: a
 * centred circle when isCircle is set, otherwise the full view rectangle.
 */
package com.syrafen.aiclock.function.faceold.face.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

/**
 * <p>
 * 用于给头像添加白色的Stroke
 * </p>
 */
class AvatarImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    var mPaint: Paint? = null
    var mStrokeColor = Color.WHITE
    var mStrokeWidth = 6f
    var isCircle = true

    init {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // 设置画笔为画空心图像
        mPaint?.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The paint is reconfigured on every draw, so the current field values are what get drawn.
        mPaint?.strokeWidth = mStrokeWidth // Stroke width
        mPaint?.color = mStrokeColor // Stroke color
        if (isCircle) { // 实现圆形
            // The radius drops half the stroke because the stroke is centred on the path; with
            // width 100 and stroke 6 the radius is 47, so the outer edge reaches 50.
            canvas?.drawCircle(
                (measuredWidth / 2).toFloat(),
                (measuredHeight / 2).toFloat(),
                measuredWidth / 2 - mStrokeWidth / 2,
                mPaint
            )
        } else {
            // 矩形
            canvas?.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), mPaint)
        }
    }
}
