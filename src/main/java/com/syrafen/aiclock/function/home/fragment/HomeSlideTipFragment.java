/*
 * Shows a tip overlay in which a finger view slides horizontally to the overlay's centre, and
 * removes the overlay when it is tapped. The tap handler is installed only after the slide ends or
 * is cancelled, so taps during the slide do nothing. A tap removes this fragment through its
 * fragment manager and then tells the optional close listener. onCreateView must run before
 * onResume, because the delayed animation reads the inflated root and finger views.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.utils.ThreadUtil;

public class HomeSlideTipFragment extends Fragment {

    private OnCloseListener mListener;

    private View rootView;
    private View finger;

    /**
     * Called from the animator callbacks; calling it more than once just replaces the root view's
     * click listener.
     */
    final void setListener() {
        rootView.setOnClickListener(view -> {
            FragmentManager fragmentManager = getFragmentManager();
            // Without a fragment manager the tap does nothing, and the close listener is not told
            // either.
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The removal is committed before the listener runs, so the callback never fires for a
            // tap that did not remove the overlay.
            transaction.remove(HomeSlideTipFragment.this);
            transaction.commit();
            if (mListener != null) {
                mListener.onClose();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_slide_tip,
                container, false);
        finger = rootView.findViewById(R.id.finger);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The target x is computed when the delayed task runs, from the widths at that moment: for
        // a 1080 px root and a 120 px finger it is 540 - 60 = 480, which centres the finger.
        ThreadUtil.main(() -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(finger, "x",
                    rootView.getWidth() / 2.0f - finger.getWidth() / 2.0f);
            animator.setDuration(1000);
            // End and cancel both install the tap handler, so the overlay can still be dismissed
            // if the slide is cut short.
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setListener();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setListener();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }, 200);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mListener = listener;
    }

    /**
     * Fired after a tap has committed this fragment's removal.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
