/*
 * Stand-in for Firebase Analytics (the registry does not serve Firebase). Nothing is sent:
 * logged events are kept in memory (the last MAX_KEPT_EVENTS), and a test reads them with
 * FirebaseAnalytics.getLoggedEvents() and empties them with clearLoggedEvents().
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final int MAX_KEPT_EVENTS = 500;
    private static final LinkedList<Event> sEvents = new LinkedList<>();
    private static FirebaseAnalytics sInstance;

    /**
     * One logged event: its name and a copy of its parameters.
     */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Any name is kept here, null or over-long included, unlike Firebase Analytics, which drops
     * events whose names break its naming rules.
     */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (sEvents) {
            sEvents.add(new Event(name, copy));
            if (sEvents.size() > MAX_KEPT_EVENTS) {
                sEvents.removeFirst();
            }
        }
    }

    /**
     * Test hook: the kept events, oldest first.
     */
    public static List<Event> getLoggedEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    /**
     * Test hook: forgets the kept events.
     */
    public static void clearLoggedEvents() {
        synchronized (sEvents) {
            sEvents.clear();
        }
    }
}
