/* Part of the backend stand-in (see StubServer): users, their sessions and what each request proves of them. */
package stubserver;

import java.util.ArrayList;
import java.util.List;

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

    private Accounts() {
    }

    static void register() {
        // For tests: a user who registered earlier, with an open session (as a finished sign-up leaves one).
        StubServer.route("/stub/user", call -> {
            User user = add(call.get("mobile"), call.get("password"), call.get("name"));
            return Json.object("user_id", user.id, "session_id", user.sessionId, "key_cookie", user.session);
        });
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
