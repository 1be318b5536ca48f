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

import g0.j_2;
import g0.r_2;

import java.util.Objects;

import app.food.AppDatabase;
import app.food.Notifier;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public int messageType,orderId;
    public AppDatabase tokenStore;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        tokenStore = new AppDatabase(this);
        // Payloads without a message key are ignored; a present message with no type key throws
        // from requireNonNull.
        if(remoteMessage.O().get("message")!=null){
            String message = remoteMessage.O().get("message");
            // The type is kept in a field because showNotification reads it to choose the tap
            // target.
            messageType=Integer.parseInt(Objects.requireNonNull(remoteMessage.O().get("type")));
            Notifier.logMessage("Message: "+message);
            Notifier.logMessage("type"+messageType);
            if(messageType==1) {
                orderId = Integer.parseInt(remoteMessage.O().get("id"));
                Notifier.logMessage("id is :" + orderId);
                int status = Integer.parseInt(remoteMessage.O().get("status"));
                String time = remoteMessage.O().get("time");
                String statustext = "";
                String deliveryTime = "";
                Notifier.logMessage("orderid:" + orderId);
                Notifier.logMessage("status:" + status);
                // Status 4 and unknown codes leave statustext empty, and the check below shows no
                // notification for them; status 5 gets text but is also not shown.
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
                // A time of "0" means no estimate; a non-numeric time throws
                // NumberFormatException.
                if (time != null && Integer.parseInt(time) != 0) {
                    deliveryTime = getString(R.string.estimated_delivery_time) + time + getString(R.string._minutes);
                }
                // Only the received status (1) adds the estimated delivery time to the text.
                if (status == 1 || status == 2 || status == 3 || status == 6 || status == 7) {
                    if (status == 1) {
                        showNotification(statustext + " " + deliveryTime);

                    } else {
                        showNotification(statustext);
                    }

                }
            } else if(messageType==5){
                showNotification(message);
            }
        } else {
            Notifier.logMessage("message is null");
        }
    }

    @Override
    public void s(String s) {
        super.s(s);
        Notifier.logMessage("token is: "+s);
        tokenStore = new AppDatabase(this);
        // Same insert-or-update rule as the token callback in the other service: under two
        // characters counts as no stored id.
        if(tokenStore.getGcmId().length()<2){
            tokenStore.insertGcmId(s);
        } else {
            tokenStore.updateGcmId(tokenStore.getGcmId(), s);
        }

    }

    public final void showNotification(String Message){
        Notifier.logMessage("showing notif");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        j_2.e_2 notificationBuilder = new j_2.e_2(getApplicationContext(), "friednfresh")
                .u(R.mipmap.ic_launcher_round)
                .k(getString(R.string.app_name))
                .j(Message)
                .s(Notification.PRIORITY_MAX)
                .w(new j_2.c_2()
                        .h(getString(R.string.app_name))
                        .i(Message)
                        .j(Message))
                .v(notificationSound);
        // Type 3 is never shown by onMessageReceived, so in practice only types 1 and 5 reach this
        // and get a tap action.
        if(messageType==1||messageType==3||messageType==5) {
            Intent notIntent;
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
            // MainActivity is added as the parent so that Back from the opened screen goes to
            // MainActivity.
            r_2 stackBuilder = r_2.i(this);
            stackBuilder.h(MainActivity.class);
            stackBuilder.b(notIntent);
            notificationBuilder.i(
                    stackBuilder.j(0, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel; creating a channel with an existing id
        // again does not fail.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("Your_channel_id", "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.g("Your_channel_id");
        }
        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0 , notificationBuilder.b());
    }

}
