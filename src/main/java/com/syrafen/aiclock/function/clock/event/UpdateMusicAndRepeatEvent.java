/*
 * Carries one flag choosing a ringtone-only or repeat-days-only refresh, always set by the
 * constructor.
 */
package com.syrafen.aiclock.function.clock.event;

/**
 * 首页的铃声和重复情况更新事件
 */

public class UpdateMusicAndRepeatEvent {
    public boolean mIsUpdateMusic = false;   //true----只更新音乐   false----只更新重复天数

    public UpdateMusicAndRepeatEvent(boolean isUpdateMusic) {
        mIsUpdateMusic = isUpdateMusic;
    }
}
