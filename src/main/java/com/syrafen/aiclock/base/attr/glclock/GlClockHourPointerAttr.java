/*
 * Sets a GLClockView's hour pointer bitmap from the skin resource attrValueRefId when the value is
 * a drawable; other views and value types are skipped.
 */
package com.syrafen.aiclock.base.attr.glclock;

import android.view.View;

import com.syrafen.aiclock.view.clock.GLClockView;

import f.a.a.c.h;

/**
 * GLClockView时针
 */
public class GlClockHourPointerAttr extends GlClockAttr {

	@Override
	protected void applySkin(View view) {
		if(view instanceof GLClockView){
			GLClockView glClockView = (GLClockView) view;
			if(isDrawable()){
				glClockView.setClockHourPointerBitmap(h.getBitmap(attrValueRefId));
			}
		}
	}

}
