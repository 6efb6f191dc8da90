/*
 * Runs one process-wide countdown driven by Handler messages. setTimerCount sets total and
 * remaining time, startTimer fixes a finish moment on the elapsed-realtime clock and sends the
 * first MSG_TIMER, and TimerHandler then reports the time left about once a second until it
 * reaches zero and onTimerFinish is called. pauseTimer keeps the remaining time so a later
 * startTimer resumes from it; resetTimer zeroes both counts. The counts are read and written under
 * the instance lock, which the handler also holds while ticking.
 */
package com.syrafen.aiclock.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 基于Handler按固定间隔回调剩余时间的计时器
 */
public class TimerManager {

    /** 用于控制定时器时间更新频率，1000 ms */
    private final long mCountdownInterval = 1000;
    public static final int MSG_TIMER = 1000;
    /** 计数器时间 */
    private long mCount = 0, mSurplusCount = 0, mTimeFinish;
    /** 计数器停止标志位 */
    private boolean mCancelled = false;
    /** 定时器接口 */
    private OnTickListener mOnTickListener;
    /** 定时器运行的Handler */
    private TimerHandler mTimerHandler;
    private static TimerManager mInstance;

    private TimerManager() {
        // The no-argument Handler binds to the calling thread's looper, so the first getInstance
        // call must come from a thread that has one; ticks and listener calls then run on that
        // thread.
        mTimerHandler = new TimerHandler();
    }

    public static TimerManager getInstance() {
        if (mInstance == null) {
            synchronized (TimerManager.class) {
                if (mInstance == null) {
                    mInstance = new TimerManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized long getSurplusCount() {
        return mSurplusCount;
    }

    public synchronized long getTimeCount() {
        return mCount;
    }

    public void pauseTimer() {
        mCancelled = true;
        // Remaining time comes from the finish moment: pausing 2,300 ms before mTimeFinish stores
        // 2300.
        setSurplusCount(mTimeFinish - SystemClock.elapsedRealtime());
        mTimerHandler.removeMessages(MSG_TIMER);
    }

    public void resetTimer() {
        mCancelled = true;
        setTimerCount(0);
        mTimerHandler.removeMessages(MSG_TIMER);
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        this.mOnTickListener = onTickListener;
    }

    public synchronized void setSurplusCount(long surplusCount) {
        this.mSurplusCount = surplusCount;
    }

    public synchronized void setTimerCount(long count) {
        this.mCount = count;
        setSurplusCount(mCount);
    }

    public void startTimer() {
        mCancelled = false;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // finish moment stays fixed.
        mTimeFinish = SystemClock.elapsedRealtime() + getSurplusCount();
        mTimerHandler.sendEmptyMessage(MSG_TIMER);
    }

    public class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (TimerManager.this) {
                if (msg.what == MSG_TIMER) {
                    // A tick handled after pause or reset stops here without scheduling another.
                    if (mCancelled) {
                        return;
                    }
                    final long millisLeft = mTimeFinish - SystemClock.elapsedRealtime();
                    // At or past the finish the listener hears once and no further message is
                    // sent.
                    if (millisLeft <= 0) {
                        if (mOnTickListener != null) {
                            mOnTickListener.onTimerFinish();
                        }
                        return;
                    }

                    final long lastTickStart = SystemClock.elapsedRealtime();
                    if (mOnTickListener != null) {
                        mOnTickListener.onUpdateTime(millisLeft);
                    }

                    // take into account user's onTick taking time to execute
                    long delay;
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                    // Example: 400 ms left and a 10 ms callback waits 390 ms, landing on the
                    // finish.
                    if (millisLeft < mCountdownInterval) {
                        // just delay until done
                        delay = millisLeft - lastTickDuration;

                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        // Example: 2,500 ms left and a 10 ms callback gives 990, keeping ticks a
                        // second apart; a 2,300 ms callback gives -1,300, which the loop raises to
                        // 700, skipping missed ticks.
                        delay = mCountdownInterval - lastTickDuration;

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) {
                            delay += mCountdownInterval;
                        }
                    }
                    // Each tick queues one next message, so the chain continues until cancel or
                    // finish.
                    sendMessageDelayed(obtainMessage(MSG_TIMER), delay);
                }
            }
        }
    }

    public interface OnTickListener {
        /** 更新计数器时间回调 */
        void onUpdateTime(long time);
        /** 计时完成回调 */
        void onTimerFinish();
    }
}
