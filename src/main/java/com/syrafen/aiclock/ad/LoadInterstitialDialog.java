/*
 * A loading dialog that spins an icon while shown and dismisses itself from mTimeOutRunnable.
 * show() checks the owning activity, shows the window, then starts the spin animation and hands
 * mTimeOutRunnable to d_2 together with mTimeOut. dismiss() and onTimeOut() stop the animation and
 * cancel that runnable. Call setTimeOut before show() to change the limit for that showing.
 */
package com.syrafen.aiclock.ad;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.utils.DensityUtil;

import d.i.a.b.d_2;

public class LoadInterstitialDialog extends Dialog {

    private static final String TAG = "LoadInterstitialDialog";
    private ValueAnimator mAnimator;
    private ImageView mIvLoading;
    private Context mContext;
    /**
     * Defaults to 1000 * 15 = 15000 and is read only when show() posts the timeout, so a later
     * setTimeOut does not change one already posted.
     */
    private long mTimeOut = 1000 * 15;

    /**
     * The isShowing() check makes a run that comes after the dialog is already gone do nothing.
     */
    private Runnable mTimeOutRunnable = () -> {
        if (isShowing()) {
            onTimeOut();
        }
    };

    public LoadInterstitialDialog(Context context) {
        super(context, R.style.UnTouchOutDialogStyle);
        mContext = context;
    }

    private void postTimeOut() {
        d_2.runOnMainThread(mTimeOutRunnable, mTimeOut);
    }

    private void startLoading() {
        // Built once and reused until stopLoading() nulls it.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, 12);
        }

        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());

        // ofInt(0, 12) with linear timing gives integer steps 0..12, and times 30 that is 0..360
        // degrees, so each 500 repeat is one full turn in 30-degree ticks; for example, value 3
        // gives 90 degrees.
        mAnimator.addUpdateListener((ValueAnimator animation) -> {
            int value = (int)animation.getAnimatedValue();
            mIvLoading.setRotation(value * 30);
        });

        mAnimator.start();
    }

    private void stopLoading() {
        // Nulling after cancel means the second stopLoading() call on the timeout path finds
        // nothing to cancel, and the next startLoading() builds a fresh animator.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void dismiss() {
        // Skips the window when the owning activity is finishing or destroyed, since window
        // operations on it can throw; the animation and the pending timeout are still cleared.
        if (mContext == null) return;

        if (mContext instanceof Activity) {
            if (((Activity)mContext).isFinishing() || ((Activity)mContext).isDestroyed()) {
                stopLoading();
                d_2.cancel(mTimeOutRunnable);
                return;
            }
        }

        // Exceptions from the window are only logged, so the animation stop and the timeout cancel
        // below still run.
        try {
            super.dismiss();
        } catch (Exception e) {
            Loger.e(TAG, e);
        }

        stopLoading();

        d_2.cancel(mTimeOutRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load_interstitial);
        // Forces the root container to the full screen width from DensityUtil, whatever width the
        // layout declares.
        findViewById(R.id.rl_dialog).getLayoutParams().width = DensityUtil.getScreenWidth(mContext);
        // Set here on the first show, before startLoading() attaches the listener that rotates
        // this view.
        mIvLoading = findViewById(R.id.iv_loading);
    }

    public void setTimeOut(long timeOut) {
        mTimeOut = timeOut;
    }

    @Override
    public void show() {
        if (mContext == null) return;

        if (mContext instanceof Activity) {
            // Returning here means neither the animation nor the timeout is started, so there is
            // nothing to cancel later.
            if (((Activity)mContext).isFinishing() || ((Activity)mContext).isDestroyed()) return;
        }

        try {
            super.show();
        } catch (Exception e) {
            Loger.e(TAG, e);
        }

        startLoading();

        // Posted on every show(), each time with the current mTimeOut.
        postTimeOut();
    }

    public void onTimeOut() {
        // Stops the animation first; dismiss() then calls stopLoading() again, which finds
        // mAnimator null and does nothing.
        stopLoading();
        dismiss();
    }
}
