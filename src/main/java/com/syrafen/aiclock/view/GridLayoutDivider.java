/*
 * Item decoration for a RecyclerView laid out by a GridLayoutManager: getItemOffsets reserves gaps
 * around each cell, and onDraw paints mWidth-thick bars in those gaps. Cells on the grid's outer
 * edges get 2 * mWidth on that side; inner edges get mWidth on each of the two neighbours, so
 * adjacent cells are also 2 * mWidth apart. Row and column are derived from a position and the
 * span count using integer division and remainder, which matches the grid only when each item
 * takes one span.
 */
package com.syrafen.aiclock.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格View 分割线
 */

public class GridLayoutDivider extends RecyclerView.ItemDecoration {
    private int mWidth;
    private Paint mPaint;
    /**
     * Outer-edge inset, cached as twice mWidth.
     */
    private int doubleWidth;

    public GridLayoutDivider(int width, int color) {
        mWidth = width;
        doubleWidth = width * 2;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
    }

    /**
     * For each attached child, draws a bar below it and a bar to its right. The first row also
     * gets a bar above, and the first column a bar on the left. The child index i is used as the
     * grid position for these tests.
     */
    private void draw(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    childView.getLayoutParams();
            // The horizontal bar extends mWidth past both sides of the cell so it fills the corner
            // where it meets the vertical bars.
            int left = childView.getLeft() - params.leftMargin - mWidth;
            int right = childView.getRight() + mWidth;
            int top = childView.getBottom() + params.bottomMargin;
            int bottom = top + mWidth;

            //画行的下分割线
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);

                if (isFirstRow(i, getSpanCount(parent))) {
                    //第一行再画上分割线
                    if (isFirstSpan(i, getSpanCount(parent))) {
                        // In the first column of the first row, the top bar sits mWidth higher
                        // than for the other first-row cells.
                        top = childView.getTop() + params.bottomMargin - mWidth;
                    } else {
                        top = childView.getTop() + params.bottomMargin;
                    }
                    bottom = top + mWidth;
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }

            // Vertical bars run from mWidth above the top margin to mWidth below the bottom
            // margin, covering the crossings with horizontal bars.
            top = childView.getTop() - params.topMargin - mWidth;
            bottom = childView.getBottom() + params.bottomMargin + mWidth;

            if (mPaint != null) {
                left = childView.getRight() + params.rightMargin;
                right = left + mWidth;
                c.drawRect(left, top, right, bottom, mPaint);
                if (isFirstSpan(i, getSpanCount(parent))) {
                    if (isFirstRow(i, getSpanCount(parent))) {
                        left = childView.getLeft() + params.rightMargin - mWidth;
                    } else {
                        left = childView.getLeft() + params.rightMargin;
                    }
                    right = left + mWidth;
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        if (null != parent) {
            // The cast throws ClassCastException if the layout manager is not a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            return layoutManager.getSpanCount();//返回总列数
        }
        return 0;
    }

    private boolean isFirstSpan(int itemPosition, int spanCount) {
        // With spanCount 3, positions 0, 3 and 6 are the first column.
        return (itemPosition % spanCount == 0);
    }

    private boolean isFirstRow(int itemPosition, int spanCount) {
        return (itemPosition / spanCount == 0);
    }

    private boolean isLastSpan(int itemPosition, int spanCount) {
        return (itemPosition + 1) % spanCount == 0;
    }

    private boolean isLastRow(int itemPosition, int spanCount, int count) {
        // With 7 items and spanCount 3, the last row index is 6 / 3 = 2, so only position 6 is in
        // it.
        return (itemPosition / spanCount == (count - 1) / spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with spanCount 3 and mWidth 4: position 0 gets left 8 and top 8, position 1 gets
        // left 4, right 4 and top 8, and position 2 gets right 8 and top 8. The first-column test
        // wins over the last-column test, so a single column gets only a left inset, and a single
        // row gets only a top inset.
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the layout position, unlike draw(), which uses the child index.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);

        int left = 0, right = 0;
        if (isFirstSpan(position, spanCount)) {
            left = doubleWidth;
        } else {
            if (isLastSpan(position, spanCount)) {
                right = doubleWidth;
            } else {
                left = mWidth;
                right = mWidth;
            }
        }

        int top = 0, bottom = 0;
        if (isFirstRow(position, spanCount)) {
            top = doubleWidth;
        } else {
            if (isLastRow(position, spanCount, parent.getAdapter().getItemCount())) {
                bottom = doubleWidth;
            } else {
                top = mWidth;
                bottom = mWidth;
            }
        }

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        draw(c, parent);
    }

}
