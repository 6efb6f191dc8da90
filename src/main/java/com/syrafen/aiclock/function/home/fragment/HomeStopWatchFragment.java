/*
 * Runs a stopwatch screen: a CountDownTimer ticking every 100 ms drives the time text, a circle
 * view animates a sweep, and lap presses add entries to a newest-first list and to a database
 * table. The elapsed total and the last lap time are saved in shared preferences, so a new
 * fragment resumes from them, while saved laps are reloaded on a worker thread. Start, lap and
 * reset are ignored while that load runs. Elapsed time is mCountBase plus the time since the
 * current timer run began; when a run ends, the base absorbs that run and a new run starts if the
 * watch is still running.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.adapter.BaseLinearLayoutManager;
import com.syrafen.aiclock.base.application.DBManager;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.application.ThreadHelper;
import com.syrafen.aiclock.base.preferences.SharedPreferencesManager;
import com.syrafen.aiclock.function.home.adapter.HomeStopWatchAdapter;
import com.syrafen.aiclock.greendao.entity.StopWatchDataEntity;
import com.syrafen.aiclock.greendao.gen.StopWatchDataEntityDao;
import com.syrafen.aiclock.utils.ThreadUtil;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.CircleTimerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.base.a_2;

public class HomeStopWatchFragment extends a_2 {

    public static final String TAG = "StopWatch";

    /**
     * Milliseconds per full turn of the circle, so a count of 15000 ms puts it at 180 degrees.
     */
    private static final long CIRCLE_TIME = 30000L;
    /**
     * Tick interval, so the shown hundredths advance in steps of about ten.
     */
    private static final long UPDATE_TIME = 100L;
    private static final long MAX_TIME = 24 * 60 * 60 * 1000L; // length of one timer run: 24 hours

    private CircleTimerView mCircleTimerView;

    private View mRootView;

    private TextView mTvTime;
    private TextView mTvHundredths;
    private View mBtnLap;
    private View mBtnReset;
    private CheckBox mBtnStart;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;

    private CountDownTimer mCountDownTimer;

    private SharedPreferencesManager mSPManager;
    private StopWatchDataEntityDao mEntityDao;


    // current counting time
    private long mCountTime = 0;

    // last lap's counting time
    private long mLastCountTime = 0;

    // counting time accumulated before the current timer run
    private long mCountBase = 0;

    /**
     * Kept current by the circle view's update callback and handed back on restart, so the sweep
     * continues from where it stopped.
     */
    private float mCurrentDegree = 0;

    private List<StopWatchDataEntity> mDataList = new ArrayList<>();
    private HomeStopWatchAdapter mAdapter;

    /**
     * Set from the start of the lap load until its results reach the main thread.
     */
    private boolean mFlagIsLoading = false;
    private boolean mFlagIsRunning = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_stopwatch, container, false);
        initUI();
        initData();
        initCounter();
        initSkinView();
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCircleTimerView.stopAnimator();
        // Cancelling stops further ticks, which would otherwise keep writing into this fragment's
        // views.
        mCountDownTimer.cancel();
    }

    private void initUI() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/BebasNeue.otf");
        mBtnLap = mRootView.findViewById(R.id.btn_stopwatch_lap);
        mBtnReset = mRootView.findViewById(R.id.btn_stopwatch_reset);
        mBtnStart = mRootView.findViewById(R.id.btn_stopwatch_switch);
        mCircleTimerView = mRootView.findViewById(R.id.view_stopwatch_circle);

        mTvTime = mRootView.findViewById(R.id.tv_stopwatch_time_1);
        mTvTime.setTypeface(typeface);

        mTvHundredths = mRootView.findViewById(R.id.tv_stopwatch_time_2);
        mTvHundredths.setTypeface(typeface);

        mRecyclerView = mRootView.findViewById(R.id.view_stopwatch_recycler);
        mLinearLayoutManager = new BaseLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new HomeStopWatchAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFlagIsLoading) {
                    // The checkbox toggles itself on click, so it is unchecked again to match the
                    // ignored press.
                    mBtnStart.setChecked(false);
                    return;
                }
                if(mFlagIsRunning) {
                    mFlagIsRunning = !mFlagIsRunning;
                    mCircleTimerView.stopAnimator();
                    mCountDownTimer.cancel();
                    // onFinish is called by hand so mCountBase absorbs this run: a base of 10000
                    // and a run stopped 4000 ms in gives 14000. The running flag is already false,
                    // so it does not restart the timer.
                    mCountDownTimer.onFinish();

                    mBtnReset.setAlpha(1.0f);
                    mBtnLap.setAlpha(0.3f);

                    // The total at stop is saved so a later fragment resumes from it.
                    mSPManager.commitLong("KEY_LEAST_STOP_WATCH_TIME", mCountTime);
                    StatisticsTools.uploadData("stopwatch_click_stop");
                } else {
                    mFlagIsRunning = !mFlagIsRunning;
                    mCircleTimerView.startStopwatchAnimator(mCurrentDegree, CIRCLE_TIME);
                    // Each start begins a fresh 24 h timer run; onTick adds mCountBase to the time
                    // since this start.
                    mCountDownTimer.start();

                    mBtnReset.setAlpha(0.3f);
                    mBtnLap.setAlpha(1.0f);

                    StatisticsTools.uploadData("stopwatch_click_start");
                }
            }
        });
        mCircleTimerView.setAnimatorUpdateListener(new CircleTimerView.AnimatorUpdateListener() {
            @Override
            public void onAnimatorUpdate(float degree) {
                mCurrentDegree = degree;
            }
        });
        mBtnLap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Laps count only while running and after the load.
                if(!mFlagIsRunning || mFlagIsLoading) {
                    return;
                }
                final StopWatchDataEntity entity = new StopWatchDataEntity();
                // The wall-clock time is the row id; with insertOrReplace, an entity with an equal
                // id overwrites the stored row.
                entity.id = System.currentTimeMillis();
                entity.mCountTime = mCountTime;
                // A count of 83450 gives "01:23.45"; minutes go on past the hour, so 3700000 gives
                // "61:40.00".
                entity.mStrCountTime = formatTime(mCountTime);
                // The split is the gap from the previous lap: a lap at 83450 after one at 60000
                // gives "+00:23.45".
                entity.mStrLastTimePlus = "+" + formatTime(mCountTime - mLastCountTime);
                // New laps go to the front, matching the descending order used when reloading.
                mDataList.add(0, entity);
                mAdapter.notifyDataSetChanged();
                mLastCountTime = mCountTime;
                mEntityDao.insertOrReplaceInTx(entity);
                // Both values are saved so the next split and the resumed total survive a new
                // fragment.
                mSPManager.commitLong("KEY_LEAST_STOP_WATCH_TIME_LAST", mLastCountTime);
                mSPManager.commitLong("KEY_LEAST_STOP_WATCH_TIME", mCountTime);
                StatisticsTools.uploadData("stopwatch_click_lap");
            }
        });

        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset works only while stopped and after the load.
                if(mFlagIsRunning || mFlagIsLoading) {
                    return;
                }
                mCountTime = 0;
                mCurrentDegree = 0;
                mCountBase = 0;
                mLastCountTime = 0;
                mDataList.clear();
                mSPManager.commitLong("KEY_LEAST_STOP_WATCH_TIME_LAST", mLastCountTime);
                mSPManager.commitLong("KEY_LEAST_STOP_WATCH_TIME", mCountTime);
                mEntityDao.deleteAll();
                // The same text refreshCountTimeUI would produce for a count of zero.
                mTvTime.setText("00:00.");
                mTvHundredths.setText("00");
                mCircleTimerView.resetAnimator();
                mAdapter.notifyDataSetChanged();
                StatisticsTools.uploadData("stopwatch_click_reset");
            }
        });
    }

    private void initData() {
        mSPManager = LauncherModel.getInstance().getSharedPreferencesManager();

        mEntityDao = DBManager.getInstance().getDaoSession().getStopWatchDataEntityDao();
        mCountTime = mSPManager.getLong("KEY_LEAST_STOP_WATCH_TIME", 0);
        // Count and base both start from the saved total, so the first run adds to it.
        mCountBase = mCountTime;

        mLastCountTime = mSPManager.getLong("KEY_LEAST_STOP_WATCH_TIME_LAST", 0);

        // The angle is not wrapped here: 45000 ms gives 45000 / 30000 * 360 = 540 degrees.
        mCurrentDegree = mCountTime / (float) CIRCLE_TIME * 360;

        mFlagIsLoading = true;
        ThreadHelper.postRunOnShortTaskThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread and reads the laps with the largest count first, which
                // is newest first.
                List<StopWatchDataEntity> dataEntityList = mEntityDao.queryBuilder().orderDesc(StopWatchDataEntityDao.Properties.MCountTime).build().forCurrentThread().list();
                // The list and the views are only touched on the main thread.
                ThreadUtil.main(() -> {
                    // A null result keeps the current list; the loading flag is cleared either
                    // way.
                    if(dataEntityList != null) {
                        mDataList.clear();
                        mDataList.addAll(dataEntityList);
                    }
                    mFlagIsLoading = false;
                    refreshUI();
                });
            }
        });
    }

    // Minutes (all of them), seconds and hundredths: 3701234 gives "61:41.23".
    private static String formatTime(long time) {
        return String.format(Locale.US, "%02d:%02d.%02d", time / 60000, time / 1000 % 60, time % 1000 / 10);
    }

    private void initCounter() {
        mCountDownTimer = new CountDownTimer(MAX_TIME, UPDATE_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: a base of 14000, 2500 ms into this run (millisUntilFinished = MAX_TIME
                // - 2500), gives 16500.
                mCountTime = (MAX_TIME - millisUntilFinished) + mCountBase;
                refreshCountTimeUI();
            }
            @Override
            public void onFinish() {
                // Runs when the timer reaches 24 h and when the stop press calls it by hand; it
                // restarts only while running, so a stopped watch stays stopped.
                mCountBase = mCountTime;
                if(mFlagIsRunning) {
                    mCountDownTimer.start();
                }
            }
        };
    }

    private void initSkinView() {
        dynamicAddView(mCircleTimerView, "key_customview", R.color.transparent);
        dynamicAddView(mBtnStart, "background", R.drawable.stopwatch_start_selector);
        dynamicAddView(mTvTime, "textColor", R.color.color_wheelview_text_selected);
        dynamicAddView(mTvHundredths, "textColor", R.color.color_wheelview_text_selected);
        dynamicAddView(mBtnReset, "textColor", R.color.color_wheelview_text_selected);
        dynamicAddView(mBtnLap, "textColor", R.color.color_wheelview_text_selected);
        dynamicAddView(mRecyclerView, "listItem", R.color.transparent);
    }

    private void refreshCountTimeUI() {
        String time = formatTime(mCountTime);
        // "61:41." in the large text, "23" in the small one.
        mTvTime.setText(time.substring(0, time.length() - 2));
        mTvHundredths.setText(time.substring(time.length() - 2));
    }

    private void refreshUI() {
        refreshCountTimeUI();
        // This runs only when the load ends, and start is refused until then, so the watch is
        // stopped here: the circle is drawn at the restored angle and the buttons are set to their
        // stopped look.
        mCircleTimerView.setScaleRange(mCurrentDegree);
        mAdapter.notifyDataSetChanged();
        mBtnLap.setAlpha(0.3f);
        mBtnReset.setAlpha(1.0f);
    }
}
