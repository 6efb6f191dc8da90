/*
 * Draws a wheel background that marks the selected row with only a line above and below it, on top
 * of the base fill.
 */
package com.syrafen.aiclock.view.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Skin.Holo: the plain background with two Holo blue lines above and below the middle
 * (selected) row. wheelSize is the number of rows and itemH the height of one row.
 */
public class HoloDrawable extends WheelDrawable {
	private static final int LINE_COLOR = 0xFF33B5E5;

	private int mWheelSize;
	private int mItemH;
	private Paint mLinePaint;

	public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
		super(width, height, style);
		mWheelSize = wheelSize;
		mItemH = itemH;
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(3);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Same middle row as CommonDrawable: wheelSize 4 and itemH 100 give lines at 200 and 300.
		float top = mItemH * (mWheelSize / 2);
		float bottom = top + mItemH;
		canvas.drawLine(0, top, mWidth, top, mLinePaint);
		canvas.drawLine(0, bottom, mWidth, bottom, mLinePaint);
	}
}
