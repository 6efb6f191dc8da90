/*
 * Shows a full-screen dialog holding a CalendarTimePickerView and reports whether the user
 * confirmed. Tapping OK sets mIsConfirm, tells the detail listener and, when mFlagDismissAuto is
 * set, dismisses the dialog. onDismiss then passes the flag to OnConfirmListener and clears it, so
 * each dismissal is reported once. Back presses and outside taps clear the flag first, so they are
 * reported as not confirmed, and callers read the chosen time with getPickTime.
 */
package com.syrafen.aiclock.view.timepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.dialog.BaseDialog;

public class CalendarTimePickerDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private View mWindow;
    protected TextView mOk;
    private CalendarTimePickerView mTimePickerView;
    protected boolean mIsConfirm = false;
    private boolean mIsCancelOutside = false;   //  是否允许外部点击 dialog 消失
    private Context mContext;

    protected OnConfirmListener mOnConfirmListener;
    protected OnConfirmDetailListener mConfirmDetailListener;
    protected boolean mFlagDismissAuto = true;

    public CalendarTimePickerDialog(Activity activity) {
        super(activity);
        init(activity);
    }

    //  返回键事件，通知详细监听
    @Override
    public void onBackPressed() {
        // Back cancels, also after an OK that left the dialog open.
        mIsConfirm = false;
        super.onBackPressed();
        if (mConfirmDetailListener != null) {
            mConfirmDetailListener.onBackPress();
        }
    }

    public CalendarTimePickerDialog(Activity activity, boolean canceledOnTouchOutside) {
        super(activity, canceledOnTouchOutside);
        mIsCancelOutside = canceledOnTouchOutside;
        init(activity);
    }

    private void init(Activity activity) {
        mContext = activity;

        setContentView(R.layout.dialog_calendar_time_picker);
        mWindow = findViewById(R.id.ly_dialog_window);
        mOk = findViewById(R.id.btn_dialog_ok);

        mTimePickerView = findViewById(R.id.ly_dialog_timepick);

        setOnDismissListener(this);
        mOk.setOnClickListener(this);
        // The outer view gets a click listener only when outside taps are allowed; otherwise
        // tapping it does nothing here.
        if (mIsCancelOutside) {
            mWindow.setOnClickListener(this);
        }

        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);   //  全屏效果
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, whatever caused it. Resetting the flag afterwards keeps a
        // later dismissal from reusing an earlier confirmation.
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(mIsConfirm);
        }
        mIsConfirm = false;
    }

    /**
     * 设置“确定”按钮文字内容
     */
    public void setOkText(String ok) {
        mOk.setText(ok);
    }

    /**
     * 设置“确定”按钮文字内容
     */
    public void setOkText(int okStrId) {
        if (mOk != null) {
            mOk.setText(getString(okStrId));
        }
    }

    public String getOkText() {
        return mOk.getText().toString();
    }

    @Override
    public void show() {
        // Showing is skipped when the host activity is missing or already destroyed.
        if (mActivity != null) {
            if (!mActivity.isDestroyed()) {
                super.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mOk)) {
            mIsConfirm = true;
            if (mConfirmDetailListener != null) {
                mConfirmDetailListener.onConfirm();
            }
            if (mFlagDismissAuto) {
                dismiss();
            }
        } else if (v.equals(mWindow) && mIsCancelOutside) {
            mIsConfirm = false;
            dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    public interface OnConfirmListener {
        /**
         * isConfirm is true only when OK was tapped before this dismissal.
         */
        void onConfirm(boolean isConfirm);
    }

    public interface OnConfirmDetailListener {
        void onConfirm();

        void onBackPress();

        void onCancel();
    }

    /**
     * 获取选择时间
     */
    public long getPickTime() {
        return mTimePickerView.getPickTime();
    }

    /**
     * The wheels are positioned before the dialog appears, so it opens on the given timestamp.
     */
    public void showWithSetTime(long times) {
        mTimePickerView.setTime(times);
        show();
    }

}
