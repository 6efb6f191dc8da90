/*
 * Configures the task that dismisses an alarm: how many shakes, or how many calculation questions
 * and at what difficulty. The type comes from the TYPE extra; initData sets labels and the
 * starting count, the plus and minus buttons adjust the count within per-type bounds, and the
 * difficulty buttons choose a level that is only visible for the calculation type. Save posts an
 * AlarmClockTypeEvent carrying count, difficulty and dismiss type, then finishes. initView must
 * run before initData, because initData writes to the views it looks up.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.clock.event.AlarmClockTypeEvent;

public class ClockTaskChooseActivity extends BaseActivity {

    private TextView mEasyBtn, mMediumBtn, mHardBtn;
    private ImageView mBackView;
    private Group mCalGroup;
    private TextView mTypeTv, mTitleTv, mFirstTv, mSecondTv;
    private ImageButton mBtnReduce, mBtnPlus, mBtnSave;
    private TextView mTypeTimesTv;
    /**
     * Dismiss type read from the intent; SHAKE_TYPE picks shake rules, and any other value,
     * including a missing extra read as 0, picks calculation rules.
     */
    private int type;
    /**
     * Shake count in steps of 5 between 5 and 100, or question count between 1 and 20, depending
     * on type.
     */
    private int times = 1;
    /**
     * Difficulty level: 0 easy, 1 medium, 2 hard; starts at 0 to match the easy button selected in
     * onCreate.
     */
    private int degreeType = 0;

    /**
     * Launches this screen; a null bundle starts it without extras, which initData then treats as
     * the calculation type.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, ClockTaskChooseActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra(ClockTypeActivity.TYPE, 0);
            if (type == ClockTypeActivity.SHAKE_TYPE) {
                // The difficulty group is hidden for shake, so degreeType stays 0 when saved.
                mCalGroup.setVisibility(View.INVISIBLE);
                // Shake starts at 5, the minimum the minus button allows, and moves in steps of 5,
                // so the count stays a multiple of 5.
                times = 5;
                mTypeTimesTv.setText(String.valueOf(5));
                mFirstTv.setText(getString(R.string.cal_close_type_shake_times));
                mSecondTv.setText(getString(R.string.cal_close_type_set_strength));
                mTitleTv.setText(getString(R.string.cal_close_shake_off));
            } else {
                times = 1;
                mTypeTimesTv.setText(String.valueOf(1));
                mCalGroup.setVisibility(View.VISIBLE);
                mFirstTv.setText(getString(R.string.cal_close_type_number_of_ques));
                mSecondTv.setText(getString(R.string.cal_close_type_choose_difficult));
                mTitleTv.setText(getString(R.string.cal_close_calculator_wake_up));
            }
        }
    }

    private void initView() {
        mTitleTv = findViewById(R.id.top_title);
        mTypeTv = findViewById(R.id.tv_cal_choose_times);
        mTypeTimesTv = findViewById(R.id.cal_choose_num_tv);
        mBtnReduce = findViewById(R.id.btn_cal_choose_reduce);
        mBtnPlus = findViewById(R.id.btn_cal_choose_plu);
        mEasyBtn = findViewById(R.id.bt_cal_choose_easy);
        mMediumBtn = findViewById(R.id.bt_cal_choose_medium);
        mHardBtn = findViewById(R.id.bt_cal_choose_hard);
        mCalGroup = findViewById(R.id.id_group);
        mBackView = findViewById(R.id.top_close);
        mBtnSave = findViewById(R.id.bt_save);
        mFirstTv = findViewById(R.id.tv_cal_choose_times);
        mSecondTv = findViewById(R.id.textView10);
        
    }

    /**
     * Clears all three difficulty buttons so only the one clicked next shows as selected.
     */
    private void reSetStatus() {
        mEasyBtn.setSelected(false);
        mMediumBtn.setSelected(false);
        mHardBtn.setSelected(false);
    }

    private void setOnClick() {
        //切换难度
        mEasyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetStatus();
                mEasyBtn.setSelected(true);
                degreeType = 0;
            }
        });
        mMediumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetStatus();
                mMediumBtn.setSelected(true);
                degreeType = 1;
            }
        });
        mHardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetStatus();
                mHardBtn.setSelected(true);
                degreeType = 2;
            }
        });

        //题目数量减少
        mBtnReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == ClockTypeActivity.SHAKE_TYPE) {
                    // At the minimum the click returns before updating the label. Example: shake
                    // 10 becomes 5, and a further click on 5 does nothing; calculation stops at 1.
                    if (times <= 5) {
                        return;
                    } else {
                        times = times - 5;
                    }
                } else {
                    if (times <= 1) {
                        return;
                    } else {
                        times--;
                    }
                }
                mTypeTimesTv.setText(String.valueOf(times));
            }
        });

        //题目数量增加
        mBtnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == ClockTypeActivity.SHAKE_TYPE) {
                    // Adds first and clamps afterwards: shake 100 plus 5 gives 105, then 100;
                    // calculation 20 plus 1 gives 21, then 20.
                    times += 5;
                    if (times >= 100) {
                        times = 100;
                    }
                } else {
                    times++;
                    if (times >= 20) {
                        times = 20;
                    }
                }
                mTypeTimesTv.setText(String.valueOf(times));
            }
        });

        //返回
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmClockTypeEvent event = new AlarmClockTypeEvent();
                event.times = times;
                event.degreeType = degreeType;
                // Any non-shake type is posted as CAL_TYPE, so COMMON_TYPE is never sent from this
                // screen.
                if (type == ClockTypeActivity.SHAKE_TYPE) {
                    event.closeType = ClockTypeActivity.SHAKE_TYPE;
                } else {
                    event.closeType = ClockTypeActivity.CAL_TYPE;
                }

                GOEventBus.post(event);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_choose);
        initView();
        initData();
        setOnClick();
        // Marks easy as the initial selection, matching the default degreeType of 0.
        mEasyBtn.setSelected(true);
    }
}
