/*
 * For a color skin value, sets a WheelView's selected text color: edits its style object, writes
 * it back with setStyle, then calls setWheelSize(3). Other views and value types are skipped.
 */
package com.syrafen.aiclock.base.attr.wheelview;

import android.view.View;

import com.syrafen.aiclock.view.wheel.WheelView;

import f.a.a.c.h;

/**
 * WheelView选中条目文字颜色
 */
public class WheelViewSelectedTextColorAttr extends WheelViewAttr {

	@Override
	protected void applySkin(View view) {
		if (view instanceof WheelView) {
			WheelView wheelView = (WheelView) view;
			if (isColor()) {
				WheelView.WheelViewStyle wheelViewStyle = wheelView.getStyle();
				wheelViewStyle.selectedTextColor = h.getColor(attrValueRefId);
				wheelView.setStyle(wheelViewStyle);
				wheelView.setWheelSize(3);
			}
		}
	}

}
