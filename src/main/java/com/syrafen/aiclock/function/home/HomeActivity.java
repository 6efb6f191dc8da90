/*
 * Runs the home screen: a ViewPager of fragments driven by a title bar whose tabs, indicator and
 * title color follow the pager, plus a menu button with a red-point badge. onCreate builds the
 * views, registers skinnable views, starts an update check, fetches a JSON config that sets up ad
 * filtering and loads an interstitial, and downloads skin data. The badge is persisted under
 * KEY_SHOW_SKIN_CHANGE_RED_OUT: set when new skins arrive, cleared when the menu is opened. The
 * activity stays on GOEventBus from onCreate to onDestroy, and push extras in launch intents reach
 * the same push handler as bus events.
 */
package com.syrafen.aiclock.function.home;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.a.b.a_2;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.ad.AdFilterUtils;
import com.syrafen.aiclock.ad.AdPresenter;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.FirebasePushExtra;
import com.syrafen.aiclock.function.bean.SkinBean;
import com.syrafen.aiclock.function.clock.event.ClickChangeSkinEvent;
import com.syrafen.aiclock.function.clock.event.DownSkinEvent;
import com.syrafen.aiclock.function.clock.event.GuideHomeTipEvent;
import com.syrafen.aiclock.function.clock.event.RingDownCloseEvent;
import com.syrafen.aiclock.function.home.adapter.HomePagerAdapter;
import com.syrafen.aiclock.function.navigation.NavigationActivity;
import com.syrafen.aiclock.utils.DensityUtil;
import com.syrafen.aiclock.utils.SkinMainManager;
import com.syrafen.aiclock.utils.ThreadUtil;
import com.syrafen.aiclock.utils.glide.GlideUtil;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.CalendarTipWindow;
import com.syrafen.aiclock.view.HomeTitleView;
import com.update.UpdateLib;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <p>主场景</p>
 *
 */
public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity";
    /**
     * Window in milliseconds within which a second back press exits; see onBackPressed.
     */
    private static final long CLICK_GAP = 4000;
    private HomeTitleView mTitleView;
    private ViewPager mViewPager;
    private HomePagerAdapter mAdapter;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 puts the first press
     * outside CLICK_GAP.
     */
    private long mLastClickTime = 0L;
    private PopupWindow calendarTipsPopuWindow;
    private Context mContext;
    /**
     * Set by onPageSelected and read by the tab click listeners to skip selecting the page already
     * shown.
     */
    private int mPagerCurrentPosition = 0;//当前Pager 0-闹钟fragment， 1-秒表fragment
    private RelativeLayout mHomeRootLayout;

    /**
     * Hidden when tapped, or by a GuideHomeTipEvent whose visible value is applied directly.
     */
    private View menuTip;

    /**
     * Must run after setContentView, since every view here is looked up by id; initSkinView relies
     * on mTitleView and mHomeRootLayout assigned here.
     */
    private void init() {
        menuTip = findViewById(R.id.menu_tip);
        menuTip.setOnClickListener(v -> {
            menuTip.setVisibility(View.GONE);
        });
        mHomeRootLayout = findViewById(R.id.home_root_layout);
        mAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.ly_home_viewpager);
        mViewPager.setAdapter(mAdapter);
        mTitleView = findViewById(R.id.view_home_title);
        // The badge flag is read from shared preferences on a background thread, and only the
        // visibility change is posted to the main thread, where views may be touched.
        ThreadUtil.async(() ->{
           boolean showRedPoint = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("KEY_SHOW_SKIN_CHANGE_RED_OUT", false);
            ThreadUtil.main(() ->{
                if (showRedPoint){
                    mTitleView.getRedPointView().setVisibility(View.VISIBLE);
                } else {
                    mTitleView.getRedPointView().setVisibility(View.GONE);
                }
            });
        });
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title view moves its indicator with the swipe, from the left page index plus
                // the 0 to 1 offset toward the next page.
                mTitleView.updateTabIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection updates the title color, uploads a statistic only for pages 0 and
                // 1, and shows the interstitial from the slot loaded in initStrategy; pages 2 and
                // above upload nothing.
                mPagerCurrentPosition = position;
                mTitleView.updateTitleColorByPosition(position);
                if (position == 0) {
                    StatisticsTools.uploadData("clock_show");//统计 首页
                } else if (position == 1) {
                    StatisticsTools.uploadData("stopwatch_show");//统计 秒表
                }
                AdPresenter.getInstance().showInterstitalAd("17101_13855", null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTitleView.setTab1OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 maps to page 0 and tab 4 to page 1.
                if (mPagerCurrentPosition != 0) {
                    mViewPager.setCurrentItem(0);
                }
            }
        });

        mTitleView.setTab4OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPagerCurrentPosition != 1) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        // Tabs from index 2 up to TAB_COUNT - 1 map to pages of the same index; page is copied
        // into a final local because the lambda can only capture an effectively final variable,
        // not the loop counter.
        for (int i = 2; i < HomePagerAdapter.TAB_COUNT; i++) {
            final int page = i;
            mTitleView.getTabView(page).setOnClickListener(v -> mViewPager.setCurrentItem(page));
        }
        // Opening the menu counts a statistic, hides the badge, starts NavigationActivity, hides
        // the menu tip through the bus, and clears the persisted flag so the badge stays hidden on
        // the next launch.
        mTitleView.setRightButtonOnClickListener(v  -> {
            StatisticsTools.uploadData("clock_Sidebar_show");
            mTitleView.getRedPointView().setVisibility(View.GONE);
            startActivity(new Intent(HomeActivity.this, NavigationActivity.class));
            if (Build.VERSION.SDK_INT >= 21){
                // Passing 0, 0 turns off the enter and exit animations for this transition.
                overridePendingTransition(0, 0);
            }
            // Reaches this activity's own GuideHomeTipEvent handler, since it is registered on the
            // bus.
            GOEventBus.post(new GuideHomeTipEvent(View.GONE));
            ThreadUtil.async(() -> LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_SHOW_SKIN_CHANGE_RED_OUT", false));
        });
    }

    /**
     * 初始化APP升级
     */
    private void initOtherEvent() {
        // Of the update callbacks, only the exit one acts, finishing this activity when the user
        // refuses the update.
        UpdateLib.check(new com.update.Build.Builder(this)
                .setEventCallback(new UpdateLib.EventCallback() {
                    @Override
                    public void onShowed() {
                        // UI 显示回调
                    }

                    @Override
                    public void onUpdateClicked() {
                        // 用户点击更新回调
                    }

                    @Override
                    public void onExitClicked() {
                        // 更新时，用户点击拒绝更新时回调
                        finish();
                    }

                    @Override
                    public void onLaterClicked() {
                        // 更新时，用户点击稍后再说回调
                    }
                })
                .isTest(false)
                .build());
    }

    private void initSkinData(){
        //下载皮肤数据
        SkinMainManager.getInstance().downloadSkin(this , new SkinMainManager.OnLoadSkinListener() {
            @Override
            public void success(boolean hasNew) {
                List<SkinBean> list = SkinMainManager.getInstance().getSkinBeanList();
                for (int i = 0; i < list.size(); i++) {
                    SkinBean bean = list.get(i);
                    GlideUtil.preload(HomeActivity.this, bean.getThumb());
                    GlideUtil.preload(HomeActivity.this, bean.getImageUrl());
                }
                GOEventBus.post(new DownSkinEvent());
                if (hasNew){
                    mTitleView.getRedPointView().setVisibility(View.VISIBLE);
                    ThreadUtil.async(() ->{
                        LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_SHOW_SKIN_CHANGE_RED_OUT", true);
                    });
                    ThreadUtil.async(() ->{
                        LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_SHOW_SKIN_CHANGE_RED_IN", true);
                    });
                }
            }

            @Override
            public void failed() {
            }
        });
    }


    /**
     * Hands each view, an attribute name and a default resource to dynamicAddView from
     * BaseActivity: the two tab icons, the indicator background, the menu icon and the root layout
     * under key_circular_reveal.
     */
    private void initSkinView() {
        dynamicAddView(mTitleView.getTabView(0), "src",
                R.mipmap.icon_home_clock);
        dynamicAddView(mTitleView.getTabView(1), "src",
                R.mipmap.icon_home_stopwatch);
        dynamicAddView(mTitleView.getIndicatorView(), "background",
                R.mipmap.icon_home_indicator);
        dynamicAddView(mTitleView.getRightView(), "src",
                R.mipmap.icon_home_menu);
        dynamicAddView(mHomeRootLayout, "key_circular_reveal",
                R.drawable.bg_clock_gradient_shape);
    }


    /**
     * 策略初始化，广告、配置文件等
     */
    private void initStrategy() {
        // On success the returned JSON configures ad filtering and then the interstitial slot
        // shown on page changes and alarm close is loaded; errors are only logged.
        a_2.getToolAction(new a_2.a_3() {

            @Override
            public void onActionError(String msg) {
                Loger.d(TAG, "onActionError ：" + msg);
            }

            @Override
            public void onActionSuccess(JSONObject jsonObject) {
                Loger.d(TAG, "onActionSuccess：" + jsonObject.toString());
                // An exception from filter setup skips the ad load and is logged here instead of
                // leaving the callback.
                try {
                    AdFilterUtils.initFilterAd(jsonObject);
                    AdPresenter.getInstance().loadAd("17101_13855", "17101_13855", null, 3);
                } catch (Exception e) {
                    Loger.e(TAG, e);
                }
            }
        }, true, 119);
    }

    /**
     * 显示提醒tip
     */
    private void showTipPopuWindow() {
        String percent = String.format("%.2f", (float) Calendar.getInstance().get(Calendar.DAY_OF_YEAR) / 365 * 100);
        CalendarTipWindow tipWindow = new CalendarTipWindow(this, R.layout.windown_calendar_tip);
        tipWindow.setText("2019 has passed " + percent + "%");

        tipWindow.showDown(mTitleView.getTabView(1), 0, DensityUtil.dip2px(this, 10));
    }

    /**
     * 跳转
     */
    public static void startActivity(Context context, Bundle bundle) {
        // A null bundle just launches the activity without extras.
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Two presses within CLICK_GAP exit: a press at 10000 ms shows the toast, one at 12500 ms
        // (gap 2500) calls super, while one at 15000 ms (gap 5000) shows the toast again and
        // restarts the window. A negative gap, from the clock moving backwards, also restarts it.
        long currentTime = System.currentTimeMillis();
        long gap = currentTime - mLastClickTime;
        if (gap > CLICK_GAP || gap < 0) {
            mLastClickTime = System.currentTimeMillis();
            Toast.makeText(HomeActivity.this, R.string.tip_back_press, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, and init must run before initSkinView, since both
        // use views looked up there.
        setContentView(R.layout.activity_home);
        mContext = this;
        init();
        initSkinView();
        initOtherEvent();
        initStrategy();
        initSkinData();
        // Enables the @Subscribe handlers below; undone in onDestroy so the bus keeps no reference
        // to a destroyed activity.
        GOEventBus.register(this);
        // Push extras handed on by LauncherActivity on a cold start.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GOEventBus.unregister(this);
        AdPresenter.getInstance().destoryAd("17101_96843");
        AdPresenter.getInstance().destoryAd("17101_13855");
        AdPresenter.getInstance().destoryAd("17101_13855");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuideHomeTipEvent event){
        // event.visible goes straight to setVisibility, so it must be a View visibility constant,
        // as the View.GONE posted by the menu button is.
        menuTip.setVisibility(event.visible);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only extras with has_data true and a non-null FirebasePushExtra under push_data are
        // handled, through the same handler as bus-delivered pushes; anything else is ignored.
        if (intent != null && intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            if (bundle.getBoolean("has_data", false)){
                //代表是true  并且需要推送
                FirebasePushExtra extra = (FirebasePushExtra)bundle.getSerializable("push_data");
                if (extra != null){
                    this.onEvent(extra);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FirebasePushExtra extra) {
        // Only pushes of type inappsdialog show a dialog with the push title and content;
        // TextUtils.equals returns false for a null type, so such pushes do nothing.
        if (TextUtils.equals(extra.getType(), "inappsdialog")){
            //当为弹窗的时候
            new AlertDialog.Builder(this)
                    .setTitle(extra.getTitle())
                    .setMessage(extra.getContent())
                    .setPositiveButton("confirm", (dialog, which) -> {
                        // Confirm opens the store details page through the market scheme, when
                        // an app can open it, then dismisses the dialog.
                        Uri uri = Uri.parse("market://details?id=com.example.alarmclock");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No store app on the device: the dialog only closes.
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickChangeSkinEvent event){
        // Hides the badge without touching the persisted flag, so a flag still true shows it again
        // on the next launch.
        mTitleView.getRedPointView().setVisibility(View.GONE);
    }


    /**
     * Shows the interstitial from the same slot used on page changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RingDownCloseEvent event){
        //当停止闹钟用
        AdPresenter.getInstance().showInterstitalAd("17101_13855", null);
    }

}
