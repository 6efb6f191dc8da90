/*
 * Replaces a run of text with a pill: getSize measures the run at mSize plus one radius of padding
 * each side and stores the width, and draw paints a rounded box that wide, then the text inset by
 * the radius. draw uses the mWidth of the last getSize, so one span object serves one run.
 */
package com.syrafen.aiclock.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text at its own size on a rounded background of the given colour. The text
 * keeps the paint's colour; the corner radius is also the padding left and right of the text.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    private int mColor;
    private int mSize;
    private int mRadius;
    /**
     * Width of the background, measured in getSize.
     */
    private int mWidth;

    /**
     * @param color  background colour
     * @param size   text size in px
     * @param radius corner radius in px
     */
    public RadiusBackgroundSpan(int color, int size, int radius) {
        mColor = color;
        mSize = size;
        mRadius = radius;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        // The paint is shared with the rest of the line, so its size is switched for the measure
        // and restored afterwards.
        paint.setTextSize(mSize);
        // A run 40 px wide with radius 6 gives 52.
        mWidth = (int) (paint.measureText(text, start, end) + 2 * mRadius);
        if (fm != null) {
            // Line metrics come from mSize so the line is tall enough for the span.
            paint.getFontMetricsInt(fm);
        }
        paint.setTextSize(textSize);
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int textColor = paint.getColor();
        float textSize = paint.getTextSize();
        paint.setTextSize(mSize);
        paint.setAntiAlias(true);

        paint.setColor(mColor);
        // Ascent is negative, so the box spans from above the baseline y down to the descent at
        // mSize.
        RectF rect = new RectF(x, y + paint.ascent(), x + mWidth, y + paint.descent());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + mRadius, y, paint);
        paint.setTextSize(textSize);
    }
}
