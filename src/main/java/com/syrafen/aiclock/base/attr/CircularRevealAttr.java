/*
 * Applies a skin color or drawable to a RelativeLayout with a reveal animation. applySkin stores
 * the view and posts this object to it, so run executes once the view has been laid out. run
 * paints the new background on the second child. It then either reveals that child from a point
 * or, when HomeClockFragment.isLaunchFromAppliction is set, calls onShowEnd at once. onShowEnd
 * paints the same background on the first child.
 */
package com.syrafen.aiclock.base.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrafen.aiclock.function.home.fragment.HomeClockFragment;
import com.syrafen.aiclock.utils.AnimationHelper;

import f.a.a.a.a.c_2;
import f.a.a.c.h;

public class CircularRevealAttr extends c_2 implements AnimationHelper.OnAnimationListener, Runnable {

    private View view;
    private View firstView;
    private View secondView;

    @Override
    protected void applySkin(View view) {
        this.view = view;
        // Posting defers run until after layout; called directly, getWidth and getHeight could
        // still be zero.
        this.view.post(this);
    }

    @Override
    public void onShowEnd() {
        // firstView stays null until run has found two children, so an earlier callback changes
        // nothing.
        if (firstView != null) {
            if (isColor()) {
                int color = h.getColor(attrValueRefId);
                firstView.setBackgroundColor(color);
            } else if (isDrawable()) {
                Drawable drawable = h.getDrawable(attrValueRefId);
                firstView.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void onHideEnd() {
    }

    @Override
    public void run() {
        if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            // With fewer than two children nothing is painted and no animation starts.
            if (relativeLayout.getChildCount() >= 2) {
                firstView = relativeLayout.getChildAt(0);
                secondView = relativeLayout.getChildAt(1);
                if (isColor()) {
                    int color = h.getColor(attrValueRefId);
                    secondView.setBackgroundColor(color);
                } else if (isDrawable()) {
                    Drawable drawable = h.getDrawable(attrValueRefId);
                    secondView.setBackgroundDrawable(drawable);
                }
                // Reveal origin is half the width and a third of the height, e.g. 1080 by 1920
                // gives 540, 640.
                int positionX = view.getWidth() / 2, positionY = view.getHeight() / 3;

                if(HomeClockFragment.isLaunchFromAppliction){
                    onShowEnd();
                }else {
                    // Passes this as listener, so onShowEnd copies the background onto the first
                    // child after the reveal.
                    AnimationHelper.showViewFromPoint(secondView,positionX,positionY,0,1000, this);
                }

            }
        }

    }
}
