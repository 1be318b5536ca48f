/*
 * Shows the order result after payment: it decides from the returning intent whether the payment
 * went through, tells other screens with a broadcast, and on success notifies the server and shows
 * a confirmation. onCreate first reads the stored pre-order id and bonus from the "pre_id"
 * preferences. It then picks a branch from the intent's data URI and the is_offline extra. The
 * success branch calls notifyAdminOrder, which queues a Volley POST carrying the session's
 * parameters. The finish button and the back key both lead to openHistoryAndFinish.
 */
package fi.callevel.justeatbest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import app.food.AppDatabase;
import app.food.Notifier;
import app.food.AppUtils;

import fi.callevel.friednfresh.R;

import java.util.HashMap;
import java.util.Map;

public class Finished extends AppCompatActivity {

    public AppDatabase                      session;
    public Intent                           intent;
    public int                              preId = -1;
    public int                              orderId = -1;
    public boolean                          paymentSuccessful = false;
    public TextView                         text1,text2,bonusText;
    public SharedPreferences                prefs;
    public int                              isOffline = -1;
    public Double                           bonus = 0.0;

    /**
     * Passes from_order = 1 to the history screen, and finishes this activity so that going back
     * from history does not return to the result screen.
     */
    public final void openHistoryAndFinish () {
        Notifier.logMessage("finishing the activity");
        Intent intent1 = new Intent(Finished.this,History_activity.class);
        intent1.putExtra("from_order",1);
        startActivity(intent1);
        finish();
    }

    public final void notifyAdminOrder () {
        // Both listeners only log, so a failed notification shows nothing to the user and is not
        // retried beyond the retry policy.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://restaurant.example/API/notify_admin_order_submited.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Notifier.logMessage("answer for notifying new order request is " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error " + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The request body is exactly the map the session returns; the new HashMap above
                // is replaced, not filled.
                params = session.getSessionParams();
                Notifier.logMessage("sending params are : " + params.keySet());
                return params;
            }
        };
        // 25 second timeout, one retry and backoff multiplier 1, so the retry also waits 25
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,1,1f));
        RequestQueue requestQueue = AppUtils.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed () {
        openHistoryAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activity_finished);

        session = new AppDatabase(this);
        intent = this.getIntent();
        prefs = getSharedPreferences("pre_id", MODE_PRIVATE);
        preId = prefs.getInt("pre_id",-1);
        // The stored float is turned into a Double through its text form, so 2.5f becomes 2.5; a
        // missing key gives 0.0.
        bonus = Double.valueOf("" + prefs.getFloat("bonus",0));
        Notifier.logMessage("bonus is :" + bonus);
        Notifier.logMessage("pre id is: " + preId );
        Uri uri = intent.getData();
        // A null data URI is concatenated as the text "null", so it matches neither "successful"
        // nor "failed"; unless is_offline is 1, no branch runs, nothing is broadcast and the
        // success views stay unwired.
        isOffline = intent.getIntExtra("is_offline",-1);
        // Tell the waiting screens whether the payment went through
        if (("" + uri).contains("successful") || isOffline == 1) {
            paymentSuccessful = true;
            // On success the bonus from the intent replaces the one read from preferences, falling
            // back to 0 when the extra is absent.
            bonus = intent.getDoubleExtra("bonus",0);
            Intent dIntent = new Intent();
            // Receivers of this action read is_success: 1 here, 0 in the failed branch.
            dIntent.setAction("fi.callevel.friednfresh.paymentdone");
            dIntent.putExtra("is_success", 1);
            Notifier.logMessage("going to send success broadcast");
            sendBroadcast(dIntent);
            Notifier.logMessage("URL CHECK IS :" + "https://restaurant.example/API/" + "/API/accept/order/succeed/" + preId);
            notifyAdminOrder ();
        } else if (("" + uri).contains("failed")) {
            // A failed payment shows a toast, broadcasts, and closes the screen.
            paymentSuccessful = false;
            Notifier.showToast(getApplicationContext(), getString(R.string.sorry_payment_was_not_successful));
            Intent dIntent = new Intent();
            dIntent.setAction("fi.callevel.friednfresh.paymentdone");
            dIntent.putExtra("is_success", 0);
            Notifier.logMessage("going to send failed broadcast");
            sendBroadcast(dIntent);
            finish();
        }

        // Only a successful payment loads the tick image and makes the finish button open the
        // history.
        if (paymentSuccessful) {
            ImageView img = findViewById(R.id.finish_image);
            Glide.with(this).load(R.drawable.tick).into(img);
            text1 = findViewById(R.id.finish_text1);
            text2 = findViewById(R.id.finish_text2);
            bonusText = findViewById(R.id.text_bonus);
            Button finish_button = findViewById(R.id.finish_btn);
            finish_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHistoryAndFinish();
                }
            });
        }
    }
}
