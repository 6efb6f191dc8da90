/*
 * Holds one public name string, set by its only constructor.
 */
package com.syrafen.aiclock.function.clock.event;

public  class ChangeSkinEvent {
    public String name;

    public ChangeSkinEvent(String name) {
        this.name = name;
    }
}
