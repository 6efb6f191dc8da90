/*
 * Creates a new alarm or edits an existing one, keeping all edits in one AlarmDataBean that is
 * also handed to ClockAlarmManager through setAddAlarmBean. onCreate first builds that bean from
 * the intent extras, then finds the views, wires the listeners and loads background themes on a
 * worker thread, passing the parsed list back to the UI thread. Close type, music/repeat changes
 * and theme choice come back as event-bus events that update the bean and the views. Tapping a
 * scene button resets the bean to that scene's defaults, except that in edit mode returning to the
 * alarm's original scene restores a cached copy of the edits. Save adds or updates the alarm
 * through the manager, shows how long until it rings, and finishes.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.a_2;
import com.google.firebase.remoteconfig.c_2;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.adapter.BaseLinearLayoutManager;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.dialog.ConfirmDialog;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.bean.MediaInfo;
import com.syrafen.aiclock.function.bean.ThemeBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.adapter.SubAlarmListAdapter;
import com.syrafen.aiclock.function.clock.event.AlarmAddedEvent;
import com.syrafen.aiclock.function.clock.event.AlarmClockTypeEvent;
import com.syrafen.aiclock.function.clock.event.AlarmThemeUpdateEvent;
import com.syrafen.aiclock.function.clock.event.GuideThemeTipEvent;
import com.syrafen.aiclock.function.clock.event.UpdateMusicAndRepeatEvent;
import com.syrafen.aiclock.utils.HttpUtil;
import com.syrafen.aiclock.utils.glide.GlideUtil;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.timepicker.CustomTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAlarmActivity extends BaseActivity {
    public static final String KEY_ADD_TYPE = "KEY_ADD_TYPE";       // 新建或更新闹钟
    public static final int ADD_TYPE_NEW = 10001;                     // 新建闹钟
    public static final int ADD_TYPE_UPDATE = 10002;                  // 更新闹钟
    public static final String KEY_CLOCK_STYLE = "KEY_CLOCK_STYLE"; // 新建的闹钟类型

    public static final String KEY_UPDATE_POSITION = "KEY_UPDATE_POSITION"; // 编辑的闹钟位置
    private static final String TAG = "AddAlarmActivity";

    private View mBtnBack;
    private TextView mTvTime;
    private TextView mTvAmPm;
    private View mLySub;
    private View mBtnAddSub;

    private View mLyRepetitionBottom;
    private View mBtnRepetition;
    private View mBtnVibration;
    private View mBtnRing;
    private View mBtnClockDelete;
    private View mBtnSave;
    private Button mTypeButton;

    private EditText mEtName;
    private EditText mEtRemark;

    private ImageView mIvRepetition;
    private ImageView mIvVibration;
    private TextView mTvRing;
    /**
     * Day buttons in order Sunday to Saturday; position i matches week-day key String.valueOf(i +
     * 1), so index 0 is key "1" and index 6 is key "7".
     */
    private List<TextView> mRepeatList;
    /**
     * Scene check boxes in the order custom, wake-up, drink, exercise, bedtime; refreshStyleUI
     * checks them by this position, and mStyleBtnList below uses the same order.
     */
    private List<CheckBox> mStyleIvList;
    private List<View> mStyleBtnList;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private SubAlarmListAdapter mSubAdapter;

    private SimpleDateFormat mTimeFormat;              // 时间格式化
    private CustomTimePickerDialog mSinglePickerDialog;     // 单个闹钟设置时间
    private CustomTimePickerDialog mSubPickerDialog;        // 添加多次提醒时间
    private ClockAlarmManager mClockAlarmManager;
    /**
     * The single bean every control writes into; onEvent handlers read it back, and save passes it
     * to ClockAlarmManager.
     */
    private AlarmDataBean mDataBean;
    /**
     * Snapshot of the edited alarm, taken by saveCacheIfNeeded when the user leaves the alarm's
     * original scene and copied back when they return to it.
     */
    private AlarmDataBean mCacheDataBean;

    /**
     * Stays ADD_TYPE_NEW when the intent has no extras, and falls back to it when an update
     * arrives without a valid position.
     */
    private int mAddType = ADD_TYPE_NEW;
    /**
     * -1 means no list position; initData only loads an existing alarm when this is zero or more.
     */
    private int mUpdatePosition = -1;
    private boolean mFlagIs24Hour = true;
    /**
     * Mirrors the last result of autoSetAlarmType in refreshRepeatUI, and decides whether the
     * repeat switch clears the days or sets all of them.
     */
    private boolean mFlagIsRepeat = false;
    /**
     * Scene of the alarm loaded for editing; stays at its default of zero for new alarms and when
     * initUpdateData fails.
     */
    private int mEditStyle;
    private TextView mClockTypeTv;
    private LinearLayout mClockTypeLl;
    private View mThemeTip;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm_new);
        mThemeTip = findViewById(R.id.theme_tip);
        mThemeTip.setOnClickListener((v) -> {
            mThemeTip.setVisibility(View.GONE);
        });
        // Registration comes after mThemeTip is found because the sticky GuideThemeTipEvent can be
        // delivered during register, and its handler uses mThemeTip.
        GOEventBus.register(this);

        StatisticsTools.uploadData("setclock_show");

        // Order matters: initData fills mDataBean, which initUi reads; initUi finds the views that
        // setOnClick, initTheme and initClockType use; getConfig's callback calls
        // setCloseClockType, which needs mClockTypeLl from initClockType.
        initData();
        initUi();
        setOnClick();
        initTheme();
        initClockType();
        getConfig();

        // Shows the alarm in the style it was opened with: a scene's new alarm, or the edited one.
        refreshByData();
    }

    private void getConfig() {
        // Fetches remote settings asynchronously; the callback runs later, so mConfig keeps its
        // default until then.
        mFirebaseRemoteConfig = a_2.getInstance();
        c_2 configSettings = new c_2.a_2()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Fetched values are only activated on success; on failure a toast is shown but
                // getString below still reads whatever values are currently active.
                if (task.isSuccessful()) {
                    Log.d(TAG, "Config params updated: " + "success ");
                    mFirebaseRemoteConfig.activateFetched();
                } else {
                    Toast.makeText(AddAlarmActivity.this, "Fetch failed", Toast.LENGTH_SHORT).show();
                }
                // The string under THEPASS_FUNCTION is stored in mConfig, which setCloseClockType
                // checks against "1".
                mConfig = mFirebaseRemoteConfig.getString(THEPASS_FUNCTION);

                setCloseClockType();
                Log.d(TAG, "Config AB: " + mConfig);

                // The null check guards the row, but setCloseClockType on either side of it uses
                // mClockTypeLl directly.
                if (mClockTypeLl != null) {
                    mClockTypeLl.setVisibility(View.GONE);
                }
                setCloseClockType();

            }
        });
    }


    /**
     * Theme entries for the picker: the built-in default first, then parsed entries merged in on
     * the UI thread. AlarmThemeUpdateEvent selects entries here by position.
     */
    private ArrayList<ThemeBean> themeBeans = new ArrayList<>();
    private ViewGroup mChooseTheme;
    private ImageView mSelectedBgPreview;
    /**
     * The theme list address can be overridden with a system property; otherwise the literal
     * fallback is used.
     */
    private static final String DATA_URL = System.getProperty("aiclock.background.url", "https://goo.gl/iighfH");

    private void initTheme() {

        // The default asset entry is marked selected when the alarm's theme matches its path,
        // ignoring case.
        boolean defaultTheme = "file:///android_asset/html/shape.html".equalsIgnoreCase(mDataBean.mTheme);
        themeBeans.add(new ThemeBean("Default", "file:///android_asset/html/shape.html", "", 0, 0, true, defaultTheme));

        // The network request and parsing run off the UI thread; the manager's saved JSON is
        // reused when present, so the request is only made when nothing is saved.
        new Thread(() -> {
            String alarmJson = mClockAlarmManager.getAlarmJson();
            if (TextUtils.isEmpty(alarmJson)) {
                alarmJson = HttpUtil.requestGet(DATA_URL);
                mClockAlarmManager.saveAlarmJson(alarmJson);
            }
            List<ThemeBean> parsedThemes = ThemeBean.parseThemeBean(this, alarmJson);
            // A null or empty parse result leaves only the default entry, and the preview keeps
            // pic_default from initUi.
            if (parsedThemes == null || parsedThemes.size() == 0) {
                return;
            }

            for (int i = 0; i < parsedThemes.size(); i++) {
                ThemeBean themeBean = parsedThemes.get(i);
                // Marks every parsed entry whose video URL equals the alarm's theme, ignoring
                // case; more than one entry can end up selected.
                if (themeBean.getVideoUrl().equalsIgnoreCase(mDataBean.mTheme)) {
                    themeBean.setSelected(true);
                }
            }
            // Views and the list may only be touched on the UI thread. The preview shows the first
            // selected entry, and an entry without an image URL leaves the preview unchanged.
            runOnUiThread(() -> {
                themeBeans.addAll(parsedThemes);
                // Sorted ascending by getIndex(); for example entries with indices 3, 0 and 1 end
                // up ordered 0, 1, 3. The subtraction comparator assumes the indices are small
                // enough not to overflow.
                Collections.sort(themeBeans, (l, r) -> l.getIndex() - r.getIndex());
                String imageUrl = null;
                for (int i = 0; i < themeBeans.size(); i++) {
                    ThemeBean themeBean = themeBeans.get(i);
                    if (themeBean.isSelected()) {
                        imageUrl = themeBean.getImageUrl();
                        break;
                    }
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    GlideUtil.display(AddAlarmActivity.this, mSelectedBgPreview, imageUrl);
                }
            });
        }).start();
    }

    private void initClockType() {
        mClockTypeLl = findViewById(R.id.ll_clock_add_clock_type);
        mClockTypeTv = findViewById(R.id.tv_clock_add_clock_type);
        // The close-type row is hidden here, and every branch of setCloseClockType hides it again.
        mClockTypeLl.setVisibility(View.GONE);
        mClockTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAlarmActivity.this, ClockTypeActivity.class);
                // Passes the bean's current close type so ClockTypeActivity opens on it: normal
                // maps to COMMON_TYPE, shake to SHAKE_TYPE, and any other value to CAL_TYPE.
                if (mDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_NORMAL) {
                    intent.putExtra(ClockTypeActivity.TYPE, ClockTypeActivity.COMMON_TYPE);
                } else if (mDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_SHAKE) {
                    intent.putExtra(ClockTypeActivity.TYPE, ClockTypeActivity.SHAKE_TYPE);
                } else {
                    intent.putExtra(ClockTypeActivity.TYPE, ClockTypeActivity.CAL_TYPE);
                }
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // Read once, so changing the 24-hour preference only takes effect the next time this
        // screen is opened.
        mFlagIs24Hour = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat", true);
        mClockAlarmManager = ClockAlarmManager.getInstance();
        mDataBean = new AlarmDataBean();
        // Registers the fresh bean before it is filled, so the manager and this activity share the
        // same object from the start.
        mClockAlarmManager.setAddAlarmBean(mDataBean);
        Bundle b = this.getIntent().getExtras();
        // Without extras the defaults stay in place: a new custom alarm.
        if (b != null) {
            mAddType = b.getInt(KEY_ADD_TYPE, ADD_TYPE_NEW);
            mDataBean.mClockStyle = b.getInt(KEY_CLOCK_STYLE, AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt());
            mUpdatePosition = b.getInt(KEY_UPDATE_POSITION, -1);
        }
        if (mAddType == ADD_TYPE_NEW) {
            Loger.i(TAG, "是新建的闹钟");
            initNewData();

        } else if (mAddType == ADD_TYPE_UPDATE) {
            Loger.i(TAG, "更新已有闹钟");
            // An update needs a list position; with a negative one the screen falls back to
            // creating a new alarm.
            if (mUpdatePosition >= 0) {
                initUpdateData();

            } else {
                mAddType = ADD_TYPE_NEW;
                mDataBean.mClockStyle = AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt();
                initNewData();
            }
        }

        // Points the manager's music at the bean's ring path, whether it came from defaults or
        // from the copied alarm.
        mClockAlarmManager.setMusicByPath(mDataBean.mMusicPath);
    }

    private void initNewData() {
        mDataBean.mFlagTurnOn = true;
        mDataBean.mFlagVibrate = false;
        mDataBean.mStrRemarks = "";
        // The first built-in ring is the default, so getInnerRingList must not be empty here.
        mDataBean.mMusicPath = mClockAlarmManager.getInnerRingList().get(0).getMediaPath();
        mDataBean.mStrRing = mClockAlarmManager.getRingNameByPath(mDataBean.mMusicPath);
        mDataBean.mTheme = "file:///android_asset/html/shape.html";
        // The style is read from the extras again, so a scene passed in the intent decides the
        // defaults applied by setDefaultDataByStyle.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            mDataBean.mClockStyle = b.getInt(KEY_CLOCK_STYLE, AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt());
        } else {
            mDataBean.mClockStyle = AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt();
        }

        mDataBean.mFlagIsNewClock = true;

        setDefaultDataByStyle();
    }

    private void initUpdateData() {
        try {
            // Copies the stored alarm into the fresh bean, so edits do not touch the list entry
            // until save calls updateAlarmFromList. Any exception, such as a position past the end
            // of the list, is only printed, and the bean keeps its blank values.
            mDataBean.copy(mClockAlarmManager.getAlarmDataList().get(mUpdatePosition));
            mEditStyle = mDataBean.mClockStyle;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initUi() {
        mTvTime = findViewById(R.id.tv_add_alarm_time);
        mTvAmPm = findViewById(R.id.tv_add_alarm_am);

        mChooseTheme = findViewById(R.id.choose_theme);
        mSelectedBgPreview = findViewById(R.id.selected_bg);

        mSinglePickerDialog = new CustomTimePickerDialog(this, false);

        mLyRepetitionBottom = findViewById(R.id.ly_add_alarm_repetition_bottom);
        mBtnRepetition = findViewById(R.id.ly_clock_add_repetition);
        mBtnVibration = findViewById(R.id.ly_clock_add_vibrate);
        mBtnRing = findViewById(R.id.ly_clock_add_ring);
        mBtnClockDelete = findViewById(R.id.btn_top_right);
        mBtnBack = findViewById(R.id.top_close);

        TextView titleTv = findViewById(R.id.top_title);
        titleTv.setText(getResources().getString(R.string.add_alarm_title));

        mBtnSave = findViewById(R.id.btn_clock_add_save);
        mEtName = findViewById(R.id.et_clock_add_clockname);
        mEtRemark = findViewById(R.id.et_clock_add_remark);
        mIvVibration = findViewById(R.id.btn_clock_add_vibration);
        mIvRepetition = findViewById(R.id.btn_clock_add_repetition);
        mTvRing = findViewById(R.id.tv_clock_add_ring);

        mEtName.setText(mDataBean.mStrClockName);
        // The cursor goes to the end of the name; a null name puts it at 0.
        mEtName.setSelection(mDataBean.mStrClockName == null ? 0 : mDataBean.mStrClockName.length());
        mEtRemark.setText(mDataBean.mStrRemarks);
        if (mDataBean.mFlagVibrate) {
            mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_on);
        } else {
            mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_off);
        }

        // The delete button only shows when an existing alarm is being edited.
        if (mAddType == ADD_TYPE_UPDATE) {
            mBtnClockDelete.setVisibility(View.VISIBLE);
        } else {
            mBtnClockDelete.setVisibility(View.GONE);
        }

        mRecyclerView = findViewById(R.id.rv_add_alarm_sub);
        mLinearLayoutManager = new BaseLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSubAdapter = new SubAlarmListAdapter(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mSubAdapter);

        mLySub = findViewById(R.id.ly_add_alarm_sub);
        mBtnAddSub = findViewById(R.id.btn_add_alarm_sub);
        mSubPickerDialog = new CustomTimePickerDialog(this, true);

        // Placeholder preview until initTheme or AlarmThemeUpdateEvent loads a theme image.
        this.mSelectedBgPreview.setImageResource(R.mipmap.pic_default);

        initRepeatView();
        initStyleView();
        refreshByData();
    }

    private void initRepeatView() {
        mRepeatList = new ArrayList<>();
        mRepeatList.add((TextView) findViewById(R.id.btn_add_alarm_sun));
        mRepeatList.add((TextView) findViewById(R.id.btn_add_alarm_mon));
        mRepeatList.add((TextView) findViewById(R.id.btn_add_alarm_tues));
        mRepeatList.add((TextView) findViewById(R.id.btn_add_alarm_wed));
        mRepeatList.add((TextView) findViewById(R.id.btn_add_alarm_thur));
        mRepeatList.add((TextView) findViewById(R.id.btn_add_alarm_fri));
        mRepeatList.add((TextView) findViewById(R.id.btn_add_alarm_sat));

    }

    private void initStyleView() {
        mStyleIvList = new ArrayList<>();
        mStyleIvList.add((CheckBox) findViewById(R.id.cb_add_alarm_scene_custom));
        mStyleIvList.add((CheckBox) findViewById(R.id.cb_add_alarm_scene_wakeup));
        mStyleIvList.add((CheckBox) findViewById(R.id.cb_add_alarm_scene_drink));
        mStyleIvList.add((CheckBox) findViewById(R.id.cb_add_alarm_scene_exercise));
        mStyleIvList.add((CheckBox) findViewById(R.id.cb_add_alarm_scene_bedtime));

        mStyleBtnList = new ArrayList<>();
        mStyleBtnList.add(findViewById(R.id.btn_clock_add_scene_custom));
        mStyleBtnList.add(findViewById(R.id.btn_clock_add_scene_wakeup));
        mStyleBtnList.add(findViewById(R.id.btn_clock_add_scene_drink));
        mStyleBtnList.add(findViewById(R.id.btn_clock_add_scene_exercise));
        mStyleBtnList.add(findViewById(R.id.btn_clock_add_scene_bedtime));
    }

    private void onBack() {
        super.onBackPressed();
    }

    private void refreshByData() {
        // The shown time comes from the bean's next ring time; setClockTime formats it as HH:mm or
        // hh:mm depending on the 24-hour preference.
        setClockTime(mDataBean.getNextCalendarTimeInMillis());
        mEtName.setText(mDataBean.mStrClockName);
        // Unlike initUi, this line does not check for null, so every path that reaches it must
        // have set mStrClockName first.
        mEtName.setSelection(mDataBean.mStrClockName.length());
        mEtRemark.setText(mDataBean.mStrRemarks);

        if (mDataBean.mFlagVibrate) {
            mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_on);
        } else {
            mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_off);
        }
        mTvRing.setText(mDataBean.mStrRing);
        refreshRepeatUI();
        refreshStyleUI();

        // An alarm with no sub times shows one large time; one with sub times hides it and shows
        // the sub list, whose adapter is refreshed.
        if (mDataBean.mSubAlarmList.isEmpty()) {
            mTvTime.setVisibility(View.VISIBLE);
            mTvAmPm.setVisibility(View.VISIBLE);
            mLySub.setVisibility(View.GONE);
        } else {
            mTvTime.setVisibility(View.GONE);
            mTvAmPm.setVisibility(View.GONE);
            mLySub.setVisibility(View.VISIBLE);
            mSubAdapter.notifyDataSetChanged();
        }
    }

    private void refreshRepeatUI() {
        // autoSetAlarmType is called before the days are read; its boolean result decides whether
        // the repeat switch and the day row show as on.
        boolean autoSetResult = mDataBean.autoSetAlarmType();
        setRepeatDaySelected(mRepeatList.get(0), mDataBean.isWeekDayOn("1"));
        setRepeatDaySelected(mRepeatList.get(1), mDataBean.isWeekDayOn("2"));
        setRepeatDaySelected(mRepeatList.get(2), mDataBean.isWeekDayOn("3"));
        setRepeatDaySelected(mRepeatList.get(3), mDataBean.isWeekDayOn("4"));
        setRepeatDaySelected(mRepeatList.get(4), mDataBean.isWeekDayOn("5"));
        setRepeatDaySelected(mRepeatList.get(5), mDataBean.isWeekDayOn("6"));
        setRepeatDaySelected(mRepeatList.get(6), mDataBean.isWeekDayOn("7"));

        // mFlagIsRepeat is reset from the bean on every refresh, so it follows the days even after
        // single-day taps.
        if (autoSetResult) {
            mLyRepetitionBottom.setVisibility(View.VISIBLE);
            mIvRepetition.setImageResource(R.mipmap.icon_clock_add_vibrate_on);
            mFlagIsRepeat = true;
        } else {
            mLyRepetitionBottom.setVisibility(View.GONE);
            mIvRepetition.setImageResource(R.mipmap.icon_clock_add_vibrate_off);
            mFlagIsRepeat = false;
        }
    }

    private void refreshStyleUI() {
        // All boxes are cleared first so that exactly one stays checked, which makes the scene
        // boxes act like a radio group.
        for (CheckBox cb : mStyleIvList) {
            cb.setChecked(false);
        }

        switch (AlarmDataBean.CLOCK_STYLE.fromInt(mDataBean.mClockStyle)) {
            case CUSTOM:
                mStyleIvList.get(0).setChecked(true);
                break;
            case WAKE_UP:
                mStyleIvList.get(1).setChecked(true);
                break;
            case DRINK:
                mStyleIvList.get(2).setChecked(true);
                break;
            case EXERCISE:
                mStyleIvList.get(3).setChecked(true);
                break;
            case BED_TIME:
                mStyleIvList.get(4).setChecked(true);
                break;
            // Any style value without its own case checks the custom box.
            default:
                mStyleIvList.get(0).setChecked(true);
                break;
        }
    }

    /**
     * Snapshots the edits only in edit mode, and only when leaving the alarm's original scene. For
     * example, editing a wake-up alarm and tapping drink caches the wake-up state; tapping wake-up
     * again restores it in the style listener.
     */
    private void saveCacheIfNeeded(int prevType) {
        if (mAddType == ADD_TYPE_UPDATE) {
            if (prevType == mEditStyle) {
                mCacheDataBean = new AlarmDataBean();
                mCacheDataBean.copy(mDataBean);
            }
        }
    }

    private void setClockTime(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // The formatter is created once and cached; with the 12-hour format, 14:30 shows as
        // "02:30" with PM, and 00:15 shows as "12:15" with AM.
        if (mTimeFormat == null) {
            if (mFlagIs24Hour) {
                mTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            } else {// 12小时格式
                mTimeFormat = new SimpleDateFormat("hh:mm", Locale.US);
            }
        }
        mTvTime.setText(mTimeFormat.format(calendar.getTime()));
        if (mFlagIs24Hour) {
            mTvAmPm.setText("");
        } else {
            // AM/PM comes from HOUR_OF_DAY, so 12:00 to 23:59 count as PM.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                mTvAmPm.setText(R.string.add_alarm_PM);
            } else {
                mTvAmPm.setText(R.string.add_alarm_AM);
            }
        }
    }

    private String mConfig = "0";
    private a_2 mFirebaseRemoteConfig;

    /**
     * Every branch hides the close-type row; the rest of the method sets its label from the bean's
     * close type.
     */
    private void setCloseClockType() {
        if (!TextUtils.isEmpty(mConfig)) {
            if (mConfig.equals("1")) {
                mClockTypeLl.setVisibility(View.GONE);
            } else {
                mClockTypeLl.setVisibility(View.GONE);
            }
        } else {
            mClockTypeLl.setVisibility(View.GONE);
        }

        // Normal and shake each have their own label, and every other close type shows the
        // calculator label.
        if (mDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_NORMAL) {
            mClockTypeTv.setText(getString(R.string.cal_close_common));
        } else if (mDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_SHAKE) {
            mClockTypeTv.setText(getString(R.string.cal_close_shake_off));
        } else {
            mClockTypeTv.setText(getString(R.string.cal_close_calculator_wake_up));
        }
    }


    private void setDefaultDataByStyle() {
        switch (AlarmDataBean.CLOCK_STYLE.fromInt(mDataBean.mClockStyle)) {
            case CUSTOM:
                // A custom alarm defaults to five minutes from now: PLUS_MINUTES is 5, so 5 *
                // MINUTE_IN_MILLIS adds 300,000 ms, and a 09:58 start gives 10:03.
                mDataBean.setNextCalendarTimeInMillis(System.currentTimeMillis() + PLUS_MINUTES * DateUtils.MINUTE_IN_MILLIS);
                mDataBean.mStrClockName = getResources().getString(R.string.add_alarm_clock_name_custom);
                mDataBean.mSubAlarmList.clear();
                mDataBean.setMapWeekDaysDefault();
                break;

            case WAKE_UP:
                // Scene defaults change only the hour and minute of the next ring time: wake-up
                // 07:00 on weekdays, exercise 20:00 and bedtime 22:30 every day.
                mDataBean.setNextCalendarValue(Calendar.HOUR_OF_DAY, 7);
                mDataBean.setNextCalendarValue(Calendar.MINUTE, 0);
                mDataBean.mStrClockName = getResources().getString(R.string.add_alarm_clock_name_wakeup);
                mDataBean.mSubAlarmList.clear();
                setRepeatWeekDays();
                break;

            case DRINK:
                mDataBean.mSubAlarmList.clear();
                // The drink scene uses four sub times instead of one time: 10:00, 14:30, 17:30 and
                // 19:00 on today's date, with seconds set to zero, repeating every day.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 10);
                calendar.set(Calendar.MINUTE, 0);
                mDataBean.mSubAlarmList.add(calendar.getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 14);
                calendar.set(Calendar.MINUTE, 30);
                mDataBean.mSubAlarmList.add(calendar.getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 17);
                calendar.set(Calendar.MINUTE, 30);
                mDataBean.mSubAlarmList.add(calendar.getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 19);
                calendar.set(Calendar.MINUTE, 0);
                mDataBean.mSubAlarmList.add(calendar.getTimeInMillis());
                mDataBean.mStrClockName = getResources().getString(R.string.add_alarm_clock_name_drink);
                setRepeatAllDays();
                break;

            case EXERCISE:
                mDataBean.setNextCalendarValue(Calendar.HOUR_OF_DAY, 20);
                mDataBean.setNextCalendarValue(Calendar.MINUTE, 0);
                mDataBean.mStrClockName = getResources().getString(R.string.add_alarm_clock_name_exercise);
                mDataBean.mSubAlarmList.clear();
                setRepeatAllDays();
                break;

            case BED_TIME:
                mDataBean.setNextCalendarValue(Calendar.HOUR_OF_DAY, 22);
                mDataBean.setNextCalendarValue(Calendar.MINUTE, 30);
                mDataBean.mStrClockName = getResources().getString(R.string.add_alarm_clock_name_bed);
                mDataBean.mSubAlarmList.clear();
                setRepeatAllDays();
                break;
            default:
                mDataBean.setNextCalendarTimeInMillis(System.currentTimeMillis() + PLUS_MINUTES * DateUtils.MINUTE_IN_MILLIS);
                mDataBean.mStrClockName = getResources().getString(R.string.add_alarm_clock_name_custom);
                mDataBean.setMapWeekDaysDefault();
                mDataBean.mSubAlarmList.clear();
                break;
        }

        // Every scene change resets the ring to the first built-in ring and turns vibration off,
        // dropping earlier choices.
        MediaInfo mediaInfo = mClockAlarmManager.getInnerRingList().get(0);
        mDataBean.mMusicPath = mediaInfo.getMediaPath();
        mDataBean.mStrRing = mediaInfo.getMediaName();
        mClockAlarmManager.setMusicByPath(mDataBean.mMusicPath);
        mDataBean.mFlagVibrate = false;
        mDataBean.autoSetAlarmType();
    }

    private void setOnClick() {
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the alarm's current next ring time; the AM/PM label below
                // does the same.
                mSinglePickerDialog.showWithSetTime(mDataBean.getNextCalendarTimeInMillis());
            }
        });
        mTvAmPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSinglePickerDialog.showWithSetTime(mDataBean.getNextCalendarTimeInMillis());
            }
        });

        mChooseTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThemeTip.setVisibility(View.GONE);
                // Opening the background picker also hides the theme tip, and passes the current
                // theme so the picker can show it.
                SelectAlarmBackgroundActivity.start(AddAlarmActivity.this, mDataBean.mTheme);
            }
        });

        mSinglePickerDialog.setOnConfirmListener(new CustomTimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean data) {
                if (data) {
                    Calendar calendar = mSinglePickerDialog.getPickTime();
                    // Only the picked hour and minute are copied into the bean's next ring time;
                    // the display uses the picker's own calendar.
                    mDataBean.setNextCalendarValue(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                    mDataBean.setNextCalendarValue(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                    setClockTime(calendar.getTimeInMillis());
                }
            }
        });

        mBtnRepetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch turns repetition off by restoring the default day map, or on by
                // selecting all seven days, then lets refreshRepeatUI recompute the flag.
                if (mFlagIsRepeat) {
                    mDataBean.setMapWeekDaysDefault();
                } else {
                    setRepeatAllDays();
                }
                mFlagIsRepeat = !mFlagIsRepeat;
                refreshRepeatUI();
            }
        });

        mBtnRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddAlarmActivity.this, ChooseRingActivity.class);
                startActivity(intent);
            }
        });

        mBtnVibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataBean.mFlagVibrate) {
                    mDataBean.mFlagVibrate = false;
                    mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_off);
                } else {
                    mDataBean.mFlagVibrate = true;
                    mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_on);
                }
            }
        });
        mBtnClockDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(AddAlarmActivity.this, true);
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean data) {
                        // Removes the bean that initUpdateData copied, then closes the screen;
                        // cancelling the dialog leaves everything unchanged.
                        if (data) {
                            mClockAlarmManager.removeAlarmFromAlarmList(mDataBean);
                            StatisticsTools.uploadData("setclicl_clock_delete");
                            finish();
                        }
                    }
                });
                confirmDialog.show();
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        View.OnClickListener repeatDayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each day button flips its key in mMapWeekDays, with Sunday as "1" up to Saturday
                // as "7", and then redraws the days.
                switch (v.getId()) {
                    case R.id.btn_add_alarm_sun:
                        mDataBean.mMapWeekDays.put("1", !mDataBean.isWeekDayOn("1"));
                        break;
                    case R.id.btn_add_alarm_mon:
                        mDataBean.mMapWeekDays.put("2", !mDataBean.isWeekDayOn("2"));
                        break;
                    case R.id.btn_add_alarm_tues:
                        mDataBean.mMapWeekDays.put("3", !mDataBean.isWeekDayOn("3"));
                        break;
                    case R.id.btn_add_alarm_wed:
                        mDataBean.mMapWeekDays.put("4", !mDataBean.isWeekDayOn("4"));
                        break;
                    case R.id.btn_add_alarm_thur:
                        mDataBean.mMapWeekDays.put("5", !mDataBean.isWeekDayOn("5"));
                        break;
                    case R.id.btn_add_alarm_fri:
                        mDataBean.mMapWeekDays.put("6", !mDataBean.isWeekDayOn("6"));
                        break;
                    case R.id.btn_add_alarm_sat:
                        mDataBean.mMapWeekDays.put("7", !mDataBean.isWeekDayOn("7"));
                        break;
                }
                refreshRepeatUI();
            }
        };

        for (TextView textview : mRepeatList) {
            textview.setOnClickListener(repeatDayListener);
        }

        View.OnClickListener styleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is taken before the style changes, because saveCacheIfNeeded compares
                // the outgoing style with mEditStyle.
                saveCacheIfNeeded(mDataBean.mClockStyle);
                StatisticsBean statisticsBean = new StatisticsBean("sence_click");

                switch (v.getId()) {
                    case R.id.btn_clock_add_scene_custom:
                        mDataBean.mClockStyle = AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt();
                        mClockTypeLl.setVisibility(View.GONE);
                        setCloseClockType();

                        break;
                    case R.id.btn_clock_add_scene_wakeup:
                        mDataBean.mClockStyle = AlarmDataBean.CLOCK_STYLE.WAKE_UP.asInt();
                        mClockTypeLl.setVisibility(View.GONE);
                        setCloseClockType();

                        break;
                    case R.id.btn_clock_add_scene_drink:
                        mDataBean.mClockStyle = AlarmDataBean.CLOCK_STYLE.DRINK.asInt();
                        mDataBean.mCloseType = AlarmDataBean.CLOSE_TYPE_NORMAL;
                        mClockTypeLl.setVisibility(View.GONE);

                        break;
                    case R.id.btn_clock_add_scene_exercise:
                        mDataBean.mClockStyle = AlarmDataBean.CLOCK_STYLE.EXERCISE.asInt();
                        mClockTypeLl.setVisibility(View.GONE);
                        setCloseClockType();

                        break;
                    case R.id.btn_clock_add_scene_bedtime:
                        mDataBean.mClockStyle = AlarmDataBean.CLOCK_STYLE.BED_TIME.asInt();
                        mClockTypeLl.setVisibility(View.GONE);
                        setCloseClockType();

                        break;
                }

                // Returning to the edited alarm's original scene restores the cached edits and
                // music; any other scene loads fresh defaults. Tapping the current scene again in
                // new mode also resets it to defaults.
                if (mAddType == ADD_TYPE_UPDATE && mDataBean.mClockStyle == mEditStyle) {
                    mDataBean.copy(mCacheDataBean);
                    mClockAlarmManager.setMusicByPath(mDataBean.mMusicPath);

                } else {
                    setDefaultDataByStyle();
                }
                refreshByData();

                // The statistics event records the scene chosen after the change.
                statisticsBean.mStatisticsObject = getStatisticsClockStyle(mDataBean.mClockStyle);
                StatisticsTools.uploadData(statisticsBean);
            }
        };

        for (View view : mStyleBtnList) {
            view.setOnClickListener(styleListener);
        }


        mBtnAddSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most six sub times are allowed; with six already present the picker is not
                // opened.
                if (mDataBean.mSubAlarmList.size() >= 6) {
                    Toast.makeText(AddAlarmActivity.this, AddAlarmActivity.this.getString(R.string.add_alarm_clock_tips_cant_add2), Toast.LENGTH_SHORT).show();
                } else {
                    mSubPickerDialog.showWithSetTime(System.currentTimeMillis() + PLUS_MINUTES * DateUtils.MINUTE_IN_MILLIS);
                }

            }
        });
        mSubPickerDialog.setOnConfirmListener(new CustomTimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean data) {
                if (data) {
                    Calendar calendar = mSubPickerDialog.getPickTime();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    boolean flagAdd = true;
                    Calendar subCalendar = Calendar.getInstance();
                    // A time counts as a duplicate when hour and minute match an existing entry,
                    // whatever its date; with 07:30 already listed, picking 07:30 shows a toast
                    // instead of adding it.
                    for (long timeInMills : mDataBean.mSubAlarmList) {
                        subCalendar.setTimeInMillis(timeInMills);
                        int subHour = subCalendar.get(Calendar.HOUR_OF_DAY);
                        int subMinute = subCalendar.get(Calendar.MINUTE);
                        if (hour == subHour && minute == subMinute) {
                            flagAdd = false;
                            break;
                        }
                    }
                    if (flagAdd) {
                        // The list is sorted after each add so the adapter shows the times in
                        // order.
                        mDataBean.mSubAlarmList.add(calendar.getTimeInMillis());
                        mDataBean.sortSubList();
                        mSubAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AddAlarmActivity.this, AddAlarmActivity.this.getResources().getString(R.string.add_alarm_clock_tips_cant_add), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and remark are read from the text fields only when saving; typing does not
                // update the bean.
                mDataBean.mStrClockName = mEtName.getText().toString();
                mDataBean.mStrRemarks = mEtRemark.getText().toString();

                StatisticsBean statisticsBean = new StatisticsBean("save_newclock");

                // New alarms are added and announced with AlarmAddedEvent; edits are turned on
                // again and passed to updateAlarmFromList.
                if (mAddType == ADD_TYPE_NEW) {
                    mClockAlarmManager.addAlarmToAlarmList(mDataBean);
                    GOEventBus.post(new AlarmAddedEvent());

                } else if (mAddType == ADD_TYPE_UPDATE) {
                    statisticsBean.mOperateId = "save_oldclock";
                    mDataBean.mFlagTurnOn = true;
                    mClockAlarmManager.updateAlarmFromList(mDataBean, true);
                }
                statisticsBean.mStatisticsObject = getStatisticsClockStyle(mDataBean.mClockStyle);
                StatisticsTools.uploadData(statisticsBean);

                showAddToast();
                finish();
            }
        });
    }

    private String getStatisticsClockStyle(int clockStyle) {
        // Maps scenes to statistics codes: custom 1, drink 2, wake-up 3, exercise 4, bedtime 5; an
        // unknown style also gives 1.
        String styleStr = "1";
        if (clockStyle == AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt()) {
            styleStr = "1";
        } else if (clockStyle == AlarmDataBean.CLOCK_STYLE.DRINK.asInt()) {
            styleStr = "2";
        } else if (clockStyle == AlarmDataBean.CLOCK_STYLE.WAKE_UP.asInt()) {
            styleStr = "3";
        } else if (clockStyle == AlarmDataBean.CLOCK_STYLE.EXERCISE.asInt()) {
            styleStr = "4";
        } else if (clockStyle == AlarmDataBean.CLOCK_STYLE.BED_TIME.asInt()) {
            styleStr = "5";
        }
        return styleStr;
    }

    private void setRepeatAllDays() {
        mClockAlarmManager.setRepeatAllDays(mDataBean);
    }

    private void setRepeatWeekDays() {
        mClockAlarmManager.setRepeatWeekDays(mDataBean);
    }

    private void setRepeatWeekEnd() {
        mClockAlarmManager.setRepeatWeekEnd(mDataBean);
    }

    /**
     * Selected days get the highlight background with white text; unselected days get no
     * background and the black text color.
     */
    private void setRepeatDaySelected(TextView textView, boolean selected) {
        if (selected) {
            textView.setBackgroundResource(R.drawable.bg_add_alarm_repetition);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackground(null);
            textView.setTextColor(getResources().getColor(R.color.add_alarm_text_color_black));
        }
    }

    private void showAddToast() {
        Calendar midnightCalendar = Calendar.getInstance();
        // A fixed midnight base is used so that adding the time left and formatting as HH:mm:ss
        // shows a duration rather than a clock time.
        midnightCalendar.set(2018, Calendar.FEBRUARY, 01, 0, 0, 0);
        long midnightMillis = midnightCalendar.getTimeInMillis();
        long timeLeft = mDataBean.mNextAlarmTime - System.currentTimeMillis();

        // Example: 90 minutes left adds 5,400,000 ms to the midnight base, which formats as
        // "01:30:00".
        long timeLeftAfterMidnight = midnightMillis + timeLeft;
        Date date = new Date(timeLeftAfterMidnight);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = null;
        // Under a day the time is shown as HH:mm:ss; otherwise whole days are counted, so 2.5 days
        // gives "2" with the plural label and 1.2 days gives "1" with the singular label.
        if (timeLeft < DateUtils.DAY_IN_MILLIS) {
            date.setTime(timeLeftAfterMidnight);
            formattedDate = format.format(date);
        } else {
            int days = (int) (timeLeft / DateUtils.DAY_IN_MILLIS);
            if (days > 1) {
                formattedDate = days + " " + getString(R.string.home_clock_next_alarm_days);
            } else {
                formattedDate = days + " " + getString(R.string.home_clock_next_alarm_day);
            }
        }
        String tip = getResources().getString(R.string.add_alarm_tips_nap) + " " + formattedDate;
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Always puts all three extras, so initData's defaults only apply when the screen is started
     * some other way; pass -1 as the position for a new alarm.
     */
    public static void startActivity(Context context, int addType, int clockStyle, int updatePosition) {
        Intent i = new Intent();
        i.putExtra(AddAlarmActivity.KEY_ADD_TYPE, addType);
        i.putExtra(AddAlarmActivity.KEY_CLOCK_STYLE, clockStyle);
        i.putExtra(AddAlarmActivity.KEY_UPDATE_POSITION, updatePosition);
        i.setClass(context, AddAlarmActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to this finished activity.
        GOEventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmClockTypeEvent event) {
        Log.d(TAG, "onEvent: 添加闹钟类型：" + event.closeType + "--" + event.times + "--" + event.degreeType);
        mDataBean.mCloseType = event.closeType;
        mDataBean.mCloseTypeTimes = event.times;
        mDataBean.mCloseDegreeType = event.degreeType;
        setCloseClockType();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GuideThemeTipEvent event) {
        // The sticky event can have been posted before this screen existed; removing it keeps the
        // tip from showing again on the next registration.
        mThemeTip.setVisibility(event.visible);
        GOEventBus.removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMusicAndRepeatEvent updateMusicAndRepeatEvent) {
        // A music update only refreshes the ring label from the bean; any other update redraws the
        // repeat days.
        if (updateMusicAndRepeatEvent.mIsUpdateMusic) {
            mTvRing.setText(mDataBean.mStrRing);
        } else {
            // SelectRepeatActivity changed the days in the shared bean.
            refreshRepeatUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmThemeUpdateEvent event) {
        // An empty thumbnail falls back to the large default picture.
        if (TextUtils.isEmpty(event.themeThum)) {
            GlideUtil.display(this, mSelectedBgPreview, R.mipmap.pic_defaul_big);
        } else {
            GlideUtil.display(this, mSelectedBgPreview, event.themeThum);
        }
        // Clears every selection before marking one; event.index is taken as a position in
        // themeBeans, which is sorted by getIndex() once the theme load finishes.
        for (int i = 0; i < themeBeans.size(); i++) {
            themeBeans.get(i).setSelected(false);
        }
        themeBeans.get(event.index).setSelected(true);
        mDataBean.mTheme = event.videoUrl;
    }

    /**
     * Remote setting key read in getConfig into mConfig.
     */
    private static final String THEPASS_FUNCTION = "forced_alarm";
    private static final String WELCOME_MESSAGE_CAPS_KEY = "welcome_message_caps";

    /**
     * Minutes added to now for a new custom alarm and for the first time offered by the sub-time
     * picker.
     */
    private static final int PLUS_MINUTES = 5;
}
