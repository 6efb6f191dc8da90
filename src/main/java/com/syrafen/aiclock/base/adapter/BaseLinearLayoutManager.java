/*
 * A LinearLayoutManager whose scrolling on each axis can be switched off from outside, and whose
 * layout pass logs exceptions instead of throwing them. The scroll flags start as the base class
 * reports them for its orientation, and the overridden canScroll methods return the flags from
 * then on. setFlagScrollVertically(false) on a vertical list therefore makes RecyclerView treat it
 * as not vertically scrollable without changing its orientation. Predictive item animations are
 * turned off.
 */
package com.syrafen.aiclock.base.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.syrafen.aiclock.base.log.Loger;

public class BaseLinearLayoutManager extends LinearLayoutManager {

    public static final String TAG = "BaseLinearLayoutManager";
    /**
     * Field initializers run after the super constructor, so they already see the chosen
     * orientation; init() re-reads the same values.
     */
    private boolean mFlagScrollVertically = super.canScrollVertically();
    private boolean mFlagScrollHorizontally = super.canScrollHorizontally();

    public BaseLinearLayoutManager(Context context) {
        super(context);
        init();
    }

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    public BaseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mFlagScrollVertically = super.canScrollVertically();
        mFlagScrollHorizontally = super.canScrollHorizontally();
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // False makes RecyclerView skip the pre-layout pass it uses for predictive add and remove
        // animations.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mFlagScrollHorizontally;
    }

    @Override
    public boolean canScrollVertically() {
        return mFlagScrollVertically;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout is logged and dropped, leaving the children as the
        // failed pass left them.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Loger.w(TAG, "BaseLinearLayoutManager on LayoutChildren Error");
            Loger.w(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public void setFlagScrollHorizontally(boolean flagScrollHorizontally) {
        mFlagScrollHorizontally = flagScrollHorizontally;
    }

    public void setFlagScrollVertically(boolean flagScrollVertically) {
        mFlagScrollVertically = flagScrollVertically;
    }

}
