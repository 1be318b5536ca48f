/*
 * Lets the user confirm a position and hands it back to the calling activity as latitude and
 * longitude extras. onCreate checks Google Play services and builds a location client. It keeps
 * any non-zero coordinates the caller passed and asks the user to turn location on if it is off.
 * onStart connects the client and onStop disconnects it, so the submit handler, which reads the
 * last known fix, only gets a position while the activity is started. On submit a device fix
 * replaces the passed coordinates; with neither, the prompt is shown again.
 */
package fi.callevel.justeatbest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import app.food.Notifier;

import fi.callevel.friednfresh.R;

public class Get_Location_activity extends AppCompatActivity {

    public GoogleApiClient googleApiClient;
    public Double longitude, latitude;
    public Context context;
    public Typeface typeface,boldTypeface;
    public boolean hasLocation = false;
    public boolean                      locationChecked = false;

    /**
     * Reads the secure LOCATION_MODE setting; if that setting is not found the mode stays 0 and
     * location is reported as off.
     */
    public static boolean isLocationEnabled(Context context) {

        int locationMode = 0;
        try
        {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // A location mode of 0 means location services are switched off
        if (locationMode != 0) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Does nothing when location is already on. Otherwise the positive button opens the system
     * location settings and Cancel only closes the dialog. It uses the context field, so onCreate
     * must set that field before calling this.
     */
    public final void promptEnableGps () {
        if (!isLocationEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getString(R.string.please_turn_on_your_gps));
            builder.setPositiveButton(context.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(callGPSSettingIntent);
                }
            });
            builder.setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
        googleApiClient.isConnected();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
        Notifier.logMessage("isConnected ...............: " + googleApiClient.isConnected());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On any result other than SUCCESS, the library's error dialog is shown with request code 0
     * and false is returned.
     */
    public final boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
            return false;
        }
    }

    /**
     * The back arrow acts like the system back key. The title is the activity's label in the asset
     * font, so typeface must be loaded before this runs, as onCreate does.
     */
    public final void setupToolbar () {
        ImageView back = (ImageView)findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = (TextView)findViewById(R.id.toolbar_title);
        title.setText(getTitle());
        title.setTypeface(this.typeface);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkPlayServices()) {
            finish();
        }
        setContentView(R.layout.activity_get__location_activity);
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        this.context = this;
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/byekan.ttf");
        this.boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/byekan.ttf");
        this.setupToolbar();
        Intent intent = getIntent();

        // Both coordinates must be non-zero to count as a given location, so a point exactly on
        // the equator or the prime meridian is treated as missing.
        if ((intent.getDoubleExtra("latitude", 0) != 0) && (intent.getDoubleExtra("longitude", 0) != 0)) {
            hasLocation = true;
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
        } else {
            hasLocation = false;
        }
        promptEnableGps();
        ((TextView)findViewById(R.id.submit_address_txt)).setTypeface(typeface);
        RelativeLayout submitSection = (RelativeLayout)findViewById(R.id.address_submit_location_section);
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device's current position wins over the one the caller gave; with neither,
                // the user is asked to switch location on.
                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (location != null) {
                    hasLocation = true;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                if (hasLocation) {
                    Intent result = new Intent();
                    result.putExtra("latitude", latitude);
                    result.putExtra("longitude", longitude);
                    // The caller receives RESULT_OK with Double extras; leaving by back instead
                    // keeps Android's default RESULT_CANCELED.
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    promptEnableGps();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
