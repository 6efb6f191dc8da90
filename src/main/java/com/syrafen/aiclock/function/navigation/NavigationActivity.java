/*
 * Side menu with a close button and three entries. Bedside clock and settings open their own
 * screens, while the user-guide entry posts UserGuideDialogEvent and closes the menu; each entry
 * click also uploads a statistics event. A red dot on the skin entry is shown or hidden from a
 * stored flag that is read off the main thread. The menu also closes itself when a ChangeSkinEvent
 * arrives, or when the animation helper reports that its hide animation has ended.
 */
package com.syrafen.aiclock.function.navigation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.bedsideclock.BedsideClockActivity;
import com.syrafen.aiclock.function.clock.event.ChangeSkinEvent;
import com.syrafen.aiclock.function.clock.event.UserGuideDialogEvent;
import com.syrafen.aiclock.function.setup.SetUpActivity;
import com.syrafen.aiclock.utils.AnimationHelper;
import com.syrafen.aiclock.utils.ThreadUtil;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationActivity extends BaseActivity implements View.OnClickListener, AnimationHelper.OnAnimationListener {

    private ImageView mClose;
    private LinearLayout mBedsideClockLayout;
    private ImageView mBedsideClockImg;
    private TextView mBedsideClockText;
    private LinearLayout mSetUpLayout;
    private ImageView mSetUpImg;
    private TextView mSetUpText;
    private LinearLayout mUserGuideLayout;
    private ImageView mUserGuideImg;
    private TextView mUserGuideText;
    private RelativeLayout mRootLayout;

    private View mSkinRedPoint;

    /**
     * Registers the icons with dynamicAddView under the "src" attribute with their mipmap
     * resources. It reads fields that initView assigns, so onCreate must call it after initView.
     */
    private void initSkinView() {
        dynamicAddView(mBedsideClockImg, "src", R.mipmap.icon_bedside_clock);
        dynamicAddView(mSetUpImg, "src", R.mipmap.icon_set_up);
        dynamicAddView(mUserGuideImg, "src", R.mipmap.icon_lead_small);
        dynamicAddView(mClose, "src", R.mipmap.icon_close);
        dynamicAddView(mBedsideClockImg, "src", R.mipmap.icon_bedside_clock);
        dynamicAddView(mSetUpImg, "src", R.mipmap.icon_set_up);
        dynamicAddView(mUserGuideImg, "src", R.mipmap.icon_lead_small);
    }

    private void initView() {
        mRootLayout = findViewById(R.id.root_layout);
        mRootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
        mClose = findViewById(R.id.top_close);
        mClose.setOnClickListener(this);

        mBedsideClockLayout = findViewById(R.id.bedside_clock_layout);
        mBedsideClockLayout.setOnClickListener(this);
        mBedsideClockImg = findViewById(R.id.bedside_clock_img);
        mBedsideClockText = findViewById(R.id.bedside_clock_text);
        mSetUpLayout = findViewById(R.id.set_up_layout);
        mSetUpLayout.setOnClickListener(this);
        mSetUpImg = findViewById(R.id.set_up_img);
        mSetUpText = findViewById(R.id.set_up_text);
        mUserGuideLayout = findViewById(R.id.user_guide_layout);
        mUserGuideLayout.setOnClickListener(this);
        mUserGuideImg = findViewById(R.id.user_guide_img);
        mUserGuideText = findViewById(R.id.user_guide_text);

        mSkinRedPoint = findViewById(R.id.v_red_skin);
        // The flag defaults to true, so the dot shows until false is stored under the key. The
        // preference is read on a worker thread, and the visibility is set back on the main
        // thread, where views must be touched.
        ThreadUtil.async(() -> {
            boolean isShowRed = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("KEY_SHOW_SKIN_CHANGE_RED_IN", true);
            ThreadUtil.main(() -> {
                if (isShowRed) {
                    mSkinRedPoint.setVisibility(View.VISIBLE);
                } else {
                    mSkinRedPoint.setVisibility(View.GONE);
                }
            });
        });
    }


    @Override
    public void onClick(View view) {
        // The bedside and settings entries leave this menu open beneath the new screen, while
        // close and user guide finish it.
        switch (view.getId()) {
            case R.id.top_close:
                finish();
                break;
            case R.id.bedside_clock_layout:
                startActivity(new Intent(this, BedsideClockActivity.class));
                StatisticsTools.uploadData("Sidebar_click_Bedside");
                break;
            case R.id.set_up_layout:
                startActivity(new Intent(this, SetUpActivity.class));
                StatisticsTools.uploadData("Sidebar_click_set");
                break;
            case R.id.user_guide_layout:
                StatisticsTools.uploadData("Sidebar_click_New_guidelines");
                GOEventBus.post(new UserGuideDialogEvent());
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // This registration pairs with the unregister in onDestroy, and it is what lets onEvent
        // close the menu on a skin change.
        GOEventBus.register(this);
        initView();
        initSkinView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GOEventBus.unregister(this);
    }

    @Override
    public void onShowEnd() {

    }

    @Override
    public void onHideEnd() {
        // Passing 0 and 0 to overridePendingTransition right after finish drops the default exit
        // animation, because the hide animation has already played. It is applied only on API 21
        // and up.
        finish();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeSkinEvent changeSkinEvent) {
        // A skin change closes the menu rather than re-theming it in place.
        finish();
    }
}
