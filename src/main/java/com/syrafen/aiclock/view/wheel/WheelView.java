/*
 * Turns a ListView into a selection wheel driven by a BaseWheelAdapter. Scroll callbacks keep
 * mCurrentPosition on the row nearest the middle and restyle the rows. When scrolling stops,
 * settle snaps to a whole row and only then tells the listener, using mNotifiedPosition to avoid
 * repeats. Programmatic changes go through moveTo, which turns a data position into a first row
 * with the adapter, whose loop and wheel size are kept in step with the view's own. onMeasure
 * fixes the height to wheelSize rows, and the background is rebuilt once both the width and the
 * row height are known.
 */
package com.syrafen.aiclock.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * A vertical wheel: a ListView showing wheelSize rows, whose middle row is the selected item.
 * Scrolling settles on a whole row, and then the listener gets the new item. setSelection takes
 * a data position, selects it at once and tells the listener as well.
 */
public class WheelView<T> extends ListView {
	private static final int SETTLE_DURATION = 200;

	public enum Skin {
		Common, Holo, None
	}

	/**
	 * Colours are ARGB; text sizes are in sp. A selectedTextSize of 0 means the same as textSize.
	 */
	public static class WheelViewStyle {
		public int backgroundColor = Color.TRANSPARENT;
		public int textColor = Color.GRAY;
		public int selectedTextColor = Color.BLACK;
		public int textSize = 16;
		public int selectedTextSize = 0;
	}

	public interface OnWheelItemSelectedListener<T> {
		void onItemSelected(int position, T item);
	}

	private int mWheelSize = IWheelView.WHEEL_SIZE;
	private boolean mLoop = IWheelView.LOOP;
	private boolean mClickable = IWheelView.CLICKABLE;
	/**
	 * Height of one row in px; 0 until onMeasure has measured a row, and reset when the adapter
	 * changes.
	 */
	private int mItemH = 0;
	/** Data position of the middle row. */
	private int mCurrentPosition = 0;
	/** Data position last sent to the listener. */
	private int mNotifiedPosition = -1;
	/**
	 * Kept from onScrollStateChanged so onScroll can tell scrolling from a layout pass.
	 */
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private Skin mSkin = Skin.None;
	private WheelViewStyle mStyle = new WheelViewStyle();
	private BaseWheelAdapter<T> mWheelAdapter;
	private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setCacheColorHint(Color.TRANSPARENT);
		setDivider(null);
		setDividerHeight(0);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (scrollState == SCROLL_STATE_IDLE) {
					// A snap from settle ends in another idle state, so settle runs again, finds
					// the row aligned and then notifies.
					settle();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only the user's scrolling (and the settling after it) moves the selection; a
				// layout may still show the rows from before a setSelection.
				if (mScrollState != SCROLL_STATE_IDLE) {
					refreshCurrentPosition();
				}
				// Restyled on every scroll so the selected text style follows whichever row is
				// currently in the middle.
				refreshItems();
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
				if (mClickable && mWheelAdapter != null) {
					int position = mWheelAdapter.getDataPosition(row);
					// Blank padding rows give -1 and are ignored.
					if (position >= 0) {
						setSelection(position);
					}
				}
			}
		});
	}

	public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
		mWheelAdapter = adapter;
		// The adapter gets this view's loop and size before it is attached, so its row count
		// matches what getFirstRow expects.
		mWheelAdapter.setLoop(mLoop);
		mWheelAdapter.setWheelSize(mWheelSize);
		// Forces onMeasure to measure a row of the new adapter, whose rows may have a different
		// height.
		mItemH = 0;
		setAdapter(adapter);
		moveTo(mCurrentPosition);
	}

	/**
	 * Needs the adapter. The selection stays, or moves to the last item if the new data is
	 * shorter; in that case the listener is told.
	 */
	public void setWheelData(List<T> data) {
		mWheelAdapter.setData(data);
		// Clamped into the new data: position 7 with 5 items becomes 4 and the listener hears of
		// it; with empty data it becomes 0, and notifySelected then skips the listener because the
		// size is 0.
		int position = Math.max(0, Math.min(mCurrentPosition, mWheelAdapter.getSize() - 1));
		boolean changed = position != mCurrentPosition;
		moveTo(position);
		if (changed) {
			notifySelected();
		}
	}

	public void setWheelSize(int wheelSize) {
		mWheelSize = wheelSize;
		if (mWheelAdapter != null) {
			mWheelAdapter.setWheelSize(wheelSize);
		}
		// The measured height is mItemH times the wheel size, so a new size needs a new measure.
		requestLayout();
		moveTo(mCurrentPosition);
	}

	public void setLoop(boolean loop) {
		mLoop = loop;
		if (mWheelAdapter != null) {
			mWheelAdapter.setLoop(loop);
		}
		moveTo(mCurrentPosition);
	}

	/**
	 * When clickable, a tapped row becomes the selection.
	 */
	public void setWheelClickable(boolean clickable) {
		mClickable = clickable;
	}

	public void setSkin(Skin skin) {
		mSkin = skin;
		refreshBackground();
	}

	public WheelViewStyle getStyle() {
		return mStyle;
	}

	public void setStyle(WheelViewStyle style) {
		mStyle = style;
		refreshBackground();
		refreshItems();
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
		mOnWheelItemSelectedListener = listener;
	}

	/**
	 * Selects a data position at once (out-of-range positions are ignored) and tells the listener.
	 */
	@Override
	public void setSelection(int position) {
		if (mWheelAdapter == null || position < 0 || position >= mWheelAdapter.getSize()) {
			return;
		}
		// Unlike moveTo, this always notifies, even when the position is already selected.
		moveTo(position);
		notifySelected();
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public T getSelectionItem() {
		return mWheelAdapter.getItem(mCurrentPosition);
	}

	/**
	 * Puts the data position in the middle row, without telling the listener.
	 */
	private void moveTo(int position) {
		mCurrentPosition = position;
		if (mWheelAdapter != null && mWheelAdapter.getSize() > 0) {
			// super.setSelection takes a ListView row, so the data position goes through
			// getFirstRow; an empty list has no row to select.
			super.setSelection(mWheelAdapter.getFirstRow(position));
		}
	}

	private void notifySelected() {
		// Recorded even when no listener is set, so settle does not report the same position
		// later.
		mNotifiedPosition = mCurrentPosition;
		if (mOnWheelItemSelectedListener != null && mWheelAdapter != null && mWheelAdapter.getSize() > 0) {
			mOnWheelItemSelectedListener.onItemSelected(mCurrentPosition, getSelectionItem());
		}
	}

	/**
	 * The row nearest the middle of the wheel, or -1 before the first layout.
	 */
	private int getMiddleRow() {
		View first = getChildAt(0);
		if (first == null || first.getHeight() == 0) {
			return -1;
		}
		int firstRow = getFirstVisiblePosition();
		// If the first row has scrolled up by more than half its height, the next row is nearer
		// the top: top -50 with height 90 moves on one row, and the middle row is wheelSize / 2
		// rows below it.
		if (-first.getTop() > first.getHeight() / 2) {
			firstRow++;
		}
		return firstRow + mWheelSize / 2;
	}

	/**
	 * Records the data position in the middle row.
	 */
	private void refreshCurrentPosition() {
		int middleRow = getMiddleRow();
		if (middleRow >= 0 && mWheelAdapter != null) {
			int position = mWheelAdapter.getDataPosition(middleRow);
			// A blank padding row in the middle leaves the previous data position as the
			// selection.
			if (position >= 0) {
				mCurrentPosition = position;
			}
		}
	}

	/**
	 * Gives the middle row the selected text colour and size, and the other rows the plain ones.
	 */
	private void refreshItems() {
		int middleRow = getMiddleRow();
		// A selectedTextSize of 0 or less falls back to textSize.
		int selectedTextSize = mStyle.selectedTextSize > 0 ? mStyle.selectedTextSize : mStyle.textSize;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof WheelItem) {
				// Children are only the visible rows, so child i is ListView row
				// getFirstVisiblePosition() + i.
				boolean selected = getFirstVisiblePosition() + i == middleRow;
				((WheelItem) child).setTextStyle(selected ? mStyle.selectedTextColor : mStyle.textColor,
						selected ? selectedTextSize : mStyle.textSize);
			}
		}
	}

	/**
	 * When scrolling stops between rows, scrolls on to the nearest whole row; once it stands on a
	 * whole row, tells the listener about a new selection.
	 */
	private void settle() {
		View first = getChildAt(0);
		if (first == null) {
			return;
		}
		int top = first.getTop();
		int height = first.getHeight();
		// Snaps to the nearer edge: top -50 with height 90 scrolls 40 on to the next row; top -20
		// scrolls -20 back to the first one.
		int distance = -top > height / 2 ? height + top : top;
		if (distance != 0) {
			smoothScrollBy(distance, SETTLE_DURATION);
		} else if (mCurrentPosition != mNotifiedPosition) {
			notifySelected();
		}
	}

	private void refreshBackground() {
		// The drawable needs both the width and the row height, so this does nothing before the
		// first measure and layout; onSizeChanged calls it again then.
		if (getWidth() > 0 && mItemH > 0) {
			setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), mItemH * mWheelSize, mStyle,
					mWheelSize, mItemH));
		}
	}

	/**
	 * The height is always wheelSize rows; the row height is that of the adapter's rows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mItemH == 0 && mWheelAdapter != null && mWheelAdapter.getCount() > 0) {
			// Row 0 is used even when it is blank, because getView still binds the first item and
			// only hides it.
			View item = mWheelAdapter.getView(0, null, this);
			android.view.ViewGroup.LayoutParams params = item.getLayoutParams();
			// A fixed height in the row's params, as WheelItem sets, is used exactly; otherwise
			// the row measures its own height.
			int heightSpec = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
			mItemH = item.getMeasuredHeight();
		}
		if (mItemH > 0) {
			// Example: rows of 135 px and wheelSize 5 make the wheel exactly 675 px high, whatever
			// the parent offers.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemH * mWheelSize, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A selection made while detached may be dropped when the window's touch mode differs, so it
	 * is made again.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		moveTo(mCurrentPosition);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshBackground();
	}
}
