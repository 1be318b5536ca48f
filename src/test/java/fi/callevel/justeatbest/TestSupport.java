package fi.callevel.justeatbest;

import android.content.Context;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.food.AppDatabase;
import stubserver.StubServer;

/** Helpers for the tests: the backend stand-in, its test-only calls, and waiting for Volley's replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM). */
    public static void startServer() {
        // A failure becomes an AssertionError, so a test whose @Before calls this fails instead of
        // running without a server.
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs a form to the stand-in, as a test's own call, and returns the reply. */
    public static String post(String url, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                // The & goes only between pairs, so an empty form sends an empty body.
                if (body.length() > 0) {
                    body.append('&');
                }
                // Form encoding turns spaces into '+' and non-ASCII characters into UTF-8 percent
                // escapes.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // The cast holds only for https URLs.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A 4xx or 5xx reply makes getInputStream throw, which fails the test.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user known to the stand-in, signed in on this device the way the app stores a session. */
    public static int signIn(Context context, String mobile, String password, String name) {
        try {
            JSONObject reply = new JSONObject(post("https://shop.example/stub/user",
                    Map.of("mobile", mobile, "password", password, "name", name)));
            // The reply must hold session_id, user_id and key_cookie, or getInt and getString
            // throw.
            new AppDatabase(context).insertRegistration(reply.getInt("session_id"), reply.getInt("user_id"),
                    reply.getString("key_cookie"), mobile, name);
            return reply.getInt("user_id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets Volley's network threads answer and the main looper deliver, until the condition holds or 10 s pass. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // Returns quietly after 10 s even when the condition never held; the caller's own asserts
        // report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives the network threads time to run between checks of the main
                // looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle delivers what arrived during the final sleep.
        ShadowLooper.idleMainLooper();
    }
}
