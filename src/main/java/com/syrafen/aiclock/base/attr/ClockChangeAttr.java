/*
 * Picks which clock shows inside a RelativeLayout by whether the current skin is simple. A simple
 * skin shows the GLClockView children; any other skin shows the NewClockView children. The other
 * kind is set to GONE, so it takes no layout space, and children of other types keep their
 * visibility.
 */
package com.syrafen.aiclock.base.attr;

import android.view.View;
import android.widget.RelativeLayout;

import com.syrafen.aiclock.utils.SkinMainManager;
import com.syrafen.aiclock.view.clock.GLClockView;
import com.syrafen.aiclock.view.clock.NewClockView;

import f.a.a.a.a.c_2;

public class ClockChangeAttr extends c_2 {

    @Override
    protected void applySkin(View view) {
        if (view instanceof RelativeLayout) {
            // Read once before the loop so every child is judged against the same skin state.
            boolean isSimple = SkinMainManager.getInstance().isCurrentSkinSimple();
            RelativeLayout layout = (RelativeLayout) view;
            for (int i = 0, n = layout.getChildCount(); i < n; i++) {
                View child = layout.getChildAt(i);
                if (child instanceof NewClockView) {
                    if (isSimple) {
                        child.setVisibility(View.GONE);
                    } else {
                        child.setVisibility(View.VISIBLE);
                    }
                } else if (child instanceof GLClockView) {
                    if (isSimple) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
