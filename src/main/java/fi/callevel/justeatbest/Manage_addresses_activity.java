/*
 * Shows the signed-in user's saved addresses from the server and hands them back to the caller as
 * this screen's result. onCreate reads the incoming order and turns the passed "chosen_index" into
 * an address id. fetchAddresses then posts the session and shop id, rebuilds the list and its
 * adapter, and stores the entries in AppDatabase. It also sets the result to the order holding the
 * fresh list, with the remembered id still chosen. Additions and edits go through Add_Address and
 * deletions through a confirm dialog and a delete request, and each success reloads the list
 * through fetchAddresses. Both requests share one progress dialog and one reusable alert builder.
 */
package fi.callevel.justeatbest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.AddressAdapter;
import app.food.AppDatabase;
import app.food.CourseRecord;
import app.food.ExportEntry;
import app.food.Notifier;
import app.food.AppUtils;
import app.listeners.AddressListener;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.Delete_Addr_Dialog;

/**
 * The user's saved addresses as the server has them: add and edit (Add_Address), delete after
 * confirmation, select. The result carries "orders" with the current list as its addresses and
 * "chosen_index", the selected address (Surathesab2, request 104, which passes its own
 * "chosen_index"). Without an "orders" extra (Profile_activity) the list is shown for any shop.
 */
public class Manage_addresses_activity extends AppCompatActivity implements AddressListener, Delete_Addr_Dialog.DeleteAddrListener {

    /**
     * The order received in "orders", or an empty CourseRecord. Each non-empty load replaces its
     * addresses, and it is sent back whole in the result and to Add_Address.
     */
    public CourseRecord order;
    public AppDatabase session;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertBuilder;
    public RecyclerView addressRecycler;
    public AddressAdapter addressAdapter;
    public Delete_Addr_Dialog deleteDialog;
    /**
     * Position of the row whose delete was tapped, kept because onConfirmRemove gets no position;
     * -1 until a delete is tapped.
     */
    public int deleteIndex = -1;
    /**
     * The chosen address is kept as an id, not a position, because a reload can reorder the list
     * or drop entries.
     */
    public int chosenId = -1;

    /**
     * Needs the layout already set, since it looks up the toolbar views; the title comes from the
     * activity's own title.
     */
    public final void setupToolbar() {
        ImageView backImage = findViewById(R.id.toolbar_back_image);
        Glide.with(Manage_addresses_activity.this).load(R.drawable.core_back).into(backImage);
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
        // Must run before setupToolbar and the findViewById calls below, which read views from
        // this layout.
        setContentView(R.layout.activity_manage_addresses);
        setupToolbar();
        order = (CourseRecord) getIntent().getSerializableExtra("orders");
        if (order == null) {
            order = new CourseRecord();
        }
        int chosenIndex = getIntent().getIntExtra("chosen_index", -1);
        // Example: chosen_index 1 with addresses whose ids are [12, 30] gives chosenId 30; a
        // missing extra (-1) gives -1, so no address counts as chosen.
        chosenId = chosenIndex < 0 ? -1 : order.getAddresses().get(chosenIndex).getId();
        session = new AppDatabase(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.loading));
        progressDialog.setCancelable(false);
        // A single OK button with no action, reused for every error message on this screen.
        alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setPositiveButton(getString(R.string.ok), null);
        addressRecycler = findViewById(R.id.mRecycler);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        TextView addAddress = findViewById(R.id.add_address);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIntent = new Intent(Manage_addresses_activity.this, Add_Address.class);
                addIntent.putExtra("orders", order);
                // Request code 110 marks an added address in onActivityResult.
                startActivityForResult(addIntent, 110);
            }
        });
        // The result is only set once this load succeeds with at least one address; until then
        // going back returns no result data.
        fetchAddresses();
    }

    /**
     * Loads the list (POST user/addresses, as Surathesab1 does) and sets it as the result with the
     * address chosen before still chosen (else the first), so the caller has the current list even
     * when the user goes back.
     */
    public final void fetchAddresses() {
        // Checked so that a call made while the dialog is already up does not show it twice;
        // deleteAddress dismisses it before calling this.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://restaurant.example/API/user/addresses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Notifier.logMessage("answer for addresses request is " + s);
                        progressDialog.dismiss();
                        try {
                            // The body must be a JSON array; a single object or other text throws
                            // and lands in the catch below.
                            JSONArray allAddresses = new JSONArray(s);
                            ArrayList<ExportEntry> addresses = new ArrayList<>();
                            for (int i = 0; i < allAddresses.length(); i++) {
                                JSONObject anAddress = allAddresses.getJSONObject(i);
                                // Entries without "id" are skipped, so the list can be shorter
                                // than the array.
                                if (anAddress.has("id")) {
                                    ExportEntry address = new ExportEntry();
                                    address.setId(anAddress.getInt("id"));
                                    // "address" and "title" are required: if either is missing,
                                    // getString throws and the whole response is dropped, leaving
                                    // the old list on screen.
                                    address.setAddress(anAddress.getString("address"));
                                    address.setLabel(anAddress.getString("title"));
                                    // Coordinates and apartment are optional: a missing or null
                                    // field leaves that value unset on the entry.
                                    if (anAddress.has("long_map") && !anAddress.isNull("long_map"))
                                        address.setLongitude(anAddress.getString("long_map"));
                                    if (anAddress.has("lat_map") && !anAddress.isNull("lat_map"))
                                        address.setLatitude(anAddress.getString("lat_map"));
                                    if (anAddress.has("apartment_unit") && !anAddress.isNull("apartment_unit"))
                                        address.setApartment(anAddress.getString("apartment_unit"));
                                    addresses.add(address);
                                }
                            }
                            // Stores the fresh list locally, so screens that read AppDatabase see
                            // the addresses the server returned.
                            session.insertAddresses(addresses);
                            // A new adapter per load, wired back to this activity for select, edit
                            // and delete taps.
                            addressAdapter = new AddressAdapter(Manage_addresses_activity.this, addresses);
                            addressAdapter.setListener(Manage_addresses_activity.this);
                            addressRecycler.setAdapter(addressAdapter);
                            // Surathesab2 needs an address to order with, so an emptied list is not
                            // handed back: the order keeps the last list that had one.
                            if (addresses.size() > 0) {
                                order.setAddresses(addresses);
                                // Defaults to the first address when the remembered id is -1 or
                                // has been deleted. Example: chosenId 30 and ids [12, 30, 44] give
                                // 1; after 30 is deleted, [12, 44] gives 0.
                                int chosen = 0;
                                for (int i = 0; i < addresses.size(); i++) {
                                    if (addresses.get(i).getId() == chosenId) {
                                        chosen = i;
                                    }
                                }
                                setChosenResult(chosen);
                            }
                        } catch (JSONException e) {
                            // Only logged: no alert is shown, and the progress dialog is already
                            // dismissed.
                            Notifier.logMessage("error on parsing addresses json: " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error " + error);
                progressDialog.dismiss();
                alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                // Each show() builds a new dialog from the shared builder, with the message set
                // just before.
                alertBuilder.show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The session's parameters plus the shop the order is for, so the server returns
                // that shop's addresses.
                Map<String, String> params = session.getSessionParams();
                params.put("shop_id", "" + order.getSettings().getShopId());
                return params;
            }
        };
        // 20 s timeout and one retry. With multiplier 1.0, Volley doubles the timeout for the
        // retry, so the second attempt waits 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        AppUtils.requestQueue(this).add(request);
    }

    /**
     * Deletes by server id, not position. A success reloads the list, which also refreshes the
     * result.
     */
    public final void deleteAddress(final int addressId) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://restaurant.example/API/user/address/delete",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Notifier.logMessage("answer for deleting the address is " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject answer = new JSONObject(response);
                            // errornum 0 means success. Any other value shows the server's "msg"
                            // if there is one, else the generic connection error.
                            if (answer.getInt("errornum") == 0) {
                                fetchAddresses();
                            } else {
                                alertBuilder.setMessage(answer.has("msg") ? answer.getString("msg") : getString(R.string.connection_error_try_later));
                                alertBuilder.show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks "errornum" is reported as a
                            // connection error.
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
                Map<String, String> params = session.getSessionParams();
                params.put("addrid", "" + addressId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        AppUtils.requestQueue(this).add(request);
    }

    /**
     * Called on every successful load and on select. The caller therefore always gets RESULT_OK
     * with the current list, and the index points into that list.
     */
    public final void setChosenResult(int index) {
        Intent data = new Intent();
        data.putExtra("orders", order);
        data.putExtra("chosen_index", index);
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onSelectClick(int position) {
        setChosenResult(position);
        // Finishing right away returns the result just set for the tapped row.
        finish();
    }

    @Override
    public void onEditClick(int position) {
        Intent editIntent = new Intent(Manage_addresses_activity.this, Add_Address.class);
        editIntent.putExtra("orders", order);
        // Positions index the order's list, which is the same list the adapter shows after a
        // non-empty load.
        editIntent.putExtra("address", order.getAddresses().get(position));
        startActivityForResult(editIntent, 111);
    }

    @Override
    public void onDeleteClick(int position) {
        // Saved for onConfirmRemove, since the dialog's callbacks carry no position.
        deleteIndex = position;
        deleteDialog = new Delete_Addr_Dialog();
        deleteDialog.show(getFragmentManager(), "delete");
    }

    @Override
    public void onConfirmRemove() {
        deleteDialog.dismiss();
        // The id is looked up when the user confirms, from the position saved in onDeleteClick.
        deleteAddress(order.getAddresses().get(deleteIndex).getId());
    }

    @Override
    public void onCancelRemove() {
        // deleteIndex is left as it is; the next delete tap overwrites it.
        deleteDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 added and 111 changed an address.
        if ((requestCode == 110 || requestCode == 111) && resultCode == Activity.RESULT_OK) {
            fetchAddresses();
        }
    }
}
