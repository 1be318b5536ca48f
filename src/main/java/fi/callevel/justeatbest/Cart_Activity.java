/*
 * Shows the cart held in a serialized CourseRecord passed in by the caller, and moves the user on
 * to the next ordering screen. The adapter reports count changes through incrementItem and
 * decrementItem, which edit cartItems and write it back into orders. Every change, and onCreate
 * itself, sets an OK result that carries the current orders, so the caller always gets the latest
 * cart back. submitOrder sends unregistered users to RegisterAct (request 103) and reruns itself
 * when that returns OK. Registered users go through the open, non-empty and default-shop checks
 * before openNextStep starts Surathesab1 (request 102); that screen's returned orders become this
 * activity's result.
 */
package fi.callevel.justeatbest;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import listeners.FactorListener;

import adapters.FactorAdapter;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.DialogSetDefaultShop;
import fi.callevel.justeatbest.register.RegisterAct;

import java.util.ArrayList;

import app.food.AppDatabase;
import app.food.ChoiceItem;
import app.food.CourseRecord;
import app.food.Notifier;
import app.food.SectionItem;

public class Cart_Activity extends AppCompatActivity implements FactorListener, DialogSetDefaultShop.DefaultShopListener {

    public FactorAdapter cartAdapter;
    public RecyclerView cartList;
    public LinearLayoutManager cartLayoutManager;
    public RelativeLayout submitSection;
    /**
     * After onCreate this holds the list from orders.getSections(), and the same reference is
     * given to the adapter. notifyDataSetChanged is called after every edit.
     */
    public ArrayList<SectionItem> cartItems = new ArrayList<SectionItem>();
    public CourseRecord orders;
    /**
     * Read from the "isMultiShop" extra (default false), so it is set by the time submitOrder
     * runs.
     */
    public Boolean multiShop;
    public AlertDialog.Builder alertBuilder;
    public DialogSetDefaultShop defaultShopDialog;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public ArrayList<ChoiceItem> savedCards = new ArrayList<ChoiceItem>();
    /**
     * Taken from the order settings in onCreate and only passed on as "min_price"; no price check
     * happens in this class.
     */
    public double minPrice = -1;
    /**
     * From the "is_open" extra, defaulting to true; when false, submitOrder shows the closed alert
     * instead of moving on.
     */
    public boolean restaurantOpen = true;
    public ArrayList<String> phoneCountries = new ArrayList<String>();
    public String defaultCountryCode = "";
    public AppDatabase userSession;

    @Override
    public void incrementItem(int pos) {
        int count = cartItems.get(pos).getCount();
        count++;
        cartItems.get(pos).setCount(count);
        orders.setSections(cartItems);
        cartAdapter.notifyDataSetChanged();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("orders", orders);
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    public void decrementItem(int pos) {
        int count = cartItems.get(pos).getCount();
        if (count == 1) {
            cartItems.remove(pos);
            orders.setSections(cartItems);
            cartAdapter.notifyDataSetChanged();
        } else if (count > 1) {
            count--;
            cartItems.get(pos).setCount(count);
            orders.setSections(cartItems);
            cartAdapter.notifyDataSetChanged();
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("orders", orders);
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    public void onDefaultShopYes() {
        Notifier.logMessage("Yes clicked for setting default shop");
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("selected_shop_id", orders.getSettings().getShopId());
        preferencesEditor.apply();
        preferencesEditor.commit();
        defaultShopDialog.dismiss();
        openNextStep();
    }

    @Override
    public void onDefaultShopNo() {
        Notifier.logMessage("No clicked for setting default shop");
        defaultShopDialog.dismiss();
        openNextStep();
    }

    @Override
    public void onStart() {
        Notifier.logMessage("on start cart");
        super.onStart();
    }

    /**
     * Returns true only for multi-shop apps whose stored shop is missing (-1) or differs from the
     * order's shop. For example, stored 4 with order shop 7 gives true, and stored 7 gives false.
     */
    public final boolean needsDefaultShopChange() {
        if (multiShop) {
            Notifier.logMessage("we have more than one shop");
            int defaultShopId = preferences.getInt("selected_shop_id", -1);
            if (defaultShopId == -1 || defaultShopId != orders.getSettings().getShopId()) {
                return true;
            } else return false;
        } else {
            Notifier.logMessage("we have just one shop");
            return false;
        }
    }

    /**
     * Copies the live cart, cards and phone data into orders before it is serialized into the
     * intent, because the next screen only sees that snapshot.
     */
    public final void openNextStep() {
        orders.setSections(cartItems);
        orders.setCards(savedCards);
        orders.setDefaultCountryCode(defaultCountryCode);
        orders.setSupportedCountries(phoneCountries);
        Intent myIntent = new Intent(this, Surathesab1.class);
        myIntent.putExtra("orders", orders);
        myIntent.putExtra("min_price", minPrice);
        startActivityForResult(myIntent, 102);
    }

    /**
     * The checks run in a fixed order: registration, then restaurant open, then cart not empty,
     * then default shop. The alert builder gets a fresh message before each show.
     */
    public final void submitOrder() {
        Notifier.logMessage("min price is : " + minPrice);
        if (userSession.hasRegistration()) {
            Notifier.logMessage("user is registred");
            if (restaurantOpen) {
                if (cartItems.size() > 0) {
                    if (needsDefaultShopChange()) {
                        showDefaultShopDialog();
                    } else {
                        openNextStep();
                    }
                } else {
                    alertBuilder.setMessage(getString(R.string.cart_is_empty));
                    alertBuilder.show();
                }
            } else {
                alertBuilder.setMessage(getString(R.string.restaurant_is_closed));
                alertBuilder.show();
            }
        } else {
            Notifier.logMessage("user should register first");
            // Fills orders the same way as openNextStep, so the registration screen gets the full
            // order.
            orders.setSections(cartItems);
            orders.setCards(savedCards);
            orders.setDefaultCountryCode(defaultCountryCode);
            orders.setSupportedCountries(phoneCountries);
            Intent myIntent = new Intent(this, RegisterAct.class);
            myIntent.putExtra("orders", orders);

            startActivityForResult(myIntent, 103);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 103 && resultCode == RESULT_OK) {
            submitOrder();
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            orders = (CourseRecord) data.getSerializableExtra("orders");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("orders", orders);
            setResult(RESULT_OK, returnIntent);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Notifier.logMessage("activity created");
        orders = new CourseRecord();
        orders = (CourseRecord) getIntent().getSerializableExtra("orders");
        // The log lines below call size() on both lists, so the caller must supply "saved_cards"
        // and "phone_support_array".
        savedCards = (ArrayList<ChoiceItem>) getIntent().getSerializableExtra("saved_cards");
        phoneCountries = (ArrayList<String>) getIntent().getSerializableExtra("phone_support_array");
        multiShop = getIntent().getBooleanExtra("isMultiShop", false);
        defaultCountryCode = getIntent().getStringExtra("phone_default");
        preferences = getSharedPreferences("default", Context.MODE_PRIVATE);
        Notifier.logMessage("default country code is : " + defaultCountryCode + " and total countries supported count is : " + phoneCountries.size());
        Notifier.logMessage("there is " + savedCards.size() + " cards for this user.");
        // Needs the "orders" extra and its settings to be present; getSettings is called on it
        // directly.
        minPrice = orders.getSettings().getMinPrice();
        Notifier.logMessage("min price is : " + minPrice);
        restaurantOpen = getIntent().getBooleanExtra("is_open", true);
        alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setTitle(" ");
        alertBuilder.setPositiveButton(getString(R.string.ok), null);
        cartItems = orders.getSections();
        userSession = new AppDatabase(this);
        setupToolbar();
        cartList = findViewById(R.id.factorList);
        cartAdapter = new FactorAdapter(this, cartItems);
        cartLayoutManager = new LinearLayoutManager(this);
        cartLayoutManager.setSmoothScrollbarEnabled(true);
        cartList.setAdapter(cartAdapter);
        cartList.setLayoutManager(cartLayoutManager);
        // Routes the adapter's count callbacks to incrementItem and decrementItem here.
        cartAdapter.setListener(this);
        submitSection = findViewById(R.id.factor_submit_section);
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
        ((TextView) findViewById(R.id.submit_order)).setText(getString(R.string.next_step));
        // Sets an OK result with the unchanged orders right away, so the caller gets the order
        // back even if nothing is edited.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("orders", orders);
        setResult(RESULT_OK, returnIntent);
    }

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
        title.setText(getString(R.string.cart));
    }

    /**
     * Uses the framework FragmentManager. The dialog answers through onDefaultShopYes or
     * onDefaultShopNo, which both dismiss it and call openNextStep.
     */
    public void showDefaultShopDialog() {


        FragmentManager fm = getFragmentManager();
        defaultShopDialog = new DialogSetDefaultShop();
        defaultShopDialog.setShop(orders.getSettings());
        defaultShopDialog.show(fm, "defaultShop");
    }


}
