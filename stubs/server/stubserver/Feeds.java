/*
 * Part of the backend stand-in (see StubServer): what the app reads page by page and what users send in: each user's
 * order archive, the news, the shops' lunch menus (from Restaurant) and the suggestions. Checkout keeps a placed order
 * in the archive with Feeds.addOrder(...).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Json;

public final class Feeds {

    /** Orders and news per page, newest first. */
    static final int PAGE = 5;
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    /** Placed orders in the archive's JSON shape (plus "user_id"), oldest first. */
    static final List<Map<String, Object>> orders = new ArrayList<>();
    /** News items in the feed's JSON shape, oldest first. */
    static final List<Map<String, Object>> news = new ArrayList<>();
    /** Suggestions sent: "msg", "anonymous", "user" (the sender's name, null when anonymous), "allow_response". */
    public static final List<Map<String, Object>> suggestions = new ArrayList<>();

    private Feeds() {
    }

    static void register() {
        StubServer.routePrefix("/API/user/order/archives/from/", Feeds::archive);
        StubServer.routePrefix("/API/news/from/", Feeds::newsPage);
        StubServer.route("/API/launch-menu", Feeds::lunchMenus);
        StubServer.route("/API/suggestion/submit", Feeds::suggestion);
    }

    /**
     * Keeps an order a user placed, as the archive shows it: new (status 0), dated now. detail holds its lines, made with
     * line(...). Returns the order; its "id" pages the archive and "rahgiri" is its tracking number.
     */
    public static synchronized Map<String, Object> addOrder(int userId, double price, int orderType, int paymentType,
            String address, String note, String couponCode, List<Map<String, Object>> detail) {
        int id = orders.size() + 1;
        boolean coupon = couponCode != null && !couponCode.isEmpty();
        Map<String, Object> order = Json.map("id", id, "user_id", userId, "rahgiri", 1000 + id,
                "date", new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(new Date()), "price", money(price),
                "note", note, "status", 0, "payment_type", paymentType, "is_coupon_used", coupon ? 1 : 0,
                "coupon_code", coupon ? couponCode : "", "address", address, "order_type", orderType, "detail", detail);
        orders.add(order);
        return order;
    }

    /**
     * One line of an order: the food, its size (or null), the price of one with its options, the count, and the options
     * as name, price pairs. The archive gives the food's own price and each option's, which the app adds up again.
     */
    public static Map<String, Object> line(String food, String size, double unitPrice, int count, Object... options) {
        List<Object> attrs = new ArrayList<>();
        for (int i = 0; i < options.length; i += 2) {
            double price = ((Number) options[i + 1]).doubleValue();
            unitPrice -= price;
            attrs.add(Json.map("price", money(price), "product_attr_value", options[i]));
        }
        return Json.map("total_count", count, "price", money(unitPrice), "food_name", food, "size_name", size,
                "attrs", attrs);
    }

    /** The signed-in user's orders older than the one named in the path (0: the newest), one page. */
    private static synchronized String archive(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        if (user == null) {
            return Json.object("errornum", 1);
        }
        int from = lastNumber(call.path);
        List<Object> page = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            Map<String, Object> order = orders.get(i);
            if ((int) order.get("user_id") == user.id && (from == 0 || (int) order.get("id") < from)) {
                page.add(order);
            }
        }
        return Json.object("orders", page);
    }

    /** News older than the item named in the path (0: the newest), one page; [] past the end. */
    private static synchronized String newsPage(StubServer.Call call) {
        int from = lastNumber(call.path);
        List<Object> page = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            if (from == 0 || (int) news.get(i).get("id") < from) {
                page.add(news.get(i));
            }
        }
        return Json.write(page);
    }

    /** Every shop of the restaurant with its week's lunch menu (null for a shop that has none). */
    private static String lunchMenus(StubServer.Call call) {
        List<Object> reply = new ArrayList<>();
        if (call.getInt("resturant_id") != Restaurant.ID) {
            return Json.write(reply);
        }
        synchronized (Restaurant.class) {
            for (Restaurant.Shop shop : Restaurant.shops) {
                Map<String, Object> menu = null;
                if (!shop.lunch.isEmpty()) {
                    menu = new LinkedHashMap<>();
                    for (String day : DAYS) {
                        menu.put(day, shop.lunch.getOrDefault(day, ""));
                    }
                }
                reply.add(Json.map("id", shop.id, "shobe_name", shop.name, "launch_menu", menu));
            }
        }
        return Json.write(reply);
    }

    /** Keeps a suggestion, with the sender's name unless it is anonymous (or nobody is signed in). */
    private static synchronized String suggestion(StubServer.Call call) {
        String msg = call.get("msg").trim();
        if (msg.isEmpty()) {
            return Json.object("errornum", 1);
        }
        boolean anonymous = call.get("is_anonymous").equals("1");
        Accounts.User user = anonymous ? null : Accounts.userOf(call);
        suggestions.add(Json.map("msg", msg, "anonymous", anonymous, "user", user == null ? null : user.name,
                "allow_response", call.get("allow_response").equals("1")));
        return Json.object("message", "Kiitos palautteestasi!");
    }

    private static int lastNumber(String path) {
        return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static void addNews(String title, String message, int type, String url, String coupon) {
        news.add(Json.map("id", news.size() + 1, "type", type, "title", title, "message", message, "image", "",
                "url", url, "coupon", coupon));
    }

    static {
        addNews("Tervetuloa!", "Tilaa ruokasi nyt myös sovelluksella.", 0, "", null);
        addNews("Uusi ravintola Tampereella", "Hämeenkadun ravintola on avattu.", 0, "", null);
        addNews("Kesän salaatit", "Raikkaat salaatit nyt listalla.", 0, "", null);
        addNews("Pizzaviikko", "Kaikki pizzat -15 % koko viikon.", 1, "", "PIZZA15");
        addNews("Lue lisää verkossa", "Ravintolan uutiset sivuillamme.", 4, "https://restaurant.example/uutiset", null);
        addNews("Tiistain tarjous", "Perhepizza -10 % tiistaisin.", 1, "", "TIISTAI10");
        addNews("Lounaslista päivitetty", "Katso viikon lounaat sovelluksesta.", 0, "", null);
    }
}
