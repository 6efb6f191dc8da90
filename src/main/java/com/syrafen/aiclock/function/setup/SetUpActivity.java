/*
 * Settings screen that binds a seek bar to the media stream volume and stores the vibration and
 * 24-hour choices in shared preferences. It also lets the user pick a screen timeout and a theme
 * from radio dialogs, whose choices come back through listener callbacks. onCreate runs initView,
 * which wires the click and seek listeners, before initOtherEvent loads the stored values into the
 * views. The isFirstComeIn flag stays true until the first onResume, so progress set while loading
 * does not change the system volume. Toggling the hour format also posts AlarmListUpdateEvent, and
 * several actions upload a statistics event.
 */
package com.syrafen.aiclock.function.setup;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.dialog.ThemeRadioButtonDialog;
import com.syrafen.aiclock.base.dialog.TimeOutRadioButtonDialog;
import com.syrafen.aiclock.function.clock.event.AlarmListUpdateEvent;
import com.syrafen.aiclock.utils.SkinMainManager;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

public class SetUpActivity extends BaseActivity implements View.OnClickListener, TimeOutRadioButtonDialog.OnTimeOutCheckListener, ThemeRadioButtonDialog.OnThemeCheckListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private ImageView mTopBg;
    private ImageView mClose;

    private TextView mSettingAbout;
    private TextView mTimeOutText;
    private RelativeLayout mScreenTimeoutLayout;
    private TextView mThemeText;
    private RelativeLayout mThemeLayout;
    private CheckBox mVibrationCheck;
    private CheckBox mHourFormatCheck;
    private SeekBar mClockVolume;

    private AudioManager mAudioManager;

    private TimeOutRadioButtonDialog mTimeOutRadioButtonDialog;
    private ThemeRadioButtonDialog mThemeRadioButtonDialog;

    private boolean isFirstComeIn = true;


    /**
     * Loads stored settings into the views; the boxes' listeners are attached after their setters,
     * so loading them stores and posts nothing.
     */
    private void initOtherEvent() {
        // The service can be null; in that case the seek bar keeps its layout defaults and
        // onProgressChanged does nothing.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // The max is the stream's own maximum, so progress maps one-to-one to volume steps:
            // with a maximum of 15, progress 7 means volume index 7. Because the seek listener is
            // already attached, setProgress here calls onProgressChanged, and isFirstComeIn
            // suppresses that call.
            mClockVolume.setMax(maxVolume);
            mClockVolume.setProgress(currentVolume);

        }

        // The stored value is the display string itself and defaults to the ten-minute label.
        // onClick later hands this text back to the dialog so it can pre-check the matching
        // option.
        String currentTimeOutStr = LauncherModel.getInstance().getSharedPreferencesManager().getString("key_time_out", getString(R.string.dialog_10_minutes));
        mTimeOutText.setText(currentTimeOutStr);

        // apply current skin 设置主题显示的字段
        String currentSkinName = SkinMainManager.getInstance().getCurrentSkinName();
        mThemeText.setText(currentSkinName);

        // When the keys are absent, vibration is off and the 24-hour format is on.
        boolean isVibration = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_vibration", false);
        mVibrationCheck.setChecked(isVibration);

        boolean is24Hour = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat", true);
        mHourFormatCheck.setChecked(is24Hour);
        mVibrationCheck.setOnCheckedChangeListener(this);
        mHourFormatCheck.setOnCheckedChangeListener(this);
    }

    private void initSkinView() {
    }

    private void initView() {
        mTopBg = findViewById(R.id.top_bg);
        mClose = findViewById(R.id.top_close);
        mClose.setOnClickListener(this);

        mClockVolume = findViewById(R.id.clock_volume);
        mClockVolume.setOnSeekBarChangeListener(this);

        mScreenTimeoutLayout = findViewById(R.id.screen_timeout_layout);
        mScreenTimeoutLayout.setOnClickListener(this);
        mThemeLayout = findViewById(R.id.theme_layout);
        mThemeLayout.setOnClickListener(this);

        mSettingAbout = findViewById(R.id.setting_about);
        mSettingAbout.setOnClickListener(this);
        mTimeOutText = findViewById(R.id.time_out_text);
        mThemeText = findViewById(R.id.theme_text);

        mVibrationCheck = findViewById(R.id.vibration_check);

        mHourFormatCheck = findViewById(R.id.hour_format_check);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is stored at once with commitBoolean. Only the hour-format box also notifies
        // other screens and uploads the chosen format.
        switch (buttonView.getId()) {
            case R.id.vibration_check:
                LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("key_is_vibration", isChecked);
                break;
            case R.id.hour_format_check:
                LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("key_is_24_hour_fotmat", isChecked);
                // Posting AlarmListUpdateEvent lets subscribers redraw alarm times in the new
                // format.
                GOEventBus.post(new AlarmListUpdateEvent());
                if (isChecked) {
                    StatisticsBean statisticsBean = new StatisticsBean("set_time_change");
                    statisticsBean.mStatisticsObject = "24小时";
                    StatisticsTools.uploadData(statisticsBean);
                } else {
                    StatisticsBean statisticsBean = new StatisticsBean("set_time_change");
                    statisticsBean.mStatisticsObject = "12小时";
                    StatisticsTools.uploadData(statisticsBean);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_close:
                finish();
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.screen_timeout_layout:
                // Each dialog is built once, on the first click, and then reused, so its listener
                // is set only at that point. Before every show it is given the current label, so
                // the matching option appears checked.
                if (mTimeOutRadioButtonDialog == null) {
                    mTimeOutRadioButtonDialog = new TimeOutRadioButtonDialog(this, true);
                    mTimeOutRadioButtonDialog.setOnTimeOutCheckListener(this);
                }
                mTimeOutRadioButtonDialog.setViewCheckByString(mTimeOutText.getText().toString());
                mTimeOutRadioButtonDialog.show();

                break;
            case R.id.theme_layout:
                StatisticsTools.uploadData("set_click_themes");
                if (mThemeRadioButtonDialog == null) {
                    mThemeRadioButtonDialog = new ThemeRadioButtonDialog(this, true);
                    mThemeRadioButtonDialog.setOnThemeCheckListener(this);
                }
                mThemeRadioButtonDialog.setViewCheckByString(mThemeText.getText().toString());
                mThemeRadioButtonDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        initView();
        initOtherEvent();
        initSkinView();
    }

    @Override
    public void onTimeOutCheck(String statisticsValue) {
        // Only the label and statistics change here; the next opening of the dialog uses the label
        // to pre-check this choice.
        mTimeOutText.setText(statisticsValue);
        StatisticsBean statistics = new StatisticsBean("set_duration_change");
        statistics.mStatisticsObject = statisticsValue;
        StatisticsTools.uploadData(statistics);
    }

    @Override
    public void onThemeCheck(String statisticsValue) {
        // As with the timeout, the label is what the next dialog opening uses to pre-check the
        // chosen theme.
        mThemeText.setText(statisticsValue);
        StatisticsBean statistics = new StatisticsBean("set_themes_change");
        statistics.mStatisticsObject = statisticsValue;
        StatisticsTools.uploadData(statistics);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic setProgress calls; values above the stream
        // maximum are ignored.
        if (mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (progress <= maxVolume) {
                // skip the volume change triggered by the initial setProgress
                if (!isFirstComeIn) {
                    // FLAG_PLAY_SOUND makes the system play a sample tone at the new level.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here, after onCreate's setProgress has fired, lets every later
        // progress change reach the audio manager. The set_show statistic is uploaded on every
        // resume, including a return from the About screen.
        isFirstComeIn = false;
        StatisticsTools.uploadData("set_show");
    }

}
