/*
 * Shows the home clock screen: a skinnable clock area above a RecyclerView of alarms, with a
 * floating add button. onCreateView inflates the layout and calls init, which finds the views and
 * sets up the list, the countdown to the next alarm and the add button. A scroll listener fades
 * and shrinks the clock area as the list's first item scrolls away, then snaps that item fully
 * open or closed when scrolling stops. EventBus handlers, registered in onCreate, refresh the
 * countdown when alarms change, switch skins and show the user guide overlays. onPause and
 * onResume stop and restart the clock views' animation.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import c.a.a.i;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.ad.AdPresenter;
import com.syrafen.aiclock.base.adapter.BaseLinearLayoutManager;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.bedsideclock.BedsideClockActivity;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.activity.AddAlarmActivity;
import com.syrafen.aiclock.function.clock.activity.ChangeSkinActivity;
import com.syrafen.aiclock.function.clock.event.AlarmAddedEvent;
import com.syrafen.aiclock.function.clock.event.AlarmListUpdateEvent;
import com.syrafen.aiclock.function.clock.event.ChangeSkinEvent;
import com.syrafen.aiclock.function.clock.event.ClickChangeSkinEvent;
import com.syrafen.aiclock.function.clock.event.GuideHomeTipEvent;
import com.syrafen.aiclock.function.clock.event.GuideNightTipEvent;
import com.syrafen.aiclock.function.clock.event.GuideThemeTipEvent;
import com.syrafen.aiclock.function.clock.event.UserGuideDialogEvent;
import com.syrafen.aiclock.function.home.ChangeSkinOnHomeEvent;
import com.syrafen.aiclock.function.home.adapter.HomeClockListAdapter;
import com.syrafen.aiclock.utils.AnimatorUtils;
import com.syrafen.aiclock.utils.SkinMainManager;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.clock.ClockView;
import com.syrafen.aiclock.view.clock.GLClockView;
import com.syrafen.aiclock.view.clock.NewClockView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.base.a_2;

public class HomeClockFragment extends a_2 {
    private static final String TAG = "HomeClockFragment";
    /**
     * Static, so every instance shares it; skin-change handlers here set it to false, and
     * onDestroy sets it back to true.
     */
    public static boolean isLaunchFromAppliction = true;
    private GLClockView mGLClockView;
    private RelativeLayout mlyClock;
    private ClockView mClockView;
    private NewClockView mNewClockView;
    private HomeClockListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CountDownTimer mCountDownTimer;
    private String mStrDay;
    private String mStrDays;
    private SimpleDateFormat mSimpleDateFormat;
    private View mBtnAdd;
    private long mBaseTime;
    private Date mRestDate;
    private Context mContext;
    private View mRootView;

    /**
     * Holds the slide tip created when the user guide closes; it is added over the activity
     * content rather than into this fragment's views.
     */
    private Fragment slideFragment;

    /**
     * Animators for the double-click tip; both closeTips and onDestroy cancel every entry.
     */
    private List<ValueAnimator> mTipsAnim = new ArrayList<>();
    /**
     * Half the first list item's height. It is the bottom edge of that item at or below which the
     * clock area is fully faded, and the threshold used to snap the list when scrolling stops.
     */
    private int mLimitHeight = HomeClockListAdapter.HEIGHT_ITEM_0 / 2;
    /**
     * True while a drag has hidden the add button, so the hide and show animations each run once
     * per gesture.
     */
    private boolean mFlagHide = false;
    /**
     * Fallback slide distance for the add button, used until its measured height is read after
     * layout.
     */
    private int mBtnHeight = 100;
    /**
     * Set when the add button opens the add-alarm screen, so that the next onResume shows the
     * interstitial once.
     */
    private boolean showAddBackAd = false;

    /**
     * 关闭双击提示并取消提示动画
     */
    private void closeTips() {
        // The preference makes this one-shot: once it is committed as false, later skin changes
        // skip both the write and the animator cancels.
        if (LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("KEY_NEED_SHOW_DOUBLE_CLICK_TIPS", true)) {
            LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_NEED_SHOW_DOUBLE_CLICK_TIPS", false);
            for (ValueAnimator anim : mTipsAnim) {
                AnimatorUtils.cancelAnimator(anim);
            }
        }
    }

    private void init() {
        // These views must be found before initRecyclerView runs, because initSkinView registers
        // them with the skin manager.
        mBtnAdd = mRootView.findViewById(R.id.btn_home_clock_add);
        mlyClock = mRootView.findViewById(R.id.ly_home_clock_area);
        mClockView = mRootView.findViewById(R.id.clockview);
        mNewClockView = mRootView.findViewById(R.id.new_clockview);
        mGLClockView = mRootView.findViewById(R.id.glclockview);

        initRecyclerView();
        mStrDay = getString(R.string.home_clock_next_alarm_day);
        mStrDays = getString(R.string.home_clock_next_alarm_days);

        // Runs after initRecyclerView because the countdown writes its text into mAdapter.
        initCountDown();

        initTimeFormat();
        initTips();
        // Posted so the height is read after the button has been laid out; until then mBtnHeight
        // keeps its default of 100.
        mBtnAdd.post(new Runnable() {
            @Override
            public void run() {
                mBtnHeight = mBtnAdd.getHeight();
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is requested before leaving so that onResume can show it when the user
                // returns.
                AdPresenter.getInstance().loadAd("AD_PLACEMENT_ID", "AD_PLACEMENT_ID", null, 3);

                showAddBackAd = true;

                AddAlarmActivity.startActivity(mContext, AddAlarmActivity.ADD_TYPE_NEW
                        , AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt(), -1);
                StatisticsTools.uploadData("clock_click_add");
            }
        });
    }

    private void initCountDown() {
        // 参考时间
        Calendar calendar = Calendar.getInstance();
        // A fixed midnight reference. Formatting this instant plus a remaining duration as
        // HH:mm:ss prints the duration itself; for example, 3,723,000 ms remaining gives 01:02:03.
        calendar.set(2018, 1, 1, 0, 0, 0);
        mBaseTime = calendar.getTimeInMillis();

        Loger.i(TAG, "计算下一个闹钟剩余时间");
        AlarmDataBean bean = ClockAlarmManager.getInstance().getNextAlarmBean();
        // With no next alarm, an existing timer is cancelled and the empty text is shown; if no
        // timer was ever created, the adapter is not updated at all.
        if (bean == null) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mAdapter.updateNextAlarmTime(GOApplication.getAppContext().getString(R.string.home_clock_next_alarm_empty));
            }
            return;
        }
        // Milliseconds from now until the next alarm fires.
        long time = bean.mNextAlarmTime - System.currentTimeMillis();
        mRestDate = new Date(mBaseTime + time);
        mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Loger.i(TAG, "下一闹钟剩余时间" + mSimpleDateFormat.format(mRestDate));

        // Cancelling first keeps a single timer writing to the adapter when this runs again from
        // the alarm list update event.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Runs 200 ms longer than the remaining time and ticks every second; each tick rewrites
        // the next-alarm text in the list.
        mCountDownTimer = new CountDownTimer(time + 200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String next;
                // Below one day (86,400,000 ms) the text is a clock-style countdown. From one day
                // up it is a whole day count: 90,000,000 ms gives 1 with the singular string, and
                // 200,000,000 ms gives 2 with the plural string.
                if (millisUntilFinished < 1000 * 60 * 60 * 24) {
                    // The same Date object is reused on every tick instead of allocating a new
                    // one.
                    mRestDate.setTime(mBaseTime + millisUntilFinished);
                    next = mSimpleDateFormat.format(mRestDate);
                } else {
                    int day = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
                    if (day > 1) {
                        next = day + " " + mStrDays;
                    } else {
                        next = day + " " + mStrDay;
                    }
                }
                mAdapter.updateNextAlarmTime(next);
            }

            @Override
            public void onFinish() {
            }
        };
        mCountDownTimer.start();
    }

    private void initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.ly_home_clock_recyclerview);
        mLinearLayoutManager = new BaseLinearLayoutManager(getContext(), BaseLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new HomeClockListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // Called here because it needs mRecyclerView; the other views it registers were already
        // found in init.
        initSkinView();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Starting a drag slides the add button out by its measured height.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!mFlagHide) {
                        mFlagHide = true;
                        AnimatorUtils.fadeMoveOut(mBtnAdd, mBtnHeight, 200, 0, null);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with the first item partly visible, the list snaps so
                    // that item is either fully hidden or fully shown.
                    int index = mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (index == 0) {
                        View child = mLinearLayoutManager.findViewByPosition(0);
                        float bottom = child.getBottom();
                        // With an 800 px first item (limit 400), a bottom of 300 scrolls by 300
                        // and hides the item, while a bottom of 600 scrolls by -200 and reveals it
                        // fully.
                        if (bottom < mLimitHeight) {
                            recyclerView.smoothScrollBy(0, (int) bottom);
                            // Sets the hidden state directly, since onScrolled only updates the
                            // clock while item 0 is the first visible item.
                            setClockAnim(0);
                        } else {
                            recyclerView.smoothScrollBy(0, (int) bottom - HomeClockListAdapter.HEIGHT_ITEM_0);
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // The button slides back in once the list starts settling after a fling.
                    if (mFlagHide) {
                        mFlagHide = false;
                        AnimatorUtils.fadeMoveIn(mBtnAdd, mBtnHeight, 200, 100, null);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int index = mLinearLayoutManager.findFirstVisibleItemPosition();

                float bottom, alpha;
                if (index == 0) {
                    View child = mLinearLayoutManager.findViewByPosition(0);
                    bottom = child.getBottom();
                    if (bottom <= mLimitHeight) {
                        alpha = 0;
                    } else {
                        // Alpha falls linearly from 1 at the item's full height to 0 at the limit:
                        // with an 800 px item, a bottom of 600 gives 1 - 200/400 = 0.5.
                        alpha = 1 - (HomeClockListAdapter.HEIGHT_ITEM_0 - bottom) / mLimitHeight;
                    }
                    // Clamped to 1 in case the item's bottom lies beyond its nominal height.
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    setClockAnim(alpha);
                }
            }
        });
    }

    /**
     * 关于皮肤切换，需要将组件加入皮肤管理器中，
     * 通过dynamicAddView()函数进行动态注册。
     */
    private void initSkinView() {
        dynamicAddView(mBtnAdd, "background", R.drawable.home_clock_add_selector);
        dynamicAddView(mRecyclerView, "listItem", android.R.color.transparent);
        dynamicAddView(mlyClock, "key_change_clock", android.R.color.transparent);
        dynamicAddView(mGLClockView, "key_glclockview_panel", R.mipmap.clock_panel);
        dynamicAddView(mGLClockView, "key_glclockview_hourpointer", R.mipmap.clock_hour_pointer);
        dynamicAddView(mGLClockView, "key_glclockview_minutepointer", R.mipmap.clock_minute_pointer);
        dynamicAddView(mGLClockView, "key_glclockview_secondpointer", R.mipmap.clock_second_pointer);
        dynamicAddView(mGLClockView, "key_glclockview_gear_0", R.mipmap.clock_gear_0);
        dynamicAddView(mGLClockView, "key_glclockview_gear_1", R.mipmap.clock_gear_1);
        dynamicAddView(mGLClockView, "key_glclockview_gear_2", R.mipmap.clock_gear_2);
        dynamicAddView(mGLClockView, "key_glclockview_axis", R.mipmap.clock_axis);
        dynamicAddView(mGLClockView, "key_glclockview_dot", R.mipmap.clock_dot);
        dynamicAddView(mGLClockView, "key_glclockview_cover", R.mipmap.clock_cover);
    }

    private void initTimeFormat() {
        boolean is24 = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat", true);
        mClockView.set24HoursFormat(is24);
    }

    private void initTips() {
        boolean isShow = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("KEY_NEED_SHOW_DOUBLE_CLICK_TIPS", true);
    }

    /**
     * Fades and scales the clock area together. Scale runs from 0.5 at alpha 0 to 1 at alpha 1;
     * for example, alpha 0.5 gives 0.75.
     */
    private void setClockAnim(float alpha) {
        mlyClock.setAlpha(alpha);
        float scale = 0.5f * (alpha + 1);
        mlyClock.setScaleX(scale);
        mlyClock.setScaleY(scale);
    }

    //start===============================指南引导模块===================================================

    /**
     * 接收初始化信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUserGuide(UserGuideDialogEvent event) {

        // The guide is a fragment layered over the activity content. Its handler sends each guide
        // item to the matching screen and posts the next guide event.
        UserGuideFragment userGuideFragment = new UserGuideFragment(new UserGuideFragment.OnHandlerListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.guide_clock_item:
                        StatisticsTools.uploadData("clock_click_reminder");
                        int count = mAdapter.getItemCount();
                        int index = mAdapter.getFirstClockItemPosition();
                        View target;
                        // Clicks the first alarm row only if that position exists and its view is
                        // currently laid out; otherwise it opens the add-alarm screen instead.
                        if (count > index && (target = mLinearLayoutManager.findViewByPosition(index)) != null) {
                            target.performClick();
                        } else {
                            startActivity(new Intent(mContext, AddAlarmActivity.class));
                        }
                        GOEventBus.postStickyEvent(new GuideThemeTipEvent(View.VISIBLE));
                        break;
                    case R.id.guide_night_item:
                        StatisticsTools.uploadData("clock_click_Nightstand");
                        startActivity(new Intent(mContext, BedsideClockActivity.class));
                        GOEventBus.postStickyEvent(new GuideNightTipEvent(View.VISIBLE));
                        break;
                    case R.id.guide_theme_item:
                        StatisticsTools.uploadData("clock_click_Set_theme");
                        startActivity(new Intent(mContext, ChangeSkinActivity.class));
                        //发送消息
                        GOEventBus.post(new ClickChangeSkinEvent());
                        break;
                }
            }

            @Override
            public void onClose() {
                // Closing the guide adds the slide tip, and closing that tip posts
                // GuideHomeTipEvent to continue the guide sequence.
                slideFragment = new HomeSlideTipFragment();
                ((HomeSlideTipFragment) slideFragment).setOnCloseListener(()->{
                    GOEventBus.post(new GuideHomeTipEvent(View.VISIBLE));
                });
                FragmentManager fragmentManager = getFragmentManager();
                // A null manager means the fragment is not attached, and the tip is then simply
                // not shown.
                if (fragmentManager == null) {
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(android.R.id.content, slideFragment);
                transaction.commit();
            }
        });
        // The same attachment check as in onClose, applied before the guide itself is added.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content, userGuideFragment);
        transaction.commit();
    }


    //end===============================指南引导模块===================================================
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Registered here and unregistered in onDestroy, so the handlers receive events for the
        // fragment's whole life, including while it is paused.
        GOEventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_clock, container, false);
        // init must run after mRootView is assigned, because every view lookup goes through it.
        init();
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GOEventBus.unregister(this);
        // Stops ticks that would otherwise keep writing to the adapter after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mTipsAnim != null) {
            for (ValueAnimator anim : mTipsAnim) {
                AnimatorUtils.cancelAnimator(anim);
            }
        }
        isLaunchFromAppliction = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmListUpdateEvent event) {
        // After any alarm change, the whole list is rebound, the countdown is recomputed and the
        // 24-hour preference is read again.
        mAdapter.setFlagNeedUpdateSpace(true);
        mAdapter.notifyDataSetChanged();

        initCountDown();
        initTimeFormat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmAddedEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each clock view stops its animation while the fragment is paused and restarts it in
        // onResume.
        if (mClockView != null) {
            mClockView.pause();
        }
        if (mNewClockView != null) {
            mNewClockView.stopTimerAnimator();
        }
        if (mGLClockView != null) {
            mGLClockView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mClockView != null) {
            mClockView.resume();
        }
        if (mNewClockView != null) {
            mNewClockView.startTimerAnimator();
        }
        if (mGLClockView != null) {
            mGLClockView.resume();
        }

        // The flag is cleared first, so later returns to this screen do not show the ad again.
        if (showAddBackAd) {
            showAddBackAd = false;
            AdPresenter.getInstance().showInterstitalAd("AD_PLACEMENT_ID", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeSkinOnHomeEvent event) {
        Loger.i(TAG, "接收到表盘双击");
        isLaunchFromAppliction = false;
        // A double-tap on the dial switches to another skin and ends the double-click tip.
        SkinMainManager.getInstance().switchBySort();
        //关闭引导
        closeTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeSkinEvent event) {
        Loger.i(TAG, "重新设置皮肤：" + event.name);
        // 延迟300ms后设置皮肤
        i.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isLaunchFromAppliction = false;
                //设置皮肤
                SkinMainManager.getInstance().setSkinByKey(event.name);
                //关闭引导
                closeTips();
            }
        }, 300);

    }

}
