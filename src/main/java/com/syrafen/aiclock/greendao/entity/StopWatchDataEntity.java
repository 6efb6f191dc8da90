/*
 * A greenDAO entity: public fields hold one lap's cumulative time and two preformatted texts, and
 * StopWatchDataEntityDao copies them to and from its table through the getters, setters and the
 * four-argument constructor. The DAO's readEntity uses that constructor, while the empty one
 * leaves every field at its default.
 */
package com.syrafen.aiclock.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One stopwatch lap, mapped to table STOP_WATCH_DATA_ENTITY. The id is set by the caller (the lap
 * time in wall-clock millis), not auto-incremented.
 */
@Entity
public class StopWatchDataEntity {

    /**
     * With autoincrement off, a plain insert of an id that is already stored breaks the primary
     * key constraint, while insertOrReplace overwrites that row.
     */
    @Id(autoincrement = false)
    public long id;

    // 圈的累计时间 毫秒
    public long mCountTime;

    // 累计时间的显示文本
    public String mStrCountTime;

    // 与上一圈之差的显示文本
    public String mStrLastTimePlus;

    public StopWatchDataEntity() {
    }

    public StopWatchDataEntity(long id, long mCountTime, String mStrCountTime, String mStrLastTimePlus) {
        this.id = id;
        this.mCountTime = mCountTime;
        this.mStrCountTime = mStrCountTime;
        this.mStrLastTimePlus = mStrLastTimePlus;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * StopWatchDataEntityDao calls these exact accessor names, so renaming a field or accessor has
     * to be mirrored there.
     */
    public long getMCountTime() {
        return this.mCountTime;
    }

    public void setMCountTime(long mCountTime) {
        this.mCountTime = mCountTime;
    }

    public String getMStrCountTime() {
        return this.mStrCountTime;
    }

    public void setMStrCountTime(String mStrCountTime) {
        this.mStrCountTime = mStrCountTime;
    }

    public String getMStrLastTimePlus() {
        return this.mStrLastTimePlus;
    }

    public void setMStrLastTimePlus(String mStrLastTimePlus) {
        this.mStrLastTimePlus = mStrLastTimePlus;
    }
}
