package com.syrafen.aiclock.function.clock.event;

/**
 * 闹钟增加的刷新事件
 */

public class AlarmAddedEvent {
}
