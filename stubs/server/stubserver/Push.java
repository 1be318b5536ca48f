/*
 * Part of the backend stand-in (see StubServer): the devices' push tokens, kept per user (gcmreg.php and the gcmregid
 * of login, sign-up and password reset), and the order-status push the backend sends to them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Json;

final class Push {

    /** Each user's push tokens (one per device the user signed in on). */
    static final Map<Integer, Set<String>> tokens = new HashMap<>();

    private Push() {
    }

    static void register() {
        StubServer.route("/API/gcmreg.php", call -> {
            Accounts.User user = Accounts.userOf(call);
            if (user == null) {
                return Json.object("errornum", 1, "msg", "not signed in");
            }
            String token = call.get("gcmregid");
            if (token.length() < 2) {
                return Json.object("errornum", 2, "msg", "no token");
            }
            add(user, token);
            return Json.object("errornum", 0);
        });
        // For tests: the push the backend sends to a user's devices when one of the user's orders changes status
        // (FCM data: type 1, id, status, time in minutes, message).
        StubServer.route("/stub/push/order", call -> {
            ArrayList<String> to;
            synchronized (Push.class) {
                to = new ArrayList<>(tokens.getOrDefault(call.getInt("user_id"), new LinkedHashSet<>()));
            }
            if (to.isEmpty()) {
                return Json.object("errornum", 3, "msg", "no device");
            }
            return Json.object("errornum", 0, "to", to, "data", Json.map("type", "1", "id", call.get("id"),
                    "status", call.get("status"), "time", call.get("time"),
                    "message", "Tilaus " + call.get("id") + ", tila " + call.get("status")));
        });
    }

    /** Ties a device's token to the user, as gcmreg.php, login, sign-up and password reset (gcmregid) do. */
    static synchronized void add(Accounts.User user, String token) {
        if (token.length() >= 2) {
            tokens.computeIfAbsent(user.id, id -> new LinkedHashSet<>()).add(token);
        }
    }
}
