package com.syrafen.aiclock.function.clock.event;

/**
 * 闹钟加载完成
 */

public class AlarmListLoadingDoneEvent {
}
