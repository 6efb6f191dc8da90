/*
 * Keeps one process-wide cache of alarms that mirrors the alarm database table, and keeps each
 * enabled alarm registered with the system AlarmManager so that AlarmPopActivity opens at the
 * computed time. Every change to an alarm goes through the same chain: countNextAlarmTime works
 * out mNextAlarmTime, the old PendingIntent is cancelled and a new one set, the entity is written
 * with insertOrReplace, the cached copy is updated, and an AlarmListUpdateEvent is posted. Startup
 * loads the table on a background thread, posts AlarmListLoadingDoneEvent, and sets the flag that
 * getDataBeanById and getNextAlarmBean check. The same singleton keeps three ring lists with a
 * checked mark for the selected ring. It also listens for tick, time, time-zone and screen
 * broadcasts to redraw two home-screen clock widgets and to recompute every alarm after a clock
 * change.
 */
package com.syrafen.aiclock.function.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.DBManager;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.application.ThreadHelper;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.base.preferences.PreferencesManager;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.bean.MediaInfo;
import com.syrafen.aiclock.function.clock.activity.AlarmPopActivity;
import com.syrafen.aiclock.function.clock.event.AlarmListLoadingDoneEvent;
import com.syrafen.aiclock.function.clock.event.AlarmListUpdateEvent;
import com.syrafen.aiclock.function.clock.event.SdMusicLoadingDoneEvent;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.widget.ClockCircleWidgetProvider;
import com.syrafen.aiclock.function.widget.ClockOneWidgetProvider;
import com.syrafen.aiclock.greendao.entity.AlarmDataEntity;
import com.syrafen.aiclock.greendao.gen.AlarmDataEntityDao;
import com.syrafen.aiclock.utils.time.DialBitmapUtils;

import f.a.a.c.h;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClockAlarmManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile ClockAlarmManager mInstance;
    static final private String TAG = "ClockAlarmManager";
    /**
     * Intent extra that carries the alarm's mId to AlarmPopActivity; nap alarms put the current
     * time in it.
     */
    public static final String KEY_EXTRA_ALARM_ID = "KEY_EXTRA_ALARM_ID";
    private Context mContext;
    private AlarmDataEntityDao mAlarmDataEntityDao;
    private AlarmManager mAlarmManager;
    private static final String KEY_ALARM_JSON = "key_alarm_json";
    private static final String KEY_SELECT_THEME = "key_select_theme";

    /**
     * The order is required: initDefaultClock, which runs on the thread started by
     * initAlarmDataList, reads getInnerRingList().get(0), so the inner rings must already be
     * filled. initWidget comes last because its receiver can call reCountAllClock on the alarm
     * list.
     */
    private ClockAlarmManager() {
        Loger.i("ClockAlarmManager", "ClockAlarmManager开始初始化");
        mContext = GOApplication.getAppContext();
        // Taking the DAO here requires that DBManager is already set up when getInstance is first
        // called.
        mAlarmDataEntityDao = DBManager.getInstance().getDaoSession().getAlarmDataEntityDao();
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        initRingList();
        initAlarmDataList();
        initWidget();
    }

    /**
     * The first check skips the lock once the instance exists; the second check inside the lock
     * stops two threads from both building an instance.
     */
    public static ClockAlarmManager getInstance() {
        if (mInstance == null) {
            synchronized (ClockAlarmManager.class) {
                if (mInstance == null) {
                    mInstance = new ClockAlarmManager();
                }
            }
        }
        return mInstance;
    }

    //########################## 公有 :AM操作

    //普通Alarm  添加到Alarm
    private void addAlarmToAM(AlarmDataBean alarmDataBean) {
        // An alarm that is switched off is never registered, so a call from an update path that
        // turned the alarm off only leaves the cancel that came before it.
        if (!alarmDataBean.mFlagTurnOn) return;
        PendingIntent pendingIntent = createPendingIntentForAlarm(alarmDataBean);
        // From API 23 setExactAndAllowWhileIdle still fires in Doze. On API 19 to 22 setExact is
        // needed because plain set became inexact there. Before 19, set is exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, alarmDataBean.mNextAlarmTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    alarmDataBean.mNextAlarmTime, pendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP,
                    alarmDataBean.mNextAlarmTime, pendingIntent);
        }
    }

    //小睡时调用，不存入数据库
    public void addNapAlarmToAM(long triggerAtMillis, String music, boolean isVibrate) {
        // A nap has no database row and no cache entry, so all of its settings travel in the
        // intent extras.
        Intent intent = new Intent();
        intent.setClass(mContext, AlarmPopActivity.class);
        intent.putExtra(KEY_EXTRA_ALARM_ID, System.currentTimeMillis());
        // Using the current time as the action makes each nap intent distinct under
        // Intent.filterEquals, so a new nap never replaces a pending alarm PendingIntent that
        // shares request code 1.
        intent.setAction(System.currentTimeMillis() + "");
        intent.putExtra(AlarmPopActivity.KEY_POP_TAKE_NAP, true);
        intent.putExtra(AlarmPopActivity.KEY_POP_NAP_MUSIC, music);
        intent.putExtra(AlarmPopActivity.KEY_POP_NAP_VIBRATE, isVibrate);
        intent.putExtra(AlarmPopActivity.KEY_POP_NAP_NEXT_ALARM_TIME, triggerAtMillis);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0
            mAlarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    triggerAtMillis, pendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP,
                    triggerAtMillis, pendingIntent);
        }
    }

    //普通删除
    public void cancelAlarmFromAM(AlarmDataBean alarmDataBean) {
        // Rebuilds the same class, action (mId) and request code as addAlarmToAM. PendingIntent
        // matching ignores extras, so this returns the registered intent and the cancel removes
        // it.
        PendingIntent pendingIntent = createPendingIntentForAlarm(alarmDataBean);
        mAlarmManager.cancel(pendingIntent);
    }

    //########################## 公有 :列表数据操作
    //初始化闹钟缓存列表
    private List<AlarmDataBean> mAlarmDataList = new ArrayList<>();
    /**
     * Becomes true only after the table has been copied into mAlarmDataList and initAlarm has run.
     * Readers check it through isDataLoadingDone before they trust the list.
     */
    private boolean mFlagDBLoadingDone = false;

    //初始化闹钟缓存列表,耗时
    private void initAlarmDataList() {
        // The database read happens off the calling thread. UI code should wait for
        // AlarmListLoadingDoneEvent or check isDataLoadingDone.
        ThreadHelper.postRunOnShortTaskThread(new Runnable() {
            @Override
            public void run() {
                // Runs before the query so that, on first launch, the three default alarms are
                // already stored and get loaded in the same pass.
                initDefaultClock();
                long mills = System.currentTimeMillis();
                // The query sorts by time of day ascending, the same order that
                // addAlarmToCacheList and ascListByTimeInDay keep afterwards.
                List<AlarmDataEntity> list = mAlarmDataEntityDao.queryBuilder().orderAsc(AlarmDataEntityDao.Properties.MTimeInDayMills).build().forCurrentThread().list();
                for (int i = 0; i < list.size(); i++) {
                    AlarmDataBean alarmDataBean = new AlarmDataBean();
                    alarmDataBean.copyFromEntity(list.get(i));
                    mAlarmDataList.add(alarmDataBean);
                }
                // Must run after the whole list is filled, because it walks mAlarmDataList to
                // register or recompute each enabled alarm.
                initAlarm();
                mFlagDBLoadingDone = true;
                Log.i(TAG, "ClockAlarmManager初始化完成，耗时 : " + (System.currentTimeMillis() - mills));
                GOEventBus.post(new AlarmListLoadingDoneEvent());
            }
        });

    }

    //initAlarm
    private void initAlarm() {
        // After a restart the system no longer holds the alarms, so every enabled alarm is
        // registered again here or recomputed.
        long currentTimeMillis = System.currentTimeMillis();
        for (AlarmDataBean alarmDataBean : mAlarmDataList) {
            if (alarmDataBean.mFlagTurnOn) {
                // For example, with a next time of 08:00 today and the clock at 07:59:30, the
                // alarm is only registered; at 08:00:10 it goes to the missed branch instead.
                if (alarmDataBean.mNextAlarmTime > currentTimeMillis) {   //闹铃的时间还没到（含一分钟以内就要响的）
                    addAlarmToAM(alarmDataBean);
                } else {
                    //已错过的闹铃：单次且无子闹钟的关闭，然后重新计算
                    AlarmDataBean updateAlarmDataBean = new AlarmDataBean();
                    // Works on a copy, and passes isNeedSort false, so updateAlarmFromList writes
                    // back through updateAlarmToCacheList by mId and never reorders the list while
                    // this loop iterates over it.
                    updateAlarmDataBean.copy(alarmDataBean);
                    // A missed one-time alarm without sub-alarms is turned off. Repeating alarms,
                    // and one-time alarms with sub-alarms, stay on and get a new next time from
                    // countNextAlarmTime.
                    if (updateAlarmDataBean.mAlarmType == AlarmDataBean.ALARM_TYPE_NONE && !updateAlarmDataBean.hasSubAlarm()) {
                        updateAlarmDataBean.mFlagTurnOn = false;
                    }
                    updateAlarmFromList(updateAlarmDataBean, false);
                }
            }
        }
    }

    //添加Alarm到源列表
    private void addAlarmToCacheList(AlarmDataBean alarmDataBean) {
        // Moves past every entry whose time of day is less than or equal to the new one, so the
        // new alarm goes after existing alarms with the same time. For example, inserting 07:00
        // into [06:30, 07:00, 08:00] gives index 2.
        int index = 0;
        while (index < mAlarmDataList.size() && alarmDataBean.mTimeInDayMills >= mAlarmDataList.get(index).mTimeInDayMills) {
            index++;
        }
        mAlarmDataList.add(index, alarmDataBean);
    }

    //从源列表移除闹铃
    private void removeAlarmFromCacheList(AlarmDataBean alarmDataBean) {
        // This branch handles a copy, such as one from getDataBeanById, that contains() does not
        // find. The entry is found by mId and its position is then removed.
        if (!mAlarmDataList.contains(alarmDataBean)) {   //理应不可能走
            int index = 0;
            for (AlarmDataBean updateAlarmDataBean : mAlarmDataList) {
                if (alarmDataBean.mId == updateAlarmDataBean.mId) {
                    updateAlarmDataBean.copy(alarmDataBean);
                    break;
                }
                index++;
            }
            mAlarmDataList.remove(index);
        } else {
            mAlarmDataList.remove(alarmDataBean);
        }
    }

    //修改Alarm到缓存列表 同时主动排序
    private void updateAlarmToCacheList(AlarmDataBean alarmDataBean, boolean isNeedSort) {
        // When contains() finds the bean, the cached entry was already changed in place and needs
        // no copy. A detached copy is written back onto the entry that has the same mId.
        if (!mAlarmDataList.contains(alarmDataBean)) {
            for (AlarmDataBean oldData : mAlarmDataList) {
                if (alarmDataBean.mId == oldData.mId) {
                    oldData.copy(alarmDataBean);
                    break;
                }
            }
        }
        // Sorting is optional so that callers that iterate mAlarmDataList at the same time
        // (initAlarm, reCountAllClock) can pass false and keep the list structure fixed.
        if (isNeedSort) {
            ascListByTimeInDay();
        }
    }

    // 排序
    private void ascListByTimeInDay() {
        // Selection sort: each pass takes the first entry with the smallest mTimeInDayMills. The
        // comparison is strict, so alarms with equal times keep their current relative order. The
        // list is then rebuilt from tempList.
        List<AlarmDataBean> tempList = new ArrayList<>();
        for (int j = 0, count = mAlarmDataList.size(); j < count; j++) {
            AlarmDataBean min = mAlarmDataList.get(0);
            for (int i = 0; i < mAlarmDataList.size(); i++) {
                if (mAlarmDataList.get(i).mTimeInDayMills < min.mTimeInDayMills) {
                    min = mAlarmDataList.get(i);
                }
            }
            tempList.add(min);
            // remove(Object) takes out the chosen entry so the next pass finds the next smallest
            // one. Counting with count, fixed before the loop, keeps the number of passes equal to
            // the original size.
            mAlarmDataList.remove(min);
        }
        mAlarmDataList.clear();
        mAlarmDataList.addAll(tempList);
    }

    //从数据库移除Alarm
    private void removeAlarmFromDB(AlarmDataBean alarmDataBean) {
        // The row to delete is identified by the entity built from the bean, so mId must match the
        // stored key.
        mAlarmDataEntityDao.deleteInTx(alarmDataBean.getEntity());
    }

    /**
     * 保存Alarm入库
     *
     * @param alarmDataBean
     */
    private void saveAlarmToDB(AlarmDataBean alarmDataBean) {
        AlarmDataEntity entity = alarmDataBean.getEntity();
        // insertOrReplace is used for both new and edited alarms, so one method serves the add,
        // switch and update paths.
        mAlarmDataEntityDao.insertOrReplaceInTx(entity);
    }

    //########################## 公有 :listener

    /**
     * add完一个闹铃 一共要做啥
     *
     * @param alarmDataBean
     */
    public void addAlarmToAlarmList(AlarmDataBean alarmDataBean) {
        //1.设置活跃不活跃
        if (!alarmDataBean.mSubAlarmList.isEmpty() && alarmDataBean.mAlarmType == AlarmDataBean.ALARM_TYPE_NONE) {
            //存在子闹钟
            alarmDataBean.mFlagIsNeedAlarmSub = true;
        }
        //2.计算下次闹铃时间
        countNextAlarmTime(alarmDataBean);
        //3.存入数据库
        saveAlarmToDB(alarmDataBean);
        //4.添加到Alarm
        addAlarmToAM(alarmDataBean);
        //5.加入缓存列表并通知界面有变化
        addAlarmToCacheList(alarmDataBean);
        // The cache insert comes before the event so that listeners see the new alarm in
        // getAlarmDataList.
        GOEventBus.post(new AlarmListUpdateEvent());
    }

    /**
     * 点击开关修改了某一个闹铃状态 操作列表数据 通知刷新
     *
     * @param position
     * @param flagTurnOn
     * @param isNeedSort
     * @return
     */
    public boolean updateAlarmSwitch(int position, boolean flagTurnOn, boolean isNeedSort) {
        // position indexes the live, time-sorted cache list, so it has to come from a view built
        // over getAlarmDataList.
        AlarmDataBean alarmDataBean = getAlarmDataList().get(position);
        // The bitwise AND means only the on-to-on case is skipped. On-to-off, off-to-on and even
        // off-to-off all recompute, re-register and save.
        if (!(alarmDataBean.mFlagTurnOn & flagTurnOn)) {//已打开时再次打开不处理
            alarmDataBean.mFlagTurnOn = flagTurnOn;
            //打开且有子闹钟时才需要响子闹钟
            if (alarmDataBean.mFlagTurnOn && alarmDataBean.hasSubAlarm()) {
                // Turning an alarm with sub-alarms on re-arms the full sub-alarm cycle that
                // countNextAlarmTime uses when today's sub times have all passed.
                alarmDataBean.mFlagIsNeedAlarmSub = true;
            } else {
                alarmDataBean.mFlagIsNeedAlarmSub = false;
            }
            // Computed before the AlarmManager calls because addAlarmToAM reads mNextAlarmTime and
            // mFlagTurnOn, which countNextAlarmTime may change.
            countNextAlarmTime(alarmDataBean);
            cancelAlarmFromAM(alarmDataBean);
            addAlarmToAM(alarmDataBean);
            saveAlarmToDB(alarmDataBean);
            updateAlarmToCacheList(alarmDataBean, isNeedSort);
            GOEventBus.post(new AlarmListUpdateEvent());
        }
        // Always returns true; the value carries no information.
        return true;
    }

    /**
     * The order goes from system to storage to memory: the PendingIntent is cancelled while mId is
     * still known, then the row is deleted, then the cached entry is removed by identity or by
     * mId.
     */
    public void removeAlarmFromAlarmList(AlarmDataBean alarmDataBean) {
        cancelAlarmFromAM(alarmDataBean);
        removeAlarmFromDB(alarmDataBean);
        removeAlarmFromCacheList(alarmDataBean);
        GOEventBus.post(new AlarmListUpdateEvent());
    }

    /**
     * This is the shared recompute path used by the editor, by initAlarm and by reCountAllClock.
     * The bean may be a detached copy, which updateAlarmToCacheList writes back by mId.
     */
    public void updateAlarmFromList(AlarmDataBean alarmDataBean, boolean isNeedSort) {
        countNextAlarmTime(alarmDataBean);
        cancelAlarmFromAM(alarmDataBean);
        addAlarmToAM(alarmDataBean);
        saveAlarmToDB(alarmDataBean);
        updateAlarmToCacheList(alarmDataBean, isNeedSort);
        GOEventBus.post(new AlarmListUpdateEvent());
    }

    /**
     * Request code 1 is shared by every alarm. The action set to mId is what gives each alarm its
     * own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when the same alarm is
     * rescheduled.
     */
    private PendingIntent createPendingIntentForAlarm(AlarmDataBean alarmDataBean) {
        Intent intent = new Intent();
        intent.setClass(mContext, AlarmPopActivity.class);
        intent.putExtra(KEY_EXTRA_ALARM_ID, alarmDataBean.mId);
        intent.setAction(alarmDataBean.mId + "");
        return PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //########################## 公有 :计算时间
    public String getTimeString(long times) {
        // A new formatter on each call uses the current default time zone.
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, which is why a long
        // works here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(times);
    }

    public String getTimeString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Writes the result into the bean itself: the next-calendar fields, mLastAlarmTime,
     * mNextAlarmTime, and possibly mFlagTurnOn and mFlagIsNeedAlarmSub. Callers then register the
     * bean and save it.
     */
    public void countNextAlarmTime(AlarmDataBean alarmDataBean) {
        Loger.i(TAG, "计算下次响铃时间,id=" + alarmDataBean.mId);
        alarmDataBean.setCurrentTimeCalendar();
        // Seconds are cleared so the alarm fires on the minute; the hour and minute already held
        // in the next calendar are kept.
        alarmDataBean.setNextCalendarValue(Calendar.SECOND, 0);
        int year = alarmDataBean.mCurrentTimeCalendar.get(Calendar.YEAR);
        int month = alarmDataBean.mCurrentTimeCalendar.get(Calendar.MONTH);
        int currentDay = alarmDataBean.mCurrentTimeCalendar.get(Calendar.DAY_OF_MONTH);
        Loger.i(TAG, "当前系统时间：" + getTimeString(alarmDataBean.mCurrentTimeCalendar.getTimeInMillis()));
        boolean hasSubAlarm = alarmDataBean.hasSubAlarm();
        Loger.i(TAG, "当前闹钟是否拥有子闹钟：" + hasSubAlarm);

        if (alarmDataBean.mAlarmType == AlarmDataBean.ALARM_TYPE_NONE) {//只响一次型
            Loger.i(TAG, "mAlarmType = ALARM_TYPE_NONE");
            // Moves the stored hour and minute onto today's date before comparing them with now.
            alarmDataBean.setNextCalendarValue(year, month, currentDay);
            if (!hasSubAlarm) {//情况一：这个闹钟没有子闹钟
                //闹钟时间已经在现在时间以前了 就顺延到第二天
                if (alarmDataBean.getNextCalendarTimeInMillis() + (60 * 1000) < alarmDataBean.mCurrentTimeCalendar.getTimeInMillis()) {//现在时间已经大于了闹铃时间一分钟---顺延到下一天
                    // currentDay + 1 is passed even on the last day of a month, so handling the
                    // month change is left to the calendar behind setNextCalendarValue.
                    alarmDataBean.setNextCalendarValue(Calendar.DAY_OF_MONTH, currentDay + 1);
                }
            } else {
                //情况二：这个闹钟含有子闹钟
                //先判断今天还有没有子闹铃
                int index = tryToSetSubAlarmToday(alarmDataBean);
                if (index < alarmDataBean.mSubAlarmList.size()) {
                    //今天还有子闹铃，tryToSetSubAlarmToday已经设置给日历了
                } else {
                    Loger.i(TAG, "子闹钟列表已经没有今天的闹钟了");
                    // The flag is still set only when no sub time was taken today since the cycle
                    // was armed (by adding the alarm or switching it on). In that case a full
                    // cycle starts tomorrow at the first entry of mSubAlarmList.
                    if (alarmDataBean.mFlagIsNeedAlarmSub) {//当前又需要去响子闹钟
                        //需要明天从第一个闹钟开始响
                        Loger.i(TAG, "需要明天从第一个闹钟开始响");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(alarmDataBean.mSubAlarmList.get(0));
                        //设置日历为第一个闹钟时间
                        alarmDataBean.setNextCalendarValue(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                        alarmDataBean.setNextCalendarValue(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                        alarmDataBean.setNextCalendarValue(Calendar.DAY_OF_MONTH, currentDay + 1);
                    } else {   //最后一个子闹钟都响完了，也不需要在响了。
                        Loger.i(TAG, "不需要再响铃，关闭当前闹钟");
                        // Once a sub time has been used, the flag is false. So after the last sub
                        // time of the day, a one-time alarm switches itself off and addAlarmToAM
                        // will skip it.
                        alarmDataBean.mFlagTurnOn = false;
                    }
                }
            }
        } else if (alarmDataBean.mAlarmType == AlarmDataBean.ALARM_TYPE_REPEAT) {
            Loger.i(TAG, "mAlarmType = ALARM_TYPE_REPEAT");
            alarmDataBean.setNextCalendarValue(year, month, currentDay);
            int dayOffset = 0;
            // DAY_OF_WEEK numbers run from Sunday = 1 to Saturday = 7. mMapWeekDays uses the same
            // numbers as string keys, as setRepeatWeekDays shows.
            int wakeDay = alarmDataBean.mCurrentTimeCalendar.get(Calendar.DAY_OF_WEEK);
            int todayStandard = wakeDay;//获取今天差值基准
            int nowLoop = wakeDay;
            boolean isExeWeek = false;
            // Scans from today to Saturday, adding one to dayOffset per day. For example, on a
            // Wednesday (4) with ring days Monday and Friday, the scan stops at 6 with dayOffset
            // 2, which is Friday.
            while (nowLoop <= 7) {
                if (alarmDataBean.mMapWeekDays.get("" + nowLoop)) {//说明今天或者以后第dayOffset天是响铃天
                    if (dayOffset == 0) { //  0说明今天是响铃天
                        if (!hasSubAlarm) { //这个闹钟没有子闹钟
                            // Today counts only if the alarm is more than a minute away. At
                            // 07:29:30 a 07:30 alarm is skipped and the next ring day is used,
                            // which differs from the one-time branch.
                            if (alarmDataBean.mCurrentTimeCalendar.getTimeInMillis() < alarmDataBean.getNextCalendarTimeInMillis() - 60 * 1000) {
                                //此刻时间没过现在那一天的闹钟一分钟则以当天闹钟为准
                                isExeWeek = true;
                                Loger.i(TAG, "当前时间小于闹铃时间，可以计算当天闹铃");
                                break;
                            }
                        } else {
                            // With sub-alarms, today counts if any sub time is still ahead. That
                            // sub time is then already set in the next calendar.
                            int index = tryToSetSubAlarmToday(alarmDataBean);
                            if (index < alarmDataBean.mSubAlarmList.size()) {
                                isExeWeek = true;
                                break;
                            }
                        }
                    } else { //本周之后的某一天是响铃天
                        isExeWeek = true;
                        break;
                    }
                }
                nowLoop++;
                dayOffset++;
            }
            // Wraps around to Sunday up to yesterday. In the Wednesday example with only Monday
            // set, the first scan leaves dayOffset at 4, then Sunday adds 1 and Monday stops the
            // scan, giving 5, which is next Monday.
            if (!isExeWeek) { //本周剩余天数没有响铃 查下周开始的天数
                for (int j = 1; j < todayStandard; j++) {
                    if (alarmDataBean.mMapWeekDays.get("" + j)) { //查到第一个循环的响铃日
                        break;
                    }
                    dayOffset++;
                }
            }
            // An offset of 7 means the next ringing day is today's weekday a week on: only today is
            // set and its time has passed (or the week map is empty).
            if (dayOffset >= 7) {
                Loger.i(TAG, "下次响铃为下周的今天");
                dayOffset = 7;
            }
            Loger.i(TAG, "下次闹铃距离现在天数：" + dayOffset);
            // currentDay + dayOffset is used without checking the month length, as in the one-time
            // branch.
            alarmDataBean.setNextCalendarValue(Calendar.DAY_OF_MONTH, currentDay + dayOffset);//别管下天几号都直接+差值
            //差值大于0说明当前天数没有 就要给日历设真正的第一个子闹铃时间
            if (dayOffset > 0 && hasSubAlarm) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarmDataBean.mSubAlarmList.get(0));
                //设置日历为第一个闹钟时间
                alarmDataBean.setNextCalendarValue(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                alarmDataBean.setNextCalendarValue(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            }
        }

        // The previous target is kept in mLastAlarmTime before the new one replaces it.
        alarmDataBean.mLastAlarmTime = alarmDataBean.mNextAlarmTime;
        alarmDataBean.mNextAlarmTime = alarmDataBean.getNextCalendarTimeInMillis();
        Loger.i(TAG, "下次闹铃时间：" + getTimeString(alarmDataBean.getNextCalendarTime()));
    }

    /**
     * @param bean
     * @return 今天已经过期的子闹铃个数，小于子闹铃总数时说明已设置了今天的子闹铃
     */
    private int tryToSetSubAlarmToday(AlarmDataBean bean) {
        // Walks mSubAlarmList in list order and only uses the hour and minute of each entry. The
        // list is expected to be in ascending time order, because the first entry that is still
        // ahead is the one taken.
        Loger.i(TAG, "尝试设置当天子闹钟");
        int index = 0;
        Calendar calendar = Calendar.getInstance();
        // The seconds and milliseconds of now carry into each candidate. For example, at 07:05:20
        // a sub time of 07:10 becomes 07:10:20, and 07:09:20 is later than now, so it is taken.
        calendar.setTimeInMillis(bean.mCurrentTimeCalendar.getTimeInMillis());
        for (Long subAlarm : bean.mSubAlarmList) {
            Calendar tempSubCalendar = Calendar.getInstance();
            tempSubCalendar.setTimeInMillis(subAlarm);
            calendar.set(Calendar.HOUR_OF_DAY, tempSubCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, tempSubCalendar.get(Calendar.MINUTE));
            long oneMinuteBefore = calendar.getTimeInMillis() - (60 * 1000);
            //闹铃时间小于了现在时间一分钟
            if (oneMinuteBefore <= bean.mCurrentTimeCalendar.getTimeInMillis()) {
                index++;
                continue;
            }
            bean.setNextCalendarValue(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            bean.setNextCalendarValue(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            // Clearing this flag tells countNextAlarmTime that today's cycle has started, so after
            // the last sub time it switches the alarm off and does not roll to tomorrow.
            bean.mFlagIsNeedAlarmSub = false;
            Loger.i(TAG, "设置当天子闹钟时间：" + getTimeString(bean.getNextCalendarTime()));
            break;
        }
        // Returns the number of sub times already passed. A value equal to the list size means
        // none is left today and the next calendar was not changed.
        return index;
    }

    //########################## 公有 :铃声相关
    // 正式音源
    private List<MediaInfo> mInnerRingList = new ArrayList<>();
    // android系统铃声
    private List<MediaInfo> mOsRingList = new ArrayList<>();
    // sd卡中音乐
    private List<MediaInfo> mSdRingList = new ArrayList<>();
    // 判断音乐列表是否加载过了
    private boolean mFlagRingListLoadingDone = false;

    public void changeAddDataBeanRing(MediaInfo ring) {//用于选择恢复数据
        // Does nothing for a null ring or one without a path, so the add bean and the checked
        // marks stay unchanged.
        if (ring != null && !TextUtils.isEmpty(ring.getMediaPath())) {
            //更改设置以及恢复设置
            if (getInstance().getAddAlarmBean() != null) {
                // Writes into the bean held by setAddAlarmBean, if one is set, then moves the
                // checked mark to the chosen path in all three lists.
                getInstance().getAddAlarmBean().mMusicPath = ring.getMediaPath();
                getInstance().getAddAlarmBean().mStrRing = ring.getMediaName();
            }
            updateRingStatusByPath(ring.getMediaPath());
        }
    }

    /**
     * An entry is checked only if its path equals the given one; every other entry in all three
     * lists is unchecked.
     */
    public void updateRingStatusByPath(String path) {
        for (MediaInfo mediaInfo : mInnerRingList) {
            if (mediaInfo.getMediaPath().equals(path)) {
                mediaInfo.setChecked(true);
            } else {
                mediaInfo.setChecked(false);
            }
        }

        for (MediaInfo mediaInfo : mOsRingList) {
            if (mediaInfo.getMediaPath().equals(path)) {
                mediaInfo.setChecked(true);
            } else {
                mediaInfo.setChecked(false);
            }
        }

        for (MediaInfo mediaInfo : mSdRingList) {
            if (mediaInfo.getMediaPath().equals(path)) {
                mediaInfo.setChecked(true);
            } else {
                mediaInfo.setChecked(false);
            }
        }
    }

    public void setMusicByPath(String path) {
        // With an empty path, the first inner ring becomes checked. Only the inner list is reset
        // in that case, so marks in the OS and SD lists stay as they were.
        if (TextUtils.isEmpty(path)) {
            for (MediaInfo mediaInfo : mInnerRingList) {
                mediaInfo.setChecked(false);
            }
            mInnerRingList.get(0).setChecked(true);
        } else {
            setMusicChecked(path);
        }
    }

    public void initSdRing() {
        // The list is cleared on the calling thread; the new entries are added later from the
        // background thread.
        if (mSdRingList.size() != 0) mSdRingList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder where = new StringBuilder();
                final int length = SUPPORT_DECODE_AUDIOFORMAT.length;
                // One placeholder per supported MIME type. With four types, trimming the final "or
                // " leaves "mime_type=? or mime_type=? or mime_type=? or mime_type=? " (with a
                // trailing space), and each ? is bound from SUPPORT_DECODE_AUDIOFORMAT.
                for (int i = 0; i != length; ++i) {
                    where.append(MediaStore.Audio.Media.MIME_TYPE + "=? or ");
                }
                int len = where.length();
                where.delete(len - 3, len);
                String whereClause = where.toString();
                Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]
                        {
                                MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.DISPLAY_NAME,
                                MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.DURATION,
                                MediaStore.Audio.Media.ARTIST,
                                MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.Media.YEAR,
                                MediaStore.Audio.Media.MIME_TYPE,
                                MediaStore.Audio.Media.SIZE,
                                MediaStore.Audio.Media.DATA,
                        }, whereClause, SUPPORT_DECODE_AUDIOFORMAT, "title_key DESC");
                if (null != cursor && cursor.moveToFirst()) {
                    // This value is used when no add bean path exists; only an entry whose DATA
                    // path equals the add bean's mMusicPath is pre-checked.
                    String selectedRing = "-1";
                    if (getAddAlarmBean() != null && !TextUtils.isEmpty(getAddAlarmBean().mMusicPath)) {
                        selectedRing = getAddAlarmBean().mMusicPath;
                    }
                    do {
                        // Column 9 is DATA (the file path) and column 2 is TITLE, by their
                        // positions in the projection above; reordering the projection would break
                        // these indexes.
                        String path = cursor.getString(9);
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.setMediaName(cursor.getString(2));
                        mediaInfo.setMediaPath(path);
                        if (path.equals(selectedRing)) {
                            mediaInfo.setChecked(true);
                        }
                        mSdRingList.add(mediaInfo);

                    } while (cursor.moveToNext());
                }
                if (null != cursor) {
                    cursor.close();
                }
                mFlagRingListLoadingDone = true;
                // Listeners use this event, or isSdMusicLoadingDone, to know that getSdRingList is
                // filled.
                GOEventBus.post(new SdMusicLoadingDoneEvent());
            }
        }).start();
    }

    private void initRingList() {
        initInnerRing();
        initOsRing();
    }

    private void initInnerRing() {
        MediaInfo ring1 = new MediaInfo();
        ring1.setMediaName("darling_barcelona");
        ring1.setMediaPath("media/darling_barcelona.mp3");
        mInnerRingList.add(ring1);

        MediaInfo ring2 = new MediaInfo();
        ring2.setMediaName("darling_kindle");
        ring2.setMediaPath("media/darling_kindle.mp3");
        mInnerRingList.add(ring2);

        MediaInfo ring3 = new MediaInfo();
        ring3.setMediaName("darling_timer");
        ring3.setMediaPath("media/darling_timer.mp3");
        mInnerRingList.add(ring3);

        MediaInfo ring4 = new MediaInfo();
        ring4.setMediaName("darling_waltz_all_night");
        ring4.setMediaPath("media/darling_waltz_all_night.mp3");
        mInnerRingList.add(ring4);
    }

    private void initOsRing() {
        // Only ALARM-type system ringtones are listed. Each path is the ringtone's URI string, not
        // a file path.
        RingtoneManager mgr = new RingtoneManager(mContext);
        mgr.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = mgr.getCursor();
        for (int i = 0; i < cursor.getCount(); i++) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.setMediaName(mgr.getRingtone(i).getTitle(mContext));
            mediaInfo.setMediaPath(mgr.getRingtoneUri(i).toString());
            mOsRingList.add(mediaInfo);
        }
    }

    /**
     * Checks only the built-in list; OS and SD paths always give false.
     */
    public boolean musicIsFromInner(String musicPath) {
        boolean isInner = false;
        for (MediaInfo mediaInfo : mInnerRingList) {
            if (mediaInfo.getMediaPath().equals(musicPath)) {
                isInner = true;
                break;
            }
        }
        return isInner;
    }

    //根据setMusicPath 设置现在使用的音乐
    private void setMusicChecked(String musicPath) {
        for (MediaInfo mediaInfo : mInnerRingList) {
            if (mediaInfo.getMediaPath().equals(musicPath)) {
                mediaInfo.setChecked(true);
            } else {
                mediaInfo.setChecked(false);
            }
        }

        for (MediaInfo mediaInfo : mOsRingList) {
            if (mediaInfo.getMediaPath().equals(musicPath)) {
                mediaInfo.setChecked(true);
            } else {
                mediaInfo.setChecked(false);
            }
        }

        for (MediaInfo mediaInfo : mSdRingList) {
            if (mediaInfo.getMediaPath().equals(musicPath)) {
                mediaInfo.setChecked(true);
            } else {
                mediaInfo.setChecked(false);
            }
        }

    }

    //音乐格式支持
    private static final String[] SUPPORT_DECODE_AUDIOFORMAT = {
            "audio/mpeg", "audio/x-ms-wma", "audio/mp4a-latm", "audio/x-wav",
    };

    //########################## 公有 :其他工具 get set
    public List<AlarmDataBean> getAlarmDataList() {
        return mAlarmDataList;
    }

    public List<MediaInfo> getInnerRingList() {
        return mInnerRingList;
    }

    public List<MediaInfo> getOsRingList() {
        return mOsRingList;
    }

    public List<MediaInfo> getSdRingList() {
        return mSdRingList;
    }

    public boolean isDataLoadingDone() {
        return mFlagDBLoadingDone;
    }

    public boolean isSdMusicLoadingDone() {
        return mFlagRingListLoadingDone;
    }

    /**
     * Only built-in rings are searched. An empty path, or a path from the OS or SD lists, gives
     * "".
     */
    public String getRingNameByPath(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String resultRingName = "";
        for (MediaInfo ring : mInnerRingList
        ) {
            if (ring.getMediaPath().equals(path)) {
                resultRingName = ring.getMediaName();
                break;
            }
        }
        return resultRingName;
    }

    public AlarmDataBean getDataBeanById(long id) {
        // An id of zero or less stands for "no specific alarm" and returns the next enabled alarm
        // instead.
        if (id <= 0) return getNextAlarmBean();
        AlarmDataBean resultBean = null;
        if (isDataLoadingDone()) {
            for (AlarmDataBean alarmDataBean : mAlarmDataList) {
                if (alarmDataBean.mId == id) {
                    resultBean = alarmDataBean;
                    break;
                }
            }
        }
        // Returns a detached copy, so the caller can edit it freely. The cache changes only when
        // the copy goes through updateAlarmFromList or updateAlarmSwitch, which match it by mId.
        // Before loading is done, or for an unknown id, the result is null.
        AlarmDataBean copyAlarmDataBean = new AlarmDataBean();
        if (resultBean != null) {
            copyAlarmDataBean.copy(resultBean);
        } else {
            copyAlarmDataBean = null;
        }
        return copyAlarmDataBean;
    }

    public AlarmDataBean getNextAlarmBean() {
        AlarmDataBean resultAlarmDataBean = null;
        if (isDataLoadingDone()) {
            for (AlarmDataBean alarmDataBean : mAlarmDataList) {
                // Takes the enabled alarm with the smallest mNextAlarmTime. On a tie the earlier
                // entry in the time-of-day order wins because the comparison is strict.
                if (alarmDataBean.mFlagTurnOn) {
                    if (resultAlarmDataBean == null) {
                        resultAlarmDataBean = alarmDataBean;
                    } else {
                        if (alarmDataBean.mNextAlarmTime < resultAlarmDataBean.mNextAlarmTime) {
                            resultAlarmDataBean = alarmDataBean;
                        }
                    }
                }
            }
        }
        AlarmDataBean copyAlarmDataBean = new AlarmDataBean();
        if (resultAlarmDataBean != null) {
            copyAlarmDataBean.copy(resultAlarmDataBean);
        } else {
            copyAlarmDataBean = null;
        }
        return copyAlarmDataBean;
    }

    /**
     * The bean currently being edited in the add flow; changeAddDataBeanRing and initSdRing read
     * its mMusicPath.
     */
    private AlarmDataBean mAddAlarmBean;

    public AlarmDataBean getAddAlarmBean() {
        return mAddAlarmBean;
    }

    public void setAddAlarmBean(AlarmDataBean addAlarmBean) {
        mAddAlarmBean = addAlarmBean;
    }

    public void setIconByStyle(ImageView imageView, AlarmDataBean alarmDataBean) {
        // Maps mClockStyle values to small list icons; any style not listed, including 1, uses the
        // custom icon.
        switch (alarmDataBean.mClockStyle) {
            case 1:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_small_custom));
                break;
            case 3:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_small_wake_up));
                break;
            case 6:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_small_exercise));
                break;
            case 8:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_small_bedtime));
                break;
            case 9:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_small_drink));
                break;
            default:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_small_custom));
                break;
        }
    }

    public void setIconByStylePop(ImageView imageView, AlarmDataBean alarmDataBean) {
        // The pop-up variant covers more style values than setIconByStyle; unmatched values also
        // fall back to the custom icon.
        switch (alarmDataBean.mClockStyle) {
            case 1:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_custom));
                break;
            case 3:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_wake_up));
                break;
            case 6:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_exercise));
                break;
            case 8:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_bedtime));
                break;
            case 7:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_eyes));
                break;
            case 4:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_bath));
                break;
            case 2:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_breakfast));
                break;
            case 5:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_lunch));
                break;
            default:
                imageView.setImageDrawable(h.getDrawable(R.mipmap.icon_pop_item_small_custom));
                break;
        }
    }

    public String getAlarmJson(){
        // Returns null when nothing has been saved.
        return PreferencesManager.getDefaultSharedPreference(mContext).getString(KEY_ALARM_JSON, null);
    }
    public void saveAlarmJson(String alarmJson){
        // Empty input is ignored, so this method cannot clear a saved value.
        if(TextUtils.isEmpty(alarmJson)) return;
        PreferencesManager.getDefaultSharedPreference(mContext).putString(KEY_ALARM_JSON,alarmJson);
    }
    //########################## 公有 :其他工具 setAlarmRepeats
    public void setRepeatWeekDays(AlarmDataBean dataBean) {
        // Keys 2 to 6 are Monday to Friday in Calendar.DAY_OF_WEEK numbering; Saturday (7) and
        // Sunday (1) are cleared. autoSetAlarmType is called once all seven keys are set.
        dataBean.setWeekDayType("2", true);
        dataBean.setWeekDayType("3", true);
        dataBean.setWeekDayType("4", true);
        dataBean.setWeekDayType("5", true);
        dataBean.setWeekDayType("6", true);
        dataBean.setWeekDayType("7", false);
        dataBean.setWeekDayType("1", false);
        dataBean.autoSetAlarmType();
    }

    public void setRepeatWeekEnd(AlarmDataBean dataBean) {
        // The reverse of setRepeatWeekDays: only Saturday (7) and Sunday (1) are set.
        dataBean.setWeekDayType("2", false);
        dataBean.setWeekDayType("3", false);
        dataBean.setWeekDayType("4", false);
        dataBean.setWeekDayType("5", false);
        dataBean.setWeekDayType("6", false);
        dataBean.setWeekDayType("7", true);
        dataBean.setWeekDayType("1", true);
        dataBean.autoSetAlarmType();
    }

    public void setRepeatAllDays(AlarmDataBean dataBean) {
        dataBean.setWeekDayType("2", true);
        dataBean.setWeekDayType("3", true);
        dataBean.setWeekDayType("4", true);
        dataBean.setWeekDayType("5", true);
        dataBean.setWeekDayType("6", true);
        dataBean.setWeekDayType("7", true);
        dataBean.setWeekDayType("1", true);
        dataBean.autoSetAlarmType();
    }

    /**
     * 全数据重算机制
     */
    private boolean mFlagReCounting = false;

    // 是否正在重新计算
    public boolean isRecounting() {
        return mFlagReCounting;
    }

    //重新计算全部闹钟
    private void reCountAllClock() {
        if (mFlagReCounting) return;
        mFlagReCounting = true;
        long currentTimeMillis = System.currentTimeMillis();
        // Each alarm is copied, moved to the current zone, and recomputed through
        // updateAlarmFromList with isNeedSort false, so the list being iterated keeps its
        // structure.
        for (AlarmDataBean alarmDataBean : mAlarmDataList) {
            AlarmDataBean updateAlarmDataBean = new AlarmDataBean();
            updateAlarmDataBean.copy(alarmDataBean);
            updateAlarmDataBean.resetNextCalendarInTimeZoneChanged();
            // The missed check uses the cached mNextAlarmTime from before the recompute. Only a
            // missed, enabled one-time alarm without sub-alarms is switched off.
            if (alarmDataBean.mFlagTurnOn
                    && alarmDataBean.mNextAlarmTime < currentTimeMillis   //错过了闹铃
                    && updateAlarmDataBean.mAlarmType == AlarmDataBean.ALARM_TYPE_NONE && !updateAlarmDataBean.hasSubAlarm()) {//单次且没子闹钟
                updateAlarmDataBean.mFlagTurnOn = false;
            }
            //全部重算
            updateAlarmFromList(updateAlarmDataBean, false);
        }
        //最后统一通知界面更新
        GOEventBus.post(new AlarmListUpdateEvent());
        mFlagReCounting = false;
    }

    //########################## 公有 :Widget
    private AppWidgetManager mAppWidgetManager;
    /**
     * Used with getAppWidgetIds to find out whether each widget type is placed, and to address its
     * updates.
     */
    private ComponentName mOneComponentName;
    private ComponentName mCircleComponentName;
    private PendingIntent mWidgetPendingIntent;
    private WidgetThread mWidgetThread;
    /**
     * True while the screen is usable. It becomes false on SCREEN_OFF and true again only on
     * USER_PRESENT, so the per-second redraw waits for unlock rather than for screen-on.
     */
    private boolean mFlagScreenPresent = false;
    /**
     * True while a WidgetThread loop is running; runWidgetThread starts a new thread only when it
     * is false.
     */
    private boolean mFlagIsTickingMinute = false;
    /**
     * Set by updateTurnOnWidget: true when at least one widget of either provider is placed.
     */
    private boolean mFlagNeedTurnOnWidget = false;


    /**
     * Fixed to Locale.US so the week and month names stay in English whatever the device language
     * is.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private SimpleDateFormat mWeekFormat = new SimpleDateFormat("EEEE", Locale.US);
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MMMM dd . yyyy", Locale.US);

    private void initWidget() {
        mAppWidgetManager = AppWidgetManager.getInstance(mContext);
        mOneComponentName = new ComponentName(mContext, ClockOneWidgetProvider.class);
        mCircleComponentName = new ComponentName(mContext, ClockCircleWidgetProvider.class);

        Intent intent = new Intent();
        intent.setClass(mContext, HomeActivity.class);
        // Tapping either widget opens HomeActivity through this intent.
        mWidgetPendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // isInteractive replaces isScreenOn from API 20 onward; the value sets whether the
            // first widget thread loops.
            mFlagScreenPresent = pm.isInteractive();
        } else {
            mFlagScreenPresent = pm.isScreenOn();
        }
        updateTurnOnWidget();
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is delivered only to receivers registered at run time, which is why
        // this filter is registered in code.
        filter.addAction(Intent.ACTION_TIME_TICK);   //分钟轮询
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);   //时区变化
        filter.addAction(Intent.ACTION_TIME_CHANGED);   //时间变了，需要重算
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);   //锁屏
        filter.addAction(Intent.ACTION_USER_PRESENT);
        SystemReceiver systemReceiver = new SystemReceiver();
        // Registered on the application context for the life of the singleton; nothing here
        // unregisters it.
        mContext.registerReceiver(systemReceiver, filter);

        updateWidgetClock1Date();
        runWidgetThread();
    }

    public void runWidgetThread() {
        // With no widgets placed, no thread is started, so no per-second redraw work is done.
        if (!mFlagNeedTurnOnWidget) {
            Loger.i("mywidget", "");
            return;
        }
        if (!mFlagIsTickingMinute) {   //启动
            Loger.i("mywidget", "widget线程没有在运行,启动");
            if (mWidgetThread != null) {   //先把之前的线程停掉
                // The old thread sees the cleared switch on its next check, within about one
                // second, and exits without touching mFlagIsTickingMinute because it is no longer
                // mWidgetThread.
                mWidgetThread.threadSwitch = false;   //下次循环时退出
            }
            mWidgetThread = new WidgetThread();
            mWidgetThread.start();
        } else {
            Loger.i("mywidget", "widget线程已经在运行");
        }
    }

    private class WidgetThread extends Thread {
        public boolean threadSwitch = true;

        @Override
        public void run() {
            Loger.i("mywidget", "widget更新线程开启");
            // Starting one second back makes the first loop pass redraw at once instead of after a
            // one-second wait.
            long lastFlashTime = System.currentTimeMillis() - 1000;
            mFlagIsTickingMinute = true;
            // The date and week text are refreshed once each time the thread starts, even if the
            // loop exits at once, for example after a tick while the screen is off.
            updateWidgetClock1Date();
            // Any of the four conditions becoming false ends the loop within about one second.
            while (mFlagScreenPresent && mFlagIsTickingMinute && threadSwitch && mFlagNeedTurnOnWidget) {   //屏幕打开且有widget时，每秒刷新一次
                if (System.currentTimeMillis() - lastFlashTime >= 1000) {
                    updateWidget();
                    lastFlashTime = System.currentTimeMillis();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Loger.i("mywidget", "mFlagScreenPresent：" + mFlagScreenPresent + ",mFlagIsTickingMinute:" + mFlagIsTickingMinute + ",threadSwitch:" + threadSwitch);
            // Clearing the flag lets the next ACTION_TIME_TICK start a new thread through
            // runWidgetThread. A thread that a newer one replaced leaves it to the newer one.
            if (mWidgetThread == this) {
                mFlagIsTickingMinute = false;
            }
            Loger.i("mywidget", "widget更新线程结束：");
        }
    }

    class SystemReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // The cases depend on the actions added in initWidget; any other action does nothing.
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK://每个分钟轮询
                    Loger.i("mywidget", "time tick:" + getTimeString(System.currentTimeMillis()));
                    // Once a minute this restarts the redraw thread if it has stopped. While the
                    // screen is off, the new thread only refreshes the date and then exits.
                    runWidgetThread();
                    break;
                case Intent.ACTION_TIME_CHANGED://系统修改了时间
                    Loger.i(TAG, "改变了系统时间");
                    Loger.i("AlarmPopActivity", "改变了系统时间,重新计算");
                    // A clock change makes every stored next time wrong, so all alarms are
                    // recomputed before the formatters and widgets are refreshed.
                    reCountAllClock();
                    Loger.i("AlarmPopActivity", "改变了系统时间计算完成");
                    resetFormat();
                    runWidgetThread();
                    updateWidgetClock1Date();
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED://改变时区，和修改系统时间同理
                    Loger.i(TAG, "改变了时区");
                    Loger.i("AlarmPopActivity", "改变了系统时间,重新计算");
                    // A zone change is handled like a time change; resetFormat picks up the new
                    // default zone for the widget text.
                    reCountAllClock();
                    Loger.i("AlarmPopActivity", "改变了时区计算完成");
                    resetFormat();
                    runWidgetThread();
                    updateWidgetClock1Date();
                    break;
                case Intent.ACTION_SCREEN_OFF: //屏幕锁屏
                    Loger.i("mywidget", "屏幕关闭");
                    mFlagScreenPresent = false;
                    break;
                case Intent.ACTION_SCREEN_ON: //屏幕点亮
                    Loger.i("mywidget", "屏幕点亮");
                    break;
                case Intent.ACTION_USER_PRESENT: //用户解锁
                    Loger.i("mywidget", "屏幕解锁");
                    mFlagScreenPresent = true;
                    runWidgetThread();
                    updateWidgetClock1Date();
                    break;
            }
        }
    }

    public void updateTurnOnWidget() {
        // Counts how many of the two widget types have at least one instance placed, from 0 to 2;
        // only whether it is above zero is used.
        int widgetKinds = 0;
        if (mAppWidgetManager.getAppWidgetIds(mOneComponentName).length > 0) {
            widgetKinds = 1;
        }
        if (mAppWidgetManager.getAppWidgetIds(mCircleComponentName).length > 0) {
            widgetKinds++;
        }
        mFlagNeedTurnOnWidget = widgetKinds > 0;
        Loger.i("mywidget", "mFlagNeedTurnOnWidget更新：" + mFlagNeedTurnOnWidget, "widget数量：" + widgetKinds);
    }

    private void resetFormat() {
        // SimpleDateFormat takes the default time zone when it is built, so recreating the
        // formatters applies a new zone.
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        mWeekFormat = new SimpleDateFormat("EEEE", Locale.US);
        mDateFormat = new SimpleDateFormat("MMMM dd . yyyy", Locale.US);
    }

    public void updateWidget() {
        updateWidgetClock1();
        updateCircleClockWidget();
    }

    /**
     * Runs about once a second from WidgetThread and sends only the dial bitmap and the time text.
     */
    private void updateWidgetClock1() {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_widget_clock_1);
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        remoteViews.setImageViewBitmap(R.id.iv_widget_clock, DialBitmapUtils.getDialOneByCurrentTime());
        remoteViews.setTextViewText(R.id.tv_widget_time, mTimeFormat.format(currentTimeMillis));
        // Partial, so the week, the date and the click set by updateWidgetClock1Date stay.
        mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(mOneComponentName), remoteViews);
    }

    public void updateWidgetClock1Date() {
        // A full update by component that replaces the whole layout, so the week, date and click
        // intent are all set here together.
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_widget_clock_1);
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        remoteViews.setTextViewText(R.id.tv_widget_clock1_week, mWeekFormat.format(currentTimeMillis));
        remoteViews.setTextViewText(R.id.tv_widget_clock1_date, mDateFormat.format(currentTimeMillis));

        remoteViews.setOnClickPendingIntent(R.id.ly_widget_clock1_root, mWidgetPendingIntent);
        // The ComponentName form updates every placed instance of this widget type at once.
        mAppWidgetManager.updateAppWidget(mOneComponentName, remoteViews);
    }

    /**
     * Sends a full layout every call, so the click intent is set again each time along with the
     * time.
     */
    private void updateCircleClockWidget() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_widget_circle);
        remoteViews.setImageViewBitmap(R.id.circle_clock, DialBitmapUtils.getCircleClockWidgetBitmap());
        // Zero-padded to two digits, for example 7 becomes "07".
        remoteViews.setTextViewText(R.id.hour, "" + ((hour < 10) ? "0" : "") + hour);
        remoteViews.setTextViewText(R.id.minute, "" + ((minute < 10) ? "0" : "") + minute);
        remoteViews.setOnClickPendingIntent(R.id.circle_clock, mWidgetPendingIntent);
        mAppWidgetManager.updateAppWidget(mCircleComponentName, remoteViews);
    }

    public String getAlarmTheme() {
        // Returns null when no theme has been saved.
        return PreferencesManager.getDefaultSharedPreference(mContext).getString(KEY_SELECT_THEME, null);
    }
    public void setAlarmTheme(String alarmTheme) {
        // Empty input is ignored, so this method cannot clear a saved theme.
        if(TextUtils.isEmpty(alarmTheme)) return;
        PreferencesManager.getDefaultSharedPreference(mContext).putString(KEY_SELECT_THEME,alarmTheme);
    }
    //########################## 公有 :初始化默认时钟 getString
    private void initDefaultClock() {
        // Runs only while the marker key is missing. The marker is written before the defaults are
        // created, so later launches skip this block.
        if (!LauncherModel.getInstance().getSharedPreferencesManager().contains("KEY_FIRST_INIT_CLOCK")) {//第一次进入
            LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_FIRST_INIT_CLOCK", false);
            AlarmDataBean bean1 = new AlarmDataBean();
            // The three defaults start switched off, so they are saved but never registered with
            // AlarmManager until the user enables them.
            bean1.mFlagTurnOn = false;
            bean1.setNextCalendarValue(Calendar.HOUR_OF_DAY, 7);
            bean1.setNextCalendarValue(Calendar.MINUTE, 30);
            bean1.mStrClockName = mContext.getString(R.string.add_alarm_clock_name_wakeup);
            bean1.mClockStyle = AlarmDataBean.CLOCK_STYLE.WAKE_UP.asInt();
            // Depends on initInnerRing having run in the constructor before the loading thread
            // started.
            bean1.mMusicPath = getInnerRingList().get(0).getMediaPath();
            bean1.mTheme = "file:///android_asset/html/shape.html";
            setRepeatWeekDays(bean1);
            // The next time is worked out before saving so the stored row already holds
            // mNextAlarmTime, which initAlarm reads.
            countNextAlarmTime(bean1);
            saveAlarmToDB(bean1);

            AlarmDataBean bean2 = new AlarmDataBean();
            bean2.mFlagTurnOn = false;
            bean2.setNextCalendarValue(Calendar.HOUR_OF_DAY, 20);
            bean2.setNextCalendarValue(Calendar.MINUTE, 00);
            bean2.mStrClockName = mContext.getString(R.string.add_alarm_clock_name_exercise);
            bean2.mClockStyle = AlarmDataBean.CLOCK_STYLE.EXERCISE.asInt();
            bean2.mMusicPath = getInnerRingList().get(0).getMediaPath();
            bean2.mTheme = "file:///android_asset/html/shape.html";
            // All seven days are set, so countNextAlarmTime takes the repeat branch: today if
            // 20:00 is more than a minute away, otherwise tomorrow.
            setRepeatAllDays(bean2);
            countNextAlarmTime(bean2);
            saveAlarmToDB(bean2);

            AlarmDataBean bean3 = new AlarmDataBean();
            bean3.mFlagTurnOn = false;
            bean3.setNextCalendarValue(Calendar.HOUR_OF_DAY, 22);
            bean3.setNextCalendarValue(Calendar.MINUTE, 30);
            bean3.mStrClockName = mContext.getString(R.string.add_alarm_clock_name_bed);
            bean3.mClockStyle = AlarmDataBean.CLOCK_STYLE.BED_TIME.asInt();
            bean3.mMusicPath = getInnerRingList().get(0).getMediaPath();
            bean3.mTheme = "file:///android_asset/html/shape.html";
            setRepeatAllDays(bean3);
            countNextAlarmTime(bean3);
            saveAlarmToDB(bean3);
        }
    }

}
