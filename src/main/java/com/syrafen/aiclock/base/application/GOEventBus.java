package com.syrafen.aiclock.base.application;

import org.greenrobot.eventbus.EventBus;

/**
 * Static access to the default EventBus. Registering twice or unregistering an unknown
 * subscriber is ignored, and null events are dropped.
 */
public class GOEventBus {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public static void postStickyEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    public static void removeStickyEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
