/*
 * Part of the backend stand-in (see StubServer): restaurant 158, its shops with their settings, and its menu
 * (categories, foods, sizes, option groups). Other areas read it (orders price their lines from it).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Json;

final class Restaurant {

    static final int ID = 158;

    static final class Shop {
        int id;
        String name;
        String poshesh;
        String address;
        String province;
        String city;
        String phone;
        String email;
        double lat;
        double lng;
        boolean open;
        boolean delivery;
        boolean pickup;
        double minPrice;
        /** 1 when the bonus programme (paying with the account balance) runs at this shop. */
        int bonusProgram;
        /** Payment methods offered: cash, stripe, cardreader, lounasseteli, maksunappi, bambora, paypal. */
        Map<String, Integer> payments = new LinkedHashMap<>();
        /** Delivery areas: name and delivery cost. */
        Map<String, Double> areas = new LinkedHashMap<>();
        /** Lunch menu per weekday (monday ... sunday), HTML; empty for none. */
        Map<String, String> lunch = new LinkedHashMap<>();
        /** Opening hours per weekday, Monday first. */
        List<String> hours = new ArrayList<>();
    }

    static final class Size {
        int id;
        String name;

        Size(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Option {
        int id;
        String name;

        Option(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** An option group of a food: sortOrder 3 holds default items that may be swapped. */
    static final class Group {
        int id;
        String name;
        int sortOrder;
        int minSelect;
        int maxSelect;
        /** How many options are included before each further one costs its price. */
        int additionalCostSelect;
        /** Price of one paid option, per size id (0 for a food without sizes). */
        Map<Integer, Double> prices = new LinkedHashMap<>();
        List<Option> options = new ArrayList<>();
        List<Option> defaults = new ArrayList<>();
    }

    static final class Food {
        int id;
        String name;
        String description;
        String image = "";
        double price;
        int discount;
        /** Price per size id; empty for a food without sizes. */
        Map<Integer, Double> sizePrices = new LinkedHashMap<>();
        List<Group> groups = new ArrayList<>();
    }

    static final class Category {
        int id;
        String title;
        String description;
        int discount;
        String promo = "";
        List<Food> foods = new ArrayList<>();
    }

    static final String NAME = "Fried n Fresh";
    /** Main-menu icon set of the app: normal, chinese or pizzaicon. */
    static String THEME = "normal";
    /** Countries whose phone numbers can sign in (ISO-2), and the one preselected. */
    static final List<String> PHONE_COUNTRIES = Arrays.asList("fi", "se");
    static final String PHONE_DEFAULT = "fi";

    static final List<Shop> shops = new ArrayList<>();
    static final List<Size> sizes = Arrays.asList(new Size(1, "Normaali"), new Size(2, "Perhe"));
    static final List<Category> categories = new ArrayList<>();

    private Restaurant() {
    }

    static void register() {
        // What the app loads as it starts: the shops with their settings, the menu, the size names, the user's
        // saved cards and bonus, the phone countries and the about data.
        StubServer.route("/API/restaurant/info", Restaurant::info);
        // For tests: the menu-icon set, as a pizza restaurant's app has it ("pizzaicon": the pizza order screen).
        StubServer.route("/stub/theme", call -> {
            synchronized (Restaurant.class) {
                THEME = call.get("theme");
            }
            return Json.object("errornum", 0);
        });
    }

    static synchronized String info(StubServer.Call call) {
        if (call.getInt("restaurant_id") != ID) {
            return Json.object("errornum", 1, "msg", "unknown restaurant");
        }
        Accounts.User user = Accounts.userOf(call);
        List<Object> cards = new ArrayList<>();
        if (user != null) {
            for (Accounts.Card card : user.cards) {
                cards.add(Json.map("id", card.id, "card_brand", card.brand, "card_last_four", card.lastFour));
            }
        }
        List<Object> sizeNames = new ArrayList<>();
        for (Size size : sizes) {
            sizeNames.add(Json.map("id", size.id, "size_name", size.name));
        }
        List<Object> shopList = new ArrayList<>();
        for (Shop shop : shops) {
            shopList.add(Json.map("id", shop.id, "shobe_name", shop.name, "poshesh", shop.poshesh,
                    "address", shop.address, "is_open", shop.open ? 1 : 0, "delivery", shop.delivery ? 1 : 0,
                    "pickup", shop.pickup ? 1 : 0, "min_price", shop.minPrice, "payments", shop.payments,
                    "bonus_program", shop.bonusProgram, "phone", shop.phone, "email", shop.email,
                    "lat", String.valueOf(shop.lat), "lng", String.valueOf(shop.lng), "hours", shop.hours));
        }
        List<Object> categoryList = new ArrayList<>();
        for (Category category : categories) {
            List<Object> foods = new ArrayList<>();
            for (Food food : category.foods) {
                List<Object> foodSizes = new ArrayList<>();
                for (Map.Entry<Integer, Double> e : food.sizePrices.entrySet()) {
                    foodSizes.add(Json.map("id", e.getKey(), "price", e.getValue()));
                }
                List<Object> attrs = new ArrayList<>();
                for (Group group : food.groups) {
                    List<Object> prices = new ArrayList<>();
                    for (Map.Entry<Integer, Double> e : group.prices.entrySet()) {
                        prices.add(Json.map("size_id", e.getKey(), "price", e.getValue()));
                    }
                    List<Object> items = new ArrayList<>();
                    for (Option option : group.defaults) {
                        items.add(Json.map("id", option.id, "code", "" + option.id, "product_attr_value", option.name, "default", 1));
                    }
                    for (Option option : group.options) {
                        items.add(Json.map("id", option.id, "code", "" + option.id, "product_attr_value", option.name, "default", 0));
                    }
                    // Options may be added beside the defaults while the group has room for more.
                    attrs.add(Json.map("id", group.id, "name", group.name, "sort_order", group.sortOrder,
                            "min_select", group.minSelect, "max_select", group.maxSelect,
                            "additional_cost_select", group.additionalCostSelect,
                            "max_count", group.maxSelect > group.defaults.size() ? 1 : 0, "prices", prices, "items", items));
                }
                foods.add(Json.map("id", food.id, "food_name", food.name, "description", food.description,
                        "image", food.image, "price", food.price, "discount", food.discount, "sizes", foodSizes, "attrs", attrs));
            }
            categoryList.add(Json.map("id", category.id, "name", category.title, "description", category.description,
                    "discount", category.discount, "promo", category.promo, "foods", foods));
        }
        return Json.write(Json.map("errornum", 0, "name", NAME, "theme", THEME, "phone_default", PHONE_DEFAULT,
                "phone_support", PHONE_COUNTRIES, "user_bonus", user == null ? 0.0 : user.bonus, "cards", cards,
                "sizes", sizeNames, "shops", shopList, "categories", categoryList));
    }

    static synchronized Shop shop(int id) {
        for (Shop shop : shops) {
            if (shop.id == id) {
                return shop;
            }
        }
        return null;
    }

    static synchronized Food food(int id) {
        for (Category category : categories) {
            for (Food food : category.foods) {
                if (food.id == id) {
                    return food;
                }
            }
        }
        return null;
    }

    static synchronized Category categoryOf(Food food) {
        for (Category category : categories) {
            if (category.foods.contains(food)) {
                return category;
            }
        }
        return null;
    }

    static {
        Shop centre = new Shop();
        centre.id = 5;
        centre.name = "Keskusta";
        centre.poshesh = "Kamppi, Punavuori, Kallio";
        centre.address = "Mannerheimintie 10, Helsinki";
        centre.province = "Uusimaa";
        centre.city = "Helsinki";
        centre.phone = "+358401234567";
        centre.email = "keskusta@restaurant.example";
        centre.lat = 60.1699;
        centre.lng = 24.9384;
        centre.open = true;
        centre.delivery = true;
        centre.pickup = true;
        centre.minPrice = 10.0;
        centre.bonusProgram = 1;
        centre.hours.addAll(Arrays.asList("10-21", "10-21", "10-21", "10-21", "10-22", "12-22", "12-20"));
        centre.payments.put("cash", 1);
        centre.payments.put("stripe", 1);
        centre.payments.put("cardreader", 0);
        centre.payments.put("lounasseteli", 0);
        centre.payments.put("maksunappi", 1);
        centre.payments.put("bambora", 0);
        centre.payments.put("paypal", 1);
        centre.areas.put("Kamppi", 3.5);
        centre.areas.put("Kallio", 4.9);
        centre.lunch.put("monday", "<p>Lohikeitto 9,90 €</p>");
        centre.lunch.put("tuesday", "<p>Broileripasta 10,50 €</p>");
        shops.add(centre);

        Shop tampere = new Shop();
        tampere.id = 7;
        tampere.name = "Tampere";
        tampere.poshesh = "Keskusta, Hervanta";
        tampere.address = "Hämeenkatu 5, Tampere";
        tampere.province = "Pirkanmaa";
        tampere.city = "Tampere";
        tampere.phone = "+358407654321";
        tampere.email = "tampere@restaurant.example";
        tampere.lat = 61.4978;
        tampere.lng = 23.7610;
        tampere.open = false;
        tampere.delivery = false;
        tampere.pickup = true;
        tampere.minPrice = 8.0;
        tampere.bonusProgram = 0;
        tampere.hours.addAll(Arrays.asList("11-20", "11-20", "11-20", "11-20", "11-21", "12-21", "Suljettu"));
        tampere.payments.put("cash", 1);
        tampere.payments.put("stripe", 0);
        tampere.payments.put("cardreader", 1);
        tampere.payments.put("lounasseteli", 1);
        tampere.payments.put("maksunappi", 0);
        tampere.payments.put("bambora", 1);
        tampere.payments.put("paypal", 0);
        tampere.areas.put("Hervanta", 5.0);
        tampere.lunch.put("monday", "<p>Hernekeitto 8,50 €</p>");
        tampere.lunch.put("wednesday", "<p>Kasvislasagne 9,00 €</p>");
        shops.add(tampere);

        Category pizzas = new Category();
        pizzas.id = 1;
        pizzas.title = "Pizzat";
        pizzas.description = "Kiviuunissa paistetut pizzat";
        pizzas.discount = 0;
        pizzas.promo = "Perhepizza -10 % tiistaisin";
        Food margherita = new Food();
        margherita.id = 101;
        margherita.name = "Margherita";
        margherita.description = "Tomaattikastike, mozzarella, basilika";
        margherita.price = 9.0;
        margherita.sizePrices.put(1, 9.0);
        margherita.sizePrices.put(2, 15.0);
        Group toppings = new Group();
        toppings.id = 11;
        toppings.name = "Lisätäytteet";
        toppings.sortOrder = 1;
        toppings.minSelect = 0;
        toppings.maxSelect = 3;
        toppings.additionalCostSelect = 0;
        toppings.prices.put(1, 1.5);
        toppings.prices.put(2, 2.5);
        toppings.options.add(new Option(111, "Kinkku"));
        toppings.options.add(new Option(112, "Ananas"));
        toppings.options.add(new Option(113, "Jalapeno"));
        margherita.groups.add(toppings);
        Group sauce = new Group();
        sauce.id = 12;
        sauce.name = "Täytteet";
        sauce.sortOrder = 3;
        sauce.minSelect = 2;
        sauce.maxSelect = 4;
        sauce.additionalCostSelect = 2;
        sauce.prices.put(1, 1.0);
        sauce.prices.put(2, 1.5);
        sauce.defaults.add(new Option(121, "Tomaatti"));
        sauce.defaults.add(new Option(122, "Mozzarella"));
        sauce.options.add(new Option(123, "Fetajuusto"));
        sauce.options.add(new Option(124, "Oliivi"));
        margherita.groups.add(sauce);
        pizzas.foods.add(margherita);
        Food kebab = new Food();
        kebab.id = 102;
        kebab.name = "Kebabpizza";
        kebab.description = "Kebabliha, sipuli, valkosipulikastike";
        kebab.price = 11.0;
        kebab.discount = 10;
        pizzas.foods.add(kebab);
        categories.add(pizzas);

        Category salads = new Category();
        salads.id = 2;
        salads.title = "Salaatit";
        salads.description = "Raikkaat salaatit";
        salads.discount = 5;
        Food caesar = new Food();
        caesar.id = 201;
        caesar.name = "Caesarsalaatti";
        caesar.description = "Romaine, parmesan, krutongit";
        caesar.price = 8.5;
        salads.foods.add(caesar);
        categories.add(salads);

        Category drinks = new Category();
        drinks.id = 3;
        drinks.title = "Juomat";
        drinks.description = "Virvoitusjuomat";
        Food cola = new Food();
        cola.id = 301;
        cola.name = "Cola 0,5 l";
        cola.description = "Kylmä virvoitusjuoma";
        cola.price = 3.0;
        drinks.foods.add(cola);
        categories.add(drinks);

        Category desserts = new Category();
        desserts.id = 4;
        desserts.title = "Jälkiruoat";
        desserts.description = "Makeaa lopuksi";
        Food icecream = new Food();
        icecream.id = 401;
        icecream.name = "Jäätelö";
        icecream.description = "Vaniljajäätelö ja mansikkakastike";
        icecream.price = 4.5;
        desserts.foods.add(icecream);
        categories.add(desserts);
    }
}
