/*
 * Edits the repeat weekdays of the alarm being added in ClockAlarmManager. Its map is the shared
 * AlarmDataBean's mMapWeekDays itself, so each tap toggles an entry in place and no save step is
 * needed. Keys "1" to "7" use java.util.Calendar's DAY_OF_WEEK numbering, with "1" for Sunday and
 * "2" for Monday. On destroy it posts UpdateMusicAndRepeatEvent so listeners can redraw the repeat
 * summary.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.event.UpdateMusicAndRepeatEvent;

import java.util.Map;

public class SelectRepeatActivity extends BaseActivity {

    private ClockAlarmManager mClockAlarmManager;
    private AlarmDataBean mDataBean;
    private TextView mTopTitle;

    private View mBtnClose;
    private View mBtnMon;
    private ImageView mIcMon;
    private View mBtnTues;
    private ImageView mIcTues;
    private View mBtnWed;
    private ImageView mIcWed;
    private View mBtnThur;
    private ImageView mIcThur;
    private View mBtnFri;
    private ImageView mIcFri;
    private View mBtnSat;
    private ImageView mIcSat;
    private View mBtnSun;
    private ImageView mIcSun;
    /**
     * Each key "1" to "7" must map to a non-null Boolean, since every read unboxes the value.
     */
    private Map<String, Boolean> mWeekdays;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_repeat);
        initData();
        initUI();
    }

    private void initData() {
        mClockAlarmManager = ClockAlarmManager.getInstance();
        mDataBean = mClockAlarmManager.getAddAlarmBean();
        // Same map object as the bean's, not a copy, so edits here change the pending alarm
        // directly.
        mWeekdays = mDataBean.mMapWeekDays;
    }

    private void initUI() {
        mTopTitle = findViewById(R.id.top_title);
        mBtnClose = findViewById(R.id.top_close);
        mTopTitle.setText(getString(R.string.add_alarm_repeat_title));

        mBtnMon = findViewById(R.id.btn_repeat_mon);
        mIcMon = findViewById(R.id.ic_repeat_mon);
        mBtnTues = findViewById(R.id.btn_repeat_tues);
        mIcTues = findViewById(R.id.ic_repeat_tues);
        mBtnWed = findViewById(R.id.btn_repeat_wed);
        mIcWed = findViewById(R.id.ic_repeat_wed);
        mBtnThur = findViewById(R.id.btn_repeat_thur);
        mIcThur = findViewById(R.id.ic_repeat_thur);
        mBtnFri = findViewById(R.id.btn_repeat_fri);
        mIcFri = findViewById(R.id.ic_repeat_fri);
        mBtnSat = findViewById(R.id.btn_repeat_sat);
        mIcSat = findViewById(R.id.ic_repeat_sat);
        mBtnSun = findViewById(R.id.btn_repeat_sun);
        mIcSun = findViewById(R.id.ic_repeat_sun);
        // A check icon is shown for each enabled day and removed from layout otherwise.
        mIcMon.setVisibility(mWeekdays.get("2") ? View.VISIBLE : View.GONE);
        mIcTues.setVisibility(mWeekdays.get("3") ? View.VISIBLE : View.GONE);
        mIcWed.setVisibility(mWeekdays.get("4") ? View.VISIBLE : View.GONE);
        mIcThur.setVisibility(mWeekdays.get("5") ? View.VISIBLE : View.GONE);
        mIcFri.setVisibility(mWeekdays.get("6") ? View.VISIBLE : View.GONE);
        mIcSat.setVisibility(mWeekdays.get("7") ? View.VISIBLE : View.GONE);
        // Sunday is key "1", so it sits last in the UI but first in the numbering.
        mIcSun.setVisibility(mWeekdays.get("1") ? View.VISIBLE : View.GONE);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing needs no save, as each toggle is already written to the shared map.
                finish();
            }
        });

        mBtnMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored value: Monday false becomes true, is put back under "2", and
                // the icon turns visible.
                boolean newBooleanValue = !mWeekdays.get("2");
                mWeekdays.put("2", newBooleanValue);
                mIcMon.setVisibility(newBooleanValue ? View.VISIBLE : View.GONE);
            }
        });

        mBtnTues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as Monday, with Tuesday as key "3".
                boolean newBooleanValue = !mWeekdays.get("3");
                mWeekdays.put("3", newBooleanValue);
                mIcTues.setVisibility(newBooleanValue ? View.VISIBLE : View.GONE);
            }
        });

        mBtnWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wednesday uses key "4".
                boolean newBooleanValue = !mWeekdays.get("4");
                mWeekdays.put("4", newBooleanValue);
                mIcWed.setVisibility(newBooleanValue ? View.VISIBLE : View.GONE);
            }
        });

        mBtnThur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thursday uses key "5".
                boolean newBooleanValue = !mWeekdays.get("5");
                mWeekdays.put("5", newBooleanValue);
                mIcThur.setVisibility(newBooleanValue ? View.VISIBLE : View.GONE);
            }
        });

        mBtnFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Friday uses key "6".
                boolean newBooleanValue = !mWeekdays.get("6");
                mWeekdays.put("6", newBooleanValue);
                mIcFri.setVisibility(newBooleanValue ? View.VISIBLE : View.GONE);
            }
        });

        mBtnSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saturday uses key "7", the highest key.
                boolean newBooleanValue = !mWeekdays.get("7");
                mWeekdays.put("7", newBooleanValue);
                mIcSat.setVisibility(newBooleanValue ? View.VISIBLE : View.GONE);
            }
        });

        mBtnSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sunday's toggle uses key "1", not "8".
                boolean newBooleanValue = !mWeekdays.get("1");
                mWeekdays.put("1", newBooleanValue);
                mIcSun.setVisibility(newBooleanValue ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether by the close button, back or the system, so listeners
        // always get the final state.
        GOEventBus.post(new UpdateMusicAndRepeatEvent(false));
    }
}
