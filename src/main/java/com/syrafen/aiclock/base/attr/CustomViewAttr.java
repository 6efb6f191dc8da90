/*
 * Invalidates the view so its own drawing code repaints with the new skin.
 */
package com.syrafen.aiclock.base.attr;

import android.view.View;

import f.a.a.a.a.c_2;

/**
 * 定制view
 */

public class CustomViewAttr extends c_2 {
    @Override
    protected void applySkin(View view) {
        view.invalidate();
    }
}
