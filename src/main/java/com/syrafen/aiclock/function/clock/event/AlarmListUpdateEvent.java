package com.syrafen.aiclock.function.clock.event;

/**
 * 闹钟列表更新后事件
 */

public class AlarmListUpdateEvent {
}
