/*
 * Part of the backend stand-in (see StubServer): checkout. The users' saved addresses; orders priced from the order
 * JSON (AppUtils.buildOrderJson) and the menu in Restaurant, with the delivery area's cost, coupon, account balance
 * and discounts; their acceptance; the payment pages, which answer unpaid unless a test's own call set the order paid;
 * the admin notice; the saved cards (Accounts.User.cards, brand and last four digits only).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Json;

public final class Checkout {

    /** Coupon codes and their percent off the order. */
    static final Map<String, Integer> COUPONS = Map.of("TERVE10", 10);
    /** Percent of the paid price that the bonus programme gives back to the account balance. */
    static final int BONUS_PERCENT = 5;
    /** The app's deep link back to Finished (see the manifest). */
    static final String RETURN_LINK = "friednfresh://payment/";

    /** A saved address: the keys of user/addresses (title, address, lat_map, long_map, apartment_unit, ...). */
    static final class Address {
        int id;
        int userId;
        Map<String, String> fields = new LinkedHashMap<>();
    }

    /** An order line: unit price with the options, and each option's name and price (name, price, ...). */
    public static final class Line {
        public String foodName;
        public String sizeName;
        public double unitPrice;
        public int count;
        public List<Object> options = new ArrayList<>();
    }

    /**
     * An order made by new/order (pre_id = id). It becomes placed when accepted (offline payment, accept/order/proceed)
     * or paid (payment page); a placed order goes to the user's order archive (Feeds.addOrder).
     */
    public static final class Order {
        public int id;
        public int rahgiri;
        public int userId;
        public int shopId;
        /** 1 delivery, 0 pickup. */
        public int type;
        /** 0 cash, 1 stripe, 2 card reader, 3 lounasseteli, 5 maksunappi, 6 bambora, 7 paypal. */
        public int paymentType;
        /** The delivery address ("" for pickup). */
        public String address = "";
        public String note = "";
        /** The coupon code used, "" for none. */
        public String coupon = "";
        public int cardId = -1;
        public double allPrice;
        public double discount;
        public double priceWithCoupon;
        public double usedBalance;
        public double mahalCost;
        /** What the user pays: all_price_with_mahalcost. */
        public double total;
        public double bonus;
        public String payKey;
        public String maksKey = "";
        public boolean paid;
        public boolean placed;
        public boolean adminNotified;
        public List<Line> lines = new ArrayList<>();
    }

    static final List<Address> addresses = new ArrayList<>();
    public static final List<Order> orders = new ArrayList<>();

    private static final String[] ADDRESS_KEYS = {"title", "address", "lat_map", "long_map", "google_id", "streetNumber",
            "streetName", "country", "code", "postalCode", "apartment_unit"};

    private Checkout() {
    }

    static void register() {
        StubServer.route("/API/user/addresses", Checkout::addressList);
        StubServer.route("/API/user/address/add", Checkout::saveAddress);
        StubServer.route("/API/user/address/edit", Checkout::saveAddress);
        StubServer.route("/API/user/address/delete", Checkout::deleteAddress);
        StubServer.route("/API/new/order", Checkout::newOrder);
        StubServer.routePrefix("/API/accept/order/proceed/", Checkout::proceed);
        StubServer.routePrefix("/API/payment/stripe/go/158/", call -> paymentPage(call, 1));
        StubServer.routePrefix("/API/payment/maksunappi/go/158/", call -> paymentPage(call, 5));
        StubServer.routePrefix("/API/payment/visma/go/158/", call -> paymentPage(call, 6));
        StubServer.routePrefix("/API/payment/paypal/go/158/", call -> paymentPage(call, 7));
        StubServer.route("/API/notify_admin_order_submited.php", Checkout::notifyAdmin);
        StubServer.route("/API/payment/add/card", Checkout::addCard);
        StubServer.route("/API/payment/remove/card", Checkout::removeCard);
        // For tests: the payment of an order goes through (the user paid on the provider's page).
        StubServer.route("/stub/payment/paid", call -> {
            Order order = order(call.getInt("pre_id"));
            if (order == null) {
                return Json.object("errornum", 1, "msg", "no such order");
            }
            order.paid = true;
            return Json.object("errornum", 0);
        });
    }

    static synchronized Order order(int id) {
        for (Order order : orders) {
            if (order.id == id) {
                return order;
            }
        }
        return null;
    }

    static synchronized Address address(int id, int userId) {
        for (Address address : addresses) {
            if (address.id == id && address.userId == userId) {
                return address;
            }
        }
        return null;
    }

    static synchronized String addressList(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        if (user == null) {
            return Json.object("errornum", 1, "msg", "Kirjaudu ensin sisään");
        }
        List<Object> list = new ArrayList<>();
        for (Address address : addresses) {
            if (address.userId == user.id) {
                Map<String, Object> json = Json.map("id", address.id);
                json.putAll(address.fields);
                list.add(json);
            }
        }
        return Json.write(list);
    }

    /** Adds an address, or changes the user's address addrid (edit). */
    static synchronized String saveAddress(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        if (user == null) {
            return Json.object("errornum", 1, "msg", "Kirjaudu ensin sisään");
        }
        if (call.get("title").trim().isEmpty() || call.get("address").trim().isEmpty()) {
            return Json.object("errornum", 2, "msg", "Osoitteen nimi ja osoite tarvitaan");
        }
        Address address;
        if (call.path.endsWith("/edit")) {
            address = address(call.getInt("addrid"), user.id);
            if (address == null) {
                return Json.object("errornum", 3, "msg", "Osoitetta ei löydy");
            }
        } else {
            address = new Address();
            address.id = addresses.isEmpty() ? 1 : addresses.get(addresses.size() - 1).id + 1;
            address.userId = user.id;
            addresses.add(address);
        }
        for (String key : ADDRESS_KEYS) {
            if (call.params.containsKey(key)) {
                address.fields.put(key, call.get(key));
            }
        }
        return Json.object("errornum", 0, "id", address.id);
    }

    static synchronized String deleteAddress(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        if (user == null) {
            return Json.object("errornum", 1, "msg", "Kirjaudu ensin sisään");
        }
        Address address = address(call.getInt("addrid"), user.id);
        if (address == null) {
            return Json.object("errornum", 3, "msg", "Osoitetta ei löydy");
        }
        addresses.remove(address);
        return Json.object("errornum", 0);
    }

    /** The pre-order: priced from the order JSON and the menu, checked against the shop's settings. */
    static synchronized String newOrder(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        if (user == null) {
            return Json.object("errornum", 1, "msg", "Kirjaudu ensin sisään");
        }
        Restaurant.Shop shop = Restaurant.shop(call.getInt("shop_id"));
        if (shop == null) {
            return Json.object("errornum", 2, "msg", "Tuntematon ravintola");
        }
        if (!shop.open) {
            return Json.object("errornum", 2, "msg", "Ravintola on suljettu");
        }
        Order order = new Order();
        order.userId = user.id;
        order.shopId = shop.id;
        order.type = call.getInt("type");
        order.paymentType = call.getInt("payment_type");
        order.note = call.get("note").trim();
        if ((order.type == 1 && !shop.delivery) || (order.type == 0 && !shop.pickup) || (order.type != 0 && order.type != 1)) {
            return Json.object("errornum", 3, "msg", "Toimitustapa ei ole käytössä");
        }
        String method = paymentName(order.paymentType);
        if (method == null || shop.payments.getOrDefault(method, 0) != 1) {
            return Json.object("errornum", 3, "msg", "Maksutapa ei ole käytössä");
        }
        if (order.paymentType == 1) {
            for (Accounts.Card card : user.cards) {
                if (card.id == call.getInt("stripe_saved_num")) {
                    order.cardId = card.id;
                }
            }
            if (order.cardId == -1) {
                return Json.object("errornum", 3, "msg", "Valitse maksukortti");
            }
        }

        JSONArray json;
        try {
            json = new JSONArray(call.get("orders"));
        } catch (JSONException e) {
            json = new JSONArray();
        }
        if (json.length() == 0) {
            return Json.object("errornum", 4, "msg", "Ostoskori on tyhjä");
        }
        for (int i = 0; i < json.length(); i++) {
            JSONObject row = json.optJSONObject(i);
            Restaurant.Food food = Restaurant.food(toInt(row.opt("item")));
            int count = toInt(row.opt("qty"));
            if (food == null || count < 1) {
                return Json.object("errornum", 4, "msg", "Tuotetta ei löydy");
            }
            Line line = priceLine(food, toInt(row.opt("size_id")), row.opt("attrs"));
            line.count = count;
            order.lines.add(line);
            Restaurant.Category category = Restaurant.categoryOf(food);
            int percent = food.discount > 0 ? food.discount : category == null ? 0 : category.discount;
            order.allPrice += line.unitPrice * count;
            order.discount += round(line.unitPrice * percent / 100) * count;
        }
        order.allPrice = round(order.allPrice);
        order.discount = round(order.discount);

        if (order.type == 1) {
            Address address = address(call.getInt("addrid"), user.id);
            if (address == null) {
                return Json.object("errornum", 5, "msg", "Valitse toimitusosoite");
            }
            String text = address.fields.getOrDefault("address", "");
            order.address = text;
            String apartment = address.fields.getOrDefault("apartment_unit", "");
            if (!apartment.isEmpty()) {
                order.address = text + ", " + apartment;
            }
            Double cost = null;
            for (Map.Entry<String, Double> area : shop.areas.entrySet()) {
                if (cost == null && text.toLowerCase(Locale.ROOT).contains(area.getKey().toLowerCase(Locale.ROOT))) {
                    cost = area.getValue();
                }
            }
            if (cost == null) {
                return Json.object("errornum", 5, "msg", "Osoite ei ole toimitusalueella (" + String.join(", ", shop.areas.keySet()) + ")");
            }
            order.mahalCost = cost;
            if (order.allPrice < shop.minPrice) {
                return Json.object("errornum", 6, "msg", "Kotiinkuljetuksen vähimmäistilaus on " + shop.minPrice + " €");
            }
        }

        order.priceWithCoupon = round(order.allPrice - order.discount);
        if (call.getInt("iscoupon") == 1) {
            Integer percent = COUPONS.get(call.get("coupon").trim().toUpperCase(Locale.ROOT));
            if (percent == null) {
                return Json.object("errornum", 7, "msg", "Alennuskoodi ei kelpaa");
            }
            order.coupon = call.get("coupon").trim();
            order.priceWithCoupon = round(order.priceWithCoupon * (100 - percent) / 100);
        }
        if (shop.bonusProgram == 1) {
            if ("1".equals(call.get("account_balance"))) {
                order.usedBalance = round(Math.min(user.bonus, order.priceWithCoupon));
            }
            order.bonus = round((order.priceWithCoupon - order.usedBalance) * BONUS_PERCENT / 100);
        }
        order.total = round(order.priceWithCoupon - order.usedBalance + order.mahalCost);

        order.id = orders.isEmpty() ? 1 : orders.get(orders.size() - 1).id + 1;
        order.rahgiri = 1000 + order.id;
        order.payKey = UUID.randomUUID().toString();
        Map<String, Object> reply = Json.map("errornum", 0, "pre_id", order.id, "all_price", order.allPrice,
                "all_price_with_mahalcost", order.total, "all_price_with_coupon", order.priceWithCoupon,
                "mahal_cost", order.mahalCost, "hourly_delivery_cost", 0.0, "used_balance", order.usedBalance,
                "discount", order.discount, "bonus", order.bonus, "pay_key", order.payKey);
        if (order.paymentType == 5) {
            order.maksKey = UUID.randomUUID().toString();
            reply.put("maks_key", order.maksKey);
            reply.put("maks_id", order.id);
        }
        orders.add(order);
        return Json.write(reply);
    }

    /**
     * One line's unit price: the size's price (or the food's), plus each option beyond the group's included ones
     * (additional_cost_select) at the group's price for the size. attrs is 0 or {group id: {code: code}}, and for a
     * sort order 3 group {group id: {"default": {code: ...}, "additional": {code: ...}}}.
     */
    static Line priceLine(Restaurant.Food food, int sizeId, Object attrs) {
        Line line = new Line();
        line.foodName = food.name;
        line.unitPrice = food.sizePrices.getOrDefault(sizeId, food.price);
        for (Restaurant.Size size : Restaurant.sizes) {
            if (size.id == sizeId && food.sizePrices.containsKey(sizeId)) {
                line.sizeName = size.name;
            }
        }
        if (!(attrs instanceof JSONObject)) {
            return line;
        }
        for (String key : keys((JSONObject) attrs)) {
            Restaurant.Group group = null;
            for (Restaurant.Group g : food.groups) {
                if (String.valueOf(g.id).equals(key)) {
                    group = g;
                }
            }
            JSONObject chosen = ((JSONObject) attrs).optJSONObject(key);
            if (group == null || chosen == null) {
                continue;
            }
            List<Object> codes = new ArrayList<>();
            if (group.sortOrder == 3) {
                for (String part : new String[] {"default", "additional"}) {
                    if (chosen.optJSONObject(part) != null) {
                        codes.addAll(keys(chosen.optJSONObject(part)));
                    }
                }
            } else {
                codes.addAll(keys(chosen));
            }
            double price = group.prices.getOrDefault(sizeId, group.prices.getOrDefault(0, 0.0));
            for (int i = 0; i < codes.size(); i++) {
                String name = null;
                for (Restaurant.Option option : group.defaults) {
                    name = String.valueOf(option.id).equals(String.valueOf(codes.get(i))) ? option.name : name;
                }
                for (Restaurant.Option option : group.options) {
                    name = String.valueOf(option.id).equals(String.valueOf(codes.get(i))) ? option.name : name;
                }
                if (name == null) {
                    continue;
                }
                double optionPrice = i < group.additionalCostSelect ? 0.0 : price;
                line.unitPrice += optionPrice;
                line.options.add(name);
                line.options.add(optionPrice);
            }
        }
        line.unitPrice = round(line.unitPrice);
        return line;
    }

    /** Accepts an order paid offline (or costing nothing); the reply's id is the order's. */
    static synchronized String proceed(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        Order order = order(toInt(call.path.substring("/API/accept/order/proceed/".length())));
        if (user == null || order == null || order.userId != user.id || order.shopId != call.getInt("shop_id")) {
            return Json.object("errornum", 1, "msg", "Tilausta ei löydy");
        }
        boolean online = order.paymentType == 1 || order.paymentType >= 5;
        if (online && order.total > 0 && !order.paid) {
            return Json.object("errornum", 2, "msg", "Tilausta ei ole maksettu");
        }
        place(order, user);
        return Json.object("errornum", 0, "id", order.id, "rahgiri", order.rahgiri);
    }

    /** The order becomes a real one: in the user's order archive (Feeds), and the balance is settled. */
    static void place(Order order, Accounts.User user) {
        if (!order.placed) {
            order.placed = true;
            user.bonus = round(user.bonus - order.usedBalance + order.bonus);
            List<Map<String, Object>> detail = new ArrayList<>();
            for (Line line : order.lines) {
                detail.add(Feeds.line(line.foodName, line.sizeName, line.unitPrice, line.count, line.options.toArray()));
            }
            Feeds.addOrder(order.userId, order.total, order.type, order.paymentType, order.address, order.note,
                    order.coupon, detail);
        }
    }

    /**
     * The provider's payment page, as the browser opens it: it sends the user back to the app with the successful
     * link when the order was paid, else with the failed one.
     */
    static synchronized String paymentPage(StubServer.Call call, int paymentType) {
        String rest = call.path.substring(call.path.indexOf("/go/158/") + "/go/158/".length());
        Order order = order(toInt(rest.split("/")[0]));
        if (order == null || order.paymentType != paymentType || (paymentType == 5 && !order.maksKey.equals(call.get("key")))) {
            return "<!DOCTYPE html><html><body><p>Maksua ei löydy</p></body></html>";
        }
        String link = RETURN_LINK + "failed/" + order.id;
        if (order.paid) {
            for (Accounts.User user : Accounts.users) {
                if (user.id == order.userId) {
                    place(order, user);
                }
            }
            link = RETURN_LINK + "successful/" + order.id;
        }
        return "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + link + "\"></head>"
                + "<body><a href=\"" + link + "\">Palaa sovellukseen</a></body></html>";
    }

    /** The restaurant is told of the user's newest placed order. */
    static synchronized String notifyAdmin(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        for (int i = orders.size() - 1; user != null && i >= 0; i--) {
            Order order = orders.get(i);
            if (order.userId == user.id && order.placed) {
                order.adminNotified = true;
                return Json.object("errornum", 0, "id", order.id);
            }
        }
        return Json.object("errornum", 1, "msg", "Tilausta ei löydy");
    }

    /** Saves a card: only its brand and last four digits are kept. The reply is the user's cards. */
    static synchronized String addCard(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        if (user == null) {
            return Json.object("errornum", 1, "msg", "Kirjaudu ensin sisään");
        }
        String number = call.get("card_number");
        int month = call.getInt("expire_month");
        if (!number.matches("[0-9]{16}") || month < 1 || month > 12 || !call.get("expire_year").matches("[0-9]{4}")
                || !call.get("ccv").matches("[0-9]{3,4}")) {
            return Json.object("errornum", 2, "msg", "Kortin tiedot eivät kelpaa");
        }
        Accounts.Card card = new Accounts.Card();
        card.id = 1;
        for (Accounts.User other : Accounts.users) {
            for (Accounts.Card saved : other.cards) {
                card.id = Math.max(card.id, saved.id + 1);
            }
        }
        card.brand = number.startsWith("4") ? "visa" : number.startsWith("5") ? "mastercard" : number.startsWith("3") ? "amex" : "card";
        card.lastFour = number.substring(12);
        user.cards.add(card);
        return cardList(user);
    }

    static synchronized String removeCard(StubServer.Call call) {
        Accounts.User user = Accounts.userOf(call);
        if (user == null) {
            return Json.object("errornum", 1, "msg", "Kirjaudu ensin sisään");
        }
        user.cards.removeIf(card -> card.id == call.getInt("token_id"));
        return cardList(user);
    }

    static String cardList(Accounts.User user) {
        List<Object> cards = new ArrayList<>();
        for (Accounts.Card card : user.cards) {
            cards.add(Json.map("id", card.id, "card_brand", card.brand, "card_last_four", card.lastFour));
        }
        return Json.write(cards);
    }

    /** The shop's payments key of a payment code, null for an unknown code. */
    static String paymentName(int paymentType) {
        switch (paymentType) {
            case 0: return "cash";
            case 1: return "stripe";
            case 2: return "cardreader";
            case 3: return "lounasseteli";
            case 5: return "maksunappi";
            case 6: return "bambora";
            case 7: return "paypal";
            default: return null;
        }
    }

    /** The names in a JSON object. */
    static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    static int toInt(Object value) {
        try {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
