/*
 * Replays the Firebase Cloud Messaging path end to end. The services queued when MainActivity
 * starts are run by hand, which leaves a token in AppDatabase. StubServer's push endpoint is then
 * asked for the payload it would send about an order. That payload's data is passed as extras to
 * the app's single messaging-event service, and the one notification it posts is read back.
 * Sending that notification's content PendingIntent shows which activities it opens. Robolectric's
 * queues of started services and activities connect these steps, so each test drains them fully.
 */
package fi.callevel.justeatbest.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.food.AppDatabase;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.AccountTest;
import fi.callevel.justeatbest.MainActivity;
import fi.callevel.justeatbest.TestSupport;
import fi.callevel.justeatbest.register.RegisterAct;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Set before each test, since each test gets a fresh application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.startServer();
    }

    @Test
    public void registeredUsersOrderStatusPushOpensHistory() throws Exception {
        // Signing in before MainActivity starts lets the token produced at start-up belong to this
        // user.
        int userId = TestSupport.signIn(app, "+358401110901", "salasana1", "Pirkko Push");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The system runs the services that the stand-in started with the new token.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            run(started);
        }
        // The token is read from the database, where the services just run put it.
        String token = new AppDatabase(app).getGcmId();
        assertTrue(token.length() > 10);

        // The backend sends the status of the user's order 41 to the devices it knows for the user.
        Map<String, String> order = Map.of("user_id", "" + userId, "id", "41", "status", "1", "time", "25");
        // The server learns the token asynchronously, so the request is repeated until its reply
        // names it; each check is a real POST.
        TestSupport.waitFor(() -> TestSupport.post("https://orders.example/stub/push/order", order).contains(token));
        // A fresh request, made now that the token is known, gives the payload to use. With status
        // 1 and time 25, it must become the received text with a 25-minute estimate.
        JSONObject push = new JSONObject(TestSupport.post("https://orders.example/stub/push/order", order));
        assertEquals(token, push.getJSONArray("to").getString(0));

        Notification notification = receive(push.getJSONObject("data"));
        assertEquals("Tilauksesi on vastaanotettu. Arvioitu toimitusaika 25 min",
                shadowOf(notification).getContentText().toString());
        // MainActivity sits under History_activity, so Back from history leads to the main screen.
        assertEquals(List.of(MainActivity.class.getName(), "fi.callevel.justeatbest.History_activity"), tap(notification));
    }

    @Test
    public void userWhoSignsUpReceivesOrderStatusPushWithItsTextExpanded() throws Exception {
        // With no session, the first token arrives before anyone has signed in.
        new AppDatabase(app).clearRegistrations();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first token comes at the first start, before anyone signs in; no new token comes after the sign-up.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            run(started);
        }
        shadowOf(main).clickMenuItem(R.id.action_profile);
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        AccountTest.verifyPhone(register, R.id.btn_register_now_login, "401110902");
        ((EditText) register.findViewById(R.id.input_name_register)).setText("Paavo Push");
        ((EditText) register.findViewById(R.id.input_password_register)).setText("salasana1");
        ((EditText) register.findViewById(R.id.input_password_register2)).setText("salasana1");
        register.findViewById(R.id.btnRegister).performClick();
        // The register screen finishes only once sign-up has succeeded.
        TestSupport.waitFor(register::isFinishing);

        // The user id comes from the session row that sign-up wrote.
        String userId = new AppDatabase(app).getSessionParams().get("user_id");
        JSONObject push = new JSONObject(TestSupport.post("https://orders.example/stub/push/order",
                Map.of("user_id", userId, "id", "42", "status", "3", "time", "0")));
        // The push still targets the token issued before sign-up, which is now linked to the new
        // user.
        assertEquals(new AppDatabase(app).getGcmId(), push.getJSONArray("to").getString(0));
        Notification notification = receive(push.getJSONObject("data"));
        // Status 3 posts a big-text notification: the app name as its expanded title and
        // order_sent as its expanded text.
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals(app.getString(R.string.order_sent), notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void freeTextPushShowsMessageAndOpensMainActivity() throws Exception {
        // The data is built here with no server call; type 5 is free text shown as written.
        Notification notification = receive(new JSONObject().put("type", "5").put("message", "Tänään kaikki pizzat -20 %"));
        assertEquals("Tänään kaikki pizzat -20 %", shadowOf(notification).getContentText().toString());
        assertEquals(List.of(MainActivity.class.getName()), tap(notification));
    }

    @Test
    public void newsPushOpensNews() throws Exception {
        // Type 3 places News_activity on top of MainActivity.
        Notification notification = receive(new JSONObject().put("type", "3").put("message", "Uusi ravintola avattu"));
        assertEquals(List.of(MainActivity.class.getName(), "fi.callevel.justeatbest.News_activity"), tap(notification));
    }

    /** Hands the data to the service that takes the messaging event, as Firebase does; returns what it shows. */
    private Notification receive(JSONObject data) throws Exception {
        // The service is found through the manifest, just as Firebase finds it; exactly one must
        // handle the event.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, services.size());
        // The extras hold each data value as a string, so numbers such as a type are sent as text,
        // as in a data message.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClassName(app, services.get(0).serviceInfo.name);
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            message.putExtra(key, data.getString(key));
        }
        run(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a handler that posts twice or not at all fails
        // here.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Taps the notification; returns the activities it starts, bottom first. */
    private List<String> tap(Notification notification) throws Exception {
        // Sending the PendingIntent records the activities it starts in Robolectric's queue
        // instead of running them.
        notification.contentIntent.send();
        List<String> opened = new ArrayList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Prepending each intent reverses the order in which the queue returns them, which
            // gives the bottom-first list.
            opened.add(0, started.getComponent().getClassName());
        }
        return opened;
    }

    private static void run(Intent intent) throws Exception {
        // The service class is taken from the intent's component; asSubclass throws if that class
        // is not a Service.
        Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // The full lifecycle runs synchronously, with one start command (flags 0, start id 1), so
        // its effects are visible as soon as this returns.
        Robolectric.buildService(service, intent).create().startCommand(0, 1).destroy();
    }
}
