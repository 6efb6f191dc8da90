package com.syrafen.aiclock.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.syrafen.aiclock.R;

/**
 * className: BaseDialog
 * description: 基础对话框基类
 */
public abstract class BaseDialog extends Dialog {

    /**
     * 所在Activity
     */
    protected Activity mActivity;

    /**
     * BaseDialog
     *
     * @param activity 所在Activity
     */
    public BaseDialog(Activity activity) {
        // Defaults to base_dialog_theme and does not cancel on an outside touch.
        this(activity, false);
    }

    /**
     * getString
     *
     * @param id 对应id
     * @return 对应字符
     */
    protected String getString(int id) {
        // Reads mActivity, which is assigned only after the Dialog super constructor returns.
        // Subclass init code can use it, but code running inside that super constructor cannot.
        return mActivity.getString(id);
    }

    /**
     * setSize
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setSize(int width, int height) {
        getWindow().setLayout(width, height);

    }

    /**
     * setXY
     *
     * @param x       x坐标
     * @param y       y坐标
     * @param gravity 对齐方式
     */
    public void setXY(int x, int y, int gravity) {

        // x and y act as offsets from the edge chosen by the gravity passed in.
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        //改变这个坐标, 会改变对话框出现的位置

        params.x = x;
        params.y = y;

        window.setGravity(gravity);

    }


    /**
     * BaseDialog
     *
     * @param activity 所在Activity
     * @param resId    对应theme的资源ID,dialog主题
     */
    public BaseDialog(Activity activity, int resId) {
        this(activity, resId, false);
    }

    /**
     * BaseDialog
     *
     * @param activity                 所在Activity
     * @param isCanceledOnTouchOutside 能否点击窗口之外取消窗口
     */
    public BaseDialog(Activity activity, boolean isCanceledOnTouchOutside) {
        this(activity, R.style.base_dialog_theme, isCanceledOnTouchOutside);
    }

    /**
     * BaseDialog
     *
     * @param activity                 所在Activity
     * @param resId                    对应theme的资源ID,dialog主题
     * @param isCanceledOnTouchOutside 能否点击窗口之外取消窗口
     */
    public BaseDialog(Activity activity, int resId, boolean isCanceledOnTouchOutside) {
        // Every constructor chains here, so mActivity is set exactly once. It is still null while
        // Dialog's own constructor runs.
        super(activity, resId);
        this.mActivity = activity;

        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

}
