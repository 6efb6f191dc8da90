/*
 * An event type with no fields, so its class alone is the whole message.
 */
package com.syrafen.aiclock.base.preferences.event;

public class SharedPreferencesDataLoadDoneEvent {


    public SharedPreferencesDataLoadDoneEvent() {
    }

}
