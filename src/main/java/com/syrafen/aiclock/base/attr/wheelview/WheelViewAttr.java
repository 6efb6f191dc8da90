/*
 * Base for WheelView skin attributes. createWheelViewAttr maps the text color key or the selected
 * text color key to a new subclass instance, and returns null for any other key.
 */
package com.syrafen.aiclock.base.attr.wheelview;

import f.a.a.a.a.c_2;

/**
 * 滚轮
 */
public abstract class WheelViewAttr extends c_2 {
	public static final String KEY_WheelView_TextColor = "key_wheelview_textcolor";
	public static final String KEY_WheelView_SelectedTextColor = "key_wheelview_selectedtextcolor";
	
	
	public static WheelViewAttr createWheelViewAttr(String key) {
		WheelViewAttr attr = null;
		switch (key) {
		case KEY_WheelView_TextColor:
			attr = new WheelViewTextColorAttr();
			break;
		case KEY_WheelView_SelectedTextColor:
			attr = new WheelViewSelectedTextColorAttr();
			break;
		default:
			break;
		}
		return attr;
	}
}
