/*
 * Wraps a single public int, visible, taken from its constructor argument.
 */
package com.syrafen.aiclock.function.clock.event;

public class GuideThemeTipEvent {
    public int visible;

    public GuideThemeTipEvent(int visible) {
        this.visible = visible;
    }
}
