/*
 * Edits the fields of one address and posts them to one of two endpoints: the add endpoint when
 * the intent carries no address, and the edit endpoint with its id otherwise. The coordinates are
 * held as strings that stay empty until a position is known. They come from the existing address
 * or from the location picker, and feed both the display and the request. Submitting needs a title
 * and an address text. It then opens the apartment dialog, whose answer sends the request, and a
 * success closes the screen with RESULT_OK.
 */
package fi.callevel.justeatbest;

import android.app.Activity;
import android.app.ProgressDialog;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.food.AppDatabase;
import app.food.CourseRecord;
import app.food.ExportEntry;
import app.food.Notifier;
import app.food.AppUtils;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.Dialog_addr_apartment;
import listeners.AddressApartmentListener;

/**
 * Saves a new address of the user on the server, or changes the one given as the extra "address".
 * The position comes from Get_Location_activity (request 120) and the apartment from
 * Dialog_addr_apartment. RESULT_OK tells the caller to load the addresses again.
 */
public class Add_Address extends AppCompatActivity implements AddressApartmentListener {

    /**
     * The cart passed as "orders"; its settings give the shop_id sent with the address, so the
     * caller must pass it.
     */
    public CourseRecord order;
    public ExportEntry address;
    public AppDatabase session;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertBuilder;
    public EditText titleInput, addressInput;
    public TextView locationText;
    public Dialog_addr_apartment apartmentDialog;
    /**
     * Kept as the text the server receives; an empty string means no position has been chosen, and
     * both must be non-empty to count as one.
     */
    public String latitude = "", longitude = "";

    public final void setupToolbar() {
        ImageView backImage = findViewById(R.id.toolbar_back_image);
        Glide.with(Add_Address.this).load(R.drawable.core_back).into(backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setupToolbar();
        order = (CourseRecord) getIntent().getSerializableExtra("orders");
        // Without "address" a new one is added.
        address = (ExportEntry) getIntent().getSerializableExtra("address");
        session = new AppDatabase(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.loading));
        progressDialog.setCancelable(false);
        alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setPositiveButton(getString(R.string.ok), null);
        titleInput = findViewById(R.id.add_address_title);
        addressInput = findViewById(R.id.add_address_address);
        locationText = findViewById(R.id.add_address_location_text);
        // Editing starts from the stored values, position included, so saving without opening the
        // picker keeps the old position.
        if (address != null) {
            titleInput.setText(address.getLabel());
            addressInput.setText(address.getAddress());
            latitude = address.getLatitude();
            longitude = address.getLongitude();
        }
        showLocation();
        RelativeLayout locationSection = findViewById(R.id.add_address_location_section);
        locationSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent locationIntent = new Intent(Add_Address.this, Get_Location_activity.class);
                // Only a complete stored position is handed to the picker, as doubles, so the
                // picker can open there.
                if (latitude.length() > 0 && longitude.length() > 0) {
                    locationIntent.putExtra("latitude", Double.parseDouble(latitude));
                    locationIntent.putExtra("longitude", Double.parseDouble(longitude));
                }
                startActivityForResult(locationIntent, 120);
            }
        });
        RelativeLayout submitSection = findViewById(R.id.submit_section);
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location is not required here: an address without a chosen position is sent
                // with empty lat_map and long_map.
                if (titleInput.getText().toString().length() > 0 && addressInput.getText().toString().length() > 0) {
                    apartmentDialog = new Dialog_addr_apartment();
                    apartmentDialog.setAddress(addressInput.getText().toString());
                    if (address != null) {
                        // When editing, the dialog opens with the stored apartment, so keeping it
                        // needs no retyping.
                        apartmentDialog.setApartment(address.getApartment());
                    }
                    apartmentDialog.setListener(Add_Address.this);
                    apartmentDialog.show(getFragmentManager(), "apartment");
                } else {
                    alertBuilder.setMessage(getString(R.string.complete_all_feilds));
                    alertBuilder.show();
                }
            }
        });
    }

    public final void showLocation() {
        if (latitude.length() > 0 && longitude.length() > 0) {
            locationText.setText(latitude + ", " + longitude);
        } else {
            locationText.setText(getString(R.string.checkout_choose_location));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            // The picked doubles become text, for example 60.17 and 24.94 show as "60.17, 24.94";
            // a missing extra gives "0.0".
            latitude = "" + data.getDoubleExtra("latitude", 0);
            longitude = "" + data.getDoubleExtra("longitude", 0);
            showLocation();
        }
    }

    @Override
    public void onApartmentEntered(String apartment) {
        // The dialog kept from the submit click is closed here, and the entered apartment text
        // goes straight into the request.
        apartmentDialog.dismiss();
        saveAddress(apartment);
    }

    /**
     * Adds the address (or changes it, with its id as addrid). The server answers errornum 0, or
     * another errornum with a msg that is shown.
     */
    public final void saveAddress(final String apartment) {
        // Shown only if not already visible; it stays until the response or the error listener
        // dismisses it.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        String url = address == null ? "https://restaurant.example/API/user/address/add"
                : "https://restaurant.example/API/user/address/edit";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Notifier.logMessage("answer for saving the address is " + response);
                        progressDialog.dismiss();
                        try {
                            // A reply that is not JSON, or that lacks an integer errornum, lands
                            // in the catch and shows the generic connection message.
                            JSONObject answer = new JSONObject(response);
                            if (answer.getInt("errornum") == 0) {
                                // No data goes back with the result; the saved address itself is
                                // not returned to the caller.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else if (answer.has("msg")) {
                                alertBuilder.setMessage(answer.getString("msg"));
                                alertBuilder.show();
                            } else {
                                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                                alertBuilder.show();
                            }
                        } catch (JSONException e) {
                            alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertBuilder.show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error " + error);
                progressDialog.dismiss();
                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                alertBuilder.show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the fields are read as
                // they are at send time. The address fields are added to the map that already
                // holds the session fields.
                Map<String, String> params = session.getSessionParams();
                if (address != null) {
                    // addrid is sent only when editing, which matches the edit endpoint chosen
                    // above.
                    params.put("addrid", "" + address.getId());
                }
                params.put("shop_id", "" + order.getSettings().getShopId());
                params.put("title", titleInput.getText().toString());
                params.put("address", addressInput.getText().toString());
                params.put("lat_map", latitude);
                params.put("long_map", longitude);
                // The apartment is the dialog's text, passed in through onApartmentEntered.
                params.put("apartment_unit", apartment);
                Notifier.logMessage("sending data are : " + params.toString());
                return params;
            }
        };
        // Each attempt may take 20 s, with one retry. With a multiplier of 1.0, Volley adds the
        // current timeout, so the retry waits up to 40 s, about a minute in all.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        AppUtils.requestQueue(this).add(request);
    }
}
