/*
 * Base background drawable for a wheel: it paints its full width and height in the style's
 * background colour, and the skin subclasses call draw first, then paint their markers over it.
 */
package com.syrafen.aiclock.view.wheel;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The background of a wheel with Skin.None: the whole wheel filled with style.backgroundColor.
 */
public class WheelDrawable extends Drawable {
	protected int mWidth;
	protected int mHeight;
	protected WheelView.WheelViewStyle mStyle;
	private Paint mBgPaint;

	public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
		mWidth = width;
		mHeight = height;
		mStyle = style;
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The colour is read once here, so a later change to the style object does not reach an
		// existing drawable.
		mBgPaint.setColor(style.backgroundColor);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
