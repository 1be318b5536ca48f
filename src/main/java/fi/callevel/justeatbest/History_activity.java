/*
 * Shows the signed-in user's past orders as a list that loads page by page from the server, and
 * opens a detail screen for a tapped order. loadOrders posts the session parameters to an archive
 * endpoint whose path ends in the id of the last order already held. It parses the JSON reply into
 * CourseRecord objects, appends them to the orders list shared with the adapter, and refreshes the
 * adapter. The isLoading and allLoaded flags keep the scroll listener from sending overlapping
 * requests, and from asking again after a short page. Back navigation depends on the fromMain
 * extra.
 */
package fi.callevel.justeatbest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.HistoryAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import listeners.HistoryListener;

import app.booking.Booking;
import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.CourseRecord;
import app.food.Notifier;
import app.food.SectionItem;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History_activity extends AppCompatActivity implements HistoryListener {
    public AlertDialog.Builder alertBuilder;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public ProgressDialog progressDialog;
    public AppDatabase session;
    public LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so new rows appear by appending here and calling
     * notifyDataSetChanged; the last element's id is the next page's cursor.
     */
    public ArrayList<CourseRecord> orders = new ArrayList<>();
    public int fromOrder = 0;
    public int fromMain = 0;
    /**
     * True while a request is in flight; the success, parse-error and network-error paths each
     * clear it.
     */
    public boolean isLoading = false;
    /**
     * Set once a page with fewer than two orders arrives and never reset, so this activity then
     * stops requesting.
     */
    public boolean allLoaded = false;

    /**
     * The index is an adapter position, which matches orders because the adapter is built on that
     * list; the whole record goes to the detail screen as the orders extra.
     */
    @Override
    public void onItemClick(int index) {
        Notifier.logMessage ("going to show details ,index: " + index + " " + orders.get(index).getTrackingNumber());
        Intent intent = new Intent(History_activity.this, History_details_activity.class);
        intent.putExtra("orders",orders.get(index));
        intent.putExtra("from_history", true);
        startActivity(intent);
    }

    public final void hideProgress () {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Example: if the last loaded order has id 57 the path ends in from/57; with an empty list it
     * ends in from/0, which requests the first page.
     */
    public final String buildOrdersUrl () {
        String url = "";
        // Continue the archive after the last order already loaded
        if (orders.size() > 0) {
             url = "https://restaurant.example/API/user/order/archives/from/" + orders.get(orders.size() - 1).getId();
        } else {
            url = "https://restaurant.example/API/user/order/archives/from/0";
        }
        Notifier.logMessage("URL IS : " + url);
        return url;
    }

    public final void loadOrders () {
        // Runs only when session.hasRegistration() is true; without a registration nothing is
        // requested and the list stays empty.
        if ((session.hasRegistration())  && (!isLoading) &&(!allLoaded)){
            showProgress();
            isLoading = true;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, buildOrdersUrl() ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Notifier.logMessage("answer is :" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.getJSONArray("orders");
                                Notifier.logMessage("there is : " + array.length() + " items in the array");
                                for (int i = 0; i < array.length(); i++) {
                                    jsonObject = array.getJSONObject(i);
                                    CourseRecord record = new CourseRecord();
                                    record.setId(jsonObject.getInt("id"));
                                    record.setTrackingNumber(jsonObject.getInt("rahgiri"));
                                    record.setDate(jsonObject.getString("date"));
                                    record.setPrice(AppUtils.roundPrice(Double.parseDouble(jsonObject.getString("price"))));
                                    // The note is optional: a missing key or a JSON null leaves
                                    // the record's note unset.
                                    if (jsonObject.has("note") && !jsonObject.isNull("note")) {
                                        record.setNote(jsonObject.getString("note"));
                                    }
                                    record.setStatus(jsonObject.getInt("status"));
                                    record.setPaymentType(jsonObject.getInt("payment_type"));
                                    record.setCouponUsed(jsonObject.getInt("is_coupon_used"));
                                    record.setAddress(jsonObject.getString("address"));
                                    record.setOrderType(jsonObject.getInt("order_type"));
                                    // coupon_code is read only when is_coupon_used is positive, so
                                    // the reply may omit it otherwise.
                                    if (record.getCouponUsed() > 0) {
                                        record.setCouponCode(jsonObject.getString("coupon_code"));
                                    }
                                    // jsonObject is reused for each order and then for each detail
                                    // item, so every order-level field must be read before this
                                    // point.
                                    JSONArray array1 = jsonObject.getJSONArray("detail");

                                    ArrayList<SectionItem> sectionItems = new ArrayList<>();
                                    for (int j = 0; j < array1.length(); j++) {
                                        jsonObject = array1.getJSONObject(j);
                                        SectionItem section = new SectionItem();
                                        section.setCount(jsonObject.getInt("total_count"));
                                        Double price = Double.valueOf(jsonObject.getString("price"));
                                        Booking booking = new Booking();
                                        String name = jsonObject.getString("food_name");
                                        String sizes = "";
                                        // size_name may be missing or null; either way sizes stays
                                        // empty.
                                        if (jsonObject.has("size_name")) {
                                            if (!jsonObject.isNull("size_name")) {
                                                sizes = "" + jsonObject.getString("size_name");
                                            } else {
                                                Notifier.logMessage("size is null");
                                            }
                                        }
                                        // Each attribute adds its price to the line price and its
                                        // value to the size text. Example: base 8.0, size Large
                                        // and one attribute Cheese at 1.5 give price 9.5 and sizes
                                        // "Large ,Cheese".
                                        if (jsonObject.has("attrs")) {
                                            JSONArray attrs = jsonObject.getJSONArray("attrs");
                                            if (attrs.length() > 0) {
                                                for (int k = 0; k < attrs.length(); k++) {
                                                    JSONObject obj = attrs.getJSONObject(k);
                                                    price += Double.valueOf(obj.getString("price"));
                                                    sizes += " ," + obj.getString("product_attr_value");
                                                }
                                            }
                                        } else {
                                            Notifier.logMessage("there is no attrs for this food");
                                        }
                                        // Empty size text, or text of one character, leaves the
                                        // name unchanged; otherwise it becomes, for example,
                                        // Pizza( Large ,Cheese ).
                                        if (sizes.length() > 1) {
                                            name += "( " + sizes + " )";
                                        }
                                        booking.setName(name);
                                        // The food name goes into a Booking used as the section
                                        // header; the count and summed price sit on the section.
                                        section.setHeader(booking);
                                        section.setPrice(price);
                                        sectionItems.add(section);
                                    }
                                    record.setSections(sectionItems);
                                    orders.add(record);
                                }
                                adapter.notifyDataSetChanged();
                                // A page with fewer than two orders is taken as the last one; a
                                // reply with 1 or 0 orders sets allLoaded.
                                if (array.length() < 2) {
                                    allLoaded = true;
                                }
                                hideProgress();
                                isLoading = false;
                            } catch (JSONException e) {
                                Notifier.logMessage("error on parsing login json: " + e);
                                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                                alertBuilder.show();
                                hideProgress();
                                isLoading = false;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Notifier.logMessage("error :" + error);
                    alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                    alertBuilder.show();
                    hideProgress();
                    isLoading = false;
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // The body is whatever the session supplies; the log expects it to hold userid
                    // and restaurant_id.
                    map = session.getSessionParams();
                    Notifier.logMessage("sending users inf " +
                            ", userid:" + map.get("userid") +
                            " ,restaurant_id:" + map.get("restaurant_id"));
                    return map;
                }
            };
            // 25 second timeout with one retry at the same timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,1,1f));
            RequestQueue requestQueue = AppUtils.requestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * The dialog is not cancelable, so once shown only hideProgress removes it.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // fromMain defaults to 0, so a caller that does not pass it, such as the payment result
        // screen, gets up-navigation to the declared parent instead of a plain back.
        if (fromMain == 0) {
            Notifier.logMessage("navigate up anjam bu");
            navigateUp();
        } else {
            Notifier.logMessage("dachin bo super");
            super.onBackPressed();
        }
    }
    public void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // When up-navigation needs a new task, or this activity is the task root, the parent is
        // started with its parent chain rebuilt; otherwise the stack unwinds to the existing
        // parent.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            Notifier.logMessage("Recreate back stack");
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    public final void setupToolbar () {
        ImageView back = findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.main_menu_history));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        fromMain = getIntent().getIntExtra("fromMain",0);
        setupToolbar ();
        session = new AppDatabase(this);

        // One builder is reused for every error; setMessage is called before each show.
        alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setPositiveButton(getString(R.string.ok), null);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        fromOrder = getIntent().getIntExtra("from_order",0);
        recyclerView = findViewById(R.id.historyList);
        adapter = new HistoryAdapter(this,orders);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setListener(this);
        adapter.notifyDataSetChanged();
        // The first page is requested before the scroll listener is attached; the listener fetches
        // later pages.
        loadOrders();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 20 rows, 6 on screen, first visible at 14: 20 - 6 = 14 is at most 14,
                // so the next page is requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Fetch the next page once the list is scrolled near its end
                if (!isLoading && (totalItemCount - visibleItemCount) <= firstVisibleItemPosition) {
                    loadOrders();
                }
            }
        });
        // Subscribes the device to the friednfresh messaging topic and requests the current token
        // without using the result.
        FirebaseMessaging.getInstance().subscribeToTopic("friednfresh");
        FirebaseMessaging.getInstance().getToken();
    }
}
