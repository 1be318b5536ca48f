/*
 * Lets the user write a suggestion, choose whether to send it anonymously, and POST it with
 * Volley. The switch and the image beside it both drive the identity mode, which sets the
 * isAnonymous flag and swaps the icon and label. The send button validates the trimmed text,
 * stores it in the message field, and then calls sendSuggestion. The request is built from these
 * shared fields, and a modal progress dialog stays up until the response or error callback hides
 * it.
 */
package fi.callevel.justeatbest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;

import app.food.AppDatabase;
import app.food.Notifier;
import app.food.AppUtils;

import fi.callevel.friednfresh.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class Submit_Sugesstion_Activity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    AppDatabase database;
    ImageView annonymousImage ;
    TextView annonymousText ;
    EditText suggestionEditText ;
    TextView titleText;
    private SwitchCompat anonymousSwitch ;
    RelativeLayout rootLayout ;
    TextView sendButton ;

    /**
     * Holds the last validated, trimmed text. The send handler writes it and getParams reads it,
     * so each new tap on send overwrites it.
     */
    String message = "";
    /**
     * Updated only by updateIdentityMode. It is read when the request body is built, not when send
     * is tapped.
     */
    boolean isAnonymous = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_sugesstion);

        rootLayout = findViewById(R.id.mRoot);

        // Runs after setContentView because it looks up toolbar views in the inflated layout.
        setupToolbar();
        progressDialog = new ProgressDialog(this);
        // A non-cancelable dialog cannot be dismissed with back, so it stays up until a Volley
        // callback calls hideProgress.
        progressDialog.setCancelable(false);
        context = this ;
        database = new AppDatabase(this);
        annonymousImage = findViewById(R.id.image_annonymous);
        annonymousText = findViewById(R.id.text_is_annonymous);
        titleText = findViewById(R.id.text1);
        suggestionEditText = findViewById(R.id.text_suggestion_description);
        sendButton = findViewById(R.id.btn_send_suggestion);
        anonymousSwitch = findViewById(R.id.switch_is_annonymous);

        // Tapping the image toggles the switch and runs its click handler.
        annonymousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anonymousSwitch.setChecked(!anonymousSwitch.isChecked());
                // setChecked does not fire an OnClickListener, so without this call the flag, icon
                // and label would not follow the new switch state.
                anonymousSwitch.callOnClick();
            }
        });

        anonymousSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Notifier.logMessage("switch clicked");
                updateIdentityMode();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and gets the too-short
                // snackbar.
                message = suggestionEditText.getText().toString();
                message = message.trim();
                if (!message.isEmpty())
                {
                    // The limit is strict: 1499 characters are sent, while 1500 or more show the
                    // too-long snackbar.
                    if (message.length() < 1500)
                    {
                        Notifier.logMessage("we can send the msg , msg is :" + message);
                        sendSuggestion();
                    }else{
                        Notifier.showSnackbar(getString(R.string.your_message_is_too_long),rootLayout);
                    }
                }else{
                    Notifier.showSnackbar(getString(R.string.your_message_it_short),rootLayout);
                }
            }
        });

    }

    /**
     * Guarded so it can run from either callback without dismissing a dialog that is not showing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Each send goes to the app's shared queue. The body is built from the message field when
     * Volley asks for the params.
     */
    private void sendSuggestion() {
        progressDialog.setMessage(getString(R.string.loading));
        showProgress();
        RequestQueue requestQueue = AppUtils.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://restaurant.example/API/suggestion/submit", new Response.Listener<String>() {
            @Override
            public void onResponse(String answer) {
                Notifier.logMessage("answer is " + answer);
                try {
                    JSONObject jsonObject = new JSONObject(answer);
                    // Success is judged only by a "message" key in the returned JSON object; any
                    // other object falls through to the connection error snackbar.
                    if (jsonObject.has("message")) {
                        Notifier.showSnackbar(getString(R.string.your_message_has_been_sent_successfuly),rootLayout);
                        // The field is cleared only on success, so after a failure the user can
                        // retry without retyping.
                        suggestionEditText.setText("");

                    }else{
                        Notifier.showSnackbar(getString(R.string.connection_error_try_later),rootLayout);
                    }
                }catch (org.json.JSONException error)
                {
                    Notifier.logMessage("error on parsing login json: " + error);
                    Notifier.showSnackbar(getString(R.string.connection_error_try_later),rootLayout);
                }

                // Reached after every parse outcome, so the dialog always closes when a response
                // arrives.
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error " + error);
                hideProgress();
                Notifier.showSnackbar(getString(R.string.connection_error_try_later),rootLayout);

            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // The fresh HashMap is replaced by the map from getSessionParams, and the keys
                // below are added to that returned map.
                hashMap = database.getSessionParams();

                if (isAnonymous)
                {
                    hashMap.put("is_anonymous","1");
                }else{
                    hashMap.put("is_anonymous","0");
                }

                hashMap.put("allow_response","1");
                // Concatenating with an empty string turns a null message into the text "null",
                // but message starts as an empty string and is only ever set from the trimmed
                // input.
                hashMap.put("msg",""+message);
                Notifier.logMessage("sending parameters are :" + hashMap);

                return hashMap;
            }
        };
        // Gives the first attempt a 20 second timeout and allows one retry, with a backoff
        // multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void setupToolbar() {
        ImageView backButton = findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This local variable shadows the titleText field; it sets the toolbar title, and the
        // field keeps the view found in onCreate.
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(getString(R.string.submit_suggestion));
    }

    /**
     * The check avoids calling show again on a dialog that is already visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    private void updateIdentityMode() {
        // Called after the switch has already changed, so isChecked gives the new state: checked
        // means anonymous and selects the anonymous icon and label.
        if (anonymousSwitch.isChecked()) {
            isAnonymous = true ;
            Glide.with(this).load(R.drawable.annonymous).into(annonymousImage);
            annonymousText.setText(getString(R.string.anonymous_idendity));
        }
        else
        {
            isAnonymous = false ;
            Glide.with(this).load(R.drawable.user_visible).into(annonymousImage);
            annonymousText.setText(getString(R.string.real_identity));
        }
    }
}
