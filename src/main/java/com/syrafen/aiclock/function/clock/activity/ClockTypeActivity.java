/*
 * Shows the three ways an alarm can be dismissed and marks the current one, read from the TYPE
 * extra. Tapping an option moves the check mark, disables all three options, and after a
 * one-second delay either posts an AlarmClockTypeEvent for the common type and finishes, or opens
 * ClockTaskChooseActivity for shake or calculation, which posts its own event. onPause re-enables
 * the options so they work again on return, and onDestroy removes pending delayed runs.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.clock.event.AlarmClockTypeEvent;

public class ClockTypeActivity extends BaseActivity {

    /**
     * Intent extra key shared with ClockTaskChooseActivity; the int constants below are the values
     * carried in it and in AlarmClockTypeEvent.closeType.
     */
    public static final String TYPE = "type";
    public static final int COMMON_TYPE = 0;
    public static final int SHAKE_TYPE = 2;
    public static final int CAL_TYPE = 1;

    private LinearLayout mShakeBtn, mCommonBtn, mCalBtn;
    private ImageView mShakeCheckView, mCommonCheckView, mCalCheckView;
    private ImageButton mCloseBtn;
    private int mType;

    /**
     * Created on the main thread while the activity is constructed, so the delayed runnables run
     * there too.
     */
    private Handler mHandler = new Handler();
    private Runnable mCommonRunnable, mShakeRunnable, mCalRunnable;

    private void initData() {
        if (getIntent() != null) {
            // Without the extra, the common type is assumed.
            mType = getIntent().getIntExtra(TYPE, COMMON_TYPE);
        }
    }

    private void initView() {
        mShakeBtn = findViewById(R.id.ll_clock_type_shake);
        mShakeCheckView = findViewById(R.id.im_clock_type_shake);
        mCommonBtn = findViewById(R.id.ll_clock_type_common);
        mCalBtn = findViewById(R.id.ll_clock_type_cal);
        mCommonCheckView = findViewById(R.id.im_clock_type_common);
        mCalCheckView = findViewById(R.id.im_clock_type_cal);
        mCloseBtn = findViewById(R.id.bt_clock_type_cancel);
    }

    /**
     * Disabling all options stops a second tap from queueing another delayed action during the
     * one-second wait.
     */
    private void reSetClick() {
        mCalBtn.setClickable(false);
        mShakeBtn.setClickable(false);
        mCommonBtn.setClickable(false);
    }

    private void resetStatus() {
        mCommonCheckView.setVisibility(View.INVISIBLE);
        mCalCheckView.setVisibility(View.INVISIBLE);
        mShakeCheckView.setVisibility(View.INVISIBLE);
    }

    private void setListener() {
        mShakeRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ClockTypeActivity.this, ClockTaskChooseActivity.class);
                intent.putExtra(TYPE, SHAKE_TYPE);
                startActivity(intent);
            }
        };
        //摇一摇关机
        mShakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStatus();
                mShakeCheckView.setVisibility(View.VISIBLE);
                // The one-second delay lets the moved check mark be seen before the screen
                // changes.
                mHandler.postDelayed(mShakeRunnable, 1000);
                reSetClick();
            }
        });

        //普通关机
        mCommonRunnable = new Runnable() {
            @Override
            public void run() {
                AlarmClockTypeEvent event = new AlarmClockTypeEvent();
                event.closeType = COMMON_TYPE;
                GOEventBus.post(event);
                finish();
            }
        };
        mCommonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStatus();
                mCommonCheckView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mCommonRunnable, 1000);
                reSetClick();
            }
        });

        //计算关机
        mCalRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ClockTypeActivity.this, ClockTaskChooseActivity.class);
                intent.putExtra(TYPE, CAL_TYPE);
                startActivity(intent);
            }
        };
        mCalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStatus();
                mCalCheckView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mCalRunnable, 1000);
                reSetClick();
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_type);
        initData();
        initView();
        setListener();
        // Any value other than COMMON_TYPE or SHAKE_TYPE shows the calculation check.
        if (mType == COMMON_TYPE) {
            mCommonCheckView.setVisibility(View.VISIBLE);
        } else if (mType == SHAKE_TYPE) {
            mShakeCheckView.setVisibility(View.VISIBLE);
        } else {
            mCalCheckView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending runnables keeps a delayed post or startActivity from running after the
        // screen is gone.
        if (mShakeRunnable != null) {
            mHandler.removeCallbacks(mShakeRunnable);
        }
        if (mCommonRunnable != null) {
            mHandler.removeCallbacks(mCommonRunnable);
        }
        if (mCalRunnable != null) {
            mHandler.removeCallbacks(mCalRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCalBtn.setClickable(true);
        mShakeBtn.setClickable(true);
        mCommonBtn.setClickable(true);
    }
}
