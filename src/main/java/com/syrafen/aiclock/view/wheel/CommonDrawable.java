/*
 * Draws a wheel background that marks the selected row with a filled band and a line at each edge,
 * on top of the base fill.
 */
package com.syrafen.aiclock.view.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Skin.Common: the plain background with a light band behind the middle (selected) row, edged
 * by two grey lines. wheelSize is the number of rows and itemH the height of one row.
 */
public class CommonDrawable extends WheelDrawable {
	private static final int BAND_COLOR = 0xFFF5F5F5;
	private static final int LINE_COLOR = 0xFFB0B0B0;

	private int mWheelSize;
	private int mItemH;
	private Paint mBandPaint;
	private Paint mLinePaint;

	public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
		super(width, height, style);
		mWheelSize = wheelSize;
		mItemH = itemH;
		mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBandPaint.setColor(BAND_COLOR);
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(2);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// wheelSize / 2 rounds down, the same middle row WheelView selects: wheelSize 5 and itemH
		// 135 give a band from 270 to 405.
		float top = mItemH * (mWheelSize / 2);
		float bottom = top + mItemH;
		// The band is drawn before the lines, so the lines stay visible over it.
		canvas.drawRect(0, top, mWidth, bottom, mBandPaint);
		canvas.drawLine(0, top, mWidth, top, mLinePaint);
		canvas.drawLine(0, bottom, mWidth, bottom, mLinePaint);
	}
}
