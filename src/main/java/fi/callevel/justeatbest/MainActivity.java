/*
 * Builds the five-row main menu, then fetches the restaurant's data in one POST and spreads the
 * JSON reply over public lists that the order screen and the about dialog read. The menu rows are
 * created in SECTIONS order, and every lookup by row position or index relies on that order, both
 * in onItemClick and when the theme changes the icons. The order screen is started for result 101,
 * and the cart it returns is kept and passed back the next time it starts. The options menu and
 * the share dialog lead to the profile or registration, suggestion and terms screens, or to
 * sharing a store link or the installed package file.
 */
package fi.callevel.justeatbest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import adapters.AboutAdapter;
import adapters.MainMenuAdapter;
import app.booking.AddonItem;
import app.booking.Booking;
import app.booking.PriceEntry;
import app.booking.ProductBundle;
import app.booking.Promotion;
import app.booking.Tag;
import app.food.AddonOption;
import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.ChoiceItem;
import app.food.CourseRecord;
import app.food.ExamDetails;
import app.food.Notifier;
import app.food.ProductRecord;
import app.food.SectionItem;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.MyDialog_share;
import fi.callevel.justeatbest.register.RegisterAct;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity3;
import listeners.AddonClickListener;

/**
 * The start: the main menu, one row per section (order, history, lunch menu, news, about last), and the restaurant
 * data the order screens read (shops with their settings, the menu, size names, saved cards, phone countries, about
 * rows), loaded as it starts, and again from the order row while it is missing.
 */
public class MainActivity extends AppCompatActivity implements AddonClickListener, MyDialog_share.ShareListener {

    /**
     * Keys of the main menu rows: row i of the list is SECTIONS[i], so titles and descriptions
     * must come in this same order and count.
     */
    public static final String[] SECTIONS = {"orderSection", "historySection", "lunchmenu", "newsSection", "aboutSection"};

    private final ArrayList<AddonOption> menuItems = new ArrayList<>();
    private MainMenuAdapter adapter;

    // The restaurant data: shops (shopId = id), the menu rows as CartAdapter shows them, size names (Tag id = size
    // id), the user's saved cards, phone countries (ISO-2) and the default one, about rows and the menu icon theme.
    public ArrayList<ExamDetails> shops = new ArrayList<>();
    public ArrayList<SectionItem> menu = new ArrayList<>();
    public ArrayList<Tag> sizeNames = new ArrayList<>();
    public ArrayList<ChoiceItem> cards = new ArrayList<>();
    public ArrayList<String> phoneCountries = new ArrayList<>();
    public String phoneDefault = "";
    public ArrayList<ProductRecord> aboutRows = new ArrayList<>();
    public String theme = AppUtils.getDefaultViewType();

    public AppDatabase session;
    public AlertDialog.Builder alertBuilder;
    public ProgressDialog progressDialog;
    // The cart the order screen returned, kept for the next visit.
    public CourseRecord orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built in SECTIONS order; the description array from resources must hold at least five
        // entries, or the loop fails with an index error.
        String[] titles = {getString(R.string.main_menu_order), getString(R.string.main_menu_history),
                AppUtils.getLunchMenuTitle(), getString(R.string.main_menu_news), getString(R.string.main_menu_about)};
        String[] descriptions = getResources().getStringArray(R.array.main_menu_descriptions);
        for (int i = 0; i < SECTIONS.length; i++) {
            AddonOption item = new AddonOption();
            item.setTitle(titles[i]);
            item.setDescription(descriptions[i]);
            // The icons start from the default theme and are replaced once the server's theme
            // arrives in parseRestaurantData.
            item.setImageResId(AppUtils.getSectionIcon(SECTIONS[i], theme));
            menuItems.add(item);
        }

        RecyclerView list = findViewById(R.id.main_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MainMenuAdapter(this, menuItems);
        adapter.setListener(this);
        list.setAdapter(adapter);

        // Subscribes to the push topic and asks for the token; the task that getToken returns is
        // not observed here.
        FirebaseMessaging.getInstance().subscribeToTopic("friednfresh");
        FirebaseMessaging.getInstance().getToken();

        session = new AppDatabase(this);
        alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setPositiveButton(getString(R.string.ok), null);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        // Called only after the session and both dialogs exist, because the request's callbacks
        // and getParams use all three.
        loadRestaurantData();
    }

    public final void loadRestaurantData() {
        // The progress dialog cannot be cancelled by the user and is dismissed on both the success
        // path and the error path.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://restaurant.example/API/restaurant/info",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Notifier.logMessage("restaurant data: " + response);
                        try {
                            JSONObject data = new JSONObject(response);
                            // Only errornum 0 is parsed; any other value, or a reply that is not
                            // JSON, shows the generic connection message.
                            if (data.getInt("errornum") == 0) {
                                parseRestaurantData(data);
                            } else {
                                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                                alertBuilder.show();
                            }
                        } catch (JSONException e) {
                            Notifier.logMessage("error on parsing restaurant json: " + e);
                            alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertBuilder.show();
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error :" + error);
                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                alertBuilder.show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = session.getSessionParams();
                // The session fields are sent together with a fixed restaurant id.
                params.put("restaurant_id", "158");
                return params;
            }
        };
        // 25 s per attempt with one retry; with a multiplier of 1, the retry's timeout grows to 50
        // s.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1f));
        AppUtils.requestQueue(this).add(request);
    }

    public final void parseRestaurantData(JSONObject data) throws JSONException {
        // The server's theme picks the icon set; the five rows built in onCreate are updated in
        // place and redrawn.
        theme = data.getString("theme");
        for (int i = 0; i < SECTIONS.length; i++) {
            menuItems.get(i).setImageResId(AppUtils.getSectionIcon(SECTIONS[i], theme));
        }
        adapter.notifyDataSetChanged();
        phoneDefault = data.getString("phone_default");
        phoneCountries.clear();
        JSONArray array = data.getJSONArray("phone_support");
        for (int i = 0; i < array.length(); i++) {
            phoneCountries.add(array.getString(i));
        }
        // Each list is cleared before it is filled, so a reload replaces the data instead of
        // appending to it.
        cards.clear();
        array = data.getJSONArray("cards");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ChoiceItem card = new ChoiceItem();
            card.setId(json.getInt("id"));
            card.setBrand(json.getString("card_brand"));
            card.setLastFour(json.getString("card_last_four"));
            // Only the first card in the reply gets true from setCorrect; for three cards, indexes
            // 1 and 2 get false.
            card.setCorrect(i == 0);
            cards.add(card);
        }
        sizeNames.clear();
        array = data.getJSONArray("sizes");
        // Each size becomes a Tag whose id is the size id that the PriceEntry typeIds in parseFood
        // refer to.
        for (int i = 0; i < array.length(); i++) {
            Tag size = new Tag();
            size.setId(array.getJSONObject(i).getInt("id"));
            size.setName(array.getJSONObject(i).getString("size_name"));
            sizeNames.add(size);
        }

        // Shops, and the about rows: the restaurant's name, each shop with its contact and opening hours, the platform.
        shops.clear();
        aboutRows.clear();
        // Each about row carries a sort order that tells its kind: 5 is the restaurant name, 2 a
        // shop's contact, 3 one line of opening hours and 4 the closing platform row. For two
        // shops with seven hour lines each, the list holds 1 + 2 × (1 + 7) + 1 = 18 rows.
        ProductRecord title = new ProductRecord();
        title.setSortOrder(5);
        title.setTitle(data.getString("name"));
        aboutRows.add(title);
        array = data.getJSONArray("shops");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ExamDetails shop = new ExamDetails();
            shop.setShopId(json.getInt("id"));
            shop.setName(json.getString("shobe_name"));
            shop.setSummary(json.getString("poshesh"));
            shop.setDescription(json.getString("address"));
            // An is_open value of 1 sets both flags; any other value clears both.
            shop.setEnabled(json.getInt("is_open") == 1);
            shop.setReady(json.getInt("is_open") == 1);
            // The delivery and pickup integers are kept in the minutes and score fields.
            shop.setMinutes(json.getInt("delivery"));
            shop.setScore(json.getInt("pickup"));
            shop.minPrice = json.getDouble("min_price");
            JSONObject payments = json.getJSONObject("payments");
            shop.cash = payments.getInt("cash");
            shop.stripe = payments.getInt("stripe");
            shop.cardreader = payments.getInt("cardreader");
            shop.lounasseteli = payments.getInt("lounasseteli");
            shop.maksunappi = payments.getInt("maksunappi");
            shop.bambora = payments.getInt("bambora");
            shop.paypal = payments.getInt("paypal");
            shop.bonusProgram = json.getInt("bonus_program");
            // user_bonus is read from the top level of the reply, so every shop gets the same
            // value.
            shop.userBonus = data.getDouble("user_bonus");
            shops.add(shop);

            ProductRecord contact = new ProductRecord();
            contact.setSortOrder(2);
            contact.setCategory(json.getString("shobe_name"));
            // The contact row reuses general ProductRecord fields: the phone goes into imageUrl,
            // the email into code, and the coordinates, as text, into model and brand.
            contact.setImageUrl(json.getString("phone"));
            contact.setSubtitle(json.getString("address"));
            contact.setCode(json.getString("email"));
            contact.setModel(json.getString("lat"));
            contact.setBrand(json.getString("lng"));
            aboutRows.add(contact);
            JSONArray hours = json.getJSONArray("hours");
            for (int day = 0; day < hours.length(); day++) {
                ProductRecord time = new ProductRecord();
                time.setSortOrder(3);
                // level holds the index of the hour line within the shop's hours array, starting
                // at 0.
                time.setLevel(day);
                time.setAddress(hours.getString(day));
                aboutRows.add(time);
            }
        }
        // The platform row carries only its sort order.
        ProductRecord platform = new ProductRecord();
        platform.setSortOrder(4);
        aboutRows.add(platform);

        // The menu: per category a header row, its promo row if any, then its foods.
        menu.clear();
        // Rows are appended in reply order; a category with a promo and three foods adds five
        // rows: the header, the promo, then the foods. An empty promo string adds no promo row.
        array = data.getJSONArray("categories");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Promotion category = new Promotion();
            category.setId(json.getInt("id"));
            category.setName(json.getString("name"));
            category.setDescription(json.getString("description"));
            category.percent = json.getInt("discount");
            SectionItem header = new SectionItem();
            header.setCategoryRow(true);
            header.setVisible(true);
            header.setCategoryTitle(category.getName());
            // Every row of a category, the header included, holds the same Promotion as its
            // footer, so each row carries the category's discount.
            header.setFooter(category);
            menu.add(header);
            if (json.getString("promo").length() > 0) {
                SectionItem promo = new SectionItem();
                promo.setPromo(true);
                promo.setPromoText(json.getString("promo"));
                promo.setFooter(category);
                menu.add(promo);
            }
            JSONArray foods = json.getJSONArray("foods");
            for (int j = 0; j < foods.length(); j++) {
                SectionItem row = new SectionItem();
                row.setHeader(parseFood(foods.getJSONObject(j), category));
                row.setFooter(category);
                menu.add(row);
            }
        }
    }

    /**
     * A food: its sizes as PriceEntry (typeId = size id) and its option groups as ProductBundle. Sort order 1 and 2
     * groups list their options as visible items, each priced per size; a sort order 3 group keeps its defaults in
     * defaultItems and every option it can swap in or add as hidden items, priced by the group per size.
     */
    public final Booking parseFood(JSONObject json, Promotion category) throws JSONException {
        // Every field is read with the strict getters, so a missing key throws a JSONException
        // that ends the whole parseRestaurantData call.
        Booking food = new Booking();
        food.setId(json.getInt("id"));
        food.setName(json.getString("food_name"));
        food.setDescription(json.getString("description"));
        food.setImageUrl(json.getString("image"));
        // hasImage is true only for a non-empty image URL.
        food.setHasImage(json.getString("image").length() > 0);
        food.setTotalPrice(json.getDouble("price"));
        // A food with sizes is priced at its chosen size (the size price); until one is chosen, at its own price.
        food.setSizePrice(json.getDouble("price"));
        food.setDiscount(json.getInt("discount"));
        food.setPromotion(category);
        // Size prices are kept by size id; a food with an empty sizes array is not sized and keeps
        // only its own price.
        JSONArray sizes = json.getJSONArray("sizes");
        for (int i = 0; i < sizes.length(); i++) {
            PriceEntry size = new PriceEntry();
            size.setTypeId(sizes.getJSONObject(i).getInt("id"));
            size.setPrice(sizes.getJSONObject(i).getDouble("price"));
            food.getPriceEntries().add(size);
        }
        food.setSized(sizes.length() > 0);
        JSONArray attrs = json.getJSONArray("attrs");
        for (int i = 0; i < attrs.length(); i++) {
            JSONObject attr = attrs.getJSONObject(i);
            ProductBundle group = new ProductBundle();
            group.setId(attr.getInt("id"));
            group.setName(attr.getString("name"));
            // The sort order decides below whether the group's items are shown and whether
            // defaults are collected.
            group.setSortOrder(attr.getInt("sort_order"));
            group.setMinSelect(attr.getInt("min_select"));
            group.setMaxSelect(attr.getInt("max_select"));
            group.setGroupId(attr.getInt("max_select"));
            group.setAdditionalCostSelect(attr.getInt("additional_cost_select"));
            group.setMaxCount(attr.getInt("max_count"));
            // The group's prices are per size: the size_id of each entry matches an id in the
            // food's sizes.
            JSONArray prices = attr.getJSONArray("prices");
            for (int j = 0; j < prices.length(); j++) {
                PriceEntry price = new PriceEntry();
                price.setTypeId(prices.getJSONObject(j).getInt("size_id"));
                price.setPrice(prices.getJSONObject(j).getDouble("price"));
                group.getPrices().add(price);
            }
            JSONArray items = attr.getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                AddonItem item = new AddonItem();
                item.setId(items.getJSONObject(j).getInt("id"));
                item.setCode(items.getJSONObject(j).getString("code"));
                item.setName(items.getJSONObject(j).getString("product_attr_value"));
                // position is the item's index within its group, 0 for the first item.
                item.setPosition(j);
                // Every item gets all of the group's per-size price entries, added as the same
                // objects the group holds.
                item.getEntries().addAll(group.getPrices());
                item.setVisible(group.getSortOrder() != 3);
                group.getItems().add(item);
                // Only sort order 3 collects defaults. With items A (default 1) and B (default 0),
                // both are hidden in items and only A goes into defaultItems. In other groups the
                // default key is not read.
                if (group.getSortOrder() == 3 && items.getJSONObject(j).getInt("default") == 1) {
                    group.getDefaultItems().add(item);
                }
            }
            food.getBundles().add(group);
        }
        return food;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_profile) {
            // Registered users go to the profile screen, others to registration.
            startActivity(new Intent(this, new AppDatabase(this).hasRegistration() ? Profile_activity.class : RegisterAct.class));
        } else if (id == R.id.action_suggestion) {
            startActivity(new Intent(this, Submit_Sugesstion_Activity.class));
        } else if (id == R.id.action_terms) {
            startActivity(new Intent(this, Ghavanin_Activity.class));
        } else if (id == R.id.action_share) {
            new MyDialog_share().show(getFragmentManager(), "share");
        }
        // Every id, handled or not, also falls through to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLinkShare() {
        // The store link is built from this app's package name.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(send, getString(R.string.share_app_with_dot)));
    }

    /** Shares the installed package file, through a copy where the FileProvider serves it (res/xml/share_paths). */
    @Override
    public void onFileShare() {
        // The copy is named after the package, in a share folder of the cache, which must be one
        // of the paths the provider is declared to serve.
        File copy = new File(getCacheDir(), "share/" + getPackageName() + ".apk");
        // The folder may not exist on first use; mkdirs creates it and does nothing when it is
        // already there.
        copy.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(getApplicationInfo().sourceDir); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at the end of the file; the copy
            // overwrites any earlier one.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Notifier.logMessage("error copying the package: " + e);
            // When the copy fails, nothing is shared; the error is only logged.
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/vnd.android.package-archive")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", copy))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_app_with_dot)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed order screen (request 101 with RESULT_OK) replaces the kept cart; a
        // cancelled one leaves the previous cart in place.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            orders = (CourseRecord) data.getSerializableExtra("orders");
        }
    }

    @Override
    public void onItemClick(int position, AddonOption item) {
        // The tapped position indexes SECTIONS, so this relies on the rows being in SECTIONS
        // order.
        switch (SECTIONS[position]) {
            case "orderSection":
                // Without the restaurant data there is no order screen yet: the row loads the data again.
                if (shops.isEmpty()) {
                    loadRestaurantData();
                    break;
                }
                // The order screen gets the restaurant data, and the cart kept from the last visit. The pizza
                // icon set has the pizza order screen, a food at a time.
                Intent intent = new Intent(this, theme.equalsIgnoreCase("pizzaicon") ? Sefaresh_activity.class : Sefaresh_activity3.class);
                intent.putExtra("shops", shops);
                intent.putExtra("menu", menu);
                intent.putExtra("size_names", sizeNames);
                intent.putExtra("saved_cards", cards);
                intent.putExtra("phone_support_array", phoneCountries);
                intent.putExtra("phone_default", phoneDefault);
                intent.putExtra("isMultiShop", shops.size() > 1);
                // we_have_orders is set only when a cart came back earlier; on the first visit
                // neither extra is sent.
                if (orders != null) {
                    intent.putExtra("we_have_orders", 1);
                    intent.putExtra("orders", orders);
                }
                startActivityForResult(intent, 101);
                break;
            case "historySection":
                startActivity(new Intent(this, History_activity.class).putExtra("fromMain", 1));
                break;
            case "lunchmenu":
                startActivity(new Intent(this, LunchMenuActivity.class));
                break;
            case "newsSection":
                startActivity(new Intent(this, News_activity.class).putExtra("fromMain", 1));
                break;
            case "aboutSection":
                // The about list is built on each tap over aboutRows; before the data loads it has
                // no rows, and the dialog shows only its title and button.
                RecyclerView aboutList = new RecyclerView(this);
                aboutList.setLayoutManager(new LinearLayoutManager(this));
                aboutList.setAdapter(new AboutAdapter(this, aboutRows));
                new AlertDialog.Builder(this).setTitle(item.getTitle()).setView(aboutList)
                        .setPositiveButton(getString(R.string.ok), null).show();
                break;
            default:
                break;
        }
    }
}
