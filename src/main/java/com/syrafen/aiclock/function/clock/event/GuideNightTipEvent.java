/*
 * Single mutable int field, visible, assigned once by the constructor.
 */
package com.syrafen.aiclock.function.clock.event;

public class GuideNightTipEvent {
    public int visible;

    public GuideNightTipEvent(int visible) {
        this.visible = visible;
    }
}
