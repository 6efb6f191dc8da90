package com.syrafen.aiclock.function.clock.event;

//日历数据加载完成事件
public class CalendarDataEvent {
}
