/*
 * Lets the user pick a branch (shobe) of the restaurant before an order moves on to Surathesab2.
 * The branch list either arrives in the launching intent, when its has_shobe extra is positive, or
 * is fetched from get_shobe_names.php. Either way, populateSpinner copies it into three parallel
 * lists behind a spinner whose index 0 is a placeholder. Choosing a real branch starts
 * checkShobeOpen, which posts to shobe_is_open.php, stores the reply in isOpen and drops replies
 * meant for an earlier choice. The submit button reads selectedShobeId and isOpen, then attaches
 * the chosen ExamDetails to the order and starts Surathesab2.
 */
package fi.callevel.justeatbest;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.food.AppDatabase;
import app.food.CourseRecord;
import app.food.ExamDetails;
import app.food.Notifier;
import app.food.AppUtils;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class Shobe_Activity extends AppCompatActivity {
    /**
     * Parallel to shobeNames and shobeAreas: the same index describes the same spinner row, and
     * index 0 is the placeholder with id -1.
     */
    List<Integer> shobeIds = new ArrayList<>();
    List<String> shobeNames = new ArrayList<>();
    List<String> shobeAreas = new ArrayList<>();
    private Context context;
    private Spinner shobeSpinner;
    private ImageView openCloseImage;
    private TextView shobeNameTitle, sectionsTitle, includeSections;
    /**
     * -1 means no branch is chosen and matches the placeholder row's id; submit refuses any value
     * below 0.
     */
    private int selectedShobeId = -1;
    /**
     * Cleared in onStop and set in onResume, so the network callbacks skip their Glide image loads
     * while the activity is stopped.
     */
    private boolean isActive = true;
    private RelativeLayout loadingBar;
    private Typeface byekanFont, iranSansFont;
    /**
     * Branch records, either taken from the intent or appended by loadShobeNames; shobes.get(k)
     * matches spinner row k + 1.
     */
    ArrayList<ExamDetails> shobes = new ArrayList<>();
    /**
     * Read from the has_shobe extra; only a positive value means the intent carries the branch
     * list.
     */
    int hasShobe = -1;
    private CourseRecord orders;
    /**
     * Open state from the server: 2 means not yet known and is reset at each check, 0 means
     * closed. Submit is blocked only on 0, so 2 and any other value let the order through.
     */
    private int isOpen = 2;
    private AlertDialog.Builder dialogBuilder;
    private ImageView addressIcon;
    /**
     * Session store whose registration state decides which user params loadShobeNames sends.
     */
    private AppDatabase userSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shobe);
        context = this;

        userSession = new AppDatabase(context);


        byekanFont = Typeface.createFromAsset(getAssets(), "fonts/byekan.ttf");
        iranSansFont = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");


        // Runs after the typefaces are created because setupToolbar applies byekanFont to the
        // title.
        setupToolbar();

        loadingBar = findViewById(R.id.loading_bar);
        TextView loadingText = findViewById(R.id.loading_text);
        loadingText.setTypeface(iranSansFont);

        // Stays hidden until loadShobeNames shows it for its request.
        loadingBar.setVisibility(View.GONE);


        // The order is passed on to Surathesab2 on submit, with the chosen branch as its shop.
        orders = (CourseRecord) getIntent().getSerializableExtra("orders");

        openCloseImage = findViewById(R.id.image_shobe_open_close);
        shobeNameTitle = findViewById(R.id.shobe_name_title);
        sectionsTitle = findViewById(R.id.shobe_shobe_sections_title);
        includeSections = findViewById(R.id.shobe_include_sections);

        shobeNameTitle.setTypeface(byekanFont);
        includeSections.setTypeface(byekanFont);
        sectionsTitle.setTypeface(byekanFont);


        addressIcon = findViewById(R.id.sur_add_or_remove_address);


        // One builder is shared by both warnings; each path sets its message just before show(),
        // so the message set last is the one shown.
        dialogBuilder = new AlertDialog.Builder(Shobe_Activity.this, R.style.AppCompatAlertDialogStyle);
        // A null listener makes the button only dismiss the dialog.
        dialogBuilder.setPositiveButton("فهمیدم", null);

        hasShobe = getIntent().getIntExtra("has_shobe", -1);

        // A positive has_shobe means the caller already has the branches, so no request is made;
        // otherwise they are fetched and the spinner fills when the reply arrives.
        if (hasShobe > 0) {

            shobes = (ArrayList<ExamDetails>) getIntent().getSerializableExtra("shops");

            populateSpinner();

        } else {

            loadShobeNames();
        }


        RelativeLayout submitButton = findViewById(R.id.submit_section);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder row has id -1, so this test fails until a real branch is picked.
                if (selectedShobeId > -1) {

                    // isOpen is 2 while a check is pending or after it failed, and that value also
                    // passes; only an explicit 0 from the server blocks the order.
                    if (isOpen != 0) {
                        Intent intent = new Intent(Shobe_Activity.this, Surathesab2.class);

                        // shobeIds holds the placeholder at 0, so the branch sits one position
                        // earlier in shobes. With shobeIds [-1, 12, 15] and 15 chosen, indexOf
                        // gives 2 and shobes.get(1) is used.
                        orders.setSettings(shobes.get(shobeIds.indexOf(selectedShobeId) - 1));
                        intent.putExtra("orders", orders);
                        startActivity(intent);
                    }else{

                        dialogBuilder.setMessage("در حال حاضر شعبه مورد نظر بسته میباشد، و قادر به قبول سفارشات نمیباشد.");

                        dialogBuilder.show();
                    }

                } else {
                    dialogBuilder.setMessage("لطفا شعبه مورد نظر خود را ابتدا انتخاب نمایید.");

                    dialogBuilder.show();
                }
            }
        });


        TextView submitText = findViewById(R.id.submit_order);
        submitText.setTypeface(byekanFont);
    }


    /**
     * Asks the server whether the selected branch is open and stores the answer in isOpen; the
     * spinner listener calls it on each real selection.
     */
    public void checkShobeOpen() {

        // Reset to unknown so the previous branch's answer cannot decide the submit while this
        // check is in flight.
        isOpen = 2;
        // The reply is for this shobe: one that comes after another shobe was chosen is left out.
        final int checkedShobeId = selectedShobeId;
        StringRequest request = new StringRequest(Request.Method.POST, "https://foodshop.example/API/shobe_is_open.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Notifier.logMessage("anserw is :" + response);
                        JSONObject answer = null;
                        if (checkedShobeId != selectedShobeId) {
                            return;
                        }
                        try {
                            answer = new JSONObject(response);
                            // Only errornum 0 carries a usable is_open; on any other errornum, a
                            // parse failure or a network error, isOpen stays 2.
                            if (answer.getInt("errornum") == 0) {
                                isOpen = answer.getInt("is_open");

                                // Values other than 0 and 1 reset the image to shobe_khali; for 0
                                // and 1 this code leaves the image as it is.
                                if (isActive && isOpen != 0 && isOpen != 1) {
                                    Glide.with(context)
                                            .load(R.drawable.shobe_khali)
                                            .into(openCloseImage);
                                }

                            } else if (isActive) {
                                Glide.with(context)
                                        .load(R.drawable.shobe_khali)
                                        .into(openCloseImage);
                            }
                        } catch (JSONException e) {
                            Notifier.logMessage("error on parsing login json: " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Notifier.logMessage("error " + error);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The shobe chosen when the check started, the one the reply is taken for.
                params.put("shobe_id", "" + checkedShobeId);
                // Fixed restaurant id, the same one loadShobeNames sends.
                params.put("restaurant_id", "158");

                Notifier.logMessage("checking shobe: " + selectedShobeId);

                return params;
            }
        };
        // Volley DefaultRetryPolicy: a 25000 ms first timeout and up to 5 retries. With multiplier
        // 1.0, Volley adds the current timeout to itself on each retry, so the timeout doubles
        // each time.
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                5,
                1.0f));
        AppUtils.requestQueue(Shobe_Activity.this).add(request);
    }

    /**
     * Keeps loadShobeNames from sending a second request while one is outstanding; both listeners
     * clear it.
     */
    boolean isLoading = false;

    private void loadShobeNames() {
        if (isLoading == false) {
            isLoading = true;
            // Before making request we should start the progress bar
            loadingBar.setVisibility(View.VISIBLE);

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://foodshop.example/API/get_shobe_names.php", new Response.Listener<String> () {

                @Override
                public void onResponse(String response) {
                    Notifier.logMessage("respons for getting addresses is :" + response);

                    try {

                        // Replies of three characters or fewer, such as an empty array "[]", are
                        // logged and skipped, which leaves the spinner unbuilt.
                        if (response.length() > 3) {
                            // A reply containing errornum is an error object rather than the
                            // branch array; it is dropped without a log.
                            if (!response.contains("errornum")) {
                                JSONArray shobeArray = new JSONArray(response);

                                Notifier.logMessage("there is " + shobeArray.length() + " shobe shop ");

                                for (int i = 0; i < shobeArray.length(); i++) {
                                    JSONObject shobe = shobeArray.getJSONObject(i);

                                    int shobeId = shobe.getInt("id");
                                    String shobeName = shobe.getString("shobe_name");
                                    String poshesh = shobe.getString("poshesh");

                                    ExamDetails shobeDetails = new ExamDetails();
                                    // ExamDetails is reused as a holder: shopId carries the
                                    // shobe id, name the shobe name and summary the "poshesh"
                                    // text, which populateSpinner reads back the same way.
                                    shobeDetails.setShopId(shobeId);
                                    shobeDetails.setName(shobeName);
                                    shobeDetails.setSummary(poshesh);

                                    shobes.add(shobeDetails);
                                }

                                // With no branches the spinner is never populated, so
                                // selectedShobeId stays -1 and submit shows the choose-a-branch
                                // warning.
                                if (shobes.size() > 0) {

                                   populateSpinner();

                                }

                            }
                        } else {
                            Notifier.logMessage("something goes wrong");
                        }


                    } catch (JSONException e) {
                        Notifier.logMessage("error on parsing login json: " + e);
                    }


                    isLoading = false;
                    // We should hide the progressbar
                    loadingBar.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Notifier.logMessage("error : " + error);
                    isLoading = false;

                    // Also here we should stop the progress bar
                    loadingBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params;

                    // Registered users send their session params; others send userid -1.
                    if (userSession.hasRegistration())
                        params = userSession.getSessionParams();
                    else {
                        params = new HashMap<>();
                        params.put("userid", "-1");
                    }

                    params.put("restaurant_id", "158");

                    return params;
                }
            };
            // A 5000 ms first timeout with up to 4 retries, growing as described for
            // checkShobeOpen.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    4,
                    1.0f));

            AppUtils.requestQueue(Shobe_Activity.this).add(strReq);
        }
    }

    /**
     * Index 0 of the three parallel lists is always a placeholder with id -1, so a spinner
     * position maps straight to shobeIds/shobeAreas at the same index. Calling this twice
     * would append a second placeholder and duplicate every entry, since the lists are never
     * cleared.
     */
    private void populateSpinner() {

        shobeIds.add(-1);
        shobeNames.add("  --------  ");
        shobeAreas.add("");

        for (int i = 0; i < shobes.size(); i++) {
            ExamDetails shobe = shobes.get(i);

            shobeIds.add(shobe.getShopId());
            shobeNames.add(shobe.getName());
            shobeAreas.add(shobe.getSummary());

            Notifier.logMessage("setting shobe " + shobe.getName());
        }


        shobeSpinner = findViewById(R.id.spinner1);
        // Tints the spinner background black; SRC_ATOP keeps the drawable's shape and replaces its
        // colour.
        shobeSpinner.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        IranSansSpinnerAdapter adapter = new IranSansSpinnerAdapter(this, R.layout.spinner_item, shobeNames);

        shobeSpinner.setAdapter(adapter);
        shobeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
                // position indexes all three lists directly because populateSpinner put the
                // placeholder at 0 in each one.
                selectedShobeId = shobeIds.get(position);

                includeSections.setText(shobeAreas.get(position));

                Notifier.logMessage("selected shobe id is : " + String.valueOf(shobeIds.get(position)));

                // The placeholder hides the sections text and starts no check; isOpen keeps its
                // last value, but submit is still blocked by the -1 id.
                if (selectedShobeId == -1) {

                    sectionsTitle.setVisibility(View.GONE);
                    includeSections.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(R.drawable.shobe_khali)
                            .into(openCloseImage);
                } else {
                    Glide.with(context)
                            .load(R.drawable.shobe_khali)
                            .into(openCloseImage);

                    sectionsTitle.setVisibility(View.VISIBLE);
                    includeSections.setVisibility(View.VISIBLE);

                    // Each real selection starts a fresh check, and replies to earlier checks are
                    // discarded through the id captured in checkShobeOpen.
                    checkShobeOpen();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> av) {
                // Another interface callback
            }
        });


    }

    private void setupToolbar() {
        ImageView toolbarBackImage = findViewById(R.id.toolbar_back_image);
        Glide.with(this)
                .load(R.drawable.core_back)
                .into(toolbarBackImage);
        toolbarBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView toolbarTitle = findViewById(R.id.toolbar_title);

        // Shows the activity's own title in the custom toolbar.
        toolbarTitle.setText(getTitle());
        toolbarTitle.setTypeface(byekanFont);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    public static class IranSansSpinnerAdapter extends ArrayAdapter<String> {

        /**
         * Field initializers run after the super constructor returns, so getContext() already
         * gives the context passed in; each adapter instance loads its own copy of the font.
         */
        private Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRAN Sans.ttf");

        public IranSansSpinnerAdapter(Context context, int textViewResourceId, List<String> places) {
            super(context, textViewResourceId, places);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The base adapter inflates spinner_item and this cast expects its view to be a
            // TextView; both getView and getDropDownView set the font so the closed spinner and
            // its list match.
            TextView textView = (TextView) super.getDropDownView(position, convertView, parent);

            textView.setTypeface(font);
            return textView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) super.getView(position, convertView, parent);
            textView.setTypeface(font);
            return textView;
        }

    }

}
