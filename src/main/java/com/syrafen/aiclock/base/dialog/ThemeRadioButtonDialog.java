/*
 * Lets the user pick one of two skins from a radio group. A check applies the matching skin
 * through SkinMainManager, passes the button's text to the listener and closes the dialog. initMap
 * ties each skin's display name to its button id, so setViewCheckByString can show the current
 * choice without applying anything. The listener must be set before a check, or no skin is
 * applied.
 */
package com.syrafen.aiclock.base.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.utils.SkinMainManager;

import java.util.HashMap;
import java.util.Map;

/**
 * className: ThemeRadioButtonDialog
 * description: 单选按钮组
 */
public class ThemeRadioButtonDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    /**
     * Keys are the skin names read from string resources, so callers pass display text, not skin
     * keys.
     */
    private Map<String, Integer> mRadioButtonMap = new HashMap<>();
    private OnThemeCheckListener onCheckListener;
    private boolean mIsCancelOutside;

    public ThemeRadioButtonDialog(Activity activity) {
        super(activity);
        init();
    }

    public ThemeRadioButtonDialog(Activity activity, int resId) {
        super(activity, resId);
        init();
    }

    public ThemeRadioButtonDialog(Activity activity, boolean isCanceledOnTouchOutside) {
        super(activity, isCanceledOnTouchOutside);
        mIsCancelOutside = isCanceledOnTouchOutside;
        init();
    }

    public ThemeRadioButtonDialog(Activity activity, int resId, boolean isCanceledOnTouchOutside) {
        super(activity, resId, isCanceledOnTouchOutside);
        init();
    }

    private void init() {
        //加载对话框布局
        setContentView(R.layout.dialog_theme);
        mRadioGroup = findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);

        //初始化指针map
        initMap();
        //设置大小
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initMap() {
        mRadioButtonMap.put(getString(R.string.skin_name_simple), R.id.theme_simple);
        mRadioButtonMap.put(getString(R.string.skin_name_black), R.id.theme_black);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id comes from the group. If the button is not found or no listener is set, the skin
        // change is skipped, but the dialog still closes.
        RadioButton radioButton = findViewById(checkedId);
        if (null != onCheckListener && null != radioButton) {
            String text = radioButton.getText().toString();
            // Only the Gradient skin is matched by its name. Any other label falls back to the
            // Metal texture skin.
            if (text.equals(SkinMainManager.getInstance().getSkinNameByKey("Gradient"))) {
                SkinMainManager.getInstance().setSkinByKey("Gradient");
            } else {
                SkinMainManager.getInstance().setSkinByKey("Metal texture");
            }
            onCheckListener.onThemeCheck(text);
        }

        dismiss();
    }

    /**
     * 设置监听
     * @param listener 主题选择监听
     */
    public void setOnThemeCheckListener(OnThemeCheckListener listener) {
        onCheckListener = listener;
    }

    /**
     * 设置选中的RadioButton
     *
     * @param key 指针
     */
    public void setViewCheckByString(String key) {
        // An unknown key maps to 0 and nothing is checked. The group's listener is off while the
        // shown choice is checked, so no skin is applied and nothing is closed.
        int id = mRadioButtonMap.get(key) != null ? mRadioButtonMap.get(key) : 0;
        if (id > 0) {
            RadioButton radioButton = findViewById(id);
            if (null != radioButton) {
                // The listener is restored right after, so later user taps apply skins again.
                mRadioGroup.setOnCheckedChangeListener(null);
                radioButton.setChecked(true);
                mRadioGroup.setOnCheckedChangeListener(this);
            }
        }
    }

    public interface OnThemeCheckListener {
        void onThemeCheck(String text);
    }

}
