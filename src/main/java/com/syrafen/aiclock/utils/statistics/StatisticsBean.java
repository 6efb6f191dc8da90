/*
 * Holds one analytics event as plain public fields: the constructor sets the event name and
 * callers assign any other parameter directly.
 */
package com.syrafen.aiclock.utils.statistics;

/**
 * One analytics event: mOperateId is the event name, the other fields are optional parameters
 * (null when unset).
 */
public class StatisticsBean {

    public String mOperateId;
    public String mStatisticsObject;
    public String mEntrance;
    public String mTab;
    public String mLocation;
    public String mRelativeObject;
    public String mRemark;

    public StatisticsBean(String operateId) {
        mOperateId = operateId;
    }
}
