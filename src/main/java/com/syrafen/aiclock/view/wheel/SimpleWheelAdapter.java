/*
 * Binds WheelData items into WheelItem rows. Each row shows the item's id as the image and its
 * name as the text. It reads the inherited mList by position and reuses recycled views, which must
 * be WheelItems.
 */
package com.syrafen.aiclock.view.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {

	private Context mContext;

	public SimpleWheelAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new WheelItem(mContext);
		}
		WheelItem wheelItem = (WheelItem)convertView;
		wheelItem.setImage(mList.get(position).getId());
		wheelItem.setText(mList.get(position).getName());

		return convertView;
	}

}
