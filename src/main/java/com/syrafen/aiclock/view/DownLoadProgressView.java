/*
 * Draws a translucent dark rounded rectangle into an offscreen bitmap, then cuts transparent
 * shapes out of it with a CLEAR-mode paint, so whatever lies behind the view shows through the
 * holes. With progress of zero or less, the cut-out is a ring with a downward arrow. Above zero,
 * it is a ring plus a pie wedge that starts at the top and sweeps clockwise by the progress
 * percentage. onMeasure fixes the centre and the wedge bounds, setProgress stores the value and
 * invalidates, and onDraw rebuilds the bitmap image on every frame, reallocating it only when the
 * measured size changes.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.syrafen.aiclock.utils.DensityUtil;

/**
 * 弹出的下载进度View
 */

public class DownLoadProgressView extends View {
    /**
     * Width of the ring and the arrow strokes: 2dp converted to pixels.
     */
    private int mStrokeWidth;//绘制的线宽
    private Paint mEraser;
    private int mCenterX;//中心xy坐标
    private int mCenterY;
    /**
     * Ring radius of 12dp in pixels; it is also half the side of mDrawArea.
     */
    private float mRadius;//圆形半径
    /**
     * Percentage mapped to a sweep of progress / 100 * 360 degrees, so 25 gives 90 degrees;
     * setProgress applies no clamping.
     */
    private int mProgress;
    private Paint mPaint;
    /**
     * Offscreen canvas bound to mBitmap; CLEAR drawing here makes the bitmap's own pixels
     * transparent before it is composited onto the view.
     */
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private Path mArrowPath;
    @ColorInt
    private int mColor;
    /**
     * Square of side 2 * mRadius centred in the view, set in onMeasure and used as the bounds of
     * the progress wedge.
     */
    private RectF mDrawArea;
    private RectF mRectF;
    private int mCornerRadius;


    public DownLoadProgressView(Context context) {
        this(context, null);
    }

    public DownLoadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mStrokeWidth = DensityUtil.dip2px(context, 2);
        // Translucent black, about half opaque, used as the fill of the rounded background.
        mColor = Color.parseColor("#7f000000");
        mRadius = DensityUtil.dip2px(context, 12f);
        mCornerRadius = DensityUtil.dip2px(getContext(), 5f);
        mArrowPath = new Path();

        mDrawArea = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width > 0 && height > 0) {
            // The bitmap is reallocated only when it is missing or the size differs from the last
            // frame; the old one is recycled first to release its pixel memory.
            if (mBitmap == null || mCanvas == null || mOldHeight != height || mOldWidth != width) {
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
            }
            mOldWidth = width;
            mOldHeight = height;

            // The bitmap is reused across frames, so the previous mask must be wiped before
            // redrawing.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清空画布

            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setColor(mColor);
            }

            // Created once, and kept at the size the bitmap is drawn at.
            if (mRectF == null) {
                mRectF = new RectF();
            }
            mRectF.set(0, 0, width, height);
            mCanvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);


            // In CLEAR mode every pixel this paint covers becomes fully transparent, whatever its
            // colour, so the shapes drawn with it become holes.
            if (mEraser == null) {
                mEraser = new Paint();
                mEraser.setColor(Color.WHITE);
                mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);
            }
            if (mProgress > 0) {
                mEraser.setStrokeWidth(mStrokeWidth);
                mEraser.setStyle(Paint.Style.STROKE);
                mArrowPath.reset();
                mArrowPath.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
                mCanvas.drawPath(mArrowPath, mEraser);

                mEraser.setStyle(Paint.Style.FILL);
                // useCenter = true makes a pie slice rather than an arc; for example, progress 50
                // sweeps 180 degrees from the top, clockwise, down to the bottom.
                mCanvas.drawArc(mDrawArea, -90, mProgress / 100f * 360, true, mEraser);
            } else {
                // Arrow shape: a vertical shaft from mRadius/2 above the centre to mRadius/2 below
                // it, plus two arms that start 2/5 of mRadius to each side at centre height and
                // meet at the shaft tip. With a radius of 36px, the shaft runs from -18 to +18 and
                // the arms start at ±14.4.
                mEraser.setStrokeWidth(mStrokeWidth);

                mEraser.setStyle(Paint.Style.STROKE);
                mArrowPath.reset();
                mArrowPath.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
                mArrowPath.moveTo(mCenterX, mCenterY - mRadius / 2f);
                mArrowPath.lineTo(mCenterX, mCenterY + mRadius / 2f);

                mArrowPath.moveTo(mCenterX - mRadius * 2f / 5f, mCenterY);
                mArrowPath.lineTo(mCenterX, mCenterY + mRadius / 2f);
                mArrowPath.lineTo(mCenterX + mRadius * 2f / 5f, mCenterY);
                mCanvas.drawPath(mArrowPath, mEraser);
            }

            // The finished mask is drawn once onto the view's canvas.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }

    }

    /**
     * Size the current bitmap was made for; onDraw compares against it to decide whether to
     * reallocate.
     */
    private int mOldWidth, mOldHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centre and wedge bounds come from the spec sizes, with integer halving, for example
        // 101px giving a centre of 50.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mCenterX = width / 2;
        mCenterY = height / 2;

        mDrawArea.top = mCenterY - mRadius;
        mDrawArea.left = mCenterX - mRadius;
        mDrawArea.right = mCenterX + mRadius;
        mDrawArea.bottom = mCenterY + mRadius;
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(final int progress) {
        // invalidate() schedules onDraw, which rebuilds the whole mask with the new value.
        mProgress = progress;
        invalidate();
    }
}
