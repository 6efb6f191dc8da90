/*
 * Title bar that inflates its own layout containing a settings button, an add button, six tab
 * titles, a red dot and an indicator bar under the tabs. Once the indicator has been laid out, a
 * posted task reads the widths of the centre area and of the indicator, places the indicator under
 * tab 0 and dims the other titles. Afterwards, the host calls updateTabIndicator with a page index
 * and a fractional offset to slide the indicator, and updateTitleColorByPosition to highlight one
 * title.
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

/**
 * 主页标题
 */

public class HomeTitleView extends FrameLayout {
    private Context mContext;
    private View mRootView;
    private View mIndicator;
    /**
     * Both widths stay 0 until initIndicator runs, so any earlier updateTabIndicator call sets a
     * left margin of 0.
     */
    private int mCenterWidth = 0;//中间滚动区域宽度
    private int mIndicatorWidth = 0;//指示器的宽度
    private View mBtnRight;
    private View mBtnSetting;
    private View mLyCenter;
    private View mTab1, mTab4;
    private List<View> mTitleList;
    private View mRedPoint;

    /**
     * The centre area is split into this many equal slots; it matches the six titles added to
     * mTitleList.
     */
    private static final int TAB_COUNT = 6;

    public HomeTitleView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void init() {
        // With this view as the attach root, the layout's views become children of this
        // FrameLayout, and inflate returns this view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_titlebar, this);

        mLyCenter = mRootView.findViewById(R.id.ly_home_toolbar_center);
        mIndicator = mRootView.findViewById(R.id.view_home_tab_indicator);
        // Posting defers the width reads until after layout, when getWidth() returns real sizes
        // rather than 0.
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                initIndicator();
            }
        });

        mTab1 = mRootView.findViewById(R.id.view_home_title_tab1_area);
        mTab4 = mRootView.findViewById(R.id.view_home_title_tab4_area);
        mBtnRight = mRootView.findViewById(R.id.btn_home_add);
        mBtnSetting = mRootView.findViewById(R.id.btn_home_setting);

        // Insertion order defines the tab index used by getTabView and updateTitleColorByPosition.
        mTitleList = new ArrayList<>();
        mTitleList.add(mRootView.findViewById(R.id.btn_home_tab_1));
        mTitleList.add(mRootView.findViewById(R.id.btn_home_tab_4));
        mTitleList.add(mRootView.findViewById(R.id.btn_home_tab_timer));
        mTitleList.add(mRootView.findViewById(R.id.btn_home_tab_calendar));
        mTitleList.add(mRootView.findViewById(R.id.btn_home_tab_explore));
        mTitleList.add(mRootView.findViewById(R.id.btn_home_tab_old));
        mRedPoint = mRootView.findViewById(R.id.v_red);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        mCenterWidth = mLyCenter.getWidth();
        mIndicatorWidth = mIndicator.getWidth();
        updateTabIndicator(0, 0);
        updateTitleColorByPosition(0);
    }

    public View getIndicatorView() {
        return mIndicator;
    }

    public View getLeftView() {
        return mBtnSetting;
    }

    public View getRedPointView() {
        return mRedPoint;
    }

    public View getRightView() {
        return mBtnRight;
    }

    public View getTabView(int position) {
        // Index 0 is tab 1, index 1 is tab 4 and 2 to 5 are the pages after them. Any other index
        // throws IndexOutOfBoundsException.
        return mTitleList.get(position);
    }

    /**
     * 更新Tab指示器
     *
     * @param position 页面角标
     * @param offset   偏移量
     */
    public void updateTabIndicator(int position, float offset) {
        // Example: mCenterWidth 600 and mIndicatorWidth 40 give slots of 100px; position 2 with
        // offset 0.5 gives 200 + 30 + 50 = 280, centring the indicator halfway between slots 2 and
        // 3. The slot width uses integer division.
        int offsetPx = (int) ((mCenterWidth / TAB_COUNT) * offset);
        int leftMargin = mCenterWidth / TAB_COUNT * position + ((mCenterWidth / TAB_COUNT - mIndicatorWidth) / 2) + offsetPx;
        // Requires the indicator's parent to supply MarginLayoutParams; setLayoutParams triggers a
        // new layout pass with the moved margin.
        MarginLayoutParams layoutParams = (MarginLayoutParams) mIndicator.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        mIndicator.setLayoutParams(layoutParams);
    }

    /**
     * 更新Title透明度 根据角标
     */
    public void updateTitleColorByPosition(int position) {
        // The selected title is fully opaque and the rest are at half alpha; a position outside 0
        // to 5 dims all of them.
        for (int i = 0; i < mTitleList.size(); i++) {
            if (i == position)
                mTitleList.get(i).setAlpha(1f);
            else
                mTitleList.get(i).setAlpha(0.5f);
        }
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

    public void setTab4OnClickListener(View.OnClickListener listener) {
        mTab4.setOnClickListener(listener);
    }

}
