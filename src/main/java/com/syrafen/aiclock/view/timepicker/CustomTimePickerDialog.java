/*
 * A full-screen dialog that wraps a TimePickerView and reports whether the user confirmed the
 * chosen time. An OK click sets mIsConfirm before dismiss(). onDismiss, which init registers on
 * the dialog itself, then passes that flag to OnConfirmListener and clears it, so each dismissal
 * reports exactly one result. The detail listener is told separately about the OK click and the
 * back press. Callers read the time through getPickTime, which converts the picker's wheel
 * positions.
 */
package com.syrafen.aiclock.view.timepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.dialog.BaseDialog;

import java.util.Calendar;

public class CustomTimePickerDialog extends BaseDialog implements DialogInterface.OnDismissListener,
        View.OnClickListener{
    private View mWindow;
    protected TextView mOk;

    private TimePickerView mTimePickerView;

    /**
     * Cleared in onDismiss after it is reported, so every dismissal starts again from false.
     */
    protected boolean mIsConfirm = false;
    /**
     * When false, OK still sets the flag and notifies the detail listener, but the dialog stays
     * open.
     */
    protected boolean mFlagDismissAuto = true;
    private Context mContext;

    protected OnConfirmDetailListener mConfirmDetailListener;

    public static interface OnConfirmListener {
        void onConfirm(boolean result);
    }

    public static interface OnConfirmDetailListener {
        void onConfirm();

        void onCancel();

        void onBackPress();
    }

    /**
     * Set only by the two-argument constructor. When true, a tap on the window background
     * dismisses the dialog as a cancel.
     */
    private boolean mIsCancelOutside = false;
    protected OnConfirmListener mOnConfirmListener;

    public CustomTimePickerDialog(Activity context) {
        super(context);
        init(context);
    }

    public CustomTimePickerDialog(Activity context, boolean cancelable) {
        super(context, cancelable);
        // Assigned before init, because init reads it to decide whether the background gets a
        // click listener.
        mIsCancelOutside = cancelable;
        init(context);
    }

    private void init(Activity context){
        mContext = context;
        setContentView(R.layout.dialog_time_picker);

        mWindow = findViewById(R.id.ly_dialog_window);
        mOk = findViewById(R.id.btn_dialog_ok);
        mTimePickerView = findViewById(R.id.ly_dialog_timepick);

        // The picker starts in 12-hour style, so it only needs a change when the preference
        // (default true) asks for 24-hour.
        boolean is24TimeFormat = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat", true);
        if(is24TimeFormat){
            mTimePickerView.setTimeStyle(TimePickerView.KEY_CLOCK_STYLE_24);
        }

        setOnDismissListener(this);
        mOk.setOnClickListener(this);
        if (mIsCancelOutside) {
            mWindow.setOnClickListener(this);
        }

        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // 获取确定按钮
    public String getOkText() {
        return mOk.getText().toString();
    }

    public Calendar getPickTime(){
        return mTimePickerView.getPickTime();
    }

    @Override
    public void onBackPressed() {
        // Back cancels, also after an OK that left the dialog open.
        mIsConfirm = false;
        // mIsConfirm is already false here, so if the super call dismisses the dialog, onDismiss
        // reports false.
        super.onBackPressed();

        if (mConfirmDetailListener != null) {
            mConfirmDetailListener.onBackPress();
        }
    }

    @Override
    public void onClick(View v) {
        // mIsConfirm is set before dismiss() so that onDismiss reports true. If mFlagDismissAuto
        // is false, the dialog stays open and the flag stays true until it is dismissed or back
        // cancels it.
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(mIsConfirm);
        }
        mIsConfirm = false;
    }

    // 设置确定按钮
    public void setOkText(String okText) {
        mOk.setText(okText);
    }

    // 设置确定回调方法
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    public void show() {
        // Returns without showing when there is no activity or it is already destroyed.
        if(mActivity == null || mActivity.isDestroyed()){
            return;
        }

        super.show();
    }

    /**
     * time is epoch milliseconds, read in the default time zone. Only the hour and minute reach
     * the picker: 15:07 local selects hour 15 and minute 7, which is PM "03" in 12-hour style.
     */
    public void showWithSetTime(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        mTimePickerView.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        show();
    }

    // 设置确定按钮
    public void setOkText(int okText) {
        // Guards against a missing OK view before setting the text.
        if(mOk != null){
            mOk.setText(getString(okText));
        }
    }
}
