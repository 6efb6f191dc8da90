/*
 * Sets a GLClockView's gear 0 bitmap from the skin resource attrValueRefId when the value is a
 * drawable; other views and value types are skipped.
 */
package com.syrafen.aiclock.base.attr.glclock;

import android.view.View;

import com.syrafen.aiclock.view.clock.GLClockView;

import f.a.a.c.h;

/**
 * GLClockView表盘档位0
 */
public class GlClockGear0Attr extends GlClockAttr {

	@Override
	protected void applySkin(View view) {
		if(view instanceof GLClockView){
			GLClockView glClockView = (GLClockView) view;
			if(isDrawable()){
				glClockView.setClockGear0Bitmap(h.getBitmap(attrValueRefId));
			}
		}
	}

}
