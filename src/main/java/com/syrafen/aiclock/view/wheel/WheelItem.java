/*
 * Builds one wheel row in code: a FrameLayout holding a horizontal, centred LinearLayout with an
 * image and a one-line text. The image stays gone until setImage, so a text-only row is centred on
 * its own. init gives the row a fixed height through setLayoutParams(int, int), which WheelView's
 * onMeasure reads to size the whole wheel. WheelView later restyles the text through setTextStyle
 * as rows move in and out of the middle.
 */
package com.syrafen.aiclock.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a WheelView: an optional image left of a centred text. The row is 45 dp high
 * unless setLayoutParams(int, int) says otherwise.
 */
public class WheelItem extends FrameLayout {
	private static final int ITEM_HEIGHT_DP = 45;
	private static final int TEXT_SIZE_SP = 16;

	private ImageView mImage;
	private TextView mText;

	public WheelItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mImage = new ImageView(getContext());
		mImage.setVisibility(GONE);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 8 dp gap between image and text; it only counts once the image is visible, since a gone
		// view takes no space in a LinearLayout.
		imageParams.rightMargin = WheelUtils.dip2px(getContext(), 8);
		layout.addView(mImage, imageParams);

		mText = new TextView(getContext());
		mText.setGravity(Gravity.CENTER);
		mText.setMaxLines(1);
		// Black and 16 sp hold only until WheelView's refreshItems calls setTextStyle on a
		// laid-out row.
		mText.setTextColor(Color.BLACK);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		layout.addView(mText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Calls this class's own int overload, so the params are AbsListView ones; 45 dp at
		// density 3 gives 135 px.
		setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WheelUtils.dip2px(getContext(), ITEM_HEIGHT_DP));
	}

	public void setText(CharSequence text) {
		mText.setText(text);
	}

	/**
	 * Shows the image, which is hidden until the first call.
	 */
	public void setImage(int resId) {
		mImage.setVisibility(VISIBLE);
		mImage.setImageResource(resId);
	}

	public void setTypeFace(Typeface typeface) {
		mText.setTypeface(typeface);
	}

	/**
	 * Rows live in a ListView, so they need AbsListView.LayoutParams.
	 */
	public void setLayoutParams(int width, int height) {
		setLayoutParams(new AbsListView.LayoutParams(width, height));
	}

	/**
	 * Used by WheelView to tell the middle (selected) row from the others. The size is in sp.
	 */
	void setTextStyle(int color, int textSize) {
		mText.setTextColor(color);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}
}
