/*
 * Lets an owner hear of each clock tick and redraw the time.
 */
package com.syrafen.aiclock.function.bedsideclock;

public interface TimeTickListener {
    void onTimeTickUpdate();
}
