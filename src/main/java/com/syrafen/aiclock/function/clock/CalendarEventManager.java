/*
 * Keeps a time-ordered, in-memory list of calendar events that is backed by a greenDAO table, and
 * schedules an AlarmManager alarm for each event still in the future; the alarm opens
 * CalendarEventPopActivity with the event id. Callers write through saveEventToDB or
 * deleteEventFromDB and then call init. init reloads the whole table on a short-task thread, seeds
 * a fixed set of default events if the shared-preferences flag is absent, reschedules or cancels
 * the alarms, replaces the list and posts CalendarDataEvent. Adding and cancelling an alarm both
 * go through createPendingIntentForAlarm, so they match only while it builds equal intents for
 * equal ids.
 */
package com.syrafen.aiclock.function.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syrafen.aiclock.base.application.DBManager;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.application.ThreadHelper;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.function.clock.activity.CalendarEventPopActivity;
import com.syrafen.aiclock.function.clock.event.CalendarDataEvent;
import com.syrafen.aiclock.greendao.entity.CalendarEventDataEntity;
import com.syrafen.aiclock.greendao.gen.CalendarEventDataEntityDao;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventManager {

    /**
     * Marked volatile for the double-checked locking in getInstance, so that another thread never
     * sees a partly built instance.
     */
    private static volatile CalendarEventManager mInstance;
    /**
     * Starts empty, so getCalendarDataList returns an empty list until the first rebuild started
     * by init has finished.
     */
    private volatile List<CalendarEventDataBean> mCalendarDataList = new ArrayList<>();
    private Context mContext;
    private CalendarEventDataEntityDao mCalendarEventDataEntityDao;
    private AlarmManager mAlarmManager;
    /**
     * Intent extra that carries the event id (a long) to CalendarEventPopActivity.
     */
    public static final String KEY_EXTRA_CALENDAR_ID = "KEY_EXTRA_CALENDAR_ID";

    /**
     * Reads the application context and the DAO session here, so the first getInstance call has to
     * come after GOApplication and DBManager are ready.
     */
    private CalendarEventManager() {
        this.mContext = GOApplication.getAppContext();
        mCalendarEventDataEntityDao = DBManager.getInstance().getDaoSession().getCalendarEventDataEntityDao();
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Takes the lock only while no instance exists yet, and checks again inside it so that two
     * racing threads still build just one instance.
     */
    public static CalendarEventManager getInstance() {
        if (mInstance == null) {
            synchronized (CalendarEventManager.class) {
                if (mInstance == null) {
                    mInstance = new CalendarEventManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化事件数据到内存
     */
    private void initCalendarDataList() {
        // Rebuilds the list and the alarms on a short-task thread. Callers learn that the rebuild
        // has finished only through the CalendarDataEvent posted at the end. The new list takes
        // the old one's place only when it is complete, so readers never see it half filled.
        ThreadHelper.postRunOnShortTaskThread(() -> {
            List<CalendarEventDataBean> calendarDataList = new ArrayList<>();

            // Seeding runs before the query so that, on the first run, the default events are
            // already part of the loaded list and get alarms.
            initDefaultCalendarEvent();

            long currentTime = System.currentTimeMillis();
            // Sorting by event time in ascending order makes the list chronological. The query is
            // built and run on this worker thread.
            List<CalendarEventDataEntity> listQueryResult = mCalendarEventDataEntityDao.queryBuilder().orderAsc(CalendarEventDataEntityDao.Properties.CalendarEventTime).build().forCurrentThread().list();
            for (int i = 0; i < listQueryResult.size(); ++i) {
                CalendarEventDataEntity entity = listQueryResult.get(i);
                CalendarEventDataBean eventBean = new CalendarEventDataBean();
                eventBean.setmId(entity.getId());
                eventBean.setCalendarEventName(entity.getCalendarEventName());
                eventBean.setCalendarEventTime(entity.getCalendarEventTime());
                eventBean.setmStrRemarks(entity.getMStrRemarks());
                eventBean.setmFlagVibrate(entity.getMFlagVibrate());
                eventBean.setmMusicPath(entity.getMMusicPath());
                eventBean.setmStrRing(entity.getMStrRing());

                // Past events stay in the list as well; only their alarm handling differs below.
                calendarDataList.add(eventBean);
                //只为尚未到时间的事件设置闹钟
                if (currentTime < eventBean.getCalendarEventTime()) {
                    //设置闹钟
                    addAlarmToAM(eventBean);
                } else {
                    // An event edited to a past time keeps no alarm at its old time.
                    cancelAlarmFromAM(eventBean);
                }
            }
            mCalendarDataList = calendarDataList;
            //初始化完成通知ui
            GOEventBus.post(new CalendarDataEvent());
        });
    }

    /**
     * 初始化默认事件
     */
    private void initDefaultCalendarEvent() {
        // Only the presence of this key is checked; its stored value is never read here.
        final String KEY_DEFAULT_CALENDAR_EVENT = "KEY_DEFAULT_CALENDAR_EVENT";
        //判断是否有初始化过，没有初始化过则写入默认的节日事件
        if (!LauncherModel.getInstance().getSharedPreferencesManager().contains(KEY_DEFAULT_CALENDAR_EVENT)) {
            // The flag is committed before the inserts, so later calls skip seeding even if one of
            // the inserts below fails.
            LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean(KEY_DEFAULT_CALENDAR_EVENT, false);
            //第一个闹钟
            CalendarEventDataBean calendarEventDataBean0 = new CalendarEventDataBean();
            // Each default event uses its own time as its id, so the five ids differ and
            // insertOrReplace adds five separate rows.
            calendarEventDataBean0.setmId(1546272000000L);
            calendarEventDataBean0.setCalendarEventName("2019");
            calendarEventDataBean0.setmStrRemarks("2019");
            calendarEventDataBean0.setmStrRing("darling_barcelona");
            calendarEventDataBean0.setmMusicPath("media/darling_barcelona.mp3");
            calendarEventDataBean0.setmFlagVibrate(true);
            calendarEventDataBean0.setCalendarEventTime(1546272000000L);
            saveEventToDB(calendarEventDataBean0);
            //第2个闹钟
            CalendarEventDataBean calendarEventDataBean1 = new CalendarEventDataBean();
            calendarEventDataBean1.setmId(1562212800000L);
            calendarEventDataBean1.setCalendarEventName("Independence Day");
            calendarEventDataBean1.setmStrRemarks("Independence Day");
            calendarEventDataBean1.setmMusicPath("media/darling_barcelona.mp3");
            calendarEventDataBean1.setmStrRing("darling_barcelona");
            calendarEventDataBean1.setmFlagVibrate(false);
            calendarEventDataBean1.setCalendarEventTime(1562212800000L);
            saveEventToDB(calendarEventDataBean1);
            //第3个闹钟
            CalendarEventDataBean calendarEventDataBean2 = new CalendarEventDataBean();
            calendarEventDataBean2.setmId(1572494400000L);
            calendarEventDataBean2.setCalendarEventName("Halloween");
            calendarEventDataBean2.setmStrRemarks("Halloween");
            calendarEventDataBean2.setmMusicPath("media/darling_barcelona.mp3");
            calendarEventDataBean2.setmStrRing("darling_barcelona");
            // setmFlagVibrate is not called for this event or the next two, so they keep the
            // bean's default vibrate value.
            calendarEventDataBean2.setCalendarEventTime(1572494400000L);
            saveEventToDB(calendarEventDataBean2);

            CalendarEventDataBean calendarEventDataBean3 = new CalendarEventDataBean();
            calendarEventDataBean3.setmId(1574740800000L);
            calendarEventDataBean3.setCalendarEventName("Thanksgiving");
            calendarEventDataBean3.setmStrRemarks("Thanksgiving");
            calendarEventDataBean3.setmMusicPath("media/darling_barcelona.mp3");
            calendarEventDataBean3.setmStrRing("darling_barcelona");
            calendarEventDataBean3.setCalendarEventTime(1574740800000L);
            saveEventToDB(calendarEventDataBean3);

            CalendarEventDataBean calendarEventDataBean4 = new CalendarEventDataBean();
            calendarEventDataBean4.setmId(1577246400000L);
            calendarEventDataBean4.setCalendarEventName("Christmas");
            calendarEventDataBean4.setmStrRemarks("Christmas");
            calendarEventDataBean4.setmMusicPath("media/darling_barcelona.mp3");
            calendarEventDataBean4.setmStrRing("darling_barcelona");
            calendarEventDataBean4.setCalendarEventTime(1577246400000L);
            saveEventToDB(calendarEventDataBean4);
        }
    }

    /**
     * 按id从数据库查询事件
     *
     * @param id
     */
    public CalendarEventDataBean queryEventById(long id) {
       // unique() yields null when no row has this id, and the method then returns null.
       CalendarEventDataEntity entity = mCalendarEventDataEntityDao.queryBuilder().where(CalendarEventDataEntityDao.Properties.Id.eq(id)).unique();
        CalendarEventDataBean calendarEventDataBean = null;
        if (entity != null) {
            calendarEventDataBean = new CalendarEventDataBean();
            calendarEventDataBean.setmId(entity.getId());
            calendarEventDataBean.setCalendarEventName(entity.getCalendarEventName());
            calendarEventDataBean.setCalendarEventTime(entity.getCalendarEventTime());
            calendarEventDataBean.setmStrRemarks(entity.getMStrRemarks());
            calendarEventDataBean.setmFlagVibrate(entity.getMFlagVibrate());
            calendarEventDataBean.setmMusicPath(entity.getMMusicPath());
            calendarEventDataBean.setmStrRing(entity.getMStrRing());
        }
        return calendarEventDataBean;
    }

    /**
     * 保存事件数据到数据库
     *
     * @param calendarEventDataBean
     */
    public void saveEventToDB(CalendarEventDataBean calendarEventDataBean) {
        // insertOrReplace overwrites the row with the same id, so saving an edited bean replaces
        // it. The in-memory list and the alarms stay unchanged until init runs.
        CalendarEventDataEntity entity = calendarEventDataBean.getEntity();
        mCalendarEventDataEntityDao.insertOrReplaceInTx(entity);
    }

    /**
     * Each call queues another full reload, so calling it after every write is what keeps the list
     * and the alarms current.
     */
    public void init() {
        initCalendarDataList();
    }

    /**
     * AlarmManager tells alarms apart by the PendingIntent's request code and intent (action,
     * class and so on, but not extras). The request code is always 1, so the action string is the
     * only thing that separates events: id 1700 gives action "1700". FLAG_UPDATE_CURRENT refreshes
     * the id extra on an existing match.
     */
    private PendingIntent createPendingIntentForAlarm(CalendarEventDataBean calendarEventDataBean) {
        Intent alarmIntent = new Intent();
        alarmIntent.setClass(mContext, CalendarEventPopActivity.class);
        alarmIntent.putExtra(KEY_EXTRA_CALENDAR_ID, calendarEventDataBean.getmId());
        alarmIntent.setAction(calendarEventDataBean.getmId() + "");
        return PendingIntent.getActivity(mContext, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 删除数据库事件
     *
     * @param calendarEventDataBean
     */
    public void deleteEventFromDB(CalendarEventDataBean calendarEventDataBean) {
        //数据库删除对应数据
        CalendarEventDataEntity entity = calendarEventDataBean.getEntity();
        // Deletes by the entity built from the bean, then cancels the alarm through an equal
        // PendingIntent.
        mCalendarEventDataEntityDao.deleteInTx(entity);
        cancelAlarmFromAM(calendarEventDataBean);
    }

    /**
     * Cancelling when no alarm matches does nothing, so calling this for events that never had an
     * alarm is harmless.
     */
    private void cancelAlarmFromAM(CalendarEventDataBean calendarEventDataBean) {
        PendingIntent pi = createPendingIntentForAlarm(calendarEventDataBean);
        mAlarmManager.cancel(pi);
    }

    /**
     * 开启闹钟
     *
     * @param eventBean
     */
    private void addAlarmToAM(CalendarEventDataBean eventBean) {
        // Setting an alarm with a PendingIntent equal to an earlier one replaces that alarm, so
        // repeated reloads leave at most one alarm per event.
        PendingIntent pi = createPendingIntentForAlarm(eventBean);
        // API 23+ uses setExactAndAllowWhileIdle so the alarm fires at the exact time even in
        // Doze. API 19–22 uses setExact, because set is inexact there. Older versions use set,
        // which was exact before API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, eventBean.getCalendarEventTime(), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, eventBean.getCalendarEventTime(), pi);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, eventBean.getCalendarEventTime(), pi);
        }
    }

    /**
     * The field itself is returned, not a copy, so changes a caller makes to it show up in later
     * reads until the next rebuild.
     */
    public List<CalendarEventDataBean> getCalendarDataList() {
        // Returns the latest complete list; initCalendarDataList replaces it, on a background
        // thread, with a new one.
        return mCalendarDataList;
    }
}
