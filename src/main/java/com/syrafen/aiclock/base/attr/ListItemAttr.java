/*
 * Refreshes a RecyclerView's rows after a skin change by calling notifyDataSetChanged on its
 * adapter 500 ms later; views of other types are ignored.
 */
package com.syrafen.aiclock.base.attr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import f.a.a.a.a.c_2;

/**
 * 让listItem刷新
 */
public class ListItemAttr extends c_2 {
    @Override
    protected void applySkin(final View view) {
        if (view instanceof RecyclerView) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView recyclerView = (RecyclerView) view;
                    // No adapter may be attached when the delay ends, and then nothing is
                    // refreshed.
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                }
            }, 500);
        }
    }

}
