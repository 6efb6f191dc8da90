package com.syrafen.aiclock.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrafen.aiclock.R;

/**
 * className: ConfirmDialog
 * description: 确认/取消对话框
 */
public class ConfirmDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Click results reach two listeners. The detail listener is called at the moment of the click,
     * and OnConfirmListener is called once on dismissal with the final mIsConfirm.
     */
    private Context mContext;
    /**
     * Only an OK click sets this true. onDismiss reads it and resets it, so back, cancel and
     * outside dismissals report false.
     */
    protected boolean mIsConfirm = false;
    private View mWindow;
    protected TextView mTitle;
    protected TextView mOk;
    protected TextView mTvConstant;          //确认提示语
    protected TextView mCancel;
    protected OnConfirmListener mOnConfirmListener;
    protected OnConfirmDetailListener mConfirmDetailListener;

    /**
     * 用于标识用户点击窗体之外能否取消窗体
     */
    private boolean mIsCancelOutside = false;

    /**
     * When false, OK and Cancel only notify the detail listener and the dialog stays open until
     * the owner dismisses it.
     */
    protected boolean mFlagDismissAuto = true;        //用于标识是否允许对话框自动消失


    /**
     * ConfirmDialog
     *
     * @param activity 所在Activity
     */
    public ConfirmDialog(Activity activity) {
        super(activity);
        init(activity);
    }


    /**
     * ConfirmDialog
     *
     * @param activity                 所在Activity
     * @param isCanceledOnTouchOutside 能否点击窗口之外取消窗口
     */
    public ConfirmDialog(Activity activity, boolean isCanceledOnTouchOutside) {
        super(activity, isCanceledOnTouchOutside);
        mIsCancelOutside = isCanceledOnTouchOutside;
        init(activity);
    }

    /**
     * 初始化函数
     *
     * @param activity 所在Activity
     */
    private void init(Activity activity) {
        mContext = activity;
        //加载对话框布局
        setContentView(R.layout.dialog_confirm);

        mWindow = findViewById(R.id.ly_dialog_window);  //窗体
        mTitle = findViewById(R.id.tv_dialog_title);  //标题
        mOk = findViewById(R.id.btn_dialog_ok);          //确认按钮
        mTvConstant = findViewById(R.id.tv_dialog_constant);  //确认提示语
        mCancel = findViewById(R.id.btn_dialog_cancel);    //取消按钮

        //添加监听
        setOnDismissListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // A tap on the layout root reaches onClick's window branch only if this flag is already
        // true during init, as the constructor sets it from its argument.
        if (mIsCancelOutside) {
            mWindow.setOnClickListener(this);
        }

        //设置大小
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }


    /**
     * getCancel
     *
     * @return 取消按钮文字内容
     */
    public String getCancelText() {
        return mCancel.getText().toString();
    }

    /**
     * getOk
     *
     * @return 确定按钮文字内容
     */
    public String getOkText() {
        return mOk.getText().toString();
    }

    @Override
    public void onBackPressed() {
        // The dialog is already cancelled when onBackPress runs, and OnConfirmListener will still
        // receive false, also after an OK that left the dialog open.
        mIsConfirm = false;
        super.onBackPressed();

        if (mConfirmDetailListener != null) {
            mConfirmDetailListener.onBackPress();
        }
    }

    @Override
    public void onClick(View v) {
        // mIsConfirm must be set before dismiss(), because onDismiss reports the value it holds at
        // that point.
        if (v.equals(mOk)) {
            //若点击了确认按钮,设置并传入确认标记
            mIsConfirm = true;
            if (mConfirmDetailListener != null) {
                mConfirmDetailListener.onConfirm();
            }

            if (mFlagDismissAuto) {
                dismiss();
            }
        } else if (v.equals(mCancel)) {
            //若点击了取消按钮,设置并传入取消标记
            mIsConfirm = false;

            if (mConfirmDetailListener != null) {
                mConfirmDetailListener.onCancel();
            }

            if (mFlagDismissAuto) {
                dismiss();
            }
        } else if (v.equals(mWindow)) {
            if (mIsCancelOutside) {
                //若点击了窗体空白区域
                mIsConfirm = false;
                dismiss();
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        // Reports before resetting, so a reused dialog starts each showing with false.
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(mIsConfirm);

        }
        //重置确认标记
        mIsConfirm = false;
    }

    /**
     * setCancel
     *
     * @param text 取消按钮文字内容
     */
    public void setCancelText(String text) {
        mCancel.setText(text);
    }

    /**
     * setCancel
     *
     * @param resId 取消按钮文字内容
     */
    public void setCancelText(int resId) {
        // Only the resource-id setters guard against a missing view. The String overloads assume
        // the layout supplied it.
        if (mCancel != null) {
            mCancel.setText(getString(resId));
        }
    }

    /**
     * setOk
     *
     * @param text 确定按钮文字内容
     */
    public void setOkText(String text) {
        mOk.setText(text);
    }

    /**
     * setOk
     *
     * @param resId 确定按钮文字内容
     */
    public void setOkText(int resId) {
        if (mOk != null) {
            mOk.setText(getString(resId));
        }
    }

    /**
     * setOnConfirmListener
     *
     * @param listener 确认监听
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    /**
     * setTitle
     *
     * @param text 标题字符
     */
    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    /**
     * setTitle
     *
     * @param resId 标题字符Id
     */
    public void setTitleText(int resId) {
        mTitle.setText(getString(resId));
    }

    /**
     * 设置标题栏可见/不可见
     *
     * @param visibility 标题栏可见/不可见
     */
    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    @Override
    public void show() {

        //当界面销毁后不再显示界面
        if (mActivity != null && !mActivity.isDestroyed()) {
            // Skips showing once the activity is destroyed, since its window can no longer host
            // the dialog.
            super.show();
        }

    }

    /**
     * OnConfirmListener
     */
    public interface OnConfirmListener {

        /**
         * onConfirm
         *
         * @param isConfirm 是否确认
         */
        void onConfirm(boolean isConfirm);
    }

    /**
     * These callbacks run before any dismissal, and onBackPress runs after the dialog has
     * cancelled.
     */
    public interface OnConfirmDetailListener {

        void onBackPress();         //按下返回键

        void onConfirm();           //点击确定键

        void onCancel();            //点击取消键
    }
};
