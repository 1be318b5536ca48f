/*
 * Checkout step that takes an order from the launching intent's "orders" extra, lets the user pick
 * a delivery address, toggle use of their account balance and enter a coupon and a note, and then
 * submits the order. onCreate sets up the sections and click handlers. refreshAddressAndBonus
 * keeps the address label and balance tick in step with the order and chosenIndex. The submit
 * handler copies the form into the order, rebuilds its JSON, and either opens the saved-cards
 * screen (payment type 1) or posts the order through sendOrderRequest. A successful response fills
 * payKey and the maks fields before startFactorActivity reads them. Results from the address
 * screen (104) and cards screen (105) replace the order and pass it back as this activity's own
 * result.
 */
package fi.callevel.justeatbest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.stripe.Manage_cards_acitivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.food.AppUtils;
import app.food.CourseRecord;
import app.food.AppDatabase;
import app.food.Notifier;

public class Surathesab2 extends AppCompatActivity {

    /**
     * Supplies the session parameters that every order request starts from.
     */
    public AppDatabase apiHelper; // او شی مدیریت API
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertBuilder;

    public TextView addressName;        // نام یا آدرس کاربر
    public LinearLayout addressSelection;
    public TextView addressTitle;        // عنوان آدرس یا اطلاعات مربوط به مدیریت آدرس‌ها
    public ImageView addressAddIcon;        // آیکن اضافه کردن آدرس
    public ImageView addressDownIcon;       // آیکن فلش پایین بخش آدرس‌ها

    public RelativeLayout bonusSection;      // بخش مربوط به اعتبار بونوس کاربران
    public TextView bonusTitle;          // متن مربوط به مقدار اعتبار بونوس
    public ImageView bonusTickImage;         // تصویر کنار بونوس که مشخص می‌کند بونوس فعال است یا خیر

    public TextView couponTitle;         // توضیحات مربوط به کوپن تخفیف
    public EditText couponEdit;          // فیلد متنی برای وارد کردن کوپن تخفیف

    public  RelativeLayout rootLayout;
    public RelativeLayout submitSection;        // بخش مربوط به ثبت سفارش

    public TextView noteTitle;           // عنوان یادداشت کاربر
    public EditText noteEdit;            // فیلد متنی برای وارد کردن یادداشت کاربر

    /**
     * -1 means no address is selected; refreshAddressAndBonus moves it to 0 as soon as the order
     * has at least one address.
     */
    public int chosenIndex = -1 ; // ایندکس آدرس انتخاب شده کاربر
    /**
     * Set from the server response just before startFactorActivity forwards it, so it must be
     * assigned before that call.
     */
    public String payKey = "";
    public CourseRecord order;

    /**
     * Only the response for payment type 5 overwrites maksKey and maksId; otherwise they keep ""
     * and -1, or whatever an earlier response in this activity set.
     */
    public String maksKey = "";
    public int maksId = -1;

    /**
     * The back icon behaves like the system back key, and the toolbar title is blanked.
     */
    public final void setupToolbar() {
        ImageView toolbarBackImage = findViewById(R.id.toolbar_back_image);
        Glide.with(Surathesab2.this).load(R.drawable.core_back).into(toolbarBackImage);
        toolbarBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("");
    }

    /**
     * The isShowing guards make both helpers safe to call twice, which the success path does.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Shows the blocking progress dialog and queues a form-encoded POST of the order. getParams
     * reads the order when the request is sent, so the submit handler must finish updating the
     * order before this is called.
     */
    public final void sendOrderRequest() {
        showProgress();
        Request<String> request = new StringRequest(Request.Method.POST,
                "https://foodshop.example/API/new/order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Notifier.logMessage("anserw is :" + response);
                        try {
                            JSONObject answer = new JSONObject(response);
                            // errornum 0 means success; any other value shows the server's msg if
                            // one is present, else a generic connection error.
                            if (answer.getInt("errornum") == 0) {
                                Notifier.logMessage("no error");
                                int pre_id = answer.getInt("pre_id");
                                double all_price = answer.getDouble("all_price");
                                double all_price_with_mahalcost = answer.getDouble("all_price_with_mahalcost");
                                double all_price_with_coupon = answer.getDouble("all_price_with_coupon");
                                double mahal_cost = answer.getDouble("mahal_cost");
                                double hourly_delivery_cost = answer.getDouble("hourly_delivery_cost");;
                                // The pre id is stored on the order before startFactorActivity
                                // puts the order in the intent, so the next screen receives it.
                                order.setPreId(pre_id);
                                double used_balance = answer.getDouble("used_balance");
                                double discount = answer.getDouble("discount");
                                double bonus = answer.getDouble("bonus");

                                if (order.getPaymentType()==5){
                                    // برای نوع پرداخت 5 کلید و شناسه maks هم دریافت می‌شود
                                    maksKey = answer.getString("maks_key");
                                    maksId = answer.getInt("maks_id");
                                }
                                // pay_key is read on every success. A missing key throws
                                // JSONException, which skips startFactorActivity and lands in the
                                // catch below.
                                payKey = answer.getString("pay_key");

                                startFactorActivity(pre_id,all_price,all_price_with_mahalcost,all_price_with_coupon,mahal_cost,used_balance,discount,bonus,hourly_delivery_cost);

                                dismissProgress();
                            } else {
                                if (answer.has("msg")) {
                                    String responseMsg = answer.getString("msg");
                                    alertBuilder.setMessage(responseMsg);
                                    alertBuilder.show();

                                } else {
                                    alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                                    alertBuilder.show();
                                }
                            }
                            dismissProgress();
                        } catch (JSONException exc) {
                            // Reached for a body that is not JSON or that lacks any key read
                            // above. The user sees the same generic error as a network failure.
                            alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertBuilder.show();
                            dismissProgress();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Also reached when the 25-second timeout expires, since the request is never
                // retried.
                Notifier.logMessage("error :" + error);
                dismissProgress();
                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                alertBuilder.show();
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The session map from apiHelper becomes the parameter map, and the order fields
                // are added to it.
                params = apiHelper.getSessionParams();
                params.put("orders", order.getOrderJson());
                params.put("type", "" + order.getOrderType());
                params.put("payment_type", "" + order.getPaymentType());
                params.put("addrid", "" + order.getAddressId());
                // The trailing space means an empty note is sent as " ".
                params.put("note", order.getNote() + " ");
                params.put("iscoupon", "" + order.getCouponUsed());
                // The submit handler sets the code to "" when the coupon field is empty, so in
                // that case the coupon key is omitted and iscoupon is sent as "0".
                if (order.getCouponCode().length() > 0)
                    params.put("coupon", "" + order.getCouponCode());
                params.put("shop_id",""+order.getSettings().getShopId());
                // Sends the balance toggle as "1" or "0"; bonusSection's click flips it.
                params.put("account_balance", order.isUseBalance()?"1":"0");

                Notifier.logMessage("Sending datas are :===> " + params.toString());
                return params;
            }


        };
        // Waits 25 seconds and is not sent again: a slow server may still have made the order.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1f));
        AppUtils.requestQueue(Surathesab2.this).add(request);
    }


    /**
     * Opens Factor_activity with the serialized order, the payment type, the server's price
     * breakdown and the pay, maks key and id values captured from the response.
     */
    public final void startFactorActivity(int preId,double allPrice,double allPriceWithMahal,double allPriceWithCoupon,double mahalCost,double usedBalance,double discount,double bonus,Double hourlyCost){
        Intent moveToNextLayout = new Intent(Surathesab2.this, Factor_activity.class);
        moveToNextLayout.putExtra("orders",order);
        moveToNextLayout.putExtra("payment_type",order.getPaymentType());
        moveToNextLayout.putExtra("pre_id",preId);
        moveToNextLayout.putExtra("all_price",allPrice);
        moveToNextLayout.putExtra("all_price_with_mahalcost",allPriceWithMahal);
        moveToNextLayout.putExtra("all_price_with_coupon",allPriceWithCoupon);
        moveToNextLayout.putExtra("hourly_delivery_cost",hourlyCost);
        moveToNextLayout.putExtra("mahal_cost",mahalCost);
        moveToNextLayout.putExtra("used_balance",usedBalance);
        moveToNextLayout.putExtra("discount",discount);
        moveToNextLayout.putExtra("bonus",bonus);
        moveToNextLayout.putExtra("pay_key",payKey);
        moveToNextLayout.putExtra("maks_id",maksId);
        moveToNextLayout.putExtra("maks_key",maksKey);
        moveToNextLayout.putExtra("maks_key",maksKey);
        startActivity(moveToNextLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent continueToNextLayout;
        // Returning from the address screen also takes the chosen index, which falls back to 0 if
        // the extra is absent. The updated order is set as this activity's result so that its
        // caller sees it when this screen closes.
        if (requestCode == 104) { // از مدیریت آدرس برگشته
            if (resultCode == RESULT_OK) {
                order = (CourseRecord) data.getSerializableExtra("orders");
                chosenIndex = data.getIntExtra("chosen_index",0);
                continueToNextLayout = new Intent();
                continueToNextLayout.putExtra("orders", order);
                setResult(RESULT_OK, continueToNextLayout);
                refreshAddressAndBonus();
            }
        }
        // Request 105 returns from the saved cards with an updated order, but no chosen_index, so
        // the previous selection is kept.
        if (requestCode == 105){
            if (resultCode == RESULT_OK) {
                order = (CourseRecord) data.getSerializableExtra("orders");
                continueToNextLayout = new Intent();
                continueToNextLayout.putExtra("orders", order);
                setResult(RESULT_OK, continueToNextLayout);
                refreshAddressAndBonus();
            }
        }

        // Runs after the local handling, which only acts on requestCodes 104 and 105 with
        // RESULT_OK. Any other result is left to the superclass.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the chosen address, or the first one when none is chosen, and sets the bonus tick
     * image to match isUseBalance.
     */
    public final void refreshAddressAndBonus(){
        // With addresses, the label shows the entry at chosenIndex. A missing selection (-1)
        // becomes 0, so one address with no pick shows addresses[0]. With none, the label is
        // cleared and chosenIndex is reset to -1.
        if (order.getAddresses().size() > 0) { // چک کردن آدرس ....
            if (chosenIndex == -1) {
                chosenIndex = 0;
                addressName.setText(order.getAddresses().get(0).getAddress());
                Notifier.logMessage("choosing the first address");

            } else {
                Notifier.logMessage("chosen index is :"+chosenIndex);
                addressName.setText(order.getAddresses().get(chosenIndex).getAddress());
            }

        } else {
            Notifier.logMessage("there is no address !");
            chosenIndex = -1;
            addressName.setText("");
        }
        // The filled or empty tick mirrors the order's balance flag, so the image is correct after
        // every toggle or returned result.
        if (order.isUseBalance()) {
            Glide.with(this).load(R.drawable.tick_por).into(bonusTickImage);
        } else {
            Glide.with(this).load(R.drawable.tick_khali).into(bonusTickImage);

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surathesab2);
        setupToolbar();
        rootLayout = findViewById(R.id.mRoot);
        alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setPositiveButton(getString(R.string.ok), null);
        order = new CourseRecord();
        // The order passed by the previous screen replaces the freshly built record, so every
        // later step works on that instance.
        order = (CourseRecord) getIntent().getSerializableExtra("orders");
        apiHelper = new AppDatabase(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while a request is pending; only the
        // response and error paths close it.
        progressDialog.setCancelable(false);
        submitSection = findViewById(R.id.submit_section);
        noteEdit = findViewById(R.id.note_edittext);
        couponEdit = findViewById(R.id.coupon_edittext);
        addressTitle = findViewById(R.id.sur_addr_name_title);
        addressName = findViewById(R.id.address_name);
        addressSelection = findViewById(R.id.address_selection);
        addressAddIcon = findViewById(R.id.sur_add_or_remove_address);
        addressDownIcon = findViewById(R.id.address_image_down);
        bonusSection = findViewById(R.id.sur2_bonus_section);
        bonusTickImage = findViewById(R.id.sur2_bonus_image_tick);
        bonusTitle = findViewById(R.id.sur2_bonus_text_title);
        couponTitle = findViewById(R.id.sur2_coupon_text_title);
        couponEdit = findViewById(R.id.coupon_edittext);
        noteTitle = findViewById(R.id.sur2_note_text_title);
        noteEdit =  findViewById(R.id.note_edittext);

        // Order type 0 hides the address title and selector, so chosenIndex is never changed by
        // the user for such orders.
        if(order.getOrderType()==0){ // برای نوع 0 بخش آدرس نمایش داده نمی‌شود
            addressTitle.setVisibility(View.GONE);
            addressSelection.setVisibility(View.GONE);
        }
        else{
            Glide.with(Surathesab2.this).load(R.drawable.pluse_minus).into(addressAddIcon);
            Glide.with(Surathesab2.this).load(R.drawable.to_down).into(addressDownIcon);
        }
        Notifier.logMessage("is bonus program activated: "+order.getSettings().getBonusProgram()+" ,User Bonus: "+order.getSettings().getUserBonus());
        // The balance option is shown only when the bonus program flag is 1 and the user's bonus
        // is positive. For example, a bonus of 0 hides the section even with the program on.
        if (order.getSettings().getBonusProgram()==1&&order.getSettings().getUserBonus()>0) { // اگر برنامه بونوس فعال باشد و کاربر اعتبار داشته باشد
            bonusTitle.setVisibility(View.VISIBLE);
            bonusTitle.setText(getText(R.string.use_my_account_balance)+" : "+ AppUtils.formatPrice(order.getSettings().getUserBonus().doubleValue()));
            bonusSection.setVisibility(View.VISIBLE);
        }
        else{
            bonusTitle.setVisibility(View.GONE);
            bonusSection.setVisibility(View.GONE);
        }
        addressSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current order and selection so the address screen can preselect it;
                // the result comes back through requestCode 104.
                Intent moveToNextLayout = new Intent(Surathesab2.this, Manage_addresses_activity.class);
                moveToNextLayout.putExtra("orders", order);
                moveToNextLayout.putExtra("chosen_index", chosenIndex);
                startActivityForResult(moveToNextLayout,104);
            }
        });
        final TextView submitButton = findViewById(R.id.submit_order);
        submitButton.setText(getText(R.string.next_step));

        bonusSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and redraws the tick through refreshAddressAndBonus.
                order.setUseBalance(order.isUseBalance()?false:true);
                refreshAddressAndBonus();
            }
        });

        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a coupon field holding only spaces still marks the
                // coupon as used and sends those spaces as the code.
                if(couponEdit.getText().toString().length()>0) {
                    order.setCouponUsed(1);
                    order.setCouponCode(couponEdit.getText().toString());

                }
                else {
                    order.setCouponUsed(0);
                    order.setCouponCode("");
                }
                if (noteEdit.getText().toString().length()>0){
                    order.setNote(noteEdit.getText().toString());
                }
                else{
                    order.setNote("");
                }
                // Only type 1 records the chosen address; for other types the addrid sent to the
                // server stays whatever getAddressId already held.
                if (order.getOrderType()==1 && chosenIndex != -1){ // برای نوع 1 آدرس انتخاب شده ثبت می‌شود
                    order.setAddressIndex(chosenIndex);
                    // Sends the address id at chosenIndex; refreshAddressAndBonus sets chosenIndex
                    // to 0 when an address list exists and nothing was picked, and leaves it -1
                    // with no address, when the server is left to refuse the order.
                    order.setAddressId(order.getAddresses().get(chosenIndex).getId());
                }
                // The order JSON must be rebuilt after the coupon, note and address fields above are
                // set, because getParams sends it as "orders".
                order.setOrderJson(AppUtils.buildOrderJson(order));
                // Stripe is paid with a saved card: the cards screen sends the order with the chosen
                // card and returns the updated card list (105).
                if (order.getPaymentType() == 1) {
                    Intent cardsIntent = new Intent(Surathesab2.this, Manage_cards_acitivity.class);
                    cardsIntent.putExtra("orders", order);
                    startActivityForResult(cardsIntent, 105);
                } else {
                    sendOrderRequest();
                }
            }
        });
        // Initial sync. With at least one address this selects index 0, so a type 1 order
        // submitted without visiting the address screen uses the first address.
        refreshAddressAndBonus();

    }
}
