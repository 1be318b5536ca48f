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
        /** Payment methods offered: cash, stripe, cardreader, lounasseteli, maksunappi, bambora, paypal. */
        Map<String, Integer> payments = new LinkedHashMap<>();
        /** Delivery areas: name and delivery cost. */
        Map<String, Double> areas = new LinkedHashMap<>();
        /** Lunch menu per weekday (monday ... sunday), HTML; empty for none. */
        Map<String, String> lunch = new LinkedHashMap<>();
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

    static final List<Shop> shops = new ArrayList<>();
    static final List<Size> sizes = Arrays.asList(new Size(1, "Normaali"), new Size(2, "Perhe"));
    static final List<Category> categories = new ArrayList<>();

    private Restaurant() {
    }

    static void register() {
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
        sauce.maxSelect = 2;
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
    }
}
