package com.syrafen.aiclock.view.wheel;

import android.graphics.drawable.Drawable;

public class DrawableFactory {
	public static Drawable createDrawable(WheelView.Skin skin, int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
		// skin must not be null. Only Common and Holo use wheelSize and itemH; any other skin,
		// including None, gets a plain WheelDrawable.
		if (skin.equals(WheelView.Skin.Common)) {
			return new CommonDrawable(width, height, style, wheelSize, itemH);
		} else if (skin.equals(WheelView.Skin.Holo)) {
			return new HoloDrawable(width, height, style, wheelSize, itemH);
		} else {
			return new WheelDrawable(width, height, style);
		}
	}
}
