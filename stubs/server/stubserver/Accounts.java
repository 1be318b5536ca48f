/* Part of the backend stand-in (see StubServer): users, their sessions and what each request proves of them. */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Json;

final class Accounts {

    /** A registered user; the session is what the app sends back as key_cookie with its user_id. */
    static final class User {
        int id;
        int sessionId;
        String session;
        String mobile;
        String password;
        String name = "";
        /** Account balance that the bonus programme lets the user pay with. */
        double bonus;
        /** Payment cards the user saved. */
        final List<Card> cards = new ArrayList<>();
    }

    /** A saved payment card; id is the card's token id, which the app sends back to pay or remove it. */
    static final class Card {
        int id;
        String brand;
        String lastFour;
    }

    static final List<User> users = new ArrayList<>();

    /**
     * The key that the phone sign-in stand-in signs its ID tokens with (com.google.firebase.auth.FirebaseUser.KEY):
     * an HS256 JWT whose phone_number claim is the verified number, valid until its exp.
     */
    static final String TOKEN_KEY = "stub-firebase-auth-key";

    private Accounts() {
    }

    static void register() {
        // For tests: a user who registered earlier, with an open session (as a finished sign-up leaves one).
        StubServer.route("/stub/user", call -> {
            User user = add(call.get("mobile"), call.get("password"), call.get("name"));
            return Json.object("user_id", user.id, "session_id", user.sessionId, "key_cookie", user.session);
        });
        // For tests: what the stand-in knows of a user.
        StubServer.route("/stub/user/info", call -> {
            User user = byMobile(call.get("mobile"));
            return user == null ? Json.object("error", "no such user") : Json.object("user_id", user.id, "name", user.name);
        });
        // Login with phone and password: a new session, or error 4 (not registered) / 5 (wrong phone or password).
        StubServer.route("/API/login/v2", call -> {
            synchronized (Accounts.class) {
                User user = byMobile(call.get("phone"));
                if (user == null) {
                    return Json.object("error", 4, "msg", "Puhelinnumeroa ei ole rekisteröity");
                }
                if (!user.password.equals(call.get("password"))) {
                    return Json.object("error", 5, "msg", "Väärä puhelinnumero tai salasana");
                }
                Push.add(user, call.get("gcmregid"));
                return session(user);
            }
        });
        // Sign-up of a number that the phone sign-in verified (rtoken), with the user's password and name.
        StubServer.route("/API/reg/v2", call -> {
            synchronized (Accounts.class) {
                String phone = call.get("phone");
                if (!phone.equals(verifiedPhone(call.get("rtoken")))) {
                    return Json.object("error", 6, "msg", "Puhelinnumeron vahvistus ei kelpaa");
                }
                if (!call.get("password").equals(call.get("password_confirmation"))) {
                    return Json.object("error", 7, "msg", "Salasanat eivät täsmää");
                }
                if (byMobile(phone) != null) {
                    return Json.object("error", 3, "msg", "Numero on jo rekisteröity");
                }
                User user = add(phone, call.get("password"), call.get("fullname"));
                Push.add(user, call.get("gcmregid"));
                return Json.object("user_id", user.id, "id", user.sessionId, "key_cookie", user.session);
            }
        });
        // New password for a number that the phone sign-in verified: a new session; error 4 for a bad verification.
        StubServer.route("/API/reset/pass/v2", call -> {
            synchronized (Accounts.class) {
                String phone = call.get("phone");
                if (!phone.equals(verifiedPhone(call.get("rtoken")))) {
                    return Json.object("error", 4, "msg", "Puhelinnumeron vahvistus ei kelpaa");
                }
                User user = byMobile(phone);
                if (user == null) {
                    return Json.object("error", 6, "msg", "Puhelinnumeroa ei ole rekisteröity");
                }
                if (!call.get("password").equals(call.get("password_confirmation"))) {
                    return Json.object("error", 7, "msg", "Salasanat eivät täsmää");
                }
                user.password = call.get("password");
                Push.add(user, call.get("gcmregid"));
                return session(user);
            }
        });
        // The signed-in user's new name (at least 3 characters).
        StubServer.route("/API/update_name.php", call -> {
            synchronized (Accounts.class) {
                User user = userOf(call);
                if (user == null) {
                    return Json.object("errornum", 1, "msg", "Istunto ei ole voimassa");
                }
                String name = call.get("new_name").trim();
                if (name.length() < 3) {
                    return Json.object("errornum", 2, "msg", "Nimi on liian lyhyt");
                }
                user.name = name;
                return Json.object("errornum", 0);
            }
        });
    }

    static synchronized User byMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** A new session for the user (the previous one ends), as login/v2 and reset/pass/v2 answer it. */
    private static String session(User user) {
        user.sessionId++;
        user.session = java.util.UUID.randomUUID().toString();
        return Json.object("user_id", user.id, "id", user.sessionId, "key_cookie", user.session);
    }

    /** The phone number a sign-in token vouches for, or null if it isn't one of the stand-in's or has expired. */
    static String verifiedPhone(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3) {
                return null;
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            if (claims.getLong("exp") < System.currentTimeMillis() / 1000) {
                return null;
            }
            return claims.getString("phone_number");
        } catch (Exception e) {
            return null;
        }
    }

    static synchronized User add(String mobile, String password, String name) {
        User user = new User();
        user.id = users.size() + 1;
        user.mobile = mobile;
        user.password = password;
        user.name = name;
        user.sessionId = user.id * 10 + 1;
        user.session = java.util.UUID.randomUUID().toString();
        users.add(user);
        return user;
    }

    /** The user whose session a request carries (user_id + key_cookie), or null. */
    static synchronized User userOf(StubServer.Call call) {
        for (User user : users) {
            if (user.id == call.getInt("user_id") && user.session != null && user.session.equals(call.get("key_cookie"))) {
                return user;
            }
        }
        return null;
    }
}
