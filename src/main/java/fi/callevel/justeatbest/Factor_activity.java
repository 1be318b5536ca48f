/*
 * Shows the final invoice for an order and then either takes the user to an online payment in the
 * browser or submits the order as offline. onCreate reads every amount from intent extras, fills
 * the summary rows and wires the submit button. The button chooses a start*Payment method or
 * submitOrder from order.getPaymentType(). Each start*Payment method falls back to submitOrder
 * when the total with delivery is zero or less; otherwise it sets paymentStarted and opens the
 * browser. The payment outcome comes back as an in-app broadcast handled by paymentReceiver, which
 * checks paymentStarted to tell the paying instance from others. submitOrder posts the proceed
 * request and opens Finished when the reply is JSON with an "id".
 */
package fi.callevel.justeatbest;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;

import java.util.Map;

import org.json.JSONObject;

import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.CourseRecord;
import app.food.Notifier;

public class Factor_activity extends AppCompatActivity {


    public TextView factorLabel0;
    public TextView factorLabel1;
    public TextView factorLabel2;
    public TextView factorLabel3;
    public TextView factorLabel4;
    public TextView paymentTypeView;
    public TextView deliveryFeeView;
    public TextView bonusView;
    public TextView discountView;
    public TextView couponPriceView;
    public TextView orderPriceView;
    public TextView shippingPriceView;
    public TextView totalPriceView;
    public LinearLayout discountSection;
    public LinearLayout bonusSection;
    public LinearLayout deliveryFeeSection;
    public LinearLayout shippingPriceSection;
    public LinearLayout couponPriceSection;
    public RelativeLayout submitSection;
    public RelativeLayout rootLayout;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Read from the "pre_id" extra, saved in the "pre_id" preferences file, and appended to every
     * payment path. The proceed request uses order.getPreId() instead.
     */
    public int preId = -1;
    public double allPrice = -1;
    public Context appContext;
    public Double discount,usedBalance, bonus;
    /**
     * Stays false until one of the browser payments is opened. paymentReceiver reads it to decide
     * between alerting and finishing.
     */
    public boolean paymentStarted = false;
    public BroadcastReceiver paymentReceiver;
    public ProgressDialog progressDialog;
    public androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    /**
     * Used only by startMaksunappiPayment, where it is added as the key query parameter.
     */
    public String maksKey = "";
    public int maksId = -1;
    public String payKey = "";
    public CourseRecord order;
    public AppDatabase database;
    public int paymentType = -1;
    /**
     * allPriceWithMahal is the displayed total and also the gate for online payment: zero or less
     * skips the browser. mahalCost and deliveryCost only decide what the shipping and delivery-fee
     * rows show.
     */
    public double allPriceWithMahal, allPriceWithCoupon, mahalCost,deliveryCost;

    /**
     * Called on every failure path of submitOrder. On success the dialog is left showing while
     * Finished opens.
     */
    public final void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * For example, a total of 0 submits the order at once. A total of 12.5 marks payment as
     * started and opens the Stripe path with preId. The outcome arrives later through
     * paymentReceiver.
     */
    public final void startStripePayment() {
        if (allPriceWithMahal <= 0) {
            submitOrder();
        } else {
            paymentStarted = true;
            String myURL = "https://shop.example/API/payment/stripe/go/158/" + preId;
            Notifier.logMessage("payment url is : " + myURL);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(myURL));
            startActivity(browserIntent);
        }

    }

    /**
     * Same flow as Stripe, with a PayPal path segment.
     */
    public final void startPaypalPayment() {
        if (allPriceWithMahal <= 0) {
            submitOrder();
        } else {
            paymentStarted = true;
            String myURL = "https://shop.example/API/payment/paypal/go/158/" + preId;
            Notifier.logMessage("payment url is : " + myURL);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(myURL));
            startActivity(browserIntent);
        }

    }

    /**
     * Same flow, but the path ends with an extra fixed segment. This is the action for payment
     * type 6, whose label reads bambora.
     */
    public final void startVismaPayment() {
        if (allPriceWithMahal <= 0) {
            submitOrder();
        } else {
            paymentStarted = true;
            String myURL = "https://shop.example/API/payment/visma/go/158/" + preId + "/2";
            Notifier.logMessage("payment url is : " + myURL);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(myURL));
            startActivity(browserIntent);
        }

    }

    /**
     * The only payment path that carries a query parameter: maksKey is appended as key.
     */
    public final void startMaksunappiPayment() {
        if (allPriceWithMahal <= 0) {
            submitOrder();
        } else {
            paymentStarted = true;
            String baseURL = "https://shop.example/API/payment/maksunappi/go/158/" + preId;
            String myURL = baseURL + "?key=" + maksKey;
            // the key is left out of the log
            Notifier.logMessage("payment url is : " + baseURL);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(myURL));
            startActivity(browserIntent);
        }

    }

    /**
     * The guard keeps a second tap on submit from showing the dialog twice.
     */
    public final void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds the path from order.getPreId(), not from the preId field read from the intent.
     */
    public final String buildProceedUrl() {
        String url = "https://shop.example/API/accept/order/proceed/" + order.getPreId();
        Notifier.logMessage("URL IS : " + url);
        return url;
    }

    /**
     * Posts through Volley with the form parameters from getParams. Success means a JSON reply
     * that contains "id". A missing id, a parse failure and a network error each show the same
     * connection alert and close the progress dialog.
     */
    public final void submitOrder() {
        showProgressDialog();
        final Request<String> proceedRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, buildProceedUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Notifier.logMessage("answer for notifying new order request is " + response);


                        //parsing json
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("id")) {
                                // The value is not kept. getInt throws a JSONException when "id"
                                // cannot be read as an int, and the catch below treats that as an
                                // error.
                                json.getInt("id");
                                Notifier.logMessage("Submitted successfully");
                                Intent myIntent = new Intent(Factor_activity.this, Finished.class);
                                myIntent.putExtra("bonus", bonus);
                                // Every successful submit passes is_offline 1, including
                                // zero-total orders that skipped online payment.
                                myIntent.putExtra("is_offline", 1);
                                startActivity(myIntent);
                            } else {
                                Notifier.logMessage("there is error");
                                //show error here
                                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                                alertBuilder.show();
                                hideProgressDialog();
                            }
                        } catch (Exception e) {
                            Notifier.logMessage("error on parsing login json: " + e);
                            alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertBuilder.show();
                            hideProgressDialog();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Notifier.logMessage("error " + error);
                        alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                        alertBuilder.show();
                        hideProgressDialog();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // Starts from the session parameters in the database and adds the order's shop id
                // and the fixed "yes" flag.
                Map<String, String> map = database.getSessionParams();
                map.put("shop_id", order.getSettings().getShopId() + "");
                map.put("yes", "yes");
                Notifier.logMessage("sending params are : " + map.toString());
                return map;
            }

        };

        // Uses a 25 s timeout with the default retry count and backoff, on the app's shared queue.
        proceedRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppUtils.requestQueue(this);
        requestQueue.add(proceedRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_activity);
        setupToolbar();
        appContext = this;
        preferences = getSharedPreferences("pre_id", Context.MODE_PRIVATE);
        // If this instance never opened a payment, the broadcast is for another flow, so it
        // finishes itself. Otherwise a missing or non-1 "is_success" counts as failure and shows
        // the alert; success only logs.
        paymentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Notifier.logMessage("finishing subcribation activity for reciver called");
                if (paymentStarted) {
                    Notifier.logMessage("its not a new page so we will keep it");
                    //the activity is not new and user already passed the payment and now come back here
                    //so we dont want it to be finished
                    int is_success = intent.getIntExtra("is_success", 0);
                    if (is_success == 1) {
                        Notifier.logMessage("payment was done successfully");
                    } else {
                        Notifier.logMessage("payment failed");
                        alertBuilder.setMessage(getString(R.string.sorry_payment_was_not_successful));
                        alertBuilder.show();
                    }
                } else {
                    Notifier.logMessage("its a new page so we will finish it");
                    finish();
                }

            }
        };
        IntentFilter filter = new IntentFilter("fi.callevel.friednfresh.paymentdone");
        // Not exported, so only broadcasts sent from inside the app reach the receiver.
        ContextCompat.registerReceiver(this, paymentReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent intent = getIntent();
        preId = intent.getIntExtra("pre_id", -1);
        allPrice = intent.getIntExtra("all_price", -1);
        Notifier.logMessage("pre id is :" + preId);
        // Saves preId under "pre_id" in the "pre_id" preferences file.
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("pre_id", preId);
        if (bonus != null) {
            preferencesEditor.putFloat("bonus", Float.valueOf("" + bonus));
        }

        preferencesEditor.apply();
        preferencesEditor.commit();
        // Not cancelable, so the user cannot dismiss it while the proceed request is in flight.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setTitle(" ");
        alertBuilder.setPositiveButton(getText(R.string.ok), null);
        order = new CourseRecord();
        order = (CourseRecord) getIntent().getSerializableExtra("orders");
        database = new AppDatabase(this);
        // Missing amounts default to -1. The > 0 checks below then hide the balance, discount and
        // delivery-fee rows, and shipping shows as free.
        usedBalance = intent.getDoubleExtra("used_balance", -1);
        discount = intent.getDoubleExtra("discount", -1);
        bonus = intent.getDoubleExtra("bonus", -1);
        paymentType = intent.getIntExtra("payment_type", -1);
        allPrice = intent.getDoubleExtra("all_price", -1);
        allPriceWithMahal = intent.getDoubleExtra("all_price_with_mahalcost", -1);
        allPriceWithCoupon = intent.getDoubleExtra("all_price_with_coupon", -1);
        mahalCost = intent.getDoubleExtra("mahal_cost", -1);
        deliveryCost = intent.getDoubleExtra("hourly_delivery_cost", -1);
        maksId = intent.getIntExtra("maks_id", -1);
        maksKey = intent.getStringExtra("maks_key");
        payKey = intent.getStringExtra("pay_key");
        rootLayout = findViewById(R.id.mRoot);
        factorLabel0 = findViewById(R.id.factor_text0);
        factorLabel1 = findViewById(R.id.factor_text1);
        factorLabel2 = findViewById(R.id.factor_text2);
        factorLabel3 = findViewById(R.id.factor_text3);
        factorLabel4 = findViewById(R.id.factor_text4);
        paymentTypeView = findViewById(R.id.factor_order_payment_type);
        orderPriceView = findViewById(R.id.factor_order_price);
        shippingPriceView = findViewById(R.id.factor_shiping_price);
        couponPriceView = findViewById(R.id.factor_price_with_coupon);
        totalPriceView = findViewById(R.id.factor_all_price);
        deliveryFeeView = findViewById(R.id.factor_delivery_time_fee);
        bonusView = findViewById(R.id.factor_account_bonus);
        discountView = findViewById(R.id.factor_discount);
        discountSection = findViewById(R.id.factor_discount_section);
        bonusSection = findViewById(R.id.factor_account_bonus_section);
        deliveryFeeSection = findViewById(R.id.factor_delivery_time_fee_section);
        couponPriceSection = findViewById(R.id.factor_price_with_coupon_section);
        shippingPriceSection = findViewById(R.id.factor_shiping_price_section);
        orderPriceView.setText(AppUtils.formatPrice(allPrice));
        // The used-balance row appears only for settings type 1 with a positive balance, shown as
        // a deduction.
        if (order.getSettings().getType() == 1 && usedBalance > 0) {
            bonusView.setVisibility(View.VISIBLE);
            bonusSection.setVisibility(View.VISIBLE);
            bonusView.setText("- " + AppUtils.formatPrice(usedBalance));
        } else {
            bonusView.setVisibility(View.GONE);
            bonusSection.setVisibility(View.GONE);

        }
        if (discount > 0) {
            discountSection.setVisibility(View.VISIBLE);
            discountView.setText("- " + AppUtils.formatPrice(discount));
        } else {
            discountSection.setVisibility(View.GONE);
        }
        // A shipping cost of zero or less is shown as the free text, not as a zero price.
        if (mahalCost > 0) {
            shippingPriceView.setText(AppUtils.formatPrice(mahalCost));
        } else {
            shippingPriceView.setText(getString(R.string.free));
        }
        if (deliveryCost > 0) {
            deliveryFeeSection.setVisibility(View.VISIBLE);
            deliveryFeeView.setText(AppUtils.formatPrice(deliveryCost));
        } else {
            deliveryFeeSection.setVisibility(View.GONE);
        }
        // The coupon total row appears only when the order flags getCouponUsed() as 1.
        if (order.getCouponUsed() == 1) {
            couponPriceSection.setVisibility(View.VISIBLE);
            couponPriceView.setText(AppUtils.formatPrice(allPriceWithCoupon));
        } else {
            couponPriceSection.setVisibility(View.GONE);
        }
        // The label follows paymentType, but the payment action is chosen from order.getPaymentType()
        // in the click handler.
        if (paymentType == 2) {
            paymentTypeView.setText(getString(R.string.card_reader));
        } else if (paymentType == 1) {
            paymentTypeView.setText(getString(R.string.stripe));
        } else if (paymentType == 0) {
            paymentTypeView.setText(getString(R.string.cash));
        } else if (paymentType == 5) {
            paymentTypeView.setText(getString(R.string.maksunappi));
        } else if (paymentType == 3) {
            paymentTypeView.setText(getString(R.string.lounasseteli));
        } else if (paymentType == 6) {
            paymentTypeView.setText(getString(R.string.bambora));
        } else if (paymentType == 7) {
            paymentTypeView.setText(getString(R.string.paypal));
        }
        Notifier.logMessage("all price with mahal cost is : " + allPriceWithMahal);
        // Shows the same value that startXPayment compares with zero.
        totalPriceView.setText(AppUtils.formatPrice(allPriceWithMahal));
        submitSection = findViewById(R.id.submit_section);
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Notifier.logMessage("orders payment option is : " + order.getPaymentType());
                // Payment types 5, 6, 7 and 1 open the matching online payment. Any other type is
                // submitted as an offline order.
                if (order.getPaymentType() == 5) {
                    startMaksunappiPayment();
                } else if (order.getPaymentType() == 6) {
                    startVismaPayment();
                } else if (order.getPaymentType() == 7) {
                    startPaypalPayment();
                } else if (order.getPaymentType() == 1) {
                    startStripePayment();
                } else {
                    Notifier.logMessage("pay offline");
                    submitOrder();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        try {
            Notifier.logMessage("unregister the reciver");
            appContext.unregisterReceiver(paymentReceiver);

        } catch (Exception e) {
            Notifier.logMessage("onstop error:" + e);
        }
        Notifier.logMessage("going to destroy");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onResume() {
        Notifier.logMessage("on resume");
        super.onResume();

        try {
            Notifier.logMessage("registering the reciver");
            IntentFilter filter = new IntentFilter("fi.callevel.friednfresh.paymentdone");
            // onCreate registered the receiver already: it is taken off first, so it stays registered
            // once and each payment broadcast is handled once. Failures are caught and logged.
            appContext.unregisterReceiver(paymentReceiver);
            ContextCompat.registerReceiver(appContext, paymentReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        } catch (Exception e) {
            Notifier.logMessage("on resume error:" + e);
        }

    }

    /**
     * Unlike the cart screen, the title comes from the activity's own title, not from a fixed
     * string.
     */
    public final void setupToolbar() {
        ImageView backImage = findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView title = findViewById(R.id.toolbar_title);
        title.setText(this.getTitle());

    }


}
