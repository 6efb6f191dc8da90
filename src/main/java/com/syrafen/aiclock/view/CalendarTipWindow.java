/*
 * Wraps a PopupWindow around an inflated layout and shows it centred below an anchor view. The
 * constructor makes the window wrap its content, focusable, transparent-backed and dismissible by
 * touching outside it. setText requires the layout's root view to be a TextView. showDown measures
 * both views at their natural size and shows the window half a second later.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CalendarTipWindow {

    private PopupWindow popupWindow;
    private View mContentView;
    private Context mContext;

    public CalendarTipWindow(Context context, @LayoutRes int layoutId) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        // The final true makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    public void setText(String text) {
        // Casts the layout root, so the layout passed to the constructor must have a TextView as
        // its root or this throws ClassCastException.
        TextView tipTxt = (TextView)mContentView;
        tipTxt.setText(text);
    }

    public void showDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            // A measure spec of 0 is UNSPECIFIED with size 0, so the content reports its
            // wrap-content size even before it has been laid out.
            mContentView.measure(0, 0);
            int measuredH = mContentView.getMeasuredHeight();
            int widthRaw = mContentView.getMeasuredWidth();

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            anchor.measure(0, 0);
            int anchorW = anchor.getMeasuredWidth();
            int anchorH = anchor.getMeasuredHeight();
            // Centred under the anchor. Example with a 100 px anchor: a 60 px popup gives an x
            // offset of 50 - 30 = 20, a 200 px popup gives 50 - 100 = -50, before xOff is added.
            final int widthRaw2 = widthRaw * -1;

            // Showing is deferred 500 ms on the anchor's own queue. xOff and yOff are added on top
            // of the centred position.
            anchor.postDelayed(() -> {
                popupWindow.showAsDropDown(anchor, (anchorW/2 + widthRaw2/2) + xOff, yOff);
            }, 500);
        }
    }

}
