/*
 * Loads the restaurant's lunch menus over the network and shows one day's menu in a web view.
 * loadLunchMenus parses a JSON array, keeps each entry with a launch_menu object as a shop holding
 * one HTML string per weekday, then calls refreshShopSelection. That shows a shop list for several
 * shops, or today's menu once a shop is chosen or only one exists; shop taps and the day dialog
 * feed back through onItemClick and onDaySelected. selectedShopId and selectedDay, -1 meaning
 * none, carry the state, and the locale captured at creation is restored on leaving.
 */
package fi.callevel.justeatbest;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import listeners.AddonClickListener;
import listeners.DayPickListener;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.Dialog_choose_day;

import adapters.ShopAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.food.AddonOption;
import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.Notifier;
import app.food.ExamDetails;

public class LunchMenuActivity extends AppCompatActivity implements AddonClickListener, DayPickListener {

    public AppDatabase sessionStore;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertBuilder;
    public WebView webView;
    public Dialog_choose_day chooseDayDialog;
    public LinearLayout daySection;
    public TextView dayNameText;
    public ImageView arrowImage;
    public Calendar calendar;
    public RecyclerView shopList;
    public ArrayList<ExamDetails> shops = new ArrayList<>();
    /**
     * -1 means no shop chosen; otherwise this holds a shop id, not an index into shops.
     */
    public int selectedShopId = -1;
    /**
     * Holds a Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, or -1 for none.
     */
    public int selectedDay = -1;
    public ShopAdapter shopAdapter;
    public LinearLayoutManager layoutManager;
    public ExamDetails selectedShop;
    /**
     * Stays null below Android N, which makes applyLocale do nothing.
     */
    public Locale locale = null;

    @Override
    public void onDaySelected(int position) {
        Notifier.logMessage("dialog position clicked");
        chooseDayDialog.dismiss();
        // The picked position becomes selectedDay unchanged, so showSelectedDayMenu only shows a
        // menu for values 1 to 7.
        selectedDay = position;
        showSelectedDayMenu();
    }

    @Override
    public void onItemClick(int position, AddonOption addon) {
        Notifier.logMessage("position clicked " + position);

        // The shop's getShopId value holds the "id" from the response, so this is a shop id, not
        // a list position.
        selectedShopId = shops.get(position).getShopId();
        refreshShopSelection();
    }

    // Restores the locale captured in onCreate on both the activity and the application resources.
    public void applyLocale() {
        // Only runs on Android N and later, where Configuration exposes a locale list. Each
        // resource set is updated only when its first locale differs from the captured one, and
        // the new locale is rebuilt from language and country alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            if (locale != null && !conf.getLocales().get(0).equals(locale)) {
                Locale.setDefault(locale);
                Configuration newConfig = new Configuration(conf);
                newConfig.setLocale(new Locale(locale.getLanguage(), locale.getCountry()));
                res.updateConfiguration(newConfig, null);
            }

            // The application context's resources are checked and updated the same way,
            // independently of the activity's.
            Resources appRes = getApplicationContext().getResources();
            Configuration appConf = appRes.getConfiguration();
            if (locale != null && !appConf.getLocales().get(0).equals(locale)) {
                Locale.setDefault(locale);
                Configuration newConfig = new Configuration(appConf);
                newConfig.setLocale(new Locale(locale.getLanguage(), locale.getCountry()));
                appRes.updateConfiguration(newConfig, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Captures the app-wide locale before any view is built, for applyLocale to restore
            // later.
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        }

        setContentView(R.layout.activity_lunch_menu);
        setupToolbar();
        sessionStore = new AppDatabase(this);

        calendar = Calendar.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);

        alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setTitle(" ");
        // A null listener on OK just closes the dialog; this one builder is reused for every error
        // message.
        alertBuilder.setPositiveButton(getString(R.string.ok), null);

        daySection = findViewById(R.id.day_section);
        dayNameText = findViewById(R.id.dayName);
        arrowImage = findViewById(R.id.imageArrow);
        Glide.with(this).load(R.drawable.to_down).into(arrowImage);
        // Each tap creates a fresh day dialog with this activity as listener, so the choice
        // arrives in onDaySelected.
        daySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                chooseDayDialog = new Dialog_choose_day();
                chooseDayDialog.setListener(LunchMenuActivity.this);
                chooseDayDialog.show(fm, "mydialog");
            }
        });
        webView = findViewById(R.id.webView);
        shopList = findViewById(R.id.mRecycler);
        shopAdapter = new ShopAdapter(this, shops);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        shopList.setAdapter(shopAdapter);
        shopList.setLayoutManager(layoutManager);
        // Without this listener, shop taps would not reach onItemClick.
        shopAdapter.setListener(this);

        loadLunchMenus();
    }

    /**
     * Requests the lunch menus and, on a response, fills shops and calls refreshShopSelection. The
     * progress dialog opened here is closed by the list and single-shop branches of
     * refreshShopSelection or by the error paths.
     */
    public final void loadLunchMenus() {
        progressDialog.setMessage(getString(R.string.loading));
        showProgressDialog();
        // Five random ints below 999999999 are joined as decimal text into the rnd parameter, so
        // each request URL differs from the previous one.
        Random random = new Random();
        int rnd1 = random.nextInt(999999999);
        int rnd2 = random.nextInt(999999999);
        int rnd3 = random.nextInt(999999999);
        int rnd4 = random.nextInt(999999999);
        int rnd5 = random.nextInt(999999999);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://restaurant.example/API/launch-menu?resturant_id=158&resturant_key=YOUR_RESTAURANT_KEY&rnd="
                        + rnd1 + rnd2 + rnd3 + rnd4 + rnd5,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Notifier.logMessage("here 1");
                            // Entries without a launch_menu object, or with a null one, are
                            // skipped, so shops can end up shorter than the array or empty.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject shopObject = jsonArray.getJSONObject(i);
                                ExamDetails shop = new ExamDetails();
                                shop.setShopId(shopObject.getInt("id"));
                                shop.setName(shopObject.getString("shobe_name"));
                                Notifier.logMessage("we have " + shop.getName());
                                if (shopObject.has("launch_menu") && !shopObject.isNull("launch_menu")) {
                                    Notifier.logMessage("shop " + shop.getName() + " has lunch menu");
                                    JSONObject menuObj = shopObject.getJSONObject("launch_menu");
                                    // Each weekday string goes into its own Shop field, and
                                    // showSelectedDayMenu reads them back through the matching
                                    // getters.
                                    shop.setPrefix(menuObj.getString("monday"));
                                    shop.setSuffix(menuObj.getString("tuesday"));
                                    shop.setMiddle(menuObj.getString("wednesday"));
                                    shop.setSecondary(menuObj.getString("thursday"));
                                    shop.setTertiary(menuObj.getString("friday"));
                                    shop.setExtra(menuObj.getString("saturday"));
                                    shop.setFootnote(menuObj.getString("sunday"));
                                    shops.add(shop);
                                }
                            }
                        } catch (JSONException exc) {
                            // A parse error ends the loop, but shops added before it stay in the
                            // list.
                            Notifier.logMessage("error on parsing login json: " + exc);
                            dismissProgressDialog();
                            alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertBuilder.show();
                        }
                        // Runs after the try and catch, so the screen is refreshed whether parsing
                        // finished or not.
                        refreshShopSelection();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error shops stay as they were and refreshShopSelection is not
                // called, so the screen keeps its earlier state.
                Notifier.logMessage("error " + error);
                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                alertBuilder.show();
                dismissProgressDialog();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (sessionStore.hasRegistration()) {
                    params = sessionStore.getSessionParams();
                }
                params.put("resturant_id", "158");
                Notifier.logMessage("sending URL: https://restaurant.example/API/launch-menu?resturant_id=158");
                Notifier.logMessage("sending parameters are : " + params.toString());
                return params;
            }
        };
        RequestQueue requestQueue = AppUtils.requestQueue(this);
        // 20000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Maps selectedDay from Calendar numbering to the shop's stored menu and to a dayName index
     * counting Monday as 0: e.g. 4, Wednesday, gives dayName(2) and getMiddle, and 1, Sunday,
     * gives dayName(6) and getFootnote. Needs selectedShop set. Any other value, such as -1,
     * returns after making the views visible without loading HTML.
     */
    public final void showSelectedDayMenu() {
        daySection.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        Notifier.logMessage("syncing days");
        String menuHtml = "";
        switch (selectedDay) {
            case 2: {
                dayNameText.setText(AppUtils.dayName(0));
                menuHtml = selectedShop.getPrefix();
            }
            break;
            case 3: {
                dayNameText.setText(AppUtils.dayName(1));
                menuHtml = selectedShop.getSuffix();
            }
            break;
            case 4: {
                dayNameText.setText(AppUtils.dayName(2));
                menuHtml = selectedShop.getMiddle();
            }
            break;
            case 5: {
                dayNameText.setText(AppUtils.dayName(3));
                menuHtml = selectedShop.getSecondary();
            }
            break;
            case 6: {
                dayNameText.setText(AppUtils.dayName(4));
                menuHtml = selectedShop.getTertiary();
            }
            break;
            case 7: {
                dayNameText.setText(AppUtils.dayName(5));
                menuHtml = selectedShop.getExtra();
            }
            break;
            case 1: {
                dayNameText.setText(AppUtils.dayName(6));
                menuHtml = selectedShop.getFootnote();
            }
            break;
            default:
                return;
        }
        showMenuHtml(menuHtml);
    }

    public final void refreshShopSelection() {
        // With a shop already chosen, finds it in shops by id and opens its menu for today; if no
        // entry has that id, nothing on screen changes.
        if (selectedShopId != -1) {
            Notifier.logMessage("shop has already chosen");
            for (int i = 0; i < shops.size(); i++) {
                if (selectedShopId == shops.get(i).getShopId()) {
                    shopList.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    selectedShop = shops.get(i);
                    selectedDay = calendar.get(Calendar.DAY_OF_WEEK);
                    showSelectedDayMenu();
                }
            }
        } else {
            // With no prior choice, a single shop is picked automatically, while zero or several
            // shops show the list with the day picker and web view hidden.
            if (shops.size() == 1) {
                Notifier.logMessage("just one shop");
                shopList.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                selectedShopId = shops.get(0).getShopId();
                selectedShop = shops.get(0);
                selectedDay = calendar.get(Calendar.DAY_OF_WEEK);
                dismissProgressDialog();
                showSelectedDayMenu();
            } else {
                daySection.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                Notifier.logMessage("multi shop");
                shopList.setVisibility(View.VISIBLE);
                shopAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        }
    }

    /**
     * Wraps the day's HTML fragment in a page with fixed left-to-right styling. The fragment is
     * inserted as is, so its markup renders; a null fragment would appear as the text null through
     * string concatenation.
     */
    public final void showMenuHtml(String menuHtml) {
        String menuText = "" +
                "<html>\n" +
                "<head>\n" +
                "<style type=\"text/css\">\n" +
                "body {\n" +
                "    font-size: 1.2em;\n" +
                "    text-align: left;\n" +
                "    line-height: 130%;\n" +
                "    padding-top: 16px;\n" +
                "    padding-bottom: 16px;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body dir=\"ltr\">\n" +
                menuHtml +
                "</body></html>";

        webView.loadDataWithBaseURL(null, menuText, "text/html", "UTF-8", null);
    }

    public final void showProgressDialog() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgressDialog() {
        // Safe to call when nothing is showing, which lets every branch call it without tracking
        // state.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void setupToolbar() {
        ImageView back_image = findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(back_image);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LunchMenuActivity.this.onBackPressed();
            }
        });
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(AppUtils.getLunchMenuTitle());
    }

    @Override
    public void onBackPressed() {
        // With several shops and one open, back clears both selections and refreshShopSelection
        // returns to the list, staying in the activity. With one or no shop, or with the list
        // already showing, the locale is restored and the activity closes as usual.
        if (shops.size() > 1 && selectedShopId != -1) {
            selectedShopId = -1;
            selectedDay = -1;
            refreshShopSelection();
        } else {
            applyLocale();
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the captured locale each time the activity goes to the background.
        applyLocale();
    }
}
