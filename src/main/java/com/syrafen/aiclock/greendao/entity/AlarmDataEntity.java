/*
 * Holds one persisted alarm row for greenDAO: AlarmDataEntityDao builds instances from cursor
 * columns through the full constructor or the setters, and writes them back through the getters,
 * so each field maps to one column of ALARM_DATA_ENTITY. The sub-alarm id list goes to and from a
 * text column through LongConverter, and the boolean flags are stored as 1/0 integers. The id is
 * supplied by the caller, not generated, and the public fields and the getM/setM accessors reach
 * the same state.
 */
package com.syrafen.aiclock.greendao.entity;

import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.greendao.converter.LongConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * nameInDb fixes the table name to match AlarmDataEntityDao.TABLENAME, so renaming the class
 * leaves the stored table name unchanged.
 */
@Entity(nameInDb = "ALARM_DATA_ENTITY")
public class AlarmDataEntity {

    /**
     * Not autoincrement: the caller picks the id and the DAO binds it on every insert, so two
     * entities given the same id target the same primary key.
     */
    @Id(autoincrement = false)
    public long id;

    // 一时间点关联一个闹钟元素
    // 闹钟一次的名称
    public String mStrClockName ;

    // 备注信息 清单
    public String mStrRemarks;

    // 下一次的闹钟时间
    public  long mNextAlarmTime ;

    // 上一次的闹钟时间
    public  long mLastAlarmTime ;

    // 该数据对应的子任务
    // 用于单独设置子任务
    @Convert(columnType = String.class , converter = LongConverter.class)
    public List<Long> mSubAlarmList =new ArrayList<>();

    // 需要设置关联子任务
    public boolean mFlagIsNeedAlarmSub = false;

    // 闹钟类型
    public int  mAlarmType = 1001;

    // 周期性重复 存储内容
    public String  mRepeatWeekDay ;

    // 震动标记
    public boolean  mFlagVibrate =false;

    // 音乐存储路径
    public String mMusicPath ;

    // 使能标志
    public boolean mFlagTurnOn = false;
    // 闹钟样式
    public int mClockStyle = AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt() ;

    /**
     * Close-behaviour settings: mCloseType starts at 0 explicitly, mCloseDegreeType and
     * mCloseTypeTimes take Java's default 0 until set, and all three are stored in NOT NULL
     * integer columns.
     */
    public int mCloseType  = 0 ;
    public int mCloseDegreeType ;
    public int mCloseTypeTimes ;

    // 该闹钟的样式 可指定皮肤
    public String mTheme ;
    // 一天内的闹钟时间 毫秒
    public long mTimeInDayMills ;

    /**
     * Leaves the field initializers in place, so a fresh instance has an empty sub-alarm list,
     * alarm type 1001, the CUSTOM clock style and all three boolean flags false.
     */
    public AlarmDataEntity() {
    }


    /**
     * Parameter order follows the DAO's column order, so readEntity can build an instance in one
     * call; adding a column means inserting a parameter at the matching position here and in
     * readEntity.
     */
    public AlarmDataEntity( long id , String strClockName , String strRemarks ,
                            long nextAlarmTime , long lastAlarmTime ,
                            List<Long>  subAlarmList , boolean isNeedAlarmSub , int alarmType ,
                            String strRepeatWeekDay , boolean flagVibrate , String musicPath ,
                            boolean flagTurnOn , long timeInDayMills , int clockStyle , String strTheme, int closeType,
                            int closeDegreeType, int closeTypeTimes) {
        this.id = id;
        mStrClockName = strClockName ;
        mStrRemarks = strRemarks ;
        mNextAlarmTime =  nextAlarmTime ;
        mLastAlarmTime = lastAlarmTime ;
        // Keeps the given list reference as is; when the DAO reads a NULL M_SUB_ALARM_LIST column
        // it passes null, which replaces the default empty list, so code using a loaded entity
        // must allow for a null list.
        mSubAlarmList = subAlarmList  ;
        mFlagIsNeedAlarmSub = isNeedAlarmSub ;
        mAlarmType = alarmType ;
        mRepeatWeekDay = strRepeatWeekDay ;
        mFlagVibrate = flagVibrate ;
        mMusicPath = musicPath ;
        mFlagTurnOn = flagTurnOn ;
        // readEntity passes column 12 (M_TIME_IN_DAY_MILLS) in this position.
        mTimeInDayMills = timeInDayMills ;
        mClockStyle = clockStyle ;
        mTheme = strTheme ;
        this.mCloseType = closeType;
        this.mCloseDegreeType = closeDegreeType;
        this.mCloseTypeTimes = closeTypeTimes;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Accessor names use the getM/setM form that AlarmDataEntityDao calls, so renaming one breaks
     * the DAO.
     */
    public String getMStrClockName() {
        return this.mStrClockName;
    }

    public void setMStrClockName(String mStrClockName) {
        this.mStrClockName = mStrClockName;
    }

    public String getMStrRemarks() {
        return this.mStrRemarks;
    }

    public void setMStrRemarks(String mStrRemarks) {
        this.mStrRemarks = mStrRemarks;
    }

    public long getMNextAlarmTime() {
        return this.mNextAlarmTime;
    }

    public void setMNextAlarmTime(long mNextAlarmTime) {
        this.mNextAlarmTime = mNextAlarmTime;
    }

    public long getMLastAlarmTime() {
        return this.mLastAlarmTime;
    }

    public void setMLastAlarmTime(long mLastAlarmTime) {
        this.mLastAlarmTime = mLastAlarmTime;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are seen the next time the DAO
     * binds this entity.
     */
    public List<Long> getMSubAlarmList() {
        return this.mSubAlarmList;
    }

    public void setMSubAlarmList(List<Long> mSubAlarmList) {
        this.mSubAlarmList = mSubAlarmList;
    }

    public boolean getMFlagIsNeedAlarmSub() {
        return this.mFlagIsNeedAlarmSub;
    }

    public void setMFlagIsNeedAlarmSub(boolean mFlagIsNeedAlarmSub) {
        this.mFlagIsNeedAlarmSub = mFlagIsNeedAlarmSub;
    }

    public int getMAlarmType() {
        return this.mAlarmType;
    }

    public void setMAlarmType(int mAlarmType) {
        this.mAlarmType = mAlarmType;
    }

    public String getMRepeatWeekDay() {
        return this.mRepeatWeekDay;
    }

    public void setMRepeatWeekDay(String mRepeatWeekDay) {
        this.mRepeatWeekDay = mRepeatWeekDay;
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

    public boolean getMFlagTurnOn() {
        return this.mFlagTurnOn;
    }

    public void setMFlagTurnOn(boolean mFlagTurnOn) {
        this.mFlagTurnOn = mFlagTurnOn;
    }

    public long getMTimeInDayMills() {
        return mTimeInDayMills;
    }

    public void setMTimeInDayMills(long mTimeInDayMills) {
        this.mTimeInDayMills = mTimeInDayMills;
    }

    public int getMClockStyle() {
        return this.mClockStyle;
    }

    public void setMClockStyle(int mClockStyle) {
        this.mClockStyle = mClockStyle;
    }

    public String getMTheme() {
        return this.mTheme;
    }

    public void setMTheme(String mTheme) {
        this.mTheme = mTheme;
    }

    public int getMCloseType() {
        return this.mCloseType;
    }

    public void setMCloseType(int mCloseType) {
        this.mCloseType = mCloseType;
    }
    public int getMCloseDegreeType() {
        return this.mCloseDegreeType;
    }

    public void setMCloseDegreeType(int mCloseDegreeType) {
        this.mCloseDegreeType = mCloseDegreeType;
    }

    public int getMCloseTypeTimes() {
        return this.mCloseTypeTimes;
    }

    public void setMCloseTypeTimes(int mCloseTypeTimes) {
        this.mCloseTypeTimes = mCloseTypeTimes;
    }
}
