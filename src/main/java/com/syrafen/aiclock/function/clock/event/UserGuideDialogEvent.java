package com.syrafen.aiclock.function.clock.event;

/**
 * 用户引导Dialog显示事件
 */

public class UserGuideDialogEvent {
}
