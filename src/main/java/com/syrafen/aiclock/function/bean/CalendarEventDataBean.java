/*
 * Holds one calendar reminder's name, time, remarks, ring, vibration flag and id, and copies them
 * unchanged into a CalendarEventDataEntity for storage. Vibration starts on; the other fields stay
 * empty or zero until their setters run. getEntity builds a new entity on each call, so edits made
 * after a call reach storage only through a later call.
 */
package com.syrafen.aiclock.function.bean;

import com.syrafen.aiclock.greendao.entity.CalendarEventDataEntity;

import java.io.Serializable;

/**
 * 日历事件提醒界面数据
 *
 */
public class CalendarEventDataBean implements Serializable {

    private String calendarEventName;
    /**
     * A raw long set by setCalendarEventTime and stored as it is.
     */
    private long calendarEventTime;
    /**
     * True for every new bean until setmFlagVibrate(false) is called.
     */
    private boolean mFlagVibrate = true;
    private String mMusicPath;
    private String mStrRing;
    /**
     * Becomes the entity's id; it is 0 unless setmId is called.
     */
    private long mId;
    private String mStrRemarks;

    public String getCalendarEventName() {
        return calendarEventName;
    }

    public long getCalendarEventTime() {
        return calendarEventTime;
    }


    /**
     * Reads each field through its getter, so all seven fields reach the new entity as they are.
     */
    public CalendarEventDataEntity getEntity() {
        CalendarEventDataEntity calendarEventDataEntity = new CalendarEventDataEntity();
        calendarEventDataEntity.setId(getmId());
        calendarEventDataEntity.setCalendarEventName(getCalendarEventName());
        calendarEventDataEntity.setMStrRemarks(getmStrRemarks());
        calendarEventDataEntity.setCalendarEventTime((getCalendarEventTime()));
        calendarEventDataEntity.setMFlagVibrate(ismFlagVibrate());
        calendarEventDataEntity.setMMusicPath(getmMusicPath());
        calendarEventDataEntity.setMStrRing(getmStrRing());
        return calendarEventDataEntity;


    }

    public long getmId() {
        return mId;
    }

    public String getmMusicPath() {
        return mMusicPath;
    }

    public String getmStrRemarks() {
        return mStrRemarks;
    }

    public String getmStrRing() {
        return mStrRing;
    }

    public boolean ismFlagVibrate() {
        return mFlagVibrate;
    }


    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName;
    }

    public void setCalendarEventTime(long calendarEventTime) {

        this.calendarEventTime = calendarEventTime;
    }

    public void setmFlagVibrate(boolean mFlagVibrate) {
        this.mFlagVibrate = mFlagVibrate;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public void setmMusicPath(String mMusicPath) {
        this.mMusicPath = mMusicPath;
    }

    public void setmStrRemarks(String mStrRemarks) {
        this.mStrRemarks = mStrRemarks;
    }

    public void setmStrRing(String mStrRing) {
        this.mStrRing = mStrRing;
    }

}
