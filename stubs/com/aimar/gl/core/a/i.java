/*
 * Stand-in for a text element of a private OpenGL ES drawing library (no registry serves it):
 * a text of a given size in pixels, drawn with its Paint. This stand-in keeps the size, paint and
 * text; nothing draws it.
 */
package com.aimar.gl.core.a;

import android.graphics.Paint;

public class i {

    private final int mWidth;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public i(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setText(String text) {
        mText = text;
    }
}
