/*
 * Lets the user pick a branch through a three-level chooser (ostan, then city, then branch),
 * filled from a server list, and then passes the order on to Surathesab2. loadOstans posts the
 * session params, parses the nested JSON into an OstanList and hands over to refreshSections,
 * which hides levels that have only one choice. Each section click sets pickerMode and opens
 * Dialog_addr_choose. Its callbacks store the picked index, and updateSelectionText shows the name
 * and clears the lower levels. Submitting needs all three indices set, and then starts Surathesab2
 * with the order carrying the chosen branch's settings.
 */
package fi.callevel.justeatbest;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import app.food.AppDatabase;
import app.food.CourseRecord;
import app.food.ExamDetails;
import app.food.Notifier;
import app.food.AppUtils;

import locations.City;
import locations.Ostan;
import locations.OstanList;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.Dialog_addr_choose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the dialog's listener, so the picks arrive through onOstanPicked, onCityPicked and
 * onItemPicked, not as return values.
 */
public class Shobe_Activity_new extends AppCompatActivity implements Dialog_addr_choose.AddrChooseListener {

    public LinearLayout ostanSection , citySection , mahaleSection;
    public TextView ostanText , cityText , mahaleText , manateghText , ostanChooseText , cityChooseText , mahaleChooseText;
    public Typeface iranSansFont , byekanFont ;
    public RelativeLayout submitSection;
    public RelativeLayout loadingBar;
    /**
     * Set while a load request is in flight so a second loadOstans call sends nothing; each
     * outcome path clears it.
     */
    public boolean isRequesting = false;
    public RelativeLayout rootLayout;
    public AppDatabase paramsProvider;
    public Boolean flagSet;
    public Boolean flagChecked = flagSet = Boolean.FALSE;

    /**
     * Replaced as a whole only after a response parses fully, so a failed parse leaves the
     * previous list in place.
     */
    public OstanList ostans = new OstanList();
    /**
     * These three lists are re-read from ostans on each section click, so the dialog's positions
     * index into the data that was actually shown.
     */
    public ArrayList<Ostan> selectedOstans = new ArrayList<>();
    public ArrayList<City> selectedCities = new ArrayList<>();
    public ArrayList<ExamDetails> selectedShobes = new ArrayList<>();

    public CourseRecord order;

    /**
     * Each index is -1 until its level is picked; submit and the section clicks test them against
     * -1. pickerMode records which level the open dialog is choosing (1, 2 or 4).
     */
    public int ostanIndex = -1 , cityIndex = -1 , shobeIndex = -1 , shobeId = -1 , pickerMode = -1;

    /**
     * Kept so the pick callbacks can dismiss the dialog that raised them.
     */
    public Dialog_addr_choose addrDialog;
    public TextView loadingText;

    public ImageView ostanArrow , cityArrow , mahaleArrow;

    /**
     * The loading bar is shown even when a request is already running, and that call then returns
     * without sending anything.
     */
    public final void loadOstans() {
        loadingBar.setVisibility(View.VISIBLE);

        if (!isRequesting) {
            isRequesting = true;

            // Expects
            // {"ostans":[{"ostan_name","cities":[{"city_name","shobakan":[{"shop_id","shobe_name","poshesh"}]}]}]};
            // a missing key makes the getters throw JSONException, which falls to the catch below.
            StringRequest request = new StringRequest(Request.Method.POST, "https://foodshop.example/API/get_shops_by_ostan.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Notifier.logMessage("answer for register request is " + response);

                    try {

                        // Any response containing the text errornum, anywhere in it, is treated as
                        // a server error before JSON parsing is tried.
                        if (!response.contains("errornum")) {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray ostansJsonArray = jsonObject.getJSONArray("ostans");
                            if (ostansJsonArray.length() == 1) {
                                Notifier.logMessage("1 ostan man haia");
                            }

                            OstanList ostans_temp = new OstanList();
                            ArrayList<Ostan> ostans_ArrayList_temp = new ArrayList<>();

                            for (int i = 0; i < ostansJsonArray.length(); i++) {

                                Ostan ostan_temp = new Ostan();

                                JSONObject ostanJsonObject = ostansJsonArray.getJSONObject(i);

                                String ostan_name = ostanJsonObject.getString("ostan_name");
                                ostan_temp.setName(ostan_name);

                                JSONArray citiesJsonArray = ostanJsonObject.getJSONArray("cities");
                                ArrayList<City> cities_ArrayList_temp = new ArrayList<>();

                                for (int j = 0; j < citiesJsonArray.length(); j++) {

                                    JSONObject cityJsonObject = citiesJsonArray.getJSONObject(j);

                                    City city_temp = new City();

                                    String city_name = cityJsonObject.getString("city_name");
                                    JSONArray shobakanArray = cityJsonObject.getJSONArray("shobakan");

                                    city_temp.setName(city_name);
                                    ArrayList<ExamDetails> shobes_arrayList = new ArrayList<>();

                                    for (int k = 0; k < shobakanArray.length(); k++) {

                                        JSONObject shobeJsonObject = shobakanArray.getJSONObject(k);
                                        ExamDetails shobe = new ExamDetails();

                                        int shopId = shobeJsonObject.getInt("shop_id");
                                        String shobe_name = shobeJsonObject.getString("shobe_name");
                                        String poshesh = shobeJsonObject.getString("poshesh");

                                        shobe.setShopId(shopId);
                                        shobe.setName(shobe_name);
                                        // The poshesh text becomes the branch summary, which
                                        // updateSelectionText later shows in manateghText.
                                        shobe.setSummary(poshesh);
                                        shobes_arrayList.add(shobe);
                                    }

                                    Notifier.logMessage("shobe array list size in json is :" + shobes_arrayList.size());

                                    city_temp.setShobakan(shobes_arrayList);

                                    cities_ArrayList_temp.add(city_temp);

                                }

                                ostan_temp.setCities(cities_ArrayList_temp);

                                ostans_ArrayList_temp.add(ostan_temp);

                            }

                            ostans_temp.setOstans(ostans_ArrayList_temp);
                            // Swapped in only now, once every level is built, so the chooser never
                            // sees a partly parsed list.
                            ostans = ostans_temp;

                            isRequesting = false;
                            // refreshSections hides the loading bar; the failure paths below leave
                            // it visible with the message in loadingText.
                            refreshSections();

                        } else {
                            isRequesting = false;
                            loadingText.setText("مشکلی در ارتباط با سرور پیش آمده ، لطفا اینرنت خود را بررسی کنید و یا با پشتیبانی تماس بگیرید.");
                        }
                    } catch ( JSONException ex) {
                        // A malformed body gets the same loading-text message as a server error,
                        // plus a snackbar.
                        Notifier.logMessage("error on parsing login json: " + ex);
                        isRequesting = false;
                        loadingText.setText("مشکلی در ارتباط با سرور پیش آمده ، لطفا اینرنت خود را بررسی کنید و یا با پشتیبانی تماس بگیرید.");
                        Notifier.showSnackbar("مشکلی در ارتباط شما با سرور بوجود آمده ، لطفا بعدا دوباره تلاش نمایید.", rootLayout);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Reached on network errors or timeouts once the retry policy is used up.
                    Notifier.logMessage("error " + error);
                    isRequesting = false;
                    loadingText.setText("مشکلی در ارتباط با سرور پیش آمده ، لطفا اینرنت خود را بررسی کنید و یا با پشتیبانی تماس بگیرید.");
                }
            }) {

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    // The POST form body is the session map returned by
                    // paramsProvider.getSessionParams().
                    Map<String, String> params = new HashMap<>();

                    params = paramsProvider.getSessionParams();

                    return params;
                }
            };
            // The app's shared queue takes it.
            RequestQueue requestQueue = AppUtils.requestQueue(this);
            // 20000 ms timeout, one retry, backoff 1.0: Volley grows the timeout by itself times
            // the multiplier, so the retry waits 20000 + 20000 = 40000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
            requestQueue.add(request);
        }
    }

    public final void setupToolbar(){
        ImageView back_image = findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(back_image);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The toolbar shows the activity's own title in the byekan font, which must already be
        // loaded; onCreate creates the fonts before calling this.
        toolbarTitle.setText(getTitle());
        toolbarTitle.setTypeface(byekanFont);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces left-to-right layout for the whole window, whatever the locale's direction.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setContentView(R.layout.activity_shobe_new);

        order = new CourseRecord();
        // The CourseRecord is taken from the "orders" extra and passed on, with the chosen branch
        // as its shop, when the branch is submitted.
        order = (CourseRecord) getIntent().getSerializableExtra("orders");

        paramsProvider = new AppDatabase(this);

        // Both fonts come from the assets folder and must exist there; createFromAsset throws if a
        // file is missing.
        byekanFont = Typeface.createFromAsset(getAssets(), "fonts/byekan.ttf");
        iranSansFont = Typeface.createFromAsset(getAssets(),"fonts/IRAN Sans.ttf");

        // initializing toolbar
        setupToolbar();

        loadingBar = findViewById(R.id.loading_bar);
        loadingText = findViewById(R.id.loading_text);
        loadingText.setTypeface(iranSansFont);
        // The bar stays up until refreshSections runs after a good response.
        loadingBar.setVisibility(View.VISIBLE);

        ostanSection = findViewById(R.id.ostan_section);
        citySection = findViewById(R.id.city_section);
        mahaleSection = findViewById(R.id.mahale_section);

        ostanArrow = findViewById(R.id.image_1);
        cityArrow = findViewById(R.id.image_2);
        mahaleArrow = findViewById(R.id.image_3);

        Glide.with(this).load(R.drawable.to_down).into(ostanArrow);
        Glide.with(this).load(R.drawable.to_down).into(cityArrow);
        Glide.with(this).load(R.drawable.to_down).into(mahaleArrow);


        ostanText = findViewById(R.id.ostan_section_text);
        cityText = findViewById(R.id.city_section_text);
        mahaleText = findViewById(R.id.mahale_section_text);
        manateghText = findViewById(R.id.manategh_tahte_poshesh);

        ostanText.setTypeface(byekanFont);
        cityText.setTypeface(byekanFont);
        mahaleText.setTypeface(byekanFont);
        manateghText.setTypeface(byekanFont);

        ostanChooseText = findViewById(R.id.ostan_choose_text);
        cityChooseText = findViewById(R.id.city_choose_text);
        mahaleChooseText = findViewById(R.id.mahale_choose_text);

        ostanChooseText.setTypeface(byekanFont);
        cityChooseText.setTypeface(byekanFont);
        mahaleChooseText.setTypeface(byekanFont);

        rootLayout = findViewById(R.id.mRoot);
        submitSection = findViewById(R.id.submit_section);
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The nested checks pick a message for the first level not yet chosen, so a
                // missing ostan is reported before a missing city or branch.
                if (ostanIndex > -1){

                    if (cityIndex > -1){

                        if (shobeIndex > -1){

                            Notifier.logMessage("shobe selected : " + order.getDeadline());
                            Intent in = new Intent(Shobe_Activity_new.this, Surathesab2.class);
                            // The branch from the chooser is set first, so it stays the order's
                            // settings when no shop in order.shops matches shobeId.
                            order.setSettings(selectedShobes.get(shobeIndex));
                            // The branch holds only id, name and areas; the shops the order offers
                            // carry the rest of its settings (bonus programme, the user's bonus).
                            for (ExamDetails shop : order.shops) {
                                // If several shops share the id, the last match is the one kept.
                                if (shop.getShopId() == shobeId) {
                                    order.setSettings(shop);
                                }
                            }
                            in.putExtra("orders",order);
                            startActivity(in);

                        }else {

                            Notifier.showSnackbar("لطفا محله زندگی خود را انتخاب نمایید.",rootLayout);

                        }

                    }else {

                        Notifier.showSnackbar("لطفا شهر و محله زندگی خود را انتخاب نمایید.",rootLayout);

                    }

                }else {

                    Notifier.showSnackbar("لطفا استان،شهر و محله محل زندگی خود را انتخاب نمایید.",rootLayout);

                }

            }
        });

        // Started only after the submit listener is wired; the section listeners below are
        // attached while the request runs.
        loadOstans();

        ostanSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is re-read from ostans each time, since loadOstans may have replaced
                // it.
                selectedOstans = ostans.getOstans();
                pickerMode = 1;
                showChooserDialog();

            }
        });

        citySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedOstans = ostans.getOstans();
                if (ostanIndex > -1){

                    pickerMode = 2;
                    // The cities offered are those of the ostan at ostanIndex.
                    selectedCities = selectedOstans.get(ostanIndex).getCities();
                    showChooserDialog();

                }else {

                    Notifier.showSnackbar("لطفا ابتدا استان محل زندگی خود را انتخاب نمایید.",rootLayout);

                }

            }
        });

        mahaleSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Notifier.logMessage("mahala selection");

                selectedOstans = ostans.getOstans();

                if (ostanIndex > -1 && cityIndex > -1){
                    Notifier.logMessage("selected ostan pos: " + ostanIndex + ",selected city pos:" + cityIndex);
                    // Only logs the size of getMahalakan(); the dialog itself is given the
                    // shobakan list.
                    Notifier.logMessage("mahalakan size :" + selectedOstans.get(ostanIndex).getCities().get(cityIndex).getMahalakan().size());
                    selectedShobes = selectedOstans.get(ostanIndex).getCities().get(cityIndex).getShobakan();

                    // updateSelectionText treats modes 3 and 4 alike; only 4 is set in this class.
                    pickerMode = 4;
                    showChooserDialog();

                }else {

                    Notifier.showSnackbar("لطفا ابتدا استان و شهر محل زندگی خود را انتخاب نمایید.",rootLayout);

                }

            }
        });
    }

    @Override
    public void onOstanPicked(int position, String title) {
        // pickerMode is still 1 from the click that opened the dialog, so updateSelectionText
        // takes its ostan branch and clears city and branch.
        ostanIndex = position;
        updateSelectionText();
        addrDialog.dismiss();
    }

    @Override
    public void onCityPicked(int postion, String title) {

        // With pickerMode 2, updateSelectionText shows this city's name and clears the branch
        // choice.
        cityIndex = postion;
        updateSelectionText();
        addrDialog.dismiss();

    }

    @Override
    public void onItemPicked(int position, String title) {
        Notifier.logMessage("entekhabi krd shobakai ");
        // Stored as a position in selectedShobes, the list the dialog was shown.
        shobeIndex = position;
        // shobeId takes the branch's shop id.
        shobeId = selectedShobes.get(position).getShopId();
        updateSelectionText();

        addrDialog.dismiss();
    }

    /**
     * A new dialog is made for each click. A pickerMode other than 1, 2 or 4 shows it with no mode
     * or list set.
     */
    public void showChooserDialog(){
        FragmentManager manager = getFragmentManager();
        addrDialog = new Dialog_addr_choose();

        if (pickerMode == 1){
            addrDialog.setMode(1);
            addrDialog.setOstans(selectedOstans);
        }else if (pickerMode == 2){
            addrDialog.setMode(2);
            addrDialog.setCities(selectedCities);
        }else if (pickerMode == 4){
            addrDialog.setMode(4);
            addrDialog.setBranches(selectedShobes);
        }
        addrDialog.show(manager,"mydialog");
    }
    /**
     * Clears every level below the one just picked. For example, after picking ostan 2, cityIndex,
     * shobeIndex and shobeId all become -1, the lower texts go back to dashes, and submit then
     * asks for the city.
     */
    public final void updateSelectionText(){
        String subtitle = "";
        if (pickerMode == 1){
            ostanText.setText(selectedOstans.get(ostanIndex).getName());
            cityIndex = shobeIndex = shobeId = -1;
            cityText.setText("-------");
            mahaleText.setText("-------");
            manateghText.setText(subtitle);
        }else if (pickerMode == 2){
            cityText.setText(selectedOstans.get(ostanIndex).getCities().get(cityIndex).getName());
            shobeIndex = shobeId = -1;
            mahaleText.setText("-------");
            manateghText.setText(subtitle);
        }else if (pickerMode == 3 || pickerMode == 4){
            // Looks the branch up through the current ostan and city indices, then shows its
            // summary under the section.
            mahaleText.setText(selectedOstans.get(ostanIndex).getCities().get(cityIndex).getShobakan().get(shobeIndex).getName());
            subtitle = selectedOstans.get(ostanIndex).getCities().get(cityIndex).getShobakan().get(shobeIndex).getSummary();
            manateghText.setText(subtitle);
        }
    }
    /**
     * Runs after every good load and chooses the layout from how many choices exist; with more
     * than one ostan, or none, every section keeps its visibility.
     */
    public final void refreshSections(){

        loadingBar.setVisibility(View.GONE);


        // Example: one ostan with one city sets ostanIndex and cityIndex to 0 and hides both of
        // their sections, so only the branch section remains and submit needs just a branch.
        if (ostans.getOstans().size() == 1 && ostans.getOstans().get(0).getCities().size() == 1){

            Notifier.logMessage("ham yek ostana ham yek shara");
            ostanIndex = 0;
            cityIndex = 0;
            ostanText.setText("-------");
            cityText.setText("-------");
            ostanSection.setVisibility(View.GONE);
            citySection.setVisibility(View.GONE);
            mahaleSection.setVisibility(View.VISIBLE);

        }else if (ostans.getOstans().size() == 1 && ostans.getOstans().get(0).getCities().size() > 1){

            // One ostan with several cities fixes ostanIndex at 0 and hides only the ostan
            // section, so the city picker opens on that ostan's cities.
            ostanSection.setVisibility(View.GONE);
            Notifier.logMessage("fghat yek shara");
            citySection.setVisibility(View.VISIBLE);
            ostanIndex = 0;
            cityText.setText("-------");

        }else {

            ostanText.setText("-------");
            cityText.setText("-------");

        }

        // The branch text and its summary are reset in every case.
        mahaleText.setText("-------");
        manateghText.setText("");

    }


}
