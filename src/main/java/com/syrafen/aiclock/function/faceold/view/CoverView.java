/*
 * Overlay view that draws a frame bitmap and dims everything outside it. The frame is centred
 * horizontally and raised 45 dp above the vertical centre. Four half-transparent black bands then
 * cover the area around the frame. The frame rectangle is rebuilt on every draw and exposed
 * through getRectF, so callers can locate it. setImage decodes a resource and invalidates the view
 * to trigger that redraw.
 */
package com.syrafen.aiclock.function.faceold.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syrafen.aiclock.function.faceold.util.MachineUtil;

public class CoverView extends View{
    private Paint mPaint;
    private Bitmap mBitmap;
    /**
     * This extends each dimming band into the frame by its value. Nothing shown changes it from 0.
     */
    private int mFixOffset = 0;
    private RectF mRectF;

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Until setImage is called, only the default view drawing happens and mRectF stays null.
        if (mBitmap == null) {
            return;
        }

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // This uses integer division. For a 1080x1920 view, an 800x800 bitmap and dp2px(45) = 135,
        // the rectangle is left 140, top 425, right 940, bottom 1225.
        mRectF = new RectF((w - mBitmap.getWidth()) / 2,
                (h - mBitmap.getHeight()) / 2 - MachineUtil.dp2px(45),
                (w + mBitmap.getWidth()) / 2,
                (h + mBitmap.getHeight()) / 2 - MachineUtil.dp2px(45));

        // draw camera frame
        mPaint.setColor(Color.rgb(0, 0, 0));
        // The paint is opaque, so the bitmap is drawn at full alpha.
        canvas.drawBitmap(mBitmap, mRectF.left, mRectF.top, mPaint);

        // draw out of frame
        mPaint.setColor(Color.argb(127, 0, 0, 0));

        // The top and bottom bands span the full width. The side bands cover only the frame's
        // height, so with an offset of 0 the four bands do not overlap and the dimming is even.
        canvas.drawRect(0, 0, getWidth(), mRectF.top + mFixOffset, mPaint);
        canvas.drawRect(0, mRectF.bottom - mFixOffset, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, mRectF.top, mRectF.left + mFixOffset, mRectF.bottom, mPaint);
        canvas.drawRect(mRectF.right - mFixOffset, mRectF.top, getWidth(), mRectF.bottom, mPaint);

    }

    /**
     * Returns null until a draw has happened after setImage.
     */
    public RectF getRectF() {
        return mRectF;
    }

    public void setImage(int resId){
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }
}
