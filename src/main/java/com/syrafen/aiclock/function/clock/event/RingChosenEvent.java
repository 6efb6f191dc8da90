/*
 * Pairs a MediaInfo with a tab index; the default of 1 is always replaced by the only constructor.
 */
package com.syrafen.aiclock.function.clock.event;

import com.syrafen.aiclock.function.bean.MediaInfo;

/**
 * 终选铃声
 */

public class RingChosenEvent {
    public MediaInfo mMediaInfo;
    public int mTabIndex = 1;

    public RingChosenEvent(MediaInfo mediaInfo, int tabIndex) {
        this.mMediaInfo = mediaInfo;
        this.mTabIndex = tabIndex;
    }
}
