/*
 * Holds three public ints, set directly since there is no constructor.
 */
package com.syrafen.aiclock.function.clock.event;

/**
 * 闹钟关闭类型的事件
 */

public class AlarmClockTypeEvent {
    //关闭闹钟的方式
    public int closeType;
    public int degreeType;  //唱歌的难易度
    public int times;   //摇晃或者运动时的次数
}
