/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging), which can't
 * reach Google's servers here; only the members the app calls. The device's token is made once and kept in this
 * app's preferences; a new token is handed to the app's services for com.google.firebase.MESSAGING_EVENT and
 * com.google.firebase.INSTANCE_ID_EVENT (as Firebase's instance-id library told both of a new token), by starting
 * them with the NEW_TOKEN intent that FirebaseMessagingService turns into onNewToken. Topics are kept in the same
 * preferences.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private static final String[] TOKEN_EVENTS = {"com.google.firebase.MESSAGING_EVENT",
            "com.google.firebase.INSTANCE_ID_EVENT"};

    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The instance for the app (Firebase's default app is the application). */
    public static synchronized FirebaseMessaging getInstance() {
        Context application = ActivityThread.currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseMessaging(application);
        }
        return instance;
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = new HashSet<>(store().getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        // Only kept in preferences; FCM also registers the topic with its servers.
        store().edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }

    /** This device's token; the first call makes it and tells the app's token services. */
    public Task<String> getToken() {
        String token = store().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store().edit().putString("token", token).apply();
            for (String event : TOKEN_EVENTS) {
                Intent query = new Intent(event).setPackage(context.getPackageName());
                for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
                    context.startService(new Intent(NEW_TOKEN).putExtra("token", token)
                            .setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
                }
            }
        }
        return Tasks.forResult(token);
    }
}
