/*
 * Translates between the rows a ListView asks for and positions in a data list, so a wheel can
 * either loop through its data or stop at its ends with blank padding rows. WheelView calls the
 * package-private setters, then uses getDataPosition and getFirstRow to read and place the
 * selection. Subclasses only supply bindView for a data position.
 */
package com.syrafen.aiclock.view.wheel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Maps the rows of the wheel's ListView onto the data. A looping wheel has (nearly) endless rows
 * that repeat the data; a wheel that does not loop has wheelSize / 2 blank rows above and below
 * the data, so that the first and the last item can reach the middle row. bindView always gets a
 * data position (0 to mList.size() - 1).
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
	/**
	 * Null until setData; getSize then counts it as empty, so getCount returns 0 and no row is
	 * asked for.
	 */
	protected List<T> mList = null;
	private boolean mLoop = IWheelView.LOOP;
	private int mWheelSize = IWheelView.WHEEL_SIZE;

	/**
	 * Each setter notifies so the ListView asks again for the count and rows, which depend on all
	 * three values.
	 */
	final void setData(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	final void setLoop(boolean loop) {
		mLoop = loop;
		notifyDataSetChanged();
	}

	final void setWheelSize(int wheelSize) {
		mWheelSize = wheelSize;
		notifyDataSetChanged();
	}

	final int getSize() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * The data position shown in the given row, or -1 for a blank row.
	 */
	final int getDataPosition(int row) {
		int size = getSize();
		if (size == 0) {
			return -1;
		}
		if (mLoop) {
			return row % size;
		}
		int position = row - mWheelSize / 2;
		return position >= 0 && position < size ? position : -1;
	}

	/**
	 * The row that must be the first visible one for the data position to sit in the middle row.
	 * A looping wheel starts near the middle of its rows, so that it can turn both ways.
	 */
	final int getFirstRow(int position) {
		if (mLoop) {
			int size = getSize();
			// Example: size 10, wheelSize 5, position 3 gives 1073741820 + 3 - 2 = 1073741821, and
			// the middle row 1073741823 % 10 = 3. WheelView's moveTo only calls this with a
			// non-empty list, since size 0 would divide by zero.
			return Integer.MAX_VALUE / 2 / size * size + position - mWheelSize / 2;
		}
		return position;
	}

	@Override
	public final int getCount() {
		int size = getSize();
		if (size == 0) {
			return 0;
		}
		// Without loop, 10 items and wheelSize 5 give 10 + 4 = 14 rows, with rows 0-1 and 12-13
		// blank.
		return mLoop ? Integer.MAX_VALUE : size + mWheelSize / 2 * 2;
	}

	/**
	 * The item at a data position (not a row).
	 */
	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int row, View convertView, ViewGroup parent) {
		int position = getDataPosition(row);
		// A blank row is bound with the first item, to get a row of the same height, and hidden.
		View view = bindView(position < 0 ? 0 : position, convertView, parent);
		view.setVisibility(position < 0 ? View.INVISIBLE : View.VISIBLE);
		return view;
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
