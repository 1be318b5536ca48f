/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging); only the members
 * the app calls. It is made, as the real one, from the bundle the message arrives in; its data are the bundle's
 * string values.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Every string extra counts as data here; FCM leaves out its own keys, such as from
            // and google.*.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
