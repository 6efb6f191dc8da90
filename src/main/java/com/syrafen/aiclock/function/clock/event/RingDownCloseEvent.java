package com.syrafen.aiclock.function.clock.event;

/**
 * 铃声/皮肤下载关闭事件
 */

public class RingDownCloseEvent {
}
