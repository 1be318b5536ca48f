/*
 * Shows and edits the user's profile: the name and mobile number come from the session map in
 * AppDatabase, saved addresses are listed in a spinner, and the name can be sent to a remote
 * endpoint through Volley. Address management happens in Manage_addresses_activity, which is
 * launched for a result, and whatever it returns, onActivityResult reloads the addresses from
 * local storage. Logout is confirmed through Logout_Dialog, which calls back onConfirmLogout or
 * onCancelLogout. The typefaces are created in onCreate before setupToolbar and the views use
 * them, so that order must be kept.
 */
package fi.callevel.justeatbest;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import app.food.AppDatabase;
import app.food.ExportEntry;
import app.food.Notifier;
import app.food.AppUtils;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.Logout_Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile_activity extends AppCompatActivity implements Logout_Dialog.LogoutListener
{
    public ProgressDialog progressDialog;
    public AppDatabase sessionManager;
    /**
     * Copy of the session parameters taken in onCreate and used to prefill the name and mobile
     * fields; it is not refreshed after a name update.
     */
    public Map<String,String>userInfo;

    public AlertDialog.Builder alertBuilder;
    public TextView nameTitle,mobileTitle;
    public EditText nameInput,mobileInput;
    public Spinner addressSpinner;
    public Typeface byekanFont;
    public Typeface boldFont,regularFont;
    public Logout_Dialog logoutDialog;
    /**
     * Replaced on each loadAddresses call; its order matches addressLabels, so one spinner
     * position indexes both.
     */
    public ArrayList<ExportEntry> addresses = new ArrayList<ExportEntry>();
    public List<String> addressLabels = new ArrayList<String>();
    /**
     * Stays null until the spinner reports a selection.
     */
    public ExportEntry selectedAddress;
    public ImageView addressButton;
    public TextView addressEntry;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Forces left-to-right layout on the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The fonts must exist before setupToolbar applies byekanFont to the title; a file name
        // missing from assets makes createFromAsset throw.
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        byekanFont = Typeface.createFromAsset(getAssets(), "fonts/byekan.ttf");

        setupToolbar();
        sessionManager = new AppDatabase(this);
        // The "fullname" and "mobilenumber" keys fill the inputs, and a missing key yields null,
        // which setText shows as empty.
        userInfo = sessionManager.getSessionParams();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال ارسال اطلاعات...");
        progressDialog.setCancelable(false);

        alertBuilder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        alertBuilder.setTitle("خطا");
        alertBuilder.setPositiveButton("فهمیدم", null);

        //find mobile number and name and their titles
        mobileInput = findViewById(R.id.profile_mobilenum);
        nameInput = findViewById(R.id.profile_name);
        mobileTitle = findViewById(R.id.profile_mobilenum_title);
        nameTitle = findViewById(R.id.profile_name_title);

        //fill user information with information
        nameInput.setText(userInfo.get("fullname"));
        mobileInput.setText(userInfo.get("mobilenumber"));


        //set custom fonts
        nameTitle.setTypeface(boldFont);
        mobileTitle.setTypeface(boldFont);

        nameInput.setTypeface(regularFont);
        mobileInput.setTypeface(regularFont);

        addressEntry = findViewById(R.id.sur_addr_entri);
        addressEntry.setTypeface(regularFont);

        TextView addressesTitle = findViewById(R.id.sur_addr_name);
        addressesTitle.setTypeface(boldFont);

        loadAddresses();

        addressButton = findViewById(R.id.sur_add_or_remove_address); Glide
                .with(this)
                .load(R.drawable.pluse_minus)
                .into(addressButton);

        addressButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(Profile_activity.this,Manage_addresses_activity.class);
                // Request code 200 is never checked, because onActivityResult reloads the
                // addresses for any result.
                startActivityForResult(i,200);
            }
        });

        Button updateNameBtn = findViewById(R.id.profile_update_name_btn);
        updateNameBtn.setTypeface(boldFont);
        updateNameBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Names shorter than three characters, spaces included, are rejected locally with
                // an alert, so "Al" fails and "Ali" is sent.
                if (nameInput.getText().toString().length()<3)
                {
                    alertBuilder.setMessage("لطفا نام و نام خانوادگی خود را بصورت کامل وارد نمایید.");
                    alertBuilder.show();
                }
                else
                {
                    updateName();
                }
            }
        });
    }

    public void showLogoutDialog()
    {
        // The dialog is shown through the framework FragmentManager and kept in logoutDialog so
        // the confirm and cancel callbacks can dismiss it.
        FragmentManager fm = getFragmentManager();
        logoutDialog = new Logout_Dialog();
        logoutDialog.show(fm, "logout_dialog");

    }
    public final void loadAddresses()
    {
        addresses = sessionManager.getAddresses();
        // The labels are cleared but the list object is kept, then rebuilt in the same order as
        // addresses, so label i always describes addresses.get(i).
        addressLabels.clear();
        ExportEntry newAddress = new ExportEntry();
        for (int i = 0; i < addresses.size(); i++)
        {
            newAddress = new ExportEntry();
            newAddress = addresses.get(i);
            addressLabels.add(newAddress.getLabel());
        }
        // A new adapter and a new listener replace the old ones on each reload, so the spinner
        // shows the latest stored addresses.
        addressSpinner = findViewById(R.id.spinner1);
        SpinnerAdapter arrayAdapter = new SpinnerAdapter(this, R.layout.spinner_item, addressLabels);
        addressSpinner.setAdapter(arrayAdapter);
        addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
         {
            @Override
            public void onItemSelected(AdapterView<?> av, View vi, int i, long l)
            {
                selectedAddress = new ExportEntry();
                // The spinner position indexes addresses directly, relying on the label order
                // built above.
                selectedAddress = addresses.get(i);
                Notifier.logMessage("selected address id is : " + selectedAddress.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> av) {
            }
        }); }
    @Override
    public void onConfirmLogout()
    {
        Notifier.logMessage("loging out the user");
        // Clears the stored registrations and addresses locally, dismisses the dialog, then
        // finishes; no request is sent to the server.
        sessionManager.clearRegistrations();
        sessionManager.clearAddresses();
        logoutDialog.dismiss();
        finish();
    }

    @Override
    public void onCancelLogout()
    {
        logoutDialog.dismiss();
    }


    public final void setupToolbar()
    {
        ImageView backImageView = findViewById(R.id.toolbar_back_image);
        Glide.with(this)
                .load(R.drawable.core_back)
                .into(backImageView);

        backImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        //set custom font for toolbar
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getTitle());
        title.setTypeface(byekanFont);

        // The logout icon opens the confirmation dialog instead of logging out at once.
        ImageView logoutImageView = findViewById(R.id.toolbar_logout_image);
        Glide.with(this)
                .load(R.drawable.logout)
                .into(logoutImageView);

        logoutImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showLogoutDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }
    public final void showProgress()
    {
        if(!progressDialog.isShowing())
            progressDialog.show();
    }
    public final void dismissProgress()
    {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void updateName()
    {
        showProgress();
        // Sends the session parameters plus new_name. Volley builds the body when it calls
        // getParams, so the name is read from the field at send time, not at click time.
        StringRequest updateNameRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://shop.example/API/update_name.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Notifier.logMessage("anserw is :" + response);
                        try
                        {
                            JSONObject answer = new JSONObject(response);

                            // The response must contain "errornum". Only 0 counts as success, and
                            // only then is the new name written to local storage. A parse failure
                            // shows the same alert as an error number.
                            int errorNum = answer.getInt("errornum");
                            if(errorNum==0)
                            {
                                // Local storage takes the new name only after the server reports
                                // errornum 0; the userInfo map is not changed.
                                sessionManager.updateRegName(nameInput.getText().toString());
                            }
                            else
                            {
                                alertBuilder.setMessage("خطایی در هنگام بروزرسانی اطلاعات شما رخ داده است ، لطفا بعدا دوباره تلاش نمایید.");
                                alertBuilder.show();
                            }
                        }
                        catch (JSONException e)
                        {
                            Notifier.logMessage("error on parsing login json: " + e);
                            alertBuilder.setMessage("خطایی در هنگام بروزرسانی اطلاعات شما رخ داده است ، لطفا بعدا دوباره تلاش نمایید.");
                            alertBuilder.show();
                        }
                        dismissProgress();
                        // The progress message stays the information-sending text for any later
                        // showProgress.
                        progressDialog.setMessage("در حال ارسال اطلاعات...");
                    }
                },
           new Response.ErrorListener()
           {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    Notifier.logMessage("error");
                    // Network failures and timeouts end here after Volley's retries, showing the
                    // same alert as a server error.
                    dismissProgress();
                    alertBuilder.setMessage("خطایی در هنگام بروزرسانی اطلاعات شما رخ داده است ، لطفا بعدا دوباره تلاش نمایید.");
                    alertBuilder.show();
                   }
            })
            {
                @Override
                public Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String, String> params = new HashMap<>();
                    params = sessionManager.getSessionParams();
                    // new_name is added to the map returned by getSessionParams, and the
                    // empty-string prefix turns the field text into a String.
                    params.put("new_name", "" + nameInput.getText().toString());
                    return params;
                }
                };
        // 50 second initial timeout, double the news fetch, with the default retries and backoff.
        updateNameRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        AppUtils.requestQueue(this).add(updateNameRequest);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the requestCode or resultCode, so coming back from the address screen
        // with back still refreshes the spinner.
        loadAddresses();
    }



   /**
    * ArrayAdapter over the address labels that applies the regular IRAN Sans typeface to both the
    * closed and the dropdown views.
    */
   public static class SpinnerAdapter extends ArrayAdapter<String> {

        public Typeface font;
        public SpinnerAdapter(Context context, int textViewResourceId,List<String> objects)
        {
            super(context, textViewResourceId, objects);
            // The typeface is created once per adapter, but loadAddresses builds a new adapter on
            // every reload, so the asset is loaded again each time.
            font = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRAN Sans.ttf");
        }

        // Affects opened state of the spinner
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The cast needs the spinner_item layout to have a TextView as its root, since no text
            // view id is passed to ArrayAdapter.
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setTypeface(font);
            return view;
        }

        // Affects default (closed) state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTypeface(font);
            return view;
        }
    }
}
