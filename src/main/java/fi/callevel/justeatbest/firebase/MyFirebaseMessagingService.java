/*
 * Turns incoming push data messages into system notifications and stores refreshed push tokens.
 * onMessageReceived reads the message and type values from the data map. For type 1 order-status
 * updates it builds the text itself; for types 3 and 5 it passes the sent message as is, then
 * calls showNotification. The parsed type is kept in the messageType field, and showNotification
 * reads it to choose the screen a tap opens, so it must be set before that call. Every
 * notification is posted under the same id, so each one replaces the one before.
 */
package fi.callevel.justeatbest.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.History_activity;
import fi.callevel.justeatbest.MainActivity;
import fi.callevel.justeatbest.News_activity;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Objects;

import app.food.AppDatabase;
import app.food.Notifier;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set for each received message and read by showNotification; in this class orderId is only
     * logged.
     */
    public int messageType,orderId;
    public AppDatabase tokenStore;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        tokenStore = new AppDatabase(this);
        if(remoteMessage.getData().get("message")!=null){
            String message = remoteMessage.getData().get("message");
            // A missing type makes requireNonNull throw, and a non-numeric one makes parseInt
            // throw; either ends handling of the message.
            messageType=Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("type")));
            Notifier.logMessage("Message: "+message);
            Notifier.logMessage("type"+messageType);
            if(messageType==1) {
                // For order updates, id, status and time arrive as decimal strings; id and status
                // must be present and numeric for parseInt to succeed.
                orderId = Integer.parseInt(remoteMessage.getData().get("id"));
                Notifier.logMessage("id is :" + orderId);
                int status = Integer.parseInt(remoteMessage.getData().get("status"));
                String time = remoteMessage.getData().get("time");
                String statustext = "";
                String deliveryTime = "";
                Notifier.logMessage("orderid:" + orderId);
                Notifier.logMessage("status:" + status);
                // Status 4 and unknown codes leave statustext empty, and the check below shows no
                // notification for them.
                switch (status) {
                    case 1:
                        statustext = getString(R.string.order_received);
                        break;
                    case 2:
                        statustext = getString(R.string.order_preparing);
                        break;
                    case 3:
                        statustext = getString(R.string.order_sent);
                        break;
                    case 6:
                    case 7:
                        statustext = getString(R.string.order_has_problem);
                        break;
                    case 5:
                        statustext = getString(R.string.order_completed);
                        break;
                }
                // A null time or "0" adds no estimate; for example, time "30" gives the
                // estimated-time text, then 30, then the minutes text.
                if (time != null && Integer.parseInt(time) != 0) {
                    deliveryTime = getString(R.string.estimated_delivery_time) + time + getString(R.string._minutes);
                }
                // Only status 1 carries the delivery estimate; when there is no estimate, its text
                // ends in a trailing space.
                if (status == 1 || status == 2 || status == 3 || status == 5 || status == 6 || status == 7) {
                    if (status == 1) {
                        showNotification(statustext + " " + deliveryTime);

                    } else {
                        showNotification(statustext);
                    }

                }
            } else if(messageType==5||messageType==3){
                // News and general messages show the sent text unchanged; any other type shows
                // nothing.
                showNotification(message);
            }
        } else {
            Notifier.logMessage("message is null");
        }
    }

    @Override
    public void onNewToken(String token) {
        // Saves the refreshed token by the same insert-or-update rule as the token service above,
        // but sends nothing to the server.
        super.onNewToken(token);
        Notifier.logMessage("token is: "+token);
        tokenStore = new AppDatabase(this);
        if(tokenStore.getGcmId().length()<2){
            tokenStore.insertGcmId(token);
        } else {
            tokenStore.updateGcmId(tokenStore.getGcmId(), token);
        }

    }

    public final void showNotification(String message){
        Notifier.logMessage("showing notif");
        // Base of the back stack for types 1 and 3.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // On Android 8.0 and later, setChannelId below replaces this channel id; earlier versions
        // have no channels and use the priority and sound set here.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "friednfresh")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setPriority(Notification.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(getString(R.string.app_name))
                        .setSummaryText(message)
                        .bigText(message))
                .setSound(notificationSound);
        // Types 1, 3 and 5 reach this and get a tap action.
        if(messageType==1||messageType==3||messageType==5) {
            Intent notIntent;
            // Order updates open the history screen and news opens the news screen; type 5 opens
            // the main screen alone, so it is not stacked on a second copy of itself.
            if(messageType==1) {
                Notifier.logMessage("1");
                notIntent = new Intent(this, History_activity.class);
            } else if(messageType==3){
                    Notifier.logMessage("2");
                    notIntent = new Intent(this, News_activity.class);
            } else{
                Notifier.logMessage("3");
                notIntent = new Intent(this, MainActivity.class);
            }
            // MainActivity (the intent above) is put under the opened screen so that Back from it goes
            // to MainActivity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            if(messageType!=5) stackBuilder.addNextIntent(intent);
            stackBuilder.addNextIntent(notIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // contents with the newest stack; Android 12 and later require a mutability flag such
            // as FLAG_IMMUTABLE.
            notificationBuilder.setContentIntent(
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            // Creating a channel whose id already exists adds no second channel, so this call can
            // run for each notification; IMPORTANCE_HIGH allows heads-up display.
            NotificationChannel channel = new NotificationChannel("Your_channel_id", "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId("Your_channel_id");
        }
        notificationManager.notify(0 , notificationBuilder.build());
    }

}
