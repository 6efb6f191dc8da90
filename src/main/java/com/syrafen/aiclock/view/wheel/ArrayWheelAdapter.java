/*
 * Binds each wheel row as a WheelItem that shows the item's text. A recycled view is reused when
 * one is passed in. CharSequence data is set as is, and any other type goes through toString.
 */
package com.syrafen.aiclock.view.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = new WheelItem(mContext);
        }
        // A recycled view is cast without a check, so it must be a WheelItem.
        WheelItem item = (WheelItem)convertView;
        T data = getItem(position);
        if (data instanceof CharSequence) {
            item.setText((CharSequence) data);
        } else {
            item.setText(data.toString());
        }
        return convertView;
    }
}
