package com.syrafen.aiclock.function.clock.event;

/**
 * sd卡加载完成
 */

public class SdMusicLoadingDoneEvent {
}
