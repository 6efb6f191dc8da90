/*
 * Shows a star rating prompt that leads the user one of two ways. Below five stars, it swaps the
 * stars for a feedback box and sends the typed text. At five stars, a first Rate tap shows a store
 * prompt and a second tap opens the store link. Each step is reported through StatisticsTools
 * under a guide_ event name. Tapping Rate also clears two stored boolean flags, and each close in
 * onClick goes through the overridden dismiss, so the dismiss listener is told.
 */
package com.syrafen.aiclock.base.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.StarBar;

/**
 * className: RateDialog
 * description: 用户评分对话框
 */
public class RateDialog extends BaseDialog
        implements StarBar.OnStarChangeListener, View.OnClickListener, TextWatcher {


    private TextView mFeedback, mNextTime, mRateUs, mUserRateText;
    private EditText mFeedbackEditText;
    private StarBar mStarBar;
    private OnDialogDismissListener onDialogDismissListener;
    private StarBar.OnStarChangeListener onStarChangeListener;
    /**
     * Holds the last score from the star bar. It stays 0 until the user picks a star, and any
     * score under 5, including 0, sends Rate down the feedback path.
     */
    private int userScore = 0;
    /**
     * Counts Rate taps at five stars. Only zero versus non-zero matters: the first tap shows the
     * store prompt and any later tap opens the store.
     */
    private int rateUsClickNum = 0;

    public RateDialog(Activity activity) {
        super(activity);
        init();
    }

    public RateDialog(Activity activity, int resId) {
        super(activity, resId);
        init();
    }

    public RateDialog(Activity activity, boolean isCanceledOnTouchOutside) {
        super(activity, isCanceledOnTouchOutside);
        init();
    }

    public RateDialog(Activity activity, int resId, boolean isCanceledOnTouchOutside) {
        super(activity, resId, isCanceledOnTouchOutside);
        init();
    }

    /**
     * Every constructor ends here after the base class has set theme and outside-touch cancelling,
     * so views are bound and listeners set before the dialog can be shown. The star bar starts at
     * zero.
     */
    private void init() {
        //加载对话框布局
        setContentView(R.layout.dialog_rate);
        mStarBar = findViewById(R.id.rate_star_bar);
        mStarBar.setStar(0);
        mStarBar.setOnStarChangeListener(this);
        mNextTime = findViewById(R.id.next_time);
        mNextTime.setOnClickListener(this);
        mRateUs = findViewById(R.id.rate_us);
        mRateUs.setOnClickListener(this);
        mFeedback = findViewById(R.id.feedback);
        mFeedback.setOnClickListener(this);
        mUserRateText = findViewById(R.id.user_rate_text);
        mFeedbackEditText = findViewById(R.id.feedback_text);
        mFeedbackEditText.addTextChangedListener(this);
        //设置大小
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Wraps an event name and its value into a StatisticsBean and uploads it, for example
     * guide_rate with "4".
     */
    private void postStatistics(String statisticsType, String statisticsObject) {
        StatisticsBean statisticsBean = new StatisticsBean(statisticsType);
        statisticsBean.mStatisticsObject = statisticsObject;
        StatisticsTools.uploadData(statisticsBean);
    }

    @Override
    public void dismiss() {
        // The listener runs after the window has closed, so it sees the dialog already gone on
        // each close in onClick.
        super.dismiss();
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        StatisticsTools.uploadData("guide_show");
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_time:
                // Closing before Rate below five stars is logged with the score, 0 when no star
                // was picked.
                if (userScore < 5 && mFeedbackEditText.getVisibility() != View.VISIBLE) {
                    //关闭按钮
                    postStatistics("guide_close", String.valueOf(userScore));
                } else {
                    // Here either the feedback box is open or the score is 5 without it. For
                    // example, a score of 5 with no box sends guide_5star_cancel.
                    if (mFeedbackEditText.getVisibility() == View.VISIBLE) {
                        StatisticsTools.uploadData("guide_feedback_close");
                    } else {
                        StatisticsTools.uploadData("guide_5star_cancel");
                    }
                }
                dismiss();
                break;
            case R.id.rate_us:
                // Both flags are set to false on any Rate tap, before the score is checked, so
                // they end up false whichever path follows.
                LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_RATE_POP_ALARM", false);
                LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_RATE_POP_HOME", false);

                //评分按钮
                if (userScore < 5) {
                    // Below five stars, for example a score of 3, the stars and score text are
                    // hidden and the feedback box with its send button takes their place.
                    mRateUs.setVisibility(View.GONE);
                    mFeedback.setVisibility(View.VISIBLE);
                    mFeedbackEditText.setVisibility(View.VISIBLE);
                    mStarBar.setVisibility(View.GONE);
                    mUserRateText.setVisibility(View.GONE);
                    StatisticsTools.uploadData("guide_feedback_show");
                } else {
                    if (rateUsClickNum == 0) {
                        StatisticsTools.uploadData("guide_5star_show");
                        rateUsClickNum++;

                        // The score text is reused for the store prompt while the stars are
                        // hidden, so the same Rate button needs a second tap to leave.
                        mUserRateText.setText(getContext().getResources().getString(R.string.google_play_text));
                        mStarBar.setVisibility(View.GONE);
                    } else {
                        StatisticsTools.uploadData("guide_5star_rate");
                        Uri uri = Uri.parse("market://details?id=com.alarmclock.music.themes.timers");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // Launched from the dialog's context. The dialog is dismissed whether
                            // or not a store app opened.
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No store app takes the link, so the dialog just closes.
                        }
                        dismiss();
                    }
                }

                break;
            case R.id.feedback:
                // The trimmed text is sent as the event value. Text of spaces only still enables
                // the button but is sent as an empty string.
                String text = mFeedbackEditText.getText().toString().trim();
                postStatistics("guide_feedback_feedback", text);
                Log.v("feedback:", text);
                dismiss();
                break;
        }
    }

    @Override
    public void onStarChange(int score) {
        Log.v("onStarChange:", String.valueOf(score));
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(score);
        }
        // Any star change enables Rate and records the score. The outside listener is told first:
        // picking 4 stars gives it 4 before userScore becomes 4.
        mRateUs.setEnabled(true);
        userScore = score;
        postStatistics("guide_rate", String.valueOf(userScore));
    }

    public void setOnStarChangeListener(StarBar.OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button follows the box: it is enabled once there is at least one character and
        // disabled again when the box is emptied.
        if (s.length() > 0) {
            mFeedback.setEnabled(true);
        } else {
            mFeedback.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
