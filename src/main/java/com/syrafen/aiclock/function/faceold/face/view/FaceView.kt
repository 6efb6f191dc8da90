/*
 * Draws a white circular border and, once a face landmark result is set, animates a wireframe of
 * lines and dots between landmark coordinates on top of the image. startDrawTask resets mStep and
 * uses a Timer to raise it by one every 300 ms from a background thread, calling postInvalidate
 * each time. Each onDraw replays steps 1 to mStep, so a frame shows all earlier segments plus the
 * newest. After step 10, the timer task cancels itself and posts onDrawFinish to the main thread.
 */
package com.syrafen.aiclock.function.faceold.face.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import com.syrafen.aiclock.function.faceold.face.bean.FaceDetectResult
import com.syrafen.aiclock.function.faceold.util.MachineUtil
import java.util.Timer
import java.util.TimerTask

class FaceView : ImageView {

    var mFace: FaceDetectResult? = null

    /**
     * Plain pixels, unlike the dp-converted widths below, so lines stay one pixel thin on every
     * density.
     */
    val mLineWidth = 1F
    /**
     * Used as the stroke width for drawPoints, so each landmark dot is 2dp across.
     */
    val mCircleWidth = MachineUtil.dp2px(2.0F).toFloat()
    /**
     * Width of the border ring drawn in onDraw; it also shrinks the ring's radius by half this
     * value.
     */
    val mStrokeWidth = MachineUtil.dp2px(3.0F).toFloat()
    val mLineColor = Color.parseColor("#E5E5E5")
    val mPointColor = Color.WHITE
    /**
     * Milliseconds between steps; ten steps complete the wireframe in about 3 seconds.
     */
    val mStepTime = 300L
    /**
     * Count of steps currently shown, 0 to 10; written on the Timer thread and read in onDraw on
     * the main thread.
     */
    var mStep = 0
    /**
     * One Paint is shared by the border, lines and dots, so every user sets color, width and style
     * before drawing.
     */
    var mPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * A cancelled java.util.Timer rejects new tasks with IllegalStateException, so after release
     * startDrawTask's catch absorbs the error and nothing animates.
     */
    var mTimer: Timer? = Timer()
    /**
     * Bound to the main looper so the finish callback runs on the UI thread rather than the Timer
     * thread.
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper())

    var mOnDrawFinishListener: OnDrawFinishListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)


    // Draws every step from 1 up to and including the given step
    fun draw(canvas: Canvas?, step: Int) {
        // Step 0, set by startDrawTask, draws nothing. Recursion depth equals the step, so at most
        // 10. For step 3: draw(2) calls draw(1) → drawStep1, then drawStep2, then drawStep3.
        if (step < 1) {
            return
        }
        if (step == 1) {
            drawStep(canvas, step)
        } else {
            draw(canvas, step - 1)
            drawStep(canvas, step)
        }
    }

    /**
     * The array holds x,y pairs: drawLines takes each four floats as one segment, and drawPoints
     * takes each pair as one dot, so shared endpoints are drawn twice.
     */
    fun drawLinesAndPoints(canvas: Canvas?, points: FloatArray?) {
        //画线
        mPaint?.color = mLineColor
        mPaint?.strokeWidth = mLineWidth
        canvas?.drawLines(points, mPaint)

        //画点
        mPaint?.color = mPointColor
        // With FILL style and a round cap set in onDraw, each point renders as a round dot of this
        // width.
        mPaint?.strokeWidth = mCircleWidth
        canvas?.drawPoints(points, mPaint)
    }

    fun drawStep(canvas: Canvas?, step: Int) {
        // Steps outside 1..10 match no branch and draw nothing.
        when (step) {
            1 -> {
                drawStep1(canvas)
            }
            2 -> {
                drawStep2(canvas)
            }
            3 -> {
                drawStep3(canvas)
            }
            4 -> {
                drawStep4(canvas)
            }
            5 -> {
                drawStep5(canvas)
            }
            6 -> {
                drawStep6(canvas)
            }
            7 -> {
                drawStep7(canvas)
            }
            8 -> {
                drawStep8(canvas)
            }
            9 -> {
                drawStep9(canvas)
            }
            10 -> {
                drawStep10(canvas)
            }
        }
    }

    /**
     * Each drawStepN dereferences mFace and its lists with !!, so they must be non-null and long
     * enough (eye 4, mouth 4, eyebrow 2, contour 2, nose 2). Here the chain runs eye[0] →
     * eyebrow[0] → eyebrow[1] → eye[3].
     */
    fun drawStep1(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.eye!![0].x,
            mFace!!.eye!![0].y,
            mFace!!.eyebrow!![0].x,
            mFace!!.eyebrow!![0].y,

            mFace!!.eyebrow!![0].x,
            mFace!!.eyebrow!![0].y,
            mFace!!.eyebrow!![1].x,
            mFace!!.eyebrow!![1].y,

            mFace!!.eyebrow!![1].x,
            mFace!!.eyebrow!![1].y,
            mFace!!.eye!![3].x,
            mFace!!.eye!![3].y
        )

        drawLinesAndPoints(canvas, points)
    }

    /**
     * Same chain shape as step 1 but routed through contour[0] and contour[1].
     */
    fun drawStep2(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.eye!![0].x,
            mFace!!.eye!![0].y,
            mFace!!.contour!![0].x,
            mFace!!.contour!![0].y,

            mFace!!.contour!![0].x,
            mFace!!.contour!![0].y,
            mFace!!.contour!![1].x,
            mFace!!.contour!![1].y,

            mFace!!.contour!![1].x,
            mFace!!.contour!![1].y,
            mFace!!.eye!![3].x,
            mFace!!.eye!![3].y
        )
        drawLinesAndPoints(canvas, points)
    }

    /**
     * Four-segment chain contour[0] → mouth[0] → mouth[3] → mouth[2] → contour[1].
     */
    fun drawStep3(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.contour!![0].x,
            mFace!!.contour!![0].y,
            mFace!!.mouth!![0].x,
            mFace!!.mouth!![0].y,

            mFace!!.mouth!![0].x,
            mFace!!.mouth!![0].y,
            mFace!!.mouth!![3].x,
            mFace!!.mouth!![3].y,

            mFace!!.mouth!![3].x,
            mFace!!.mouth!![3].y,
            mFace!!.mouth!![2].x,
            mFace!!.mouth!![2].y,

            mFace!!.mouth!![2].x,
            mFace!!.mouth!![2].y,
            mFace!!.contour!![1].x,
            mFace!!.contour!![1].y
        )
        drawLinesAndPoints(canvas, points)
    }

    /**
     * Two-segment chain mouth[0] → mouth[1] → mouth[2].
     */
    fun drawStep4(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.mouth!![0].x,
            mFace!!.mouth!![0].y,
            mFace!!.mouth!![1].x,
            mFace!!.mouth!![1].y,

            mFace!!.mouth!![1].x,
            mFace!!.mouth!![1].y,
            mFace!!.mouth!![2].x,
            mFace!!.mouth!![2].y
        )
        drawLinesAndPoints(canvas, points)
    }

    /**
     * Two separate segments, mouth[0]–eye[1] and mouth[2]–eye[2], not one chain.
     */
    fun drawStep5(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.mouth!![0].x,
            mFace!!.mouth!![0].y,
            mFace!!.eye!![1].x,
            mFace!!.eye!![1].y,

            mFace!!.mouth!![2].x,
            mFace!!.mouth!![2].y,
            mFace!!.eye!![2].x,
            mFace!!.eye!![2].y
        )
        drawLinesAndPoints(canvas, points)
    }

    fun drawStep6(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.eye!![2].x,
            mFace!!.eye!![2].y,
            mFace!!.eyebrow!![1].x,
            mFace!!.eyebrow!![1].y
        )
        drawLinesAndPoints(canvas, points)
    }

    fun drawStep7(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.eye!![1].x,
            mFace!!.eye!![1].y,
            mFace!!.eyebrow!![0].x,
            mFace!!.eyebrow!![0].y
        )
        drawLinesAndPoints(canvas, points)
    }

    /**
     * The middle vertex combines nose[0].x with eye[0].y, placing it at the nose's horizontal
     * position and eye[0]'s height.
     */
    fun drawStep8(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.eye!![0].x,
            mFace!!.eye!![0].y,
            mFace!!.eye!![1].x,
            mFace!!.eye!![1].y,

            mFace!!.eye!![1].x,
            mFace!!.eye!![1].y,
            mFace!!.nose!![0].x,
            mFace!!.eye!![0].y,

            mFace!!.nose!![0].x,
            mFace!!.eye!![0].y,
            mFace!!.eye!![2].x,
            mFace!!.eye!![2].y,

            mFace!!.eye!![2].x,
            mFace!!.eye!![2].y,
            mFace!!.eye!![3].x,
            mFace!!.eye!![3].y
        )
        drawLinesAndPoints(canvas, points)
    }

    /**
     * Chain contour[0] → nose[1] → contour[1].
     */
    fun drawStep9(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.contour!![0].x,
            mFace!!.contour!![0].y,
            mFace!!.nose!![1].x,
            mFace!!.nose!![1].y,

            mFace!!.nose!![1].x,
            mFace!!.nose!![1].y,
            mFace!!.contour!![1].x,
            mFace!!.contour!![1].y
        )
        drawLinesAndPoints(canvas, points)
    }

    /**
     * Two segments fanning out from nose[1] to eye[1] and eye[2].
     */
    fun drawStep10(canvas: Canvas?) {
        val points = floatArrayOf(
            mFace!!.nose!![1].x,
            mFace!!.nose!![1].y,
            mFace!!.eye!![1].x,
            mFace!!.eye!![1].y,

            mFace!!.nose!![1].x,
            mFace!!.nose!![1].y,
            mFace!!.eye!![2].x,
            mFace!!.eye!![2].y
        )
        drawLinesAndPoints(canvas, points)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //画边框
        mPaint?.style = Paint.Style.STROKE
        mPaint?.color = Color.WHITE
        mPaint?.strokeWidth = mStrokeWidth
        // Centered ring with radius = half width minus half stroke, so the stroke stays inside the
        // view. Example: width 200px and stroke 6px give radius 97, so the outer edge lands at
        // 100.
        canvas?.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(),
            measuredWidth / 2 - mStrokeWidth / 2,
            mPaint
        )

        // The border is drawn even without a face; returning here keeps the !! accesses in the
        // steps from running on a null mFace.
        mFace ?: return
        mPaint?.style = Paint.Style.FILL
        mPaint?.strokeCap = Paint.Cap.ROUND

        draw(canvas, mStep)
    }

    /**
     * Cancels the Timer itself, not just the current task, so it cannot be used again.
     */
    fun release() {
        mTimer?.cancel()
    }

    /**
     * 开始绘图任务
     */
    fun startDrawTask() {
        // Restarts from an empty frame.
        mStep = 0
        try {
            mTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Ticks run at 0, 300, … 2700 ms, raising mStep to 10. The eleventh tick, at
                    // 3000 ms, ends the task and reports completion.
                    if (mStep >= 10) {
                        cancel()
                        // This runs on the Timer thread, so the callback is handed to the
                        // main-thread Handler.
                        mHandler?.post(object : Runnable {
                            override fun run() {
                                //通知绘图结束
                                mOnDrawFinishListener?.onDrawFinish()
                            }

                        })
                        return
                    }
                    // postInvalidate is used because invalidate may not be called off the UI
                    // thread.
                    mStep++
                    postInvalidate()
                }
            }, 0, mStepTime)
        } catch (e: Exception) {
        }
    }

    /**
     * Called once per run, after step 10 has been reached and the timer task cancelled.
     */
    interface OnDrawFinishListener {
        fun onDrawFinish()
    }
}
