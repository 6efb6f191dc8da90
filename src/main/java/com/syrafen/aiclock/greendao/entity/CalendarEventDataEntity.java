/*
 * Plain greenDAO entity for one calendar event, holding its name, remarks, a single trigger time,
 * a vibrate flag, a music path and a ring string in private fields reached only through getters
 * and setters.
 */
package com.syrafen.aiclock.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CalendarEventDataEntity {


    /**
     * Primary key as a primitive long without autoincrement, so an id that was never set is 0, not
     * null.
     */
    @Id
    private long id ;

    // 内容
    private String calendarEventName ;

    // 备注信息填
    private String mStrRemarks;

    // 一次性事件  开启时间
    private  long calendarEventTime ;


    // 音乐存储路径
    private String mMusicPath ;
    // 铃声
    private String mStrRing ;
    // 震动标记
    private boolean  mFlagVibrate =false;

    /**
     * Keeps mFlagVibrate false and leaves every other field at Java's default.
     */
    public CalendarEventDataEntity() {
    }

    /**
     * Parameters come in a different order from the field declarations, with the vibrate flag
     * before the music path and the ring string last, so callers must pass them in this order.
     */
    public CalendarEventDataEntity( long id , String calendarEventName , String strRemarks , long calendarEventTime,
                            boolean flagVibrate , String musicPath , String StrRing  ) {
        this.id =  id ;
        this.calendarEventName =  calendarEventName;
        mStrRemarks = strRemarks ;
        this.calendarEventTime = calendarEventTime;
        mFlagVibrate = flagVibrate ;
        mMusicPath = musicPath ;
        mStrRing = StrRing ;
    }

    public String getCalendarEventName() {
        return this.calendarEventName;
    }
    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName ;
    }
    public long getCalendarEventTime() {
        return this.calendarEventTime;
    }
    public void setCalendarEventTime(long calendarEventTime) {
        this.calendarEventTime = calendarEventTime;
    }
    public boolean getMFlagVibrate() {
        return this.mFlagVibrate;
    }
    public void setMFlagVibrate(boolean mFlagVibrate) {
        this.mFlagVibrate = mFlagVibrate;
    }
    public String getMMusicPath() {
        return this.mMusicPath;
    }
    public void setMMusicPath(String mMusicPath) {
        this.mMusicPath = mMusicPath;
    }
    public String getMStrRemarks() {
        return this.mStrRemarks;
    }
    public void setMStrRemarks(String mStrRemarks) {
        this.mStrRemarks = mStrRemarks ;
    }

    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id ;
    }

    public String getMStrRing() {
        return this.mStrRing;
    }
    public void setMStrRing(String mStrRing) {
        this.mStrRing = mStrRing;
    }
}
