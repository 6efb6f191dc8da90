/*
 * Works like ArrayWheelAdapter, but each row also gets a typeface loaded from the app's assets and
 * a fixed height at full width. The typeface is created once in the constructor and shared by
 * every bind.
 */
package com.syrafen.aiclock.view.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

public class TimerWheelAdapter<T> extends ArrayWheelAdapter<T> {

	private Context mContext;

	private Typeface typeface;

	public TimerWheelAdapter(Context context) {
		super(context);
		this.mContext = context;
		typeface = Typeface.createFromAsset(mContext.getAssets(), "font/BebasNeue.otf");
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = new WheelItem(mContext);
		}
		WheelItem wheelItem = (WheelItem)convertView;
		wheelItem.setTypeFace(typeface);

		// The height is set on every bind, so reused views also get it.
		int dip40 = WheelUtils.dip2px(mContext, 40.0F);
		wheelItem.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip40);

		T data = getItem(position);
		if (data instanceof CharSequence) {
			wheelItem.setText((CharSequence) data);
		} else {
			wheelItem.setText(data.toString());
		}
		return convertView;
	}
}
