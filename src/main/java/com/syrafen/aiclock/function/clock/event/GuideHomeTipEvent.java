/*
 * Carries one int, visible, given to the constructor and left mutable.
 */
package com.syrafen.aiclock.function.clock.event;

public class GuideHomeTipEvent {
    public int visible;

    public GuideHomeTipEvent(int visible) {
        this.visible = visible;
    }
}
