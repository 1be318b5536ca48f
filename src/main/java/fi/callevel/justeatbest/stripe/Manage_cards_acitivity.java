/*
 * Shows the saved payment cards carried in the serialized CourseRecord passed as the "orders"
 * extra, and lets the user pick one, delete one through the server, add one through
 * Add_cards_acitivity, or submit the order with the chosen card. The activity shares two pieces of
 * state across its methods: orders and selectedCardIndex. Each time the card list is replaced, the
 * index goes back to 0 and updateCardAdapter rebuilds the list view. Each network call first shows
 * the progress dialog, and its callbacks hide it again. The updated orders are handed back to the
 * caller through setResult, so the caller sees card changes even if the user just goes back.
 */
package fi.callevel.justeatbest.stripe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CardAdapter;

import app.food.AppDatabase;
import app.food.ChoiceItem;
import app.food.CourseRecord;
import app.food.Notifier;
import app.food.AppUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import listeners.AddressListener;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.Factor_activity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the adapter's callback in updateCardAdapter, so the AddressListener methods
 * receive list positions that index into orders.getCards().
 */
public class Manage_cards_acitivity extends AppCompatActivity implements AddressListener {

    public Context context;

    public CardAdapter cardsAdapter;
    public RecyclerView cardsRecyclerView;
    public LinearLayoutManager cardsLayoutManager;
    /**
     * The order being placed. Its card list is what the screen shows and what submitOrder reads,
     * and the whole object is replaced when the add screen returns or a deletion succeeds.
     */
    public CourseRecord orders;
    public TextView addCardButton;
    public RelativeLayout submitSection;
    public AlertDialog.Builder alertDialogBuilder;
    public AppDatabase session;
    public ProgressDialog progressDialog;
    public boolean isBusy = false;
    /**
     * Index into orders.getCards(). It is reset to 0 every time the list is replaced, so it cannot
     * point past a list that a deletion has shortened.
     */
    public int selectedCardIndex = 0;

    @Override
    public void onCardSelected(int position) {
        // The position is stored first and the adapter is then rebuilt, so the highlighted card
        // follows the new selection.
        selectedCardIndex = position;
        updateCardAdapter();
    }

    @Override
    public void onCardRemoved(int position) {
        // The server is sent the card's id, not its list position. The list is rebuilt from the
        // server's answer rather than by removing the row locally.
        deleteCard(orders.getCards().get(position).getId());
    }

    @Override
    public void onCardEdited(int position) {

    }


    /**
     * On success, the card list becomes the server's list and the first card is selected. The
     * result is set so the caller gets the new list. A JSON parse failure shows the generic error
     * alert, while a network error only closes the progress dialog and shows nothing.
     */
    public final void deleteCard(final int tokenId) {
        showProgress();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://foodshop.example/API/payment/remove/card",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String szResult) {
                        Notifier.logMessage("anserw is :" + szResult);
                        try {
                            // the server answers with the saved cards that are left
                            JSONArray jResponse = new JSONArray(String.valueOf(szResult));
                            ArrayList<ChoiceItem> cards = new ArrayList<>();
                            for (int i = 0; i < jResponse.length(); i++) {
                                JSONObject cardInfo = jResponse.getJSONObject(i);
                                ChoiceItem cCurrent = new ChoiceItem();
                                cCurrent.setId(cardInfo.getInt("id"));
                                cCurrent.setBrand(cardInfo.getString("card_brand"));
                                cCurrent.setLastFour(cardInfo.getString("card_last_four"));
                                // Only the first card is flagged, matching selectedCardIndex = 0
                                // below. For example, three returned cards get the flags true,
                                // false, false.
                                if (i == 0) cCurrent.setCorrect(true);
                                else cCurrent.setCorrect(false);
                                cards.add(cCurrent);
                            }
                            orders.setCards(cards);
                            selectedCardIndex = 0;
                            updateCardAdapter();
                            //transfer the orders back to the caller activity
                            Intent data = new Intent();
                            data.putExtra("orders", orders);
                            Notifier.logMessage("cards num is :" + orders.getCards());
                            // This only records the result. The caller receives it when this
                            // activity finishes.
                            setResult(Activity.RESULT_OK, data);
                            hideProgressDialog();
                        } catch (JSONException e) {
                            alertDialogBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertDialogBuilder.show();
                            hideProgressDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Notifier.logMessage("error :" + error);
                        hideProgressDialog();
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //Snippet of code to send parameres to server
                // The session parameters map is taken as the base and the request fields are added
                // to it, so a field with the same key would overwrite the session value.
                Map<String, String> params = session.getSessionParams();
                params.put("token_id", "" + tokenId);
                params.put("shop_id", "" + orders.getSettings().getId());
                Notifier.logMessage("Sending datas are :===> " + params.toString());
                return params;
            }
        };

        // The timeout is 25000 ms, and the library's default retry count is used, so a removal
        // that times out can be sent again with the same token id.
        int socketTimeout = 25000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // The app's shared queue takes it.
        RequestQueue requestQueue = AppUtils.requestQueue(this);
        requestQueue.add(postRequest);
    }

    /**
     * Request code 101 is the one onActivityResult checks before taking the returned orders.
     */
    public final void openAddCardScreen() {
        Intent intentUpdateCard = new Intent(Manage_cards_acitivity.this, Add_cards_acitivity.class);
        intentUpdateCard.putExtra("orders", orders);
        startActivityForResult(intentUpdateCard, 101);
    }

    /**
     * Passes the server's totals through unchanged as extras, next to the current orders.
     */
    public final void openFactorScreen(final int preId, final double allPrice, final double allPriceWithMahalCost, final double allPriceWithCoupon,
                          final double mahalCost, final double used_balance, final double discount, final double bonus, final Double hourly_delivery_cost) {

        Intent intentFactor = new Intent(Manage_cards_acitivity.this, Factor_activity.class);
        intentFactor.putExtra("orders", orders);
        // The payment type is sent both inside orders and as its own extra, from the same
        // getPaymentType value.
        intentFactor.putExtra("payment_type", orders.getPaymentType());
        // The same preId has already been stored in orders by submitOrder before this call.
        intentFactor.putExtra("pre_id", preId);
        intentFactor.putExtra("all_price", allPrice);
        intentFactor.putExtra("all_price_with_mahalcost", allPriceWithMahalCost);
        intentFactor.putExtra("all_price_with_coupon", allPriceWithCoupon);
        intentFactor.putExtra("hourly_delivery_cost", hourly_delivery_cost);
        intentFactor.putExtra("mahal_cost", mahalCost);
        intentFactor.putExtra("used_balance", used_balance);
        intentFactor.putExtra("discount", discount);
        intentFactor.putExtra("bonus", bonus);
        startActivity(intentFactor);
    }

    /**
     * The isShowing check lets callbacks call this more than once. The success path of submitOrder
     * calls it twice.
     */
    public final void hideProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The back image calls onBackPressed, which finishes the activity and delivers any result that
     * has been set.
     */
    public final void setupToolbar() {
        ImageView toolbarBackImage = findViewById(R.id.toolbar_back_image);
        com.bumptech.glide.Glide.with(this).load(R.drawable.core_back).into(toolbarBackImage);
        toolbarBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.add_your_card_information));
    }

    /**
     * The guard stops a second request from showing the dialog again while it is already visible.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Posts the order with the selected card's id. When errornum is 0, it reads the totals, stores
     * preId and opens the factor screen. Otherwise it shows the server's "msg" or a generic error.
     * A missing key in a success reply throws JSONException and also ends in the generic alert.
     */
    public final void submitOrder() {
        showProgress();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://foodshop.example/API/new/order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String szResult) {
                        Notifier.logMessage("anserw is :" + szResult);
                        try {
                            JSONObject jResponse = new JSONObject(String.valueOf(szResult));
                            // getInt throws if errornum is absent, so such a reply goes to the
                            // catch block.
                            int nError = jResponse.getInt("errornum");
                            if (nError == 0) {
                                Notifier.logMessage("no error");
                                int preId = jResponse.getInt("pre_id");
                                double allPrice = jResponse.getDouble("all_price");
                                double allPriceWithMahalCost = jResponse.getDouble("all_price_with_mahalcost");
                                double allPriceWithCoupon = jResponse.getDouble("all_price_with_coupon");
                                double mahalCost = jResponse.getDouble("mahal_cost");
                                double hourly_delivery_cost = jResponse.getDouble("hourly_delivery_cost");
                                orders.setPreId(preId);
                                double used_balance = jResponse.getDouble("used_balance");
                                double discount = jResponse.getDouble("discount");
                                double bonus = jResponse.getDouble("bonus");
                                openFactorScreen(preId, allPrice, allPriceWithMahalCost, allPriceWithCoupon, mahalCost, used_balance, discount, bonus, hourly_delivery_cost);
                                hideProgressDialog();
                            } else {
                                // has is checked first because getString would throw on a missing
                                // key and replace the server's message with the generic one.
                                if (jResponse.has("msg")) {
                                    String msg = jResponse.getString("msg");
                                    alertDialogBuilder.setMessage(msg);
                                    alertDialogBuilder.show();
                                } else {
                                    alertDialogBuilder.setMessage(getString(R.string.connection_error_try_later));
                                    alertDialogBuilder.show();
                                }
                            }
                            hideProgressDialog();
                        } catch (JSONException e) {
                            alertDialogBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertDialogBuilder.show();
                            hideProgressDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Notifier.logMessage("error :" + error);
                        hideProgressDialog();
                        alertDialogBuilder.setMessage(getString(R.string.connection_error_try_later));
                        alertDialogBuilder.show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //Snippet of code to send parameres to server
                Map<String, String> params = session.getSessionParams();
                params.put("orders", orders.getOrderJson());
                params.put("type", "" + orders.getOrderType());
                params.put("payment_type", "" + orders.getPaymentType());
                params.put("addrid", "" + orders.getAddressId());
                // A space is always appended, so this field is sent as at least one character even
                // when the note is empty.
                params.put("note", orders.getNote() + " ");
                params.put("iscoupon", "" + orders.getCouponUsed());
                params.put("coupon", "" + orders.getCouponCode());
                params.put("shop_id", "" + orders.getSettings().getId());
                // The index must be within the card list. The submit handler only calls
                // submitOrder when the list is non-empty, and the index is reset to 0 whenever the
                // list changes.
                params.put("stripe_saved_num", "" + orders.getCards().get(selectedCardIndex).getId());
                // The boolean is sent as "1" or "0".
                params.put("account_balance", orders.isUseBalance() ? "1" : "0");
                Notifier.logMessage("Sending datas are :===> " + params.toString());
                return params;
            }
        };

        int socketTimeout = 25000;
        // Not sent again after a timeout: a slow server may still have made the order and charged
        // the card.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = AppUtils.requestQueue(this);
        requestQueue.add(postRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_cards);
        context = this;
        // getCards() is later called on this object without a check, so the starting intent must
        // carry an "orders" extra with a card list.
        orders = (CourseRecord) getIntent().getSerializableExtra("orders");
        session = new AppDatabase(this);
        addCardButton = findViewById(R.id.add_card);
        submitSection = findViewById(R.id.submit_section);
        setupToolbar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.loading));
        // Because the dialog cannot be cancelled, only hideProgressDialog closes it, and the user
        // cannot interact with the screen while a request is running.
        progressDialog.setCancelable(false);
        alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        // With a null listener, OK just closes the alert. One builder is reused for every message:
        // each setMessage followed by show creates a new dialog with that text.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), null);
        cardsRecyclerView = findViewById(R.id.mRecycler);
        cardsLayoutManager = new LinearLayoutManager(Manage_cards_acitivity.this);
        cardsLayoutManager.setSmoothScrollbarEnabled(true);
        cardsRecyclerView.setLayoutManager(cardsLayoutManager);
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddCardScreen();
            }
        });
        // without any saved card the user is sent straight to adding one
        if (orders.getCards().size() == 0) {
            // The same request code 101 is used as in openAddCardScreen, so both returns go
            // through the same branch of onActivityResult.
            Intent intentAddCard = new Intent(Manage_cards_acitivity.this, Add_cards_acitivity.class);
            intentAddCard.putExtra("orders", orders);
            startActivityForResult(intentAddCard, 101);
        } else {
            selectedCardIndex = 0;
        }
        // The adapter is built even for an empty list, so the recycler always has one before any
        // result comes back.
        updateCardAdapter();
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this check, submitOrder would index into an empty card list. For
                // example, a user who cancels the add screen on first entry gets the alert here
                // instead.
                if (orders.getCards().size() > 0)
                    submitOrder();
                else {
                    alertDialogBuilder.setMessage(getString(R.string.add_at_least_one_credit_card));
                    alertDialogBuilder.show();
                }
            }
        });
    }

    /**
     * A new adapter is created on every call instead of changing the old one. It receives the
     * current list, this activity as callback and the selected position.
     */
    public final void updateCardAdapter() {
        cardsAdapter = new CardAdapter(this, orders.getCards());
        cardsAdapter.setCallback(this);
        cardsAdapter.setSelectedPosition(selectedCardIndex);
        cardsRecyclerView.setAdapter(cardsAdapter);
        cardsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of the add screen, leaves orders and the selection
        // unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The add screen returns a whole CourseRecord, which replaces this one along with its
            // card list.
            orders = (CourseRecord) data.getSerializableExtra("orders");
            //transfer the orders back to the caller activity
            Intent data1 = new Intent();
            data1.putExtra("orders", orders);
            Notifier.logMessage("cards num is :" + orders.getCards());
            // The returned orders are forwarded straight to this activity's caller, so a card
            // added here reaches it even if the user backs out without submitting.
            setResult(Activity.RESULT_OK, data1);
            selectedCardIndex = 0;
            updateCardAdapter();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
