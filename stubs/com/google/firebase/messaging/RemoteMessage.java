/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (the registry does not serve Firebase):
 * a received push message with its data payload. Built with the public constructor, e.g. by a
 * test that hands it to the ad SDK's FCM listener (c.a.b.h.getFCMServiceListener()).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> mData;

    /**
     * @param data the data payload (key to string value); null means none
     */
    public RemoteMessage(Map<String, String> data) {
        mData = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
    }

    /**
     * The data payload; empty when the message has none.
     */
    public Map<String, String> getData() {
        return mData;
    }
}
