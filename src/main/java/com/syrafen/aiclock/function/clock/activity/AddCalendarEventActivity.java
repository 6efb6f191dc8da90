/*
 * Screen for creating or editing one calendar event. It opens in edit mode when started with a
 * CalendarEventDataBean under KEY_DATA, otherwise it builds a new bean with defaults. Time, ring
 * and vibrate changes go into the bean at once: the time through CalendarTimePickerDialog's
 * onConfirm and the ring through a RingChosenEvent posted while ChooseRingActivity is shown. Name
 * and remark are copied from the text fields only on save. Save and delete write through
 * CalendarEventManager and then call its init, so the event list and the alarms are rebuilt.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.dialog.ConfirmDialog;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.function.clock.CalendarEventManager;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.event.RingChosenEvent;
import com.syrafen.aiclock.utils.TimeFormatUtils;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.timepicker.CalendarTimePickerDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加/修改节日事件界面
 */
public class AddCalendarEventActivity extends BaseActivity implements View.OnClickListener, CalendarTimePickerDialog.OnConfirmListener {
    /**
     * Intent extra holding the serialized bean; if it is present, the screen is in edit mode and
     * the delete button is shown.
     */
    public static final String KEY_DATA = "KEY_DATA";

    private View mBtnBack;
    private View mBtnClockDelete;
    private EditText eventName;
    private EditText eventRemark;
    private TextView eventRing;
    private TextView eventTime;
    private TextView mBtnRing;
    private CalendarTimePickerDialog mSinglePickerDialog;
    private ImageView mIvVibration;
    private FrameLayout mBtnSave;
    /**
     * The event being edited. Its id decides which database row save overwrites and which alarm
     * delete cancels.
     */
    private CalendarEventDataBean mDataBean;
    private ClockAlarmManager mClockAlarmManager;
    private CalendarEventManager mCalendarEventManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_calendar_event);

        // initView has to run first, because initOtherEvent writes into the views it looks up.
        initView();

        initOtherEvent();

        initSkinView();
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        mBtnBack = findViewById(R.id.top_close);
        mBtnBack.setOnClickListener(this);

        TextView titleTv = findViewById(R.id.top_title);
        titleTv.setText("Add Festival");

        mBtnClockDelete = findViewById(R.id.btn_top_right);
        mBtnClockDelete.setOnClickListener(this);

        eventTime = findViewById(R.id.eventTime);
        eventTime.setOnClickListener(this);

        eventName = findViewById(R.id.et_clock_add_clockname);
        eventRemark = findViewById(R.id.et_clock_add_remark);
        eventRing = findViewById(R.id.tv_clock_add_ring);

        mBtnRing = findViewById(R.id.tv_clock_add_ring);
        mBtnRing.setOnClickListener(this);

        mIvVibration = findViewById(R.id.btn_clock_add_vibration);
        mIvVibration.setOnClickListener(this);

        mBtnSave = findViewById(R.id.btn_clock_add_save);
        mBtnSave.setOnClickListener(this);

        mSinglePickerDialog = new CalendarTimePickerDialog(this, false);
        mSinglePickerDialog.setOnConfirmListener(this);
    }

    /**
     * 初始化一些其他的东西
     */
    private void initOtherEvent() {
        // Registered for as long as the screen exists, so a RingChosenEvent posted while
        // ChooseRingActivity is on top still reaches onEvent.
        GOEventBus.register(this);
        mClockAlarmManager = ClockAlarmManager.getInstance();
        mCalendarEventManager = CalendarEventManager.getInstance();

        Intent intent = this.getIntent();
        if (intent != null && intent.getSerializableExtra(KEY_DATA) != null) {
            // The deserialized bean keeps its original id, so saving it replaces the existing row
            // instead of adding one.
            mDataBean = (CalendarEventDataBean) intent.getSerializableExtra(KEY_DATA);
            mBtnClockDelete.setVisibility(View.VISIBLE);
        } else {
            //新建数据
            long currentTime = System.currentTimeMillis();
            long minuteTime = 60 * 1000;//一分钟
            // Rounds down to the start of the minute. At 125000 ms, 125000 % 60000 = 5000 gives
            // 120000, and the default time becomes 120000 + 300000 = 420000.
            long minuteStartTime = currentTime - currentTime % minuteTime;
            mDataBean = new CalendarEventDataBean();
            // The creation time in milliseconds serves as the new event's id.
            mDataBean.setmId(currentTime);
            mDataBean.setCalendarEventTime(minuteStartTime + 5 * minuteTime);
            mDataBean.setCalendarEventName(eventName.getText().toString());
            mDataBean.setmStrRemarks(eventRemark.getText().toString());
            // The first built-in ring is the default, so getInnerRingList must not be empty here.
            mDataBean.setmMusicPath(mClockAlarmManager.getInnerRingList().get(0).getMediaPath());
            mDataBean.setmStrRing(mClockAlarmManager.getRingNameByPath(mDataBean.getmMusicPath()));
            mDataBean.setmFlagVibrate(true);
            mBtnClockDelete.setVisibility(View.INVISIBLE);
        }

        eventTime.setText(TimeFormatUtils.getSimpleDateByCurrentTime(mDataBean.getCalendarEventTime()));
        eventName.setText(mDataBean.getCalendarEventName());
        eventRemark.setText(mDataBean.getmStrRemarks());
        eventRing.setText(mDataBean.getmStrRing());

        if (mDataBean.ismFlagVibrate()) {
            mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_on);
        } else {
            mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_off);
        }
    }

    /**
     * 控件初始化皮肤
     */
    private void initSkinView() {

    }

    public static void newInstance(Context context, CalendarEventDataBean dataBean) {
        Intent intent = new Intent(context, AddCalendarEventActivity.class);
        if (dataBean != null) {
            intent.putExtra(KEY_DATA, dataBean);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_close:
                //返回
                finish();
                break;
            case R.id.btn_clock_add_save:
                // Name and remark are taken from the text fields only here. The bean already holds
                // the time, ring and vibrate values.
                if (mDataBean != null) {
                    StatisticsTools.uploadData("event_save_click");
                    mDataBean.setCalendarEventName(eventName.getText().toString());
                    mDataBean.setmStrRemarks(eventRemark.getText().toString());
                    CalendarEventManager.getInstance().saveEventToDB(mDataBean);
                    // saveEventToDB leaves the alarms alone, so this reload is what schedules the
                    // event or moves its alarm.
                    CalendarEventManager.getInstance().init();
                    finish();
                }
                break;
            case R.id.btn_clock_add_vibration:
                //震动
                if (mDataBean != null) {
                    mDataBean.setmFlagVibrate(!mDataBean.ismFlagVibrate());
                    if (mDataBean.ismFlagVibrate()) {
                        mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_on);
                    } else {
                        mIvVibration.setImageResource(R.mipmap.icon_clock_add_vibrate_off);
                    }
                }
                break;
            case R.id.tv_clock_add_ring:
                //选择铃声
                Intent intent = new Intent();
                // Started without a result; the chosen ring comes back as a RingChosenEvent
                // instead.
                intent.setClass(this, ChooseRingActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_top_right:
                //删除对话框
                ConfirmDialog confirmDialog = new ConfirmDialog(this, true);

                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(boolean isOk) {
                        if (isOk) {
                            StatisticsTools.uploadData("event_delete_click");
                            // Deletion cancels the event's alarm, and init then drops the event
                            // from the in-memory list. The button is invisible for new events, so
                            // this runs only in edit mode.
                            mCalendarEventManager.deleteEventFromDB(mDataBean);
                            mCalendarEventManager.init();
                            finish();
                        }
                    }
                });

                confirmDialog.show();
                break;
            case R.id.eventTime:
                //设置时间
                if (mSinglePickerDialog != null) {
                    if (mDataBean != null) {
                        // Opens the picker at the bean's current time rather than at the present
                        // moment.
                        mSinglePickerDialog.showWithSetTime(mDataBean.getCalendarEventTime());
                        mSinglePickerDialog.show();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfirm(boolean isOk) {
        if (isOk) {
            //确认选择的时间
            if (mSinglePickerDialog != null) {
                // Only the bean and its label change here; nothing is stored until save is
                // pressed.
                long calendarEventTime = mSinglePickerDialog.getPickTime();
                mDataBean.setCalendarEventTime(calendarEventTime);
                eventTime.setText(TimeFormatUtils.getSimpleDateByCurrentTime(calendarEventTime));
            }
        }
    }

    /**
     * Delivered on the main thread, so the ring label can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RingChosenEvent event) {
        if (event != null && event.mMediaInfo != null && mDataBean != null) {
            mDataBean.setmStrRing(event.mMediaInfo.getMediaName());
            mDataBean.setmMusicPath(event.mMediaInfo.getMediaPath());
            eventRing.setText(event.mMediaInfo.getMediaName());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initOtherEvent, so the bus stops delivering events to a
        // finished screen.
        GOEventBus.unregister(this);
    }
}
