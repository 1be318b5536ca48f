/*
 * Runs the checkout step where the shopper chooses delivery or pickup and a payment method for an
 * order passed in from the previous screen. onCreate reads the order and the saved defaults from
 * SharedPreferences. It hides options the shop settings do not enable, preselects choices and
 * wires each option so a tap writes its code into the order and redraws the ticks through
 * refreshIcons. It then requests the user's saved addresses, which parse into the addresses list
 * and go to the local database. The submit button checks both choices and, for delivery, the
 * minimum order before goToNextScreen saves the choices and starts the next activity, whose result
 * comes back through onActivityResult.
 */
package fi.callevel.justeatbest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fi.callevel.friednfresh.R;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.booking.Booking;
import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.CourseRecord;
import app.food.ExportEntry;
import app.food.Notifier;
import app.food.SectionItem;

/**
 * Checkout step where the user picks delivery or pickup and a payment method. The order arrives as
 * the serializable extra "orders", and the updated order is passed on under the same key. Within
 * this screen, the value given to setOrderType is 1 for delivery and 0 for pickup, while setPaymentType
 * takes the payment code: 0 cash, 1 stripe, 2 cardraeder, 3 lounasseteli, 5 maksunappi, 6 bambora
 * and 7 paypal. In both fields -1 means nothing is chosen yet.
 */
public class Surathesab1 extends AppCompatActivity {
    /**
     * Created non-cancelable in onCreate, so fetchAddresses must run after onCreate has built it;
     * it blocks input while the address request is in flight.
     */
    private ProgressDialog progressDialog;
    /**
     * Local store used in two directions: it supplies the base POST parameters for the address
     * request and receives the parsed address list.
     */
    private AppDatabase session ;
    private TextView deliveryMethodTitle ,paymentMethodTitle , deliveryTitle , pickupTitle , bamboraTitle , paypalTitle , stripeTitle , maksunappiTitle , cashTitle , cardraederTitle , lounasseteliTitle ;
    /**
     * One builder is reused for every message on this screen. Each use sets the message and then
     * shows it, so it keeps the title and the OK button set once in onCreate.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Shared state of the screen: the option listeners write its type and payment, refreshIcons
     * and calculateTotal read it, and a RESULT_OK under request 101 replaces it with the order the
     * next screen returned.
     */
    private CourseRecord order ;
    private RelativeLayout deliverySection , pickupSection;

    private RelativeLayout bamboraSection , stripeSection , paypalSection , maksunappiSection , cashSection , cardraederSection , lounasseteliSection ;

    private RelativeLayout submitSection;
    private ImageView deliveryImage  , pickupImage  , bamboraImage  , stripeImage  , paypalImage  , maksunappiImage  , cashImage  , cardraederImage  , lounasseteliImage  ;
    /**
     * Filled by fetchAddresses, replaced by the returned order's list on request 101, and attached
     * to the order before leaving. Whether it is empty decides if delivery must first go through
     * Add_Address.
     */
    ArrayList<ExportEntry> addresses = new ArrayList<>() ;
    /**
     * Backed by the "defaults_options" file; goToNextScreen writes "default_type" and
     * "default_payment" there and onCreate reads them back on the next visit.
     */
    private SharedPreferences preferences;
    /**
     * Saved codes from the previous submit, or -1 when nothing has been saved yet; they only
     * preselect options that the current shop settings enable.
     */
    private int defaultType = -1 , defaultPayment = -1 ;
    /**
     * Copied from the shop settings in onCreate and checked only when the order type is delivery.
     */
    private double minimumOrderPrice = -1 ;

    /**
     * Posts the session parameters plus shop_id and expects a JSON array of address objects. Each
     * object carrying "id" becomes an ExportEntry appended to addresses, and the list is then
     * handed to session.insertAddresses. The progress dialog is hidden on success, on a parse
     * failure and on a network error; only the network error also shows a message to the user.
     */
    private void fetchAddresses() {
        progressDialog.setMessage(getString(R.string.loading));
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://restaurant.example/API/user/addresses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Notifier.logMessage("answer for register request is " + s);
                        try {
                            // The body must be a top-level JSON array; any other text throws
                            // JSONException here and nothing is appended or stored.
                            JSONArray allAddresses = new JSONArray(s);


                            for (int i = 0; i < allAddresses.length(); i++) {
                                JSONObject anAddress = allAddresses.getJSONObject(i);
                                // Objects without "id" are skipped silently. For the rest,
                                // "address" and "title" are required: getString throws
                                // JSONException when either is missing, which ends the loop at
                                // that entry.
                                if (
                                        anAddress.has("id")

                                            ) {
                                    ExportEntry address = new ExportEntry();
                                    address.setId(anAddress.getInt("id"));
                                    address.setAddress(anAddress.getString("address"));
                                    address.setLabel(anAddress.getString("title"));
                                    // Optional fields are set only when the key is present and not
                                    // JSON null, so missing values keep whatever default the entry
                                    // already has.
                                    // long_map, lat_map and apartment_unit are read back as longitude,
                                    // latitude and apartment (Add_Address).
                                    if (anAddress.has("long_map") && !anAddress.isNull("long_map"))
                                        address.setLongitude(anAddress.getString("long_map"));
                                    if (anAddress.has("lat_map") && !anAddress.isNull("lat_map"))
                                        address.setLatitude(anAddress.getString("lat_map"));
                                    if (anAddress.has("google_id") && !anAddress.isNull("google_id"))
                                        address.setGoogleId(anAddress.getString("google_id"));
                                    if (anAddress.has("streetNumber") && !anAddress.isNull("streetNumber"))
                                        address.setStreetNumber(anAddress.getString("streetNumber"));
                                    if (anAddress.has("streetName") && !anAddress.isNull("streetName"))
                                        address.setStreetName(anAddress.getString("streetName"));
                                    if (anAddress.has("country") && !anAddress.isNull("country"))
                                        address.setCountry(anAddress.getString("country"));
                                    if (anAddress.has("code") && !anAddress.isNull("code"))
                                        address.setCode(anAddress.getString("code"));
                                    if (anAddress.has("postalCode") && !anAddress.isNull("postalCode"))
                                        address.setPostalCode(anAddress.getString("postalCode"));
                                    if (anAddress.has("apartment_unit") && !anAddress.isNull("apartment_unit"))
                                        address.setApartment(anAddress.getString("apartment_unit"));
                                    addresses.add(address);
                                }
                            }
                            // Reached only when every entry parsed. A JSONException part-way
                            // leaves earlier entries in addresses but skips this insert.
                            session.insertAddresses(addresses);
                        } catch (JSONException e) {
                            Notifier.logMessage("error on parsing login json: " +e);
                        }
                        // Outside the try block, so the dialog is dismissed whether parsing
                        // succeeded or threw.
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, no connection and non-2xx responses alike; addresses stays as
                // it was.
                Notifier.logMessage("error " + error);
                hideProgressDialog();
                dialogBuilder.setMessage(getString(R.string.connection_error_try_later));
                dialogBuilder.show();
            }
        }) {


            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params = session.getSessionParams();
                params.put("shop_id",""+order.getSettings().getShopId());
                Notifier.logMessage("sending data are : "+params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = AppUtils.requestQueue(Surathesab1.this);
        // 20000 ms initial timeout with one retry. Volley grows the timeout by the multiplier on
        // each retry, so with 1.0F the retry waits 20000 + 20000 = 40000 ms before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                1.0F));
        requestQueue.add(stringRequest);
    }

    /**
     * The isShowing checks make both helpers no-ops when the dialog is already in the requested
     * state, so success and error paths can each call hide once without tracking it.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The back arrow behaves like the system back button, and the toolbar title is deliberately
     * left blank.
     */
    private void setupToolbar() {
        ImageView backBtn = findViewById(R.id.toolbar_back_image);
        Glide.with(Surathesab1.this).load(R.drawable.core_back).into(backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the returned Intent is expected to carry the order under "orders"; a
            // null Intent here would throw NullPointerException.
            order = (CourseRecord)data.getSerializableExtra("orders");
            addresses = order.getAddresses();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("orders",order);
            setResult(Activity.RESULT_OK,returnIntent);

        }
        else if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            Notifier.logMessage("address added successfully");
            fetchAddresses();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surathesab1);
        addresses = new ArrayList<>();
        preferences = getSharedPreferences("defaults_options",MODE_PRIVATE);
        defaultType = preferences.getInt("default_type",-1);
        defaultPayment = preferences.getInt("default_payment",-1);
        order = new CourseRecord();
        order = (CourseRecord) getIntent().getSerializableExtra("orders");
        minimumOrderPrice = order.getSettings().getMinimumOrder();
        dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setTitle(" ");
        dialogBuilder.setPositiveButton(getString(R.string.ok), null);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        session = new AppDatabase(this);
        setupToolbar();
        deliverySection = findViewById(R.id.sur1_delivery_section);
        pickupSection = findViewById(R.id.sur1_pickup_section);
        TextView submitBtn = findViewById(R.id.submit_order);
        submitBtn.setText(getString(R.string.next_step));
        bamboraSection = findViewById(R.id.sur2_pay_bambora_section);
        stripeSection = findViewById(R.id.sur2_pay_stirpe_section);
        paypalSection = findViewById(R.id.sur2_pay_paypal_section);
        maksunappiSection = findViewById(R.id.sur2_pay_maksunappi_section);
        cashSection = findViewById(R.id.sur2_pay_cash_section);
        cardraederSection = findViewById(R.id.sur2_pay_cardraeder_section);
        lounasseteliSection = findViewById(R.id.sur2_pay_lounasseteli_section);

        deliveryImage = findViewById(R.id.sur1_delivery_img);
        pickupImage = findViewById(R.id.sur1_pickup_img);
        bamboraImage = findViewById(R.id.sur2_pay_bambora_img);
        stripeImage = findViewById(R.id.sur2_pay_stripe_img);
        paypalImage = findViewById(R.id.sur2_pay_paypal_img);
        maksunappiImage = findViewById(R.id.sur2_pay_maksunappi_img);
        cashImage = findViewById(R.id.sur2_pay_cash_img);
        cardraederImage = findViewById(R.id.sur2_pay_cardraeder_img);
        lounasseteliImage = findViewById(R.id.sur2_pay_lounasseteli_img);
        deliveryMethodTitle = findViewById(R.id.delivery_method_title);
        paymentMethodTitle = findViewById(R.id.payment_method_title);
        deliveryTitle = findViewById(R.id.sur1_delivery_title);
        pickupTitle = findViewById(R.id.sur1_pickup_title);
        bamboraTitle = findViewById(R.id.sur2_pay_bambora_title);
        paypalTitle = findViewById(R.id.sur2_pay_paypal_title);
        stripeTitle = findViewById(R.id.sur2_pay_stripe_title);
        maksunappiTitle = findViewById(R.id.sur2_pay_maksunappi_title);
        cashTitle = findViewById(R.id.sur2_pay_cash_title);
        cardraederTitle = findViewById(R.id.sur2_pay_cardraeder_title);
        lounasseteliTitle = findViewById(R.id.sur2_pay_lounasseteli_title);
        // The enable flags are ints and only 1 counts as enabled. A saved pickup default is
        // applied only when pickup is still offered.
        if(order.getSettings().isPickupEnabled() != 1){
            pickupSection.setVisibility(View.GONE);

        }
        else {
            if(defaultType == 0) {
                order.setOrderType(0);
            }
        }
        // Runs after the pickup block, so a saved pickup default survives: with defaultType 0 and
        // both options enabled, type is 0, which is neither 1 nor below 0, so it stays pickup.
        // With no saved default and an incoming type of -1, delivery becomes the type. With
        // delivery disabled and no pickup default, the incoming type is kept.
        if(order.getSettings().isDeliveryEnabled() != 1){
            deliverySection.setVisibility(View.GONE);
        }
        else {
            if(defaultType == 1) {
                order.setOrderType(1);
            }
            else {
                if (order.getOrderType() < 0) {
                    Notifier.logMessage("its ");
                    order.setOrderType(1);
                }
            }

        }
        // The payment defaults below are checked one after another. Only the option matching the
        // saved code can match, so at most one setPaymentType call runs.
        if(order.getSettings().isCardraederEnabled() != 1){
            cardraederSection.setVisibility(View.GONE);
        }
        else {
            if(defaultPayment == 2) {
                order.setPaymentType(2);
            }
        }
        if(order.getSettings().isCashEnabled() != 1){
            cashSection.setVisibility(View.GONE);
        }
        else {
            if(defaultPayment == 0) {
                order.setPaymentType(0);
            }
        }
        if(order.getSettings().isLounasseteliEnabled() != 1){
            lounasseteliSection.setVisibility(View.GONE);
        }
        else {
            if(defaultPayment == 3) {
                order.setPaymentType(3);
            }
        }
        if(order.getSettings().isMaksunappiEnabled() != 1){
            maksunappiSection.setVisibility(View.GONE);
        }
        else {
            if(defaultPayment == 5) {
                order.setPaymentType(5);
            }
        }
        if(order.getSettings().isStripeEnabled() != 1){
            stripeSection.setVisibility(View.GONE);
        }
        else {
            if(defaultPayment == 1) {
                order.setPaymentType(1);
            }
        }
        if(order.getSettings().isPaypalEnabled() != 1){
            paypalSection.setVisibility(View.GONE);
        }
        else {
            if(defaultPayment == 7) {
                order.setPaymentType(7);
            }
        }
        // After this chain, a saved code whose method is now disabled has set nothing. Because
        // defaultPayment is then not -1, the fallback below is skipped as well, so the payment
        // keeps the incoming order's value; if that is -1, submit refuses to continue.
        if(order.getSettings().isBamboraEnabled() != 1){
            bamboraSection.setVisibility(View.GONE);
        }
        else {
            if(defaultPayment == 6) {
                order.setPaymentType(6);
            }
        }




        // Each option tap only stores its code in the order and redraws every tick; nothing is
        // saved until submit. The codes match those in the class comment and in refreshIcons.
        deliverySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setOrderType(1);
                refreshIcons();
            }
        });
        pickupSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setOrderType(0);
                refreshIcons();
            }
        });

        bamboraSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setPaymentType(6);
                refreshIcons();
            }
        });
        stripeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setPaymentType(1);
                refreshIcons();
            }
        });
        cashSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setPaymentType(0);
                refreshIcons();
            }
        });
        cardraederSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setPaymentType(2);
                refreshIcons();
            }
        });
        lounasseteliSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setPaymentType(3);
                refreshIcons();
            }
        });
        maksunappiSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setPaymentType(5);
                refreshIcons();
            }
        });
        paypalSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.setPaymentType(7);
                refreshIcons();
            }
        });
        submitSection = findViewById(R.id.submit_section);
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both choices must be 0 or more, so -1 in either one blocks the step with the
                // same generic message.
                if(order.getOrderType() <= -1 || order.getPaymentType() <= -1){
                    dialogBuilder.setMessage(getString(R.string.complete_all_feilds));
                    dialogBuilder.show();
                }
                else {
                    // The minimum is enforced only for delivery; pickup proceeds at any total. The
                    // comparison is strict: with a minimum of 15.00, a total of 11.50 shows the
                    // message with the formatted minimum, while a total of exactly 15.00
                    // continues.
                    if (order.getOrderType() == 1 && calculateTotal() < minimumOrderPrice) {
                        dialogBuilder.setMessage(getString(R.string.minimum_order_price) + AppUtils.formatPrice(minimumOrderPrice));
                        dialogBuilder.show();
                    }
                    else {
                        goToNextScreen();
                    }
                }

            }
        });
        // With no saved payment, the first enabled method wins, in the order bambora, stripe,
        // paypal, cash, cardraeder, maksunappi, lounasseteli. If none is enabled, the payment type keeps
        // the value from the incoming order.
        if(defaultPayment == -1) {
            if (order.getSettings().isBamboraEnabled() == 1) {
                order.setPaymentType(6);
            } else if (order.getSettings().isStripeEnabled() == 1) {
                order.setPaymentType(1);
            } else if (order.getSettings().isPaypalEnabled() == 1) {
                order.setPaymentType(7);
            } else if (order.getSettings().isCashEnabled() == 1) {
                order.setPaymentType(0);
            } else if (order.getSettings().isCardraederEnabled() == 1) {
                order.setPaymentType(2);
            } else if (order.getSettings().isMaksunappiEnabled() == 1) {
                order.setPaymentType(5);
            } else if (order.getSettings().isLounasseteliEnabled() == 1) {
                order.setPaymentType(3);
            }
        }

        // Drawn after all defaults and the fallback have run, so the initial ticks match the
        // preselected order. The address request then finishes asynchronously after the screen is
        // visible.
        refreshIcons();
        fetchAddresses();
    }

    /**
     * Puts the filled tick on the selected payment and delivery options and the empty tick on all
     * others. A payment type that matches no code leaves every payment icon empty.
     */
    private void refreshIcons() {
        if(order.getPaymentType() == 0){
            Integer imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
        }
        else  if(order.getPaymentType() == 1){
            Integer imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
            imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
        }
        else  if(order.getPaymentType() == 6){
            Integer imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
            imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
        }
        else  if(order.getPaymentType() == 2){
            Integer imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
            imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
        }
        else  if(order.getPaymentType() == 3){
            Integer imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
            imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
        }

        else  if(order.getPaymentType() == 5){
            Integer imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
            imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
        }
        else  if(order.getPaymentType() == 7){
            Integer imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
            imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
        }
        else {
            Integer imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cashImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(bamboraImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(stripeImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(cardraederImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(maksunappiImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(lounasseteliImage);
            Glide.with(Surathesab1.this).load(imageId)
                    .into(paypalImage);
        }

        // Delivery is ticked only for type 1 and pickup only for type 0; any other value, such as
        // -1, leaves both delivery and pickup empty.
        if(order.getOrderType() == 1){
            Integer imageId = R.drawable.tick_por ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(deliveryImage);
            imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(pickupImage);
        }
        else {
            Integer imageId = R.drawable.tick_por ;
            if(order.getOrderType() != 0){
                imageId = R.drawable.tick_khali ;
            }
            Glide.with(Surathesab1.this).load(imageId)
                    .into(pickupImage);
            imageId = R.drawable.tick_khali ;
            Glide.with(Surathesab1.this).load(imageId)
                    .into(deliveryImage);
        }
    }

    /**
     * Saves the chosen type and payment as defaults for the next visit, then continues. Delivery
     * with no known address goes first to Add_Address (request 110); otherwise it goes to
     * Surathesab2 (request 101). Both paths attach the current address list to the order before
     * leaving. An order that offers shops to choose from (the carousel's) reaches Surathesab2
     * through a branch picker: by area for delivery, from the list for pickup.
     */
    private void goToNextScreen() {
        // Delivery needs at least one known address; pickup never does. Because addresses arrive
        // asynchronously, pressing submit before fetchAddresses has answered also sends delivery
        // to Add_Address.
        if(order.getOrderType() == 1 && addresses.size() < 1){
            // The defaults are saved before leaving in both branches, so they persist even if the
            // user backs out of the next screen.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("default_payment", order.getPaymentType());
            editor.putInt("default_type", order.getOrderType());
            editor.apply();
            editor.commit();
            // Attaches the (empty) list so Add_Address receives the order in the same shape as the
            // other path.
            order.setAddresses(addresses);
            Intent pointIntent = new Intent(Surathesab1.this, Add_Address.class);
            pointIntent.putExtra("orders", order);
            // A RESULT_OK under 110 makes onActivityResult reload addresses instead of continuing
            // the flow.
            startActivityForResult(pointIntent, 110);
        }
        else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("default_payment", order.getPaymentType());
            editor.putInt("default_type", order.getOrderType());
            editor.apply();
            editor.commit();
            order.setAddresses(addresses);
            // order.shops is read directly and must be non-null. An empty list goes straight to
            // Surathesab2; otherwise delivery uses Shobe_Activity_new and pickup uses
            // Shobe_Activity.
            Intent pointIntent = new Intent(Surathesab1.this, order.shops.isEmpty() ? Surathesab2.class
                    : order.getOrderType() == 1 ? Shobe_Activity_new.class : Shobe_Activity.class);
            pointIntent.putExtra("orders", order);
            // "has_shobe" carries the number of shops, which is 0 whenever the target is
            // Surathesab2.
            pointIntent.putExtra("shops", order.shops).putExtra("has_shobe", order.shops.size());
            // All three targets share request code 101, so a RESULT_OK from any of them updates
            // the order in onActivityResult.
            startActivityForResult(pointIntent, 101);
        }
    }

    /**
     * Sums every section of the order. A header with sizes contributes its size price, otherwise its
     * total price, multiplied by the section count. For example, a sized header with size price 4.00
     * and count 2 plus an unsized one at 3.50 with count 1 gives 11.50. An empty order gives 0.0.
     */
    double calculateTotal() {
        double somme = 0.0;
        double price = 0.0;
        // getSections must not be null; an empty list skips the loop and returns 0.0, which fails
        // any positive minimum for delivery.
        for (int i = 0; i < order.getSections().size(); i++) {
            SectionItem offerItem = order.getSections().get(i);
            Booking offer = offerItem.getHeader();
            // The price is chosen per header, as the method comment describes, and multiplied by
            // that section's count. No rounding is applied, so the submit check compares the raw
            // double sum against the minimum.
            price = offer.isSized() ? offer.getSizePrice() :offer.getTotalPrice();
            price = price * offerItem.getCount();
            somme = somme + price;
        }
        return somme;
    }
}
