/*
 * Collects a card's holder name, number, expiry and ccv, posts them to the payment backend and
 * hands the new card list back to the caller. onCreate reads the order from the "orders" extra,
 * and the submit section checks the field lengths before calling submitCard. submitCard shows the
 * loading dialog and then lets sendCard queue the request. Every reply path hides that dialog: an
 * array reply replaces the order's cards and finishes with RESULT_OK, while an object reply, bad
 * JSON or a network error leaves the screen open with an alert. The save toggle flips
 * saveCardState and its tick icon.
 */
package fi.callevel.justeatbest.stripe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.food.AppDatabase;
import app.food.ChoiceItem;
import app.food.CourseRecord;
import app.food.Notifier;
import app.food.AppUtils;

/**
 * Form for entering card details. It checks the field lengths, shows a loading dialog and sends the
 * card to the backend, which answers with the updated list of saved cards.
 */
public class Add_cards_acitivity extends AppCompatActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public AppDatabase session;
    public CourseRecord order;
    public AlertDialog.Builder alertDialogBuilder;

    public EditText expireMonthInput, cardNumberInput, holderNameInput, expireYearInput, ccvInput;
    public RelativeLayout submitSection, saveInformationSection;
    public ImageView saveCardImage;

    public boolean saveCardInfo = false, isEdit = false;
    /**
     * A value of 1 means ticked and 0 means unticked; it starts at 1, so the icon starts ticked.
     */
    public int saveCardState = 1;
    public String expireMonthText = "", expireYearText = "", ccvText = "";
    public ArrayList<ChoiceItem> cards = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cards);

        setupToolbar();
        context = this;
        // This needs an "orders" extra; without it, the getCards call throws.
        order = (CourseRecord) getIntent().getSerializableExtra("orders");
        // Defaults to false when the caller leaves is_edit out.
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        // Starts as the order's current cards and is replaced only when the backend answers with a
        // card array.
        cards = order.getCards();
        session = new AppDatabase(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.loading));
        // Because the dialog cannot be cancelled, it stays up until one of the reply paths hides
        // it.
        progressDialog.setCancelable(false);

        alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        // The title is a single space, and every alert on this screen reuses this builder with a
        // new message.
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), null);
        saveCardImage = findViewById(R.id.image_save_card_information);
        submitSection = findViewById(R.id.submit_section);
        saveInformationSection = findViewById(R.id.section_save_information);
        expireMonthInput = findViewById(R.id.edit_expire_month);
        expireYearInput = findViewById(R.id.edit_expire_year);
        cardNumberInput = findViewById(R.id.edit_card_number);
        holderNameInput = findViewById(R.id.edit_holder_name);
        ccvInput = findViewById(R.id.edit_ccv);

        saveInformationSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state from 1 to 0 or from 0 to 1.
                if (saveCardState == 1) {
                    saveCardState = 0;
                } else {
                    saveCardState = 1;
                }
                updateSaveIcon();
            }
        });

        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lengths are checked: the holder name and ccv must not be empty, the card
                // number must be exactly 16 characters, the month 2 and the year 4. For example, a
                // month typed as 7 fails, while 07 passes.
                if ((holderNameInput.getText().toString().length() > 0)
                        && (cardNumberInput.getText().toString().length() == 16)
                        && (expireMonthInput.getText().toString().length() == 2)
                        && (expireYearInput.getText().toString().length() == 4)
                        && (ccvInput.getText().length() > 0)

                ) {
                    submitCard();
                } else {
                    alertDialogBuilder.setMessage(getString(R.string.complete_all_feilds));
                    alertDialogBuilder.show();
                }
            }
        });

        updateSaveIcon();
    }

    /**
     * The dialog is shown before the request is queued, so it covers the whole wait for the reply.
     */
    public final void submitCard() {
        showProgressDialog();
        sendCard();
    }

    /**
     * The reply is the user's saved cards (as payment/remove/card answers); they go back to the
     * caller inside "orders". A refused card is answered with an object whose "msg" is shown.
     */
    public final void sendCard() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://foodshop.example/API/payment/add/card",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String szResult) {
                        Notifier.logMessage("anserw is :" + szResult);
                        try {
                            // Any text that does not start with { goes to the array parse, so a
                            // reply with leading spaces, or any text that is not JSON, throws
                            // there and ends in the connection-error alert.
                            if (szResult.startsWith("{")) {
                                JSONObject answer = new JSONObject(szResult);
                                hideProgressDialog();
                                alertDialogBuilder.setMessage(answer.has("msg") ? answer.getString("msg") : getString(R.string.connection_error_try_later));
                                alertDialogBuilder.show();
                                return;
                            }
                            JSONArray jResponse = new JSONArray(String.valueOf(szResult));
                            // A new list is built here, so a reply with an empty array leaves the
                            // order with no cards and still finishes with RESULT_OK. If a card
                            // entry lacks a field, the JSONException stops the loop before
                            // order.setCards runs, so the order keeps its old cards.
                            cards = new ArrayList<>();
                            for (int i = 0; i < jResponse.length(); i++) {
                                JSONObject cardInfo = jResponse.getJSONObject(i);
                                ChoiceItem cCurrent = new ChoiceItem();
                                cCurrent.setId(cardInfo.getInt("id"));
                                cCurrent.setBrand(cardInfo.getString("card_brand"));
                                cCurrent.setLastFour(cardInfo.getString("card_last_four"));
                                // Only the first card in the reply gets setCorrect(true).
                                cCurrent.setCorrect(i == 0);
                                cards.add(cCurrent);
                            }
                            order.setCards(cards);
                            Intent data = new Intent();
                            data.putExtra("orders", order);
                            // The caller receives the whole order back, with only its cards
                            // replaced.
                            setResult(Activity.RESULT_OK, data);
                            hideProgressDialog();
                            finish();
                        } catch (JSONException e) {
                            hideProgressDialog();
                            alertDialogBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertDialogBuilder.show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and network failures land here once the retry policy has run
                        // out.
                        Notifier.logMessage("error :" + error);
                        hideProgressDialog();
                        alertDialogBuilder.setMessage(getString(R.string.connection_error_try_later));
                        alertDialogBuilder.show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Starts from the session parameters and adds the card fields, which are read from
                // the inputs when the request is sent, plus the shop id from the order's settings.
                Map<String, String> params = session.getSessionParams();
                params.put("holder_name", holderNameInput.getText().toString());
                params.put("card_number", cardNumberInput.getText().toString());
                params.put("expire_month", expireMonthInput.getText().toString());
                params.put("expire_year", expireYearInput.getText().toString());
                params.put("ccv", ccvInput.getText().toString());
                params.put("shop_id", "" + order.getSettings().getShopId());
                return params;
            }
        };
        // A timeout of 25000 ms, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The reply listeners run later on the main thread, after this method has returned.
        AppUtils.requestQueue(this).add(postRequest);
    }

    public final void hideProgressDialog() {
        // Calling this when no dialog is showing does nothing, which both the reply paths and
        // onDestroy rely on.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void setupToolbar() {
        ImageView backImage = findViewById(R.id.toolbar_back_image);
        Glide.with(Add_cards_acitivity.this).load(R.drawable.core_back).into(backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The toolbar title is left empty on this screen.
        toolbarTitle.setText("");
    }

    @Override
    public void onDestroy() {
        // A loading dialog still showing would leak its window with this screen.
        hideProgressDialog();
        super.onDestroy();
    }

    public final void showProgressDialog() {
        // Shows the dialog only if it is not already showing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Loads the ticked icon into saveCardImage through Glide when saveCardState is 1, and the
     * empty icon otherwise.
     */
    public final void updateSaveIcon() {
        RequestManager requestManager;
        int iconRes;
        if (saveCardState == 1) {
            requestManager = Glide.with(this);
            iconRes = R.drawable.tick_por;
        } else {
            requestManager = Glide.with(this);
            iconRes = R.drawable.tick_khali;
        }
        requestManager.load(iconRes).into(saveCardImage);
    }

}
