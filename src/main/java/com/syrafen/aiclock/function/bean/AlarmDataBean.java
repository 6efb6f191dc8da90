package com.syrafen.aiclock.function.bean;

import android.text.TextUtils;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.greendao.entity.AlarmDataEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one alarm's settings in memory and converts them to and from the AlarmDataEntity used for
 * storage. The alarm's date and time live in a private Calendar. mTimeInDayMills is that time as
 * milliseconds after midnight, recomputed by setNextCalendarValue and by every getEntity call.
 * Repeat days are kept in mMapWeekDays under string keys "1" (Sunday) to "7" (Saturday). getEntity
 * writes that map into the JSON string mRepeatWeekDay, and copyFromEntity parses it back, derives
 * mAlarmType and the display text mStrRepeat from it, and looks up the ring name. A new bean gets
 * a fresh id, is switched on, repeats on no day and starts at the current minute.
 */
public class AlarmDataBean implements Serializable {
    /**
     * mAlarmType holds one of these two values; autoSetAlarmType picks REPEAT when any day is on
     * and NONE otherwise.
     */
    public static final int ALARM_TYPE_NONE = 1001;
    public static final int ALARM_TYPE_REPEAT = 2001;
    /**
     * These static strings are read from the application context when the class loads, so
     * GOApplication's context must exist before AlarmDataBean is first used.
     */
    private final static String STR_NEVER = GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_never);
    private final static String STR_WEEKDAY = GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_weekday);
    private final static String STR_DAILY = GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_daily);
    /**
     * Unlike the three static labels above, this one is read again for each new bean.
     */
    private final String STR_WEEKEND = GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_weekend);
    /**
     * The day keys follow java.util.Calendar's DAY_OF_WEEK numbering, where Sunday is 1 and
     * Saturday is 7. They are strings because both mMapWeekDays and the stored JSON use string
     * keys.
     */
    public static final String KEY_MONDAY = "2";
    public static final String KEY_TUESDAY = "3";
    public static final String KEY_WEDNESDAY = "4";
    public static final String KEY_THURSDAY = "5";
    public static final String KEY_FRIDAY = "6";
    public static final String KEY_SATURDAY = "7";
    public static final String KEY_SUNDAY = "1";
    /**
     * Marks a last or next alarm time as not set; parseNextAlarmTimeToCalendar skips this value.
     */
    public static final long KEY_TIME_NULL = -1;


    public static final int CLOSE_TYPE_NORMAL = 0;          //普通关闭方式
    public static final int CLOSE_TYPE_CALCULATE = 1;       //计算关闭方式
    public static final int CLOSE_TYPE_SHAKE = 2;           //晃动关闭方式

    public static final int CLOSE_DEGREE_EASY = 0;          //简单难度
    public static final int CLOSE_DEGREE_MIDDLE = 1;        //中等难度
    public static final int CLOSE_DEGREE_DIFFICULT = 2;     //困难难度

    /**
     * Sub-alarm times as epoch milliseconds; sortSubList orders them by hour and minute only.
     */
    public List<Long> mSubAlarmList = new ArrayList<>();    //子闹钟
    public boolean mFlagIsNeedAlarmSub = false;
    //type类型 ALARM_TYPE_REPEAT and ALARM_TYPE_NONE
    public int mAlarmType = ALARM_TYPE_NONE;                                //闹钟情况（重复的还是不重复的）
    public boolean mFlagVibrate = false;                                    //是否要震动
    public String mMusicPath = null;                                        //铃声的路径
    public boolean mFlagTurnOn = false;                                     //是否要开启闹钟
    /**
     * Holds the code from CLOCK_STYLE.asInt, which starts at 1 for CUSTOM, not the enum ordinal.
     */
    public int mClockStyle = CLOCK_STYLE.CUSTOM.asInt();
    /**
     * A JSON object with one boolean per day key, written by setWeekDaysJson and read by
     * readWeekDaysFromJson.
     */
    public String mRepeatWeekDay;                                           //重复的文本数据
    public long mId;                                                        //闹钟ID
    /**
     * Epoch milliseconds, or KEY_TIME_NULL when unset.
     */
    public long mLastAlarmTime;
    public long mNextAlarmTime;

    public String mStrClockName;
    public String mStrRemarks;
    /**
     * Ring name looked up from mMusicPath in copyFromEntity.
     */
    public String mStrRing;
    /**
     * Display text for the repeat days, rebuilt by makeRepeatStr.
     */
    public String mStrRepeat;
    public long mTimeInDayMills;                     //该闹钟的时间 格式为当前时区从0点至今的毫秒数
    public String mTheme;                            //每个闹钟设置的主题

    public int mCloseType;
    public int mCloseDegreeType;
    public int mCloseTypeTimes;

    /**
     * The alarm's set date and time. setNextCalendarTimeInMillis and
     * resetNextCalendarInTimeZoneChanged change it without touching mTimeInDayMills.
     */
    private Calendar mSetNextCalendar;
    /**
     * setCurrentTimeCalendar fills this with seconds zeroed, and isSetTimeCanUse calls it before
     * comparing.
     */
    public Calendar mCurrentTimeCalendar;       //设置的时间与当前时间对比

    /**
     * All seven keys must be present: isWeekDayOn and makeRepeatStr unbox the stored Boolean, so a
     * missing key throws NullPointerException.
     */
    public Map<String, Boolean> mMapWeekDays = new HashMap<>();         //每个数字代表一个星期的每一天   1：星期天   2：星期一    .......  7：星期六
    /**
     * Localised day names with index 0 for Sunday through 6 for Saturday, so day key k maps to
     * index k - 1.
     */
    private static final List<String> WEEK_LIST = initWeekList();
    public boolean mFlagIsNewClock = false;     //是否是新闹钟

    /**
     * Alarm scene kinds; asInt and fromInt map them to the codes 1 to 9 stored in mClockStyle.
     */
    public enum CLOCK_STYLE {
        CUSTOM, BREAKFAST, WAKE_UP, BATH_TIME, LUNCH, EXERCISE, PROTECT_EYES, BED_TIME, DRINK;

        /**
         * This is the inverse of asInt. For example, 3 gives WAKE_UP, while 0 or 10 throws
         * IllegalStateException.
         */
        public static CLOCK_STYLE fromInt(int i) {
            switch (i) {
                case 1:
                    return CUSTOM;
                case 2:
                    return BREAKFAST;
                case 3:
                    return WAKE_UP;
                case 4:
                    return BATH_TIME;
                case 5:
                    return LUNCH;
                case 6:
                    return EXERCISE;
                case 7:
                    return PROTECT_EYES;
                case 8:
                    return BED_TIME;
                case 9:
                    return DRINK;
                default:
                    throw new IllegalStateException(i + " is an unknown type. Needs to be 1 to 8!");
            }
        }

        /**
         * Each code is one above the enum ordinal; for example, DRINK is 9.
         */
        public int asInt() {
            switch (this) {
                case CUSTOM:
                    return 1;
                case BREAKFAST:
                    return 2;
                case WAKE_UP:
                    return 3;
                case BATH_TIME:
                    return 4;
                case LUNCH:
                    return 5;
                case EXERCISE:
                    return 6;
                case PROTECT_EYES:
                    return 7;
                case BED_TIME:
                    return 8;
                case DRINK:
                    return 9;
                default:
                    throw new IllegalStateException("Unknown Type!");
            }
        }
    }

    /**
     * Creates a fresh bean with a new id, switched on, with no repeat days and the time set to the
     * current minute.
     */
    public AlarmDataBean() {
        initDefault();
    }

    /**
     * A null style keeps the CUSTOM default; the rest of the setup matches the no-argument
     * constructor.
     */
    public AlarmDataBean(CLOCK_STYLE clockStyleType) {
        if (clockStyleType != null) {
            mClockStyle = clockStyleType.asInt();
        }
        initByClockStyle();
    }

    /**
     * Seconds and milliseconds are dropped. For example, 07:30 gives (7 * 60 + 30) * 60 * 1000 =
     * 27,000,000.
     */
    private void countTimeInDay() {
        mTimeInDayMills = ((mSetNextCalendar.get(Calendar.HOUR_OF_DAY) * 60L) +
                mSetNextCalendar.get(Calendar.MINUTE)) * 60L * 1000L;
    }

    private void initByClockStyle() {
        initDefault();
    }

    /**
     * The last id handed out, shared by all beans and guarded by the lock on nextId.
     */
    private static long sLastId;

    // The id is the creation time in ms, moved on by one where two beans are made in the same
    // millisecond, so each new bean has its own id.
    private static synchronized long nextId() {
        // For example, two calls while the clock reads 1000 give 1000 and then 1001; a later call
        // at 1500 gives 1500.
        sLastId = Math.max(System.currentTimeMillis(), sLastId + 1);
        return sLastId;
    }

    /**
     * setMapWeekDaysDefault runs first so the day map is filled before anything reads it; through
     * autoSetAlarmType it also sets mAlarmType to NONE and mStrRepeat to the "never" text.
     * setCalendarDefault creates mSetNextCalendar, which copy and the calendar setters need to be
     * non-null.
     */
    private void initDefault() {
        mId = nextId();
        mLastAlarmTime = KEY_TIME_NULL;
        mNextAlarmTime = KEY_TIME_NULL;
        mFlagTurnOn = true;
        setMapWeekDaysDefault();
        setCalendarDefault();

    }

    private static List<String> initWeekList() {
        List<String> list = new ArrayList<>();
        list.add(GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_sun));
        list.add(GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_mon));
        list.add(GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_tues));
        list.add(GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_wed));
        list.add(GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_thur));
        list.add(GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_fri));
        list.add(GOApplication.getAppContext().getString(R.string.add_alarm_clock_tips_sat));
        return list;
    }

    /**
     * Lists every chosen day by name, comma-separated, with Monday to Saturday first and Sunday
     * last. For example, Monday, Wednesday and Sunday on gives their three names in that order.
     */
    private void makeRepeatAllDays() {
        mStrRepeat = "";
        boolean hasDayBefore = false;
        // hasDayBefore is true once a day has been written, so later days get a leading comma.
        for (int i = 2; i <= 7; i++) {
            if (mMapWeekDays.get("" + i)) {
                // Key 2 (Monday) reads WEEK_LIST index 1.
                mStrRepeat += (hasDayBefore ? "," : "") + WEEK_LIST.get(i - 1);
                hasDayBefore = true;
            }
        }
        //周日放在最后
        if (mMapWeekDays.get("1")) {
            // A comma is added only when a weekday was already written before Sunday.
            if (!TextUtils.isEmpty(mStrRepeat)) {
                mStrRepeat += ",";
            }
            mStrRepeat += WEEK_LIST.get(0);
        }
    }

    /**
     * Picks the shortest label: "never" for a non-repeating alarm, "daily" when all seven days are
     * on, "weekday" for exactly Monday to Friday, "weekend" for exactly Saturday and Sunday, and
     * the full day list otherwise.
     */
    private void makeRepeatStr() {
        if (mAlarmType == ALARM_TYPE_NONE) {
            mStrRepeat = STR_NEVER;
            return;
        }

        //工作日
        int workDays = 0;
        // Keys 2 to 6 are Monday to Friday; the bound i < 7 leaves Saturday to the weekend count.
        for (int i = 2; i < 7; i++) {
            if (mMapWeekDays.get("" + i)) {
                workDays++;
            }
        }
        boolean isWorkDayAllNecessary = workDays == 5;
        boolean isWorkDayHaveNecessary = workDays > 0;

        //周末
        int weekends = 0;
        if (mMapWeekDays.get(KEY_SUNDAY)) {
            weekends++;
        }
        if (mMapWeekDays.get(KEY_SATURDAY)) {
            weekends++;
        }
        boolean isWeekendAllNecessary = weekends == 2;
        boolean isWeekendHaveNecessary = weekends > 0;

        //比较周末和工作日
        if (isWorkDayAllNecessary && isWeekendAllNecessary) {
            mStrRepeat = STR_DAILY;
        } else if (isWorkDayAllNecessary && !isWeekendAllNecessary) {
            mStrRepeat = STR_WEEKDAY;
            // Monday to Friday plus one weekend day is not just weekdays, so the full list
            // replaces the label.
            if (isWeekendHaveNecessary) {
                makeRepeatAllDays();
            }
        } else if (!isWorkDayAllNecessary && isWeekendAllNecessary) {
            mStrRepeat = STR_WEEKEND;
            // Saturday and Sunday plus some weekdays is not just the weekend, so the full list
            // replaces the label.
            if (isWorkDayHaveNecessary) {
                makeRepeatAllDays();
            }
        } else {
            makeRepeatAllDays();
        }
    }

    private void parseNextAlarmTimeToCalendar() {
        // With no stored next time, the calendar keeps whatever time it already had.
        if (mNextAlarmTime != KEY_TIME_NULL) {
            mSetNextCalendar.setTimeInMillis(mNextAlarmTime);
        }
    }

    /**
     * A null or empty string leaves the map unchanged. All seven keys must be present as booleans;
     * if any is missing or the JSON is malformed, every day is reset to off and the alarm becomes
     * non-repeating. On success, mAlarmType and mStrRepeat are derived from the days, replacing
     * the type copied from the entity.
     */
    private void readWeekDaysFromJson() {
        if (!TextUtils.isEmpty(mRepeatWeekDay)) {
            try {
                JSONObject json = new JSONObject(mRepeatWeekDay);
                mMapWeekDays.put(KEY_MONDAY, json.getBoolean(KEY_MONDAY));
                mMapWeekDays.put(KEY_TUESDAY, json.getBoolean(KEY_TUESDAY));
                mMapWeekDays.put(KEY_WEDNESDAY, json.getBoolean(KEY_WEDNESDAY));
                mMapWeekDays.put(KEY_THURSDAY, json.getBoolean(KEY_THURSDAY));
                mMapWeekDays.put(KEY_FRIDAY, json.getBoolean(KEY_FRIDAY));
                mMapWeekDays.put(KEY_SATURDAY, json.getBoolean(KEY_SATURDAY));
                mMapWeekDays.put(KEY_SUNDAY, json.getBoolean(KEY_SUNDAY));
                autoSetAlarmType();
            } catch (Exception ex) {
                setMapWeekDaysDefault();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts from the current time with seconds zeroed; the milliseconds of the current instant
     * remain.
     */
    private void setCalendarDefault() {
        mSetNextCalendar = Calendar.getInstance();
        mSetNextCalendar.set(Calendar.SECOND, 0);    //秒清零
        countTimeInDay();
    }

    /**
     * If a put throws, the trace is printed and whatever was put so far is still saved as
     * mRepeatWeekDay.
     */
    private void setWeekDaysJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_MONDAY, mMapWeekDays.get(KEY_MONDAY));
            json.put(KEY_TUESDAY, mMapWeekDays.get(KEY_TUESDAY));
            json.put(KEY_WEDNESDAY, mMapWeekDays.get(KEY_WEDNESDAY));
            json.put(KEY_THURSDAY, mMapWeekDays.get(KEY_THURSDAY));
            json.put(KEY_FRIDAY, mMapWeekDays.get(KEY_FRIDAY));
            json.put(KEY_SATURDAY, mMapWeekDays.get(KEY_SATURDAY));
            json.put(KEY_SUNDAY, mMapWeekDays.get(KEY_SUNDAY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRepeatWeekDay = json.toString();
    }

    /**
     * Either way it rebuilds mStrRepeat. Code that changes days with setWeekDayType must call this
     * for the type and label to match.
     */
    public boolean autoSetAlarmType() {
        int count = 0;
        if (isWeekDayOn(AlarmDataBean.KEY_MONDAY)) {
            count++;
        }
        if (isWeekDayOn(AlarmDataBean.KEY_TUESDAY)) {
            count++;
        }
        if (isWeekDayOn(AlarmDataBean.KEY_WEDNESDAY)) {
            count++;
        }
        if (isWeekDayOn(AlarmDataBean.KEY_THURSDAY)) {
            count++;
        }
        if (isWeekDayOn(AlarmDataBean.KEY_FRIDAY)) {
            count++;
        }
        if (isWeekDayOn(AlarmDataBean.KEY_SATURDAY)) {
            count++;
        }
        if (isWeekDayOn(AlarmDataBean.KEY_SUNDAY)) {
            count++;
        }
        if (count > 0) {
            mAlarmType = AlarmDataBean.ALARM_TYPE_REPEAT;
        } else {
            mAlarmType = AlarmDataBean.ALARM_TYPE_NONE;
        }
        makeRepeatStr();
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies another bean's state into this one, including its id. The calendar is copied by time
     * value and the day map and sub-alarm list entry by entry, so later edits to one bean do not
     * change the other. mFlagIsNewClock and mCurrentTimeCalendar are not copied.
     */
    public void copy(AlarmDataBean data) {
        mFlagTurnOn = data.mFlagTurnOn;
        mAlarmType = data.mAlarmType;
        mFlagVibrate = data.mFlagVibrate;
        mId = data.mId;
        mLastAlarmTime = data.mLastAlarmTime;
        mNextAlarmTime = data.mNextAlarmTime;
        mMusicPath = data.mMusicPath;
        mRepeatWeekDay = data.mRepeatWeekDay;
        mStrClockName = data.mStrClockName;
        mStrRemarks = data.mStrRemarks;
        mTimeInDayMills = data.mTimeInDayMills;
        mClockStyle = data.mClockStyle;
        mTheme = data.mTheme;
        mCloseType = data.mCloseType;
        mCloseDegreeType = data.mCloseDegreeType;
        mCloseTypeTimes = data.mCloseTypeTimes;
        mSetNextCalendar.setTimeInMillis(data.mSetNextCalendar.getTimeInMillis());
        mMapWeekDays.put(KEY_MONDAY, data.mMapWeekDays.get(KEY_MONDAY));
        mMapWeekDays.put(KEY_TUESDAY, data.mMapWeekDays.get(KEY_TUESDAY));
        mMapWeekDays.put(KEY_WEDNESDAY, data.mMapWeekDays.get(KEY_WEDNESDAY));
        mMapWeekDays.put(KEY_THURSDAY, data.mMapWeekDays.get(KEY_THURSDAY));
        mMapWeekDays.put(KEY_FRIDAY, data.mMapWeekDays.get(KEY_FRIDAY));
        mMapWeekDays.put(KEY_SATURDAY, data.mMapWeekDays.get(KEY_SATURDAY));
        mMapWeekDays.put(KEY_SUNDAY, data.mMapWeekDays.get(KEY_SUNDAY));
        mStrRepeat = data.mStrRepeat;
        mStrRing = data.mStrRing;
        mSubAlarmList.clear();
        mSubAlarmList.addAll(data.mSubAlarmList);
        mFlagIsNeedAlarmSub = data.mFlagIsNeedAlarmSub;
    }

    /**
     * Loads the stored values, then derives the rest: the day map and type from mRepeatWeekDay,
     * the calendar from mNextAlarmTime, and the ring name from mMusicPath. A null sub-alarm list
     * on the entity leaves this bean's list as it was.
     */
    public void copyFromEntity(AlarmDataEntity entity) {
        mFlagTurnOn = entity.mFlagTurnOn;
        mAlarmType = entity.mAlarmType;
        mFlagVibrate = entity.mFlagVibrate;
        mId = entity.id;
        mLastAlarmTime = entity.mLastAlarmTime;
        mNextAlarmTime = entity.mNextAlarmTime;
        mMusicPath = entity.mMusicPath;
        mRepeatWeekDay = entity.mRepeatWeekDay;
        mStrClockName = entity.mStrClockName;
        mStrRemarks = entity.mStrRemarks;
        mTimeInDayMills = entity.mTimeInDayMills;
        mClockStyle = entity.mClockStyle;
        mCloseType = entity.mCloseType;
        mCloseDegreeType = entity.mCloseDegreeType;
        mCloseTypeTimes = entity.mCloseTypeTimes;
        // An empty or null theme falls back to the bundled asset page.
        mTheme = TextUtils.isEmpty(entity.mTheme) ? "file:///android_asset/html/shape.html" : entity.mTheme;
        if (entity.mSubAlarmList != null) {
            mSubAlarmList.clear();
            mSubAlarmList.addAll(entity.mSubAlarmList);
        }
        mFlagIsNeedAlarmSub = entity.mFlagIsNeedAlarmSub;
        // This must run after mRepeatWeekDay and mAlarmType are copied, because valid JSON
        // replaces the copied mAlarmType.
        readWeekDaysFromJson();
        parseNextAlarmTimeToCalendar();
        mStrRing = ClockAlarmManager.getInstance().getRingNameByPath(mMusicPath);
    }

    /**
     * First refreshes this bean's mRepeatWeekDay and mTimeInDayMills from the day map and
     * calendar, so the entity holds the latest edits. The calendar itself, mStrRepeat and mStrRing
     * are not stored.
     */
    public AlarmDataEntity getEntity() {
        AlarmDataEntity entity = new AlarmDataEntity();
        setWeekDaysJson();
        countTimeInDay();
        entity.mFlagTurnOn = mFlagTurnOn;
        entity.mAlarmType = mAlarmType;
        entity.mFlagVibrate = mFlagVibrate;
        entity.id = mId;
        entity.mLastAlarmTime = mLastAlarmTime;
        entity.mNextAlarmTime = mNextAlarmTime;
        entity.mMusicPath = mMusicPath;
        entity.mRepeatWeekDay = mRepeatWeekDay;
        entity.mStrClockName = mStrClockName;
        entity.mStrRemarks = mStrRemarks;
        entity.mTimeInDayMills = mTimeInDayMills;
        entity.mClockStyle = mClockStyle;
        // This adds to the list the new entity already holds; a null list there would throw.
        entity.mSubAlarmList.addAll(mSubAlarmList);
        entity.mFlagIsNeedAlarmSub = mFlagIsNeedAlarmSub;
        entity.mTheme = mTheme;
        entity.mCloseType = mCloseType;
        entity.mCloseDegreeType = mCloseDegreeType;
        entity.mCloseTypeTimes = mCloseTypeTimes;

        return entity;
    }

    public Date getNextCalendarTime() {
        return mSetNextCalendar.getTime();
    }

    public long getNextCalendarTimeInMillis() {
        return mSetNextCalendar.getTimeInMillis();
    }

    /**
     * type is a Calendar field constant such as Calendar.HOUR_OF_DAY.
     */
    public int getNextCalendarValue(int type) {
        return mSetNextCalendar.get(type);
    }

    public boolean hasSubAlarm() {
        if (mSubAlarmList.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A repeating alarm always counts as usable; a one-off alarm counts only if its set time is
     * later than now with seconds zeroed. For example, with the clock at 08:15:40 (compared as
     * 08:15:00), an alarm set for 08:16 today passes and one for 08:14 fails.
     */
    public boolean isSetTimeCanUse() {
        setCurrentTimeCalendar();
        if (mAlarmType == ALARM_TYPE_NONE) {
            if (mCurrentTimeCalendar.getTimeInMillis() < mSetNextCalendar.getTimeInMillis())
                return true;
            return false;
        } else {
            return true;
        }
    }

    public boolean isWeekDayOn(String key) {
        // Throws NullPointerException when key is not in the map, because the Boolean is unboxed.
        return mMapWeekDays.get(key);
    }

    /**
     * Rebuilds the time on the calendar's current date as mTimeInDayMills after midnight. For
     * example, 27,000,000 gives 07:30. The offset is added as plain milliseconds, so a
     * daylight-saving shift earlier that day moves the result by the size of the shift.
     * Milliseconds already on the calendar are kept.
     */
    public void resetNextCalendarInTimeZoneChanged() {
        mSetNextCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mSetNextCalendar.set(Calendar.MINUTE, 0);
        mSetNextCalendar.set(Calendar.SECOND, 0);
        mSetNextCalendar.setTimeInMillis(mSetNextCalendar.getTimeInMillis() + mTimeInDayMills);
    }

    public void setCurrentTimeCalendar() {
        mCurrentTimeCalendar = Calendar.getInstance();
        mCurrentTimeCalendar.set(Calendar.SECOND, 0);
    }

    /**
     * Turns every day off and, through autoSetAlarmType, marks the alarm non-repeating with the
     * "never" label.
     */
    public void setMapWeekDaysDefault() {
        mMapWeekDays.put(KEY_MONDAY, false);
        mMapWeekDays.put(KEY_TUESDAY, false);
        mMapWeekDays.put(KEY_WEDNESDAY, false);
        mMapWeekDays.put(KEY_THURSDAY, false);
        mMapWeekDays.put(KEY_FRIDAY, false);
        mMapWeekDays.put(KEY_SATURDAY, false);
        mMapWeekDays.put(KEY_SUNDAY, false);
        autoSetAlarmType();
    }

    public void setNextCalendarTimeInMillis(long time) {
        // Does not update mTimeInDayMills; getEntity recomputes it before saving.
        mSetNextCalendar.setTimeInMillis(time);
    }

    public void setNextCalendarValue(int type, int value) {
        mSetNextCalendar.set(type, value);
        countTimeInDay();
    }

    public void setNextCalendarValue(int year, int month, int day) {
        // month is 0-based as in Calendar; the hour and minute are kept.
        mSetNextCalendar.set(year, month, day);
        countTimeInDay();
    }

    public void setWeekDayType(String key, boolean flag) {
        // Changes only the map. mAlarmType and mStrRepeat keep their old values until
        // autoSetAlarmType runs, and mRepeatWeekDay until getEntity runs.
        mMapWeekDays.put(key, flag);
    }

    /**
     * A selection sort by time of day. Each pass finds the earliest hour and minute left and
     * appends it; date and seconds are ignored, and among equal times the one earlier in the old
     * order goes first. For example, 09:00 today, 07:30 tomorrow and 07:30 today become 07:30
     * tomorrow, 07:30 today, 09:00 today.
     */
    public void sortSubList() {
        List<Long> sortList = new ArrayList<>();
        sortList.addAll(mSubAlarmList);
        mSubAlarmList.clear();

        Calendar minCalendar = Calendar.getInstance();
        Calendar tmpCalendar = Calendar.getInstance();
        while (sortList.size() > 0) {
            int index = 0;
            for (int i = 0; i < sortList.size(); i++) {
                // The minimum is reloaded on every step because index may have just changed.
                minCalendar.setTimeInMillis(sortList.get(index));
                tmpCalendar.setTimeInMillis(sortList.get(i));
                if (minCalendar.get(Calendar.HOUR_OF_DAY) > tmpCalendar.get(Calendar.HOUR_OF_DAY) ||
                        (minCalendar.get(Calendar.HOUR_OF_DAY) == tmpCalendar.get(Calendar.HOUR_OF_DAY) &&
                                minCalendar.get(Calendar.MINUTE) > tmpCalendar.get(Calendar.MINUTE))) {
                    index = i;
                }
            }
            mSubAlarmList.add(sortList.get(index));
            sortList.remove(index);
        }
    }
}
