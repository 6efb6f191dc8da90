/*
 * Lets the user pick a timeout from five radio choices. A check passes the button's text to the
 * listener, stores that same text under key_time_out through the shared preferences manager and
 * closes the dialog. initMap ties each choice's display string to its button id, which
 * setViewCheckByString uses to show a saved choice without storing it again. Nothing is stored
 * unless a listener is set.
 */
package com.syrafen.aiclock.base.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.LauncherModel;

import java.util.HashMap;
import java.util.Map;

/**
 * className: TimeOutRadioButtonDialog
 * description: 单选按钮组
 */
public class TimeOutRadioButtonDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    /**
     * Keys come from string resources; for example, the dialog_5_minutes string maps to
     * five_minutes. The duration is never parsed, only matched as text.
     */
    private Map<String, Integer> mRadioButtonMap = new HashMap<>();
    private OnTimeOutCheckListener onCheckListener;
    private boolean mIsCancelOutside;

    public TimeOutRadioButtonDialog(Activity activity) {
        super(activity);
        init();
    }

    public TimeOutRadioButtonDialog(Activity activity, int resId) {
        super(activity, resId);
        init();
    }

    public TimeOutRadioButtonDialog(Activity activity, boolean isCanceledOnTouchOutside) {
        super(activity, isCanceledOnTouchOutside);
        mIsCancelOutside = isCanceledOnTouchOutside;
        init();
    }

    public TimeOutRadioButtonDialog(Activity activity, int resId, boolean isCanceledOnTouchOutside) {
        super(activity, resId, isCanceledOnTouchOutside);
        init();
    }

    private void init() {
        //加载对话框布局
        setContentView(R.layout.dialog_time_check);
        mRadioGroup = findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);

        //初始化指针map
        initMap();
        //设置大小
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initMap() {
        mRadioButtonMap.put(getString(R.string.dialog_5_minutes), R.id.five_minutes);
        mRadioButtonMap.put(getString(R.string.dialog_10_minutes), R.id.ten_minutes);
        mRadioButtonMap.put(getString(R.string.dialog_30_minutes), R.id.half_hour);
        mRadioButtonMap.put(getString(R.string.dialog_1_hour), R.id.one_hour);
        mRadioButtonMap.put(getString(R.string.dialog_continue), R.id.continue_btn);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id comes from the group. If the button is missing or no listener is set,
        // nothing is reported or stored.
        RadioButton radioButton = findViewById(checkedId);
        if (null != onCheckListener && null != radioButton) {
            String text = radioButton.getText().toString();
            // The listener is told before the text is committed, so during the callback the stored
            // value is still the previous choice.
            onCheckListener.onTimeOutCheck(text);
            // The label text is saved as it is, so passing this value back to setViewCheckByString
            // checks the same button only if it equals the resource string.
            LauncherModel.getInstance().getSharedPreferencesManager().commitString("key_time_out", text);
        }

        // Closes on every check the user makes.
        dismiss();
    }

    /**
     * 设置监听
     * @param listener 超时选择监听
     */
    public void setOnTimeOutCheckListener(OnTimeOutCheckListener listener) {
        onCheckListener = listener;
    }

    /**
     * 设置选中的RadioButton
     *
     * @param key 指针
     */
    public void setViewCheckByString(String key) {
        // An unknown key maps to 0 and nothing is checked. The group's listener is off while the
        // shown choice is checked, so nothing is stored, reported or closed.
        int id = mRadioButtonMap.get(key) != null ? mRadioButtonMap.get(key) : 0;
        if (id > 0) {
            RadioButton radioButton = findViewById(id);
            if (null != radioButton) {
                mRadioGroup.setOnCheckedChangeListener(null);
                radioButton.setChecked(true);
                // The listener is re-attached so later user checks again report, store and close.
                mRadioGroup.setOnCheckedChangeListener(this);
            }
        }
    }

    public interface OnTimeOutCheckListener {
        void onTimeOutCheck(String text);
    }

}
