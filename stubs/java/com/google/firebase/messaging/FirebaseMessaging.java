/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (a Google service that can't be reached here): only the
 * members the app calls. Subscribed topics are kept in memory; the token is one made up for this device.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public final Set<String> topics = new LinkedHashSet<>();
    private String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
