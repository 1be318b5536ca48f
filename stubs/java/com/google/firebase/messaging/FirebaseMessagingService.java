/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging); only
 * the members the app calls. As the real service does, it turns the intents it is started with into calls: a
 * received message (com.google.android.c2dm.intent.RECEIVE, its data as extras) into onMessageReceived, a new token
 * (com.google.firebase.messaging.NEW_TOKEN, extra "token") into onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                // Runs on the main thread here; FCM calls onMessageReceived and onNewToken on a
                // background thread.
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if (FirebaseMessaging.NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
