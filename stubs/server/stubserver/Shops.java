/*
 * Part of the backend stand-in (see StubServer): the branch pickers' calls over the shops in Restaurant: the branch
 * names with their covered areas, whether a branch is open, and the branches by province and city.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Json;

final class Shops {

    private Shops() {
    }

    static void register() {
        StubServer.route("/API/get_shobe_names.php", call -> {
            if (call.getInt("restaurant_id") != Restaurant.ID) {
                return Json.object("errornum", 1, "msg", "unknown restaurant");
            }
            List<Object> names = new ArrayList<>();
            synchronized (Restaurant.class) {
                for (Restaurant.Shop shop : Restaurant.shops) {
                    names.add(Json.map("id", shop.id, "shobe_name", shop.name, "poshesh", shop.poshesh));
                }
            }
            return Json.write(names);
        });
        StubServer.route("/API/shobe_is_open.php", call -> {
            Restaurant.Shop shop = Restaurant.shop(call.getInt("shobe_id"));
            if (call.getInt("restaurant_id") != Restaurant.ID || shop == null) {
                return Json.object("errornum", 1, "msg", "unknown branch");
            }
            return Json.object("errornum", 0, "is_open", shop.open ? 1 : 0);
        });
        StubServer.route("/API/get_shops_by_ostan.php", call -> {
            // province -> city -> branches, in the order the shops are listed
            Map<String, Map<String, List<Object>>> tree = new LinkedHashMap<>();
            synchronized (Restaurant.class) {
                for (Restaurant.Shop shop : Restaurant.shops) {
                    tree.computeIfAbsent(shop.province, p -> new LinkedHashMap<>())
                            .computeIfAbsent(shop.city, c -> new ArrayList<>())
                            .add(Json.map("shop_id", shop.id, "shobe_name", shop.name, "poshesh", shop.poshesh));
                }
            }
            List<Object> ostans = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<Object>>> province : tree.entrySet()) {
                List<Object> cities = new ArrayList<>();
                for (Map.Entry<String, List<Object>> city : province.getValue().entrySet()) {
                    cities.add(Json.map("city_name", city.getKey(), "shobakan", city.getValue()));
                }
                ostans.add(Json.map("ostan_name", province.getKey(), "cities", cities));
            }
            return Json.object("ostans", ostans);
        });
    }
}
