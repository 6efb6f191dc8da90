/*
 * Title bar for the music-choosing screen: it inflates its layout into itself and keeps references
 * to three tab titles, three tab click areas, a right button, a settings button and a sliding
 * indicator. Callers attach click listeners to the areas and buttons. They move the indicator with
 * a tab position plus a fractional offset, and highlight a title by position. The centre and
 * indicator widths are read once, after the first layout pass, through a posted runnable. Until
 * then both are zero, so updateTabIndicator places the indicator at a left margin of 0.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syrafen.aiclock.R;

import java.util.ArrayList;
import java.util.List;

/** 选择音乐页面标题栏 **/
public class ChooseMusicTitleView extends FrameLayout {

    private Context mContext;
    private List<View> mTitleList;

    private View mRootView;
    private View mBtnRight;
    private View mBtnSetting;
    private View mLyCenter;
    private View mIndicator;
    private View mTab1;
    private View mTab2;
    private View mTab3;

    /**
     * Cached widths used by updateTabIndicator to split the centre area into slots; they stay 0
     * until initIndicator runs.
     */
    private int mCenterWidth = 0;
    private int mIndicatorWidth = 0;
    /**
     * The centre area is split into three equal slots, one for each entry in mTitleList.
     */
    private static final int TAB_COUNT = 3;

    public ChooseMusicTitleView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ChooseMusicTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void initIndicator() {
        mCenterWidth = mLyCenter.getWidth();
        mIndicatorWidth = mIndicator.getWidth();
        // Starts on the first tab: indicator centred in slot 0 and the first title fully opaque.
        updateTabIndicator(0, 0);
        updateTitleColorByPosition(0);
    }

    public View getIndicatorView() {
        return mIndicator;
    }

    public View getLeftView() {
        return mBtnSetting;
    }

    public View getRightView() {
        return mBtnRight;
    }

    /**
     * Valid positions are 0, 1 and 2; anything else throws.
     */
    public View getTabView(int position) {
        return mTitleList.get(position);
    }

    public void init() {
        // Inflating with this as the attached root adds the layout to this FrameLayout, and the
        // returned view is this view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_titlebar, this);
        mLyCenter = mRootView.findViewById(R.id.ly_choose_toolbar_center);
        mIndicator = mRootView.findViewById(R.id.view_choose_tab_indicator);
        // Posted so the widths are read after layout; getWidth returns 0 before the view has been
        // laid out.
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                initIndicator();
            }
        });
        // Click listeners go on these area views, while the alpha highlighting is applied to the
        // separate title views in mTitleList.
        mTab1 = mRootView.findViewById(R.id.view_choose_title_tab1_area);
        mTab2 = mRootView.findViewById(R.id.view_choose_title_tab2_area);
        mTab3 = mRootView.findViewById(R.id.view_choose_title_tab3_area);
        mBtnRight = mRootView.findViewById(R.id.btn_choose_add);
        mBtnSetting = mRootView.findViewById(R.id.btn_choose_setting);
        // Order matters: index 0, 1 and 2 in this list match the positions passed to getTabView,
        // updateTabIndicator and updateTitleColorByPosition.
        mTitleList = new ArrayList<>();
        mTitleList.add(mRootView.findViewById(R.id.btn_choose_tab_1));
        mTitleList.add(mRootView.findViewById(R.id.btn_choose_tab_2));
        mTitleList.add(mRootView.findViewById(R.id.btn_choose_tab_3));
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }

    public void setSettingButtonOnClickListener(View.OnClickListener listener) {
        mBtnSetting.setOnClickListener(listener);
    }

    public void setTab1OnClickListener(View.OnClickListener listener) {
        mTab1.setOnClickListener(listener);
    }

    public void setTab2OnClickListener(View.OnClickListener listener) {
        mTab2.setOnClickListener(listener);
    }

    public void setTab3OnClickListener(View.OnClickListener listener) {
        mTab3.setOnClickListener(listener);
    }

    public void updateTabIndicator(int position, float positionOffset) {
        // Example: centre 600, indicator 40, position 1, offset 0.5 gives a 200 slot, offsetX 100,
        // and left = 80 + 200 + 100 = 380. Integer division drops remainders.
        int offsetX = (int)((mCenterWidth/TAB_COUNT) * positionOffset);
        int left = ((mCenterWidth/TAB_COUNT - mIndicatorWidth)/2 + (mCenterWidth/TAB_COUNT) * position) + offsetX;
        // Assumes the indicator's parent gives it MarginLayoutParams; the left margin alone
        // positions it horizontally.
        MarginLayoutParams mlp = (MarginLayoutParams)mIndicator.getLayoutParams();
        mlp.leftMargin = left;
        mIndicator.setLayoutParams(mlp);
    }

    /**
     * The selected title gets full opacity and the others 0.5. A position outside 0 to 2 leaves
     * every title dimmed.
     */
    public void updateTitleColorByPosition(int position) {

        for (int i = 0; i < mTitleList.size(); i++) {
            if (i == position) {
                mTitleList.get(i).setAlpha(1f);
            } else {
                mTitleList.get(i).setAlpha(0.5f);
            }
        }
    }

}
