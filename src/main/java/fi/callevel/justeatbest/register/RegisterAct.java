/*
 * Runs phone-number login, registration and password reset against the shop backend. The screen
 * starts in the login section (viewState 1). The register-now and forgot-password links sign out
 * of Firebase and run the FirebaseUI phone flow; on return, the register section (viewState 2)
 * shows the verified number. Each of the three submit paths checks its input, then posts a form
 * with Volley. A JSON reply with the session fields is saved through
 * AppDatabase.insertRegistration, and the activity finishes with RESULT_OK. Fields such as
 * phoneNumber, password, idToken and the mode flags are written by click handlers and Firebase
 * callbacks, and read later inside each request's getParams.
 */
package fi.callevel.justeatbest.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.auth.GetTokenResult;

import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.CourseRecord;
import app.food.Notifier;

import fi.callevel.friednfresh.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Every widget and form value is a field, because the click listeners, Firebase callbacks and
 * Volley callbacks all read and write them on the same instance.
 */
public class RegisterAct extends AppCompatActivity {
    public AppDatabase authStore;
    public AlertDialog.Builder alertDialog;
    public RelativeLayout rootLayout;
    public LinearLayout registerSection;
    public LinearLayout loginSection;
    public LinearLayout mobileVerifySection;
    public TextView nameTitle;
    public EditText nameInput;
    public TextView mobileTitleRegister;
    public EditText mobileRegisterInput;
    public TextView passwordTitle;
    public EditText passwordRegisterInput;
    public TextView passwordConfirmTitle;
    public EditText passwordConfirmInput;
    public Button registerButton;
    public TextView haveAccountLink;
    public TextView mobileTitleLogin;
    public CountryCodePicker countryCodePicker;
    public EditText carrierNumberInput;
    public TextView passwordTitleLogin;
    public EditText loginPasswordInput;
    public Button loginButton;
    public TextView registerNowLink;
    public TextView forgotPasswordLink;
    public TextView verifyDescription;
    public TextView verifyTitle;
    public EditText verifyCodeInput;
    public Button verifyButton;
    public TextView reRegisterLink;
    public ProgressDialog progressDialog;
    /**
     * Sent as "phone" and stored with the session. It is written by validatePhone, by the picker's
     * validity listener, by onActivityResult and by the register click, so whichever of these ran
     * last before the request decides the value sent.
     */
    public String phoneNumber;
    public String password;
    public String passwordConfirmation;
    public String fullname;
    /**
     * Chooses what the register button sends: true sends the reset request, false the
     * registration. The forgot-password and register-now links set it before starting the phone
     * flow.
     */
    public boolean forgotPasswordMode;
    /**
     * Gate for the login request; set by validatePhone and by the country picker's validity
     * listener.
     */
    public boolean phoneValid;
    /**
     * Firebase ID token sent as "rtoken". An empty value means no token has been fetched yet,
     * which the register button checks.
     */
    public String idToken;
    /**
     * 1 shows the login section and 2 the register section; updateSectionVisibility reads it.
     */
    public int viewState;
    public int viewStateOld;
    public FirebaseAuth firebaseAuth;
    public FirebaseUser currentUser;
    public InputMethodManager inputMethodManager;
    /**
     * Read only when hasOrders is true. It supplies the whitelisted countries and the default
     * country for both the picker and the FirebaseUI flow.
     */
    public CourseRecord orders;
    public boolean hasOrders;

    /**
     * Defaults give a login screen with no token. idToken starts as the empty string rather than
     * null, so the length() checks in the register handler can run before any token arrives.
     */
    public RegisterAct() {
        this.forgotPasswordMode = false;
        this.phoneValid = false;
        this.idToken = "";
        this.viewStateOld = -1;
        this.viewState = 1;
        this.hasOrders = false;
    }

   
    /**
     * Posts the new password together with the Firebase ID token and the verified number. A reply
     * containing key_cookie counts as success: its id, user_id and key_cookie are stored as a
     * session with an empty name, and the activity finishes. Without key_cookie, error 4 shows the
     * wrong-code message, 5 the try-later message, and any other reply the generic text via
     * showError("").
     */
    public final void requestPasswordReset() {
        this.progressDialog.setMessage(getString(R.string.loading));
        showProgress();
        StringRequest str_req = new StringRequest(Request.Method.POST, "https://shop.example/API/reset/pass/v2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Notifier.logMessage("answer for reset step1 request is " + response);
                try {
                    // A reply that is not JSON, or a success reply missing id or user_id, throws
                    // JSONException and ends in the generic error.
                    JSONObject json = new JSONObject(response);
                    if (!json.has("key_cookie")) {
                        if (json.has("error")) {
                            int errorType = json.getInt("error");
                            switch (errorType) {
                                case 4:
                                    showError(getString(R.string.verification_code_is_wrong));
                                    break;
                                case 5:
                                    showError(getString(R.string.connection_error_try_later));
                                    break;
                                default:
                                    showError("");

                            }
                        } else showError("");

                    } else {
                        String cookiekey = json.getString("key_cookie");
                        int sessionId = json.getInt("id");
                        int userId = json.getInt("user_id");
                        // The insert result decides the outcome. A value above 0 finishes with
                        // RESULT_OK; 0 or a negative value keeps the user here with the try-later
                        // dialog.
                        long insertResult = authStore.insertRegistration(sessionId, userId, cookiekey, phoneNumber, "");
                        if (insertResult > 0) finishWithSuccess();
                        else {
                            alertDialog.setMessage(getText(R.string.connection_error_try_later));
                            alertDialog.show();
                        }

                    }
                } catch (JSONException e) {
                    Notifier.logMessage("error on parsing login json: " + e);
                    showError("");
                }
                // Runs after every branch, including the exception path, so the non-cancelable
                // progress dialog is removed once any reply arrives.
                hideProgress();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error " + error);
                showError("");
                hideProgress();
            }
        }) {
            // Volley calls getParams when it builds the form body, so password, idToken and
            // phoneNumber are read at send time, not when the request object is created.
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("password", password);
                params.put("password_confirmation", passwordConfirmation);
                params.put("rtoken", idToken);
                params.put("phone", phoneNumber);
                // Reads the FCM token that onCreate's token callback saved in the store.
                params.put("gcmregid", authStore.getGcmId());
                params.put("resturant_id", "158");
                params.put("is_ios", "0");
                Notifier.logMessage("sending data are : " + params.keySet());
                return params;
            }
        };

        // The app's shared queue takes it. The timeout is 20000 ms per attempt, with Volley's
        // default retry count and backoff.
        RequestQueue requestQueue = AppUtils.requestQueue(RegisterAct.this);
        // Adding request to request queue
        str_req.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(str_req);
    }

    /**
     * Loads the back arrow with Glide and routes its click to onBackPressed, which finishes
     * without calling setResult, so the caller does not get RESULT_OK.
     */
    public final void setupToolbar() {
        ImageView btnBack = (ImageView) findViewById(R.id.toolbar_back_image);
        Glide.with(RegisterAct.this).load(R.drawable.core_back).into(btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.register_login));
    }

    /**
     * The isShowing checks let showProgress and hideProgress be called repeatedly without effect.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Messages of length 0 or 1 fall back to the generic try-later text, so showError("") and
     * showError("x") both show connection_error_try_later. The builder is shared, so each call
     * replaces the previous message before showing.
     */
    public final void showError(String errorMessage) {
        if (errorMessage.length() > 1) alertDialog.setMessage(errorMessage);
        else alertDialog.setMessage(getText(R.string.connection_error_try_later));
        alertDialog.show();

    }



    /**
     * RESULT_OK tells the caller that login or registration succeeded.
     */
    public final void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called at the end of every response path, including network errors.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    
    /**
     * Stores the E.164 form in phoneNumber as a side effect, even when the returned validity check
     * is false. For example, "401234567" with region "FI" becomes "+358401234567". phoneValid
     * records the value returned here, so a number that parses but is not valid is not sent.
     */
    public boolean validatePhone(String phone, String countryCode) {
        Notifier.logMessage("country code is : " + countryCode);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // The region code is only used when the input has no leading plus. With "+46…" the
            // number's own country prefix applies, whatever region is passed.
            PhoneNumber number = phoneUtil.parse(phone, countryCode);
            phoneNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            phoneValid = phoneUtil.isValidNumber(number);
            Notifier.logMessage("google national phone number will be : " + phoneNumber);
            return phoneValid;
        } catch (NumberParseException e) {
            phoneValid = false;
            Notifier.showToast(getApplicationContext(), "" + e.toString());
            return false;
        }
    }


    /**
     * Posts phone, password and the FCM token. Success is keyed on user_id. Without it, error 4
     * shows the not-registered message, 5 the wrong phone-or-password message, and any other code
     * shows the server's msg when present.
     */
    public final void sendLoginRequest() {
        this.progressDialog.setMessage(getString(R.string.loading));
        showProgress();
        final StringRequest str_req = new StringRequest(Request.Method.POST, "https://shop.example/API/login/v2", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Notifier.logMessage("answer for register request is " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.has("user_id"))  {
                        if (json.has("error")) {
                            int errorType = json.getInt("error");
                            switch (errorType) {
                                case 4:
                                    showError(getString(R.string.your_mobile_number_is_not_registered));
                                    break;
                                case 5:
                                    showError(getString(R.string.wrong_phone_or_password));
                                    break;
                                default:
                                    if (json.has("msg")) {
                                        String error = json.getString("msg");
                                        // The server's msg goes through showError, so a msg of 0
                                        // or 1 characters is replaced by the generic text.
                                        showError(error);
                                    } else
                                        showError("");

                            }
                        } else showError("");

                    } else {
                        int userId = json.getInt("user_id");
                        String cookiekey = json.getString("key_cookie");
                        int sessionId = json.getInt("id");
                        // Login stores the session with an empty full name; only registration
                        // stores a name.
                        long insertResult = authStore.insertRegistration(sessionId, userId, cookiekey, phoneNumber, "");
                        if (insertResult > 0) finishWithSuccess();
                        else {
                            alertDialog.setMessage(getText(R.string.connection_error_try_later));
                            alertDialog.show();
                        }

                    }
                } catch (JSONException e) {
                    Notifier.logMessage("error on parsing login json: " + e);
                    showError("");
                }
                hideProgress();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error " + error);
                showError("");
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("password", password);
                params.put("phone", phoneNumber);
                params.put("gcmregid", authStore.getGcmId());
                params.put("resturant_id", "158");
                params.put("is_ios", "0");
                Notifier.logMessage("sending data are : " + params.keySet());
                return params;
            }
        };
        // Same 20000 ms per-attempt timeout and default retries as the reset request.
        RequestQueue requestQueue = AppUtils.requestQueue(RegisterAct.this);
        // Adding request to request queue
        str_req.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(str_req);
    }


    /**
     * Posts the new account with full name, both password fields and the Firebase ID token.
     * Replies are handled exactly as in the login request, except that the stored session carries
     * the entered full name.
     */
    public final void sendRegisterRequest() {
        this.progressDialog.setMessage(getString(R.string.loading));
        showProgress();

        StringRequest str_req = new StringRequest(Request.Method.POST, "https://shop.example/API/reg/v2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Notifier.logMessage("answer for register step1 request is " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.has("user_id"))  {
                        if (json.has("error")) {
                            int errorType = json.getInt("error");
                            switch (errorType) {
                                case 4:
                                    showError(getString(R.string.your_mobile_number_is_not_registered));
                                    break;
                                case 5:
                                    showError(getString(R.string.wrong_phone_or_password));
                                    break;
                                default:
                                    if (json.has("msg")) {
                                        String error = json.getString("msg");
                                        showError(error);
                                    } else
                                        showError("");

                            }
                        } else showError("");

                    } else {
                        int userId = json.getInt("user_id");
                        String cookiekey = json.getString("key_cookie");
                        int sessionId = json.getInt("id");
                        long insertResult = authStore.insertRegistration(sessionId, userId, cookiekey, phoneNumber, fullname);
                        if (insertResult > 0) finishWithSuccess();
                        else {
                            alertDialog.setMessage(getText(R.string.connection_error_try_later));
                            alertDialog.show();
                        }

                    }
                } catch (JSONException e) {
                    Notifier.logMessage("error on parsing login json: " + e);
                    showError("");
                }
                hideProgress();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logMessage("error " + error);
                showError("");
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("password", password);
                params.put("password_confirmation", passwordConfirmation);
                params.put("fullname", fullname);
                params.put("phone", phoneNumber);
                params.put("gcmregid", authStore.getGcmId());
                params.put("resturant_id", "158");
                params.put("is_ios", "0");
                // Concatenating with "" turns a null token into the text "null" instead of putting
                // a null value in the map.
                params.put("rtoken", "" + idToken);
                Notifier.logMessage("sending data are : " + params.keySet());
                return params;
            }
        };

        RequestQueue requestQueue = AppUtils.requestQueue(RegisterAct.this);
        // Adding request to request queue
        str_req.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(str_req);
    }

    /**
     * Signs out of Firebase before launching, so the previous user is cleared and the user read in
     * onActivityResult is the one from this flow.
     */
    public final void startAuthUi() {
        FirebaseAuth.getInstance().signOut();
        AuthUI.IdpConfig.PhoneBuilder builder = new AuthUI.IdpConfig.PhoneBuilder();
        String defaultCountryCode = "Fi";
        // The orders' countries are used only when the list is non-empty. An empty list falls back
        // to AppUtils.SUPPORTED_LANGUAGES, as with no orders. The hasOrders check comes first, so
        // the null orders field is never touched.
        if (hasOrders && orders.getSupportedCountries().size() > 0) {// there is orders and supported countries
            Notifier.logMessage("we have orders");
            Notifier.logMessage("orders white list size is : " + orders.getSupportedCountries().size());
            builder.setWhitelistedCountries(new ArrayList<>(orders.getSupportedCountries()));
            // Without orders the default country stays "Fi"; with orders it is taken from the
            // orders' default country code.
            defaultCountryCode = orders.getDefaultCountryCode();
        } else {// we don't have
            Notifier.logMessage("we don't have orders");
            builder.setWhitelistedCountries(AppUtils.SUPPORTED_LANGUAGES);
        }
        builder.setDefaultCountryIso(defaultCountryCode);
        AuthUI.IdpConfig phoneConfigWithDefaultNumber = builder.build();

        Notifier.logMessage("going for registering");
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                phoneConfigWithDefaultNumber);
        // Request code 123 is the one onActivityResult checks for.
        startActivityForResult(
                AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setLogo(R.mipmap.ic_launcher).setTheme(R.style.AuthTheme).setLogo(R.mipmap.ic_launcher).build(), 123);
    }

    /**
     * State 1 shows only the login section. State 2 shows only the register section, and only when
     * a Firebase user exists; with no user the sections keep their current visibility. Any other
     * value changes nothing.
     */
    public final void updateSectionVisibility() {
        switch (viewState) {
            case 1:

                loginSection.setVisibility(View.VISIBLE);
                registerSection.setVisibility(View.GONE);
                mobileVerifySection.setVisibility(View.GONE);
                break;
            case 2:
                if (currentUser != null) {
                    loginSection.setVisibility(View.GONE);
                    mobileVerifySection.setVisibility(View.GONE);
                    registerSection.setVisibility(View.VISIBLE);
                    haveAccountLink.setText(getString(R.string.allready_registered_login_here));
                    // The verified number is shown read-only. The requests take the number from
                    // the Firebase user, not from this field's text.
                    mobileRegisterInput.setText(currentUser.getPhoneNumber());
                    mobileRegisterInput.setEnabled(false);
                    // Reset needs no name, so the name row is hidden in forgot-password mode and
                    // shown again for registration.
                    if (forgotPasswordMode) {
                        nameTitle.setVisibility(View.GONE);
                        nameInput.setVisibility(View.GONE);
                    } else {
                        nameTitle.setVisibility(View.VISIBLE);
                        nameInput.setVisibility(View.VISIBLE);
                    }

                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {
            IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                currentUser = FirebaseAuth.getInstance().getCurrentUser();
                phoneNumber = currentUser.getPhoneNumber();
                // getIdToken(true) forces a refresh and completes asynchronously. If the register
                // button is pressed before it finishes, idToken is still empty and that click only
                // fetches a token.
                currentUser.getIdToken(true)
                        .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                            @Override
                            public void onSuccess(GetTokenResult result) {
                                String idToken = result.getToken();
                                RegisterAct.this.idToken = idToken;
                                Notifier.logMessage("GetTokenResult result ################# received");

                            }
                        });


            }
            // Runs for every result from the phone flow, not only RESULT_OK.
            updateSectionVisibility();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        this.progressDialog = new ProgressDialog(this);
        // Non-cancelable, so only hideProgress removes the dialog.
        this.progressDialog.setCancelable(false);
        this.authStore = new AppDatabase(this);
        setupToolbar();
        // An "orders" extra limits the selectable countries to its supported countries, with its
        // default country code.
        if (getIntent().hasExtra("orders")) {
            hasOrders = true;
            orders = (CourseRecord) getIntent().getSerializableExtra("orders");
        }
        firebaseAuth = FirebaseAuth.getInstance();
        // Sets the language code that Firebase Auth uses for its messages to "Fi".
        firebaseAuth.setLanguageCode("Fi");
        currentUser = firebaseAuth.getCurrentUser();
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.rootLayout = (RelativeLayout) findViewById(R.id.registerRelativ);
        this.registerSection = (LinearLayout) findViewById(R.id.mobile_reg_section);
        this.loginSection = (LinearLayout) findViewById(R.id.mobile_login_section);
        this.mobileVerifySection = (LinearLayout) findViewById(R.id.mobile_verify_section);
        this.nameTitle = (TextView) findViewById(R.id.name_title_register);
        this.nameTitle.setText(getString(R.string.fullname));
        this.nameInput = (EditText) findViewById(R.id.input_name_register);
        this.mobileTitleRegister = (TextView) findViewById(R.id.mobile_title_register);
        this.mobileTitleRegister.setText(getString(R.string.mobile_number));
        this.mobileRegisterInput = (EditText) findViewById(R.id.input_mobile_register);
        this.passwordTitle = (TextView) findViewById(R.id.password_title_register);
        this.passwordTitle.setText(getString(R.string.password));
        this.passwordRegisterInput = (EditText) findViewById(R.id.input_password_register);
        this.passwordConfirmTitle = (TextView) findViewById(R.id.password_title_register2);
        this.passwordConfirmTitle.setText(getString(R.string.repeat_password));
        this.passwordConfirmInput = (EditText) findViewById(R.id.input_password_register2);
        this.registerButton = (Button) findViewById(R.id.btnRegister);
        this.registerButton.setText(getString(R.string.register));
        this.haveAccountLink = (TextView) findViewById(R.id.btn_have_account);
        this.haveAccountLink.setText(getString(R.string.allready_registered_login_here));
        this.mobileTitleLogin = (TextView) findViewById(R.id.mobile_title_login);
        this.mobileTitleLogin.setText(getString(R.string.mobile_number));
        this.countryCodePicker = (CountryCodePicker) findViewById(R.id.input_mobile_login);
        this.carrierNumberInput = (EditText) findViewById(R.id.editText_carrierNumber);
        //preapare countries list depending on orders
        if (hasOrders && orders.getSupportedCountries().size() > 0) {
            String supportedCountriesList = "";
            for (int i = 0; i < orders.getSupportedCountries().size(); i++) {
                if (i == 0) supportedCountriesList = supportedCountriesList + orders.getSupportedCountries().get(i);
                else supportedCountriesList = supportedCountriesList + "," + orders.getSupportedCountries().get(i);

            }
            countryCodePicker.setDefaultCountryUsingNameCode(orders.getDefaultCountryCode().toUpperCase());
            countryCodePicker.setCountryForNameCode(orders.getDefaultCountryCode().toUpperCase());
            countryCodePicker.setCustomMasterCountries(supportedCountriesList.toUpperCase());
        } else {//no orders . so thr eistssonly one country
            Notifier.logMessage("there is no supported countries");
            countryCodePicker.setDefaultCountryUsingNameCode("Fi".toUpperCase());
            countryCodePicker.setCustomMasterCountries("Fi");
        }
        // Tracks validity as the user types and keeps phoneNumber in plus form while the number is
        // valid. Turning invalid clears phoneValid but leaves the last valid phoneNumber. The
        // login click then recomputes both through validatePhone, replacing what this listener
        // set.
        countryCodePicker.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                phoneValid = isValidNumber;
                if (isValidNumber) {
                    Notifier.logMessage("mobile num is : " + countryCodePicker.getFormattedFullNumber());
                    phoneNumber = countryCodePicker.getFullNumberWithPlus();
                    Notifier.logMessage("phone is valid ,number is : " + phoneNumber);
                }
            }
        });


        this.passwordTitleLogin = (TextView) findViewById(R.id.password_title_login);
        this.passwordTitleLogin.setText(getString(R.string.password));
        this.loginPasswordInput = (EditText) findViewById(R.id.input_password_login);
        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.loginButton.setText(getString(R.string.login));
        this.registerNowLink = (TextView) findViewById(R.id.btn_register_now_login);
        this.registerNowLink.setText(getString(R.string.do_not_have_account_register_now));
        this.forgotPasswordLink = (TextView) findViewById(R.id.btn_forgot_password_login);
        this.forgotPasswordLink.setText(getString(R.string.forgot_password));
        this.verifyDescription = (TextView) findViewById(R.id.verifyCode_description);
        this.verifyDescription.setText(getString(R.string.please_wait_2_min_and_then_try));
        this.verifyTitle = (TextView) findViewById(R.id.verifyCode_title);
        this.verifyTitle.setText(R.string.verification_code);
        this.verifyCodeInput = (EditText) findViewById(R.id.input_verify);
        this.verifyButton = (Button) findViewById(R.id.btn_verify_code);
        this.verifyButton.setText(getString(R.string.register));
        this.reRegisterLink = (TextView) findViewById(R.id.btn_re_register);
        this.reRegisterLink.setText(R.string.check_mobile_number_and_try_again);
        this.alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        this.alertDialog.setTitle("");
        this.alertDialog.setPositiveButton(this.getString(R.string.ok), null);
        this.viewState = 1;
        updateSectionVisibility();
        // The token arrives asynchronously. A request sent before it arrives reads whatever token
        // the store already held.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Notifier.logMessage("Fetching FCM registration token failed" + task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        // A stored id shorter than 2 characters counts as none, so the token is
                        // inserted. Otherwise the stored value is replaced by the new token.
                        if (authStore.getGcmId().length() < 2)
                            authStore.insertGcmId(token);
                        else authStore.updateGcmId(authStore.getGcmId(), token);
                        // Log
                        Notifier.logMessage("gcm token is : " + token);
                    }
                });

        // Both modes need matching passwords of at least 4 characters. If idToken already holds a
        // token, the request is sent at once. Otherwise the click only fetches a fresh token and
        // returns, and the request goes out on a later click.
        this.registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String errorText;
                if(forgotPasswordMode){
                    Notifier.logMessage("its forgot password");
                    password=passwordRegisterInput.getText().toString();
                    passwordConfirmation=passwordConfirmInput.getText().toString();

                    // Mismatch is checked before length, so two different short passwords get the
                    // mismatch message.
                    if(!password.equals(passwordConfirmation)){
                        errorText =getString(R.string.password_does_not_match);
                        showError(errorText);
                        return;
                    }

                    // length() > 3 means at least 4 characters: "abcd" passes, while "abc" shows
                    // password_lengh_is_low.
                    if(password.length()>3){
                        if(idToken.length()>0){
                            requestPasswordReset();
                            return;
                        }
                        currentUser.getIdToken(true)
                                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                                    @Override
                                    public void onSuccess(GetTokenResult result) {
                                        String idToken = result.getToken();
                                        RegisterAct.this.idToken=idToken;
                                        Notifier.logMessage("GetTokenResult result ################# received");

                                    }
                                });

                        return;
                    }else {
                        errorText = getString(R.string.password_lengh_is_low);
                        showError(errorText);
                        return;

                    }
                }else {
                    Notifier.logMessage("its new register");
                    fullname = nameInput.getText().toString();
                    // Takes the number from the Firebase user verified by the phone flow,
                    // replacing any value left from the login section. The register section
                    // appears only when currentUser is non-null, which this line relies on.
                    phoneNumber = currentUser.getPhoneNumber();
                    password = passwordRegisterInput.getText().toString();
                    passwordConfirmation = passwordConfirmInput.getText().toString();

                    if (!password.equals(passwordConfirmation)) {
                        errorText =getString(R.string.password_does_not_match);
                        showError(errorText);
                        return;
                    }

                    if (password.length() > 3) {
                        if (idToken.length() > 0) {
                            sendRegisterRequest();
                            return;
                        }
                        currentUser.getIdToken(true)
                                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                                    @Override
                                    public void onSuccess(GetTokenResult result) {
                                        String idToken = result.getToken();
                                        RegisterAct.this.idToken = idToken;
                                        Notifier.logMessage("GetTokenResult result = received");

                                    }
                                });

                        return;
                    } else {
                        errorText = getString(R.string.password_lengh_is_low);
                        showError(errorText);
                        return;
                    }
                }

            }
        });
        // Login needs a password of at least 3 characters and a number that validatePhone accepts
        // for the selected country.
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CharSequence errorText;
                RegisterAct.this.password = loginPasswordInput.getText().toString();
                Notifier.logMessage("countrycode is :" + countryCodePicker.getDefaultCountryCode());
                Notifier.logMessage("mobile is :" + carrierNumberInput.getText().toString());
                String mobilenumber = "+" + countryCodePicker.getDefaultCountryCode() + carrierNumberInput.getText().toString();
                Notifier.logMessage("phone will be : " + mobilenumber);
                // validatePhone sets phoneNumber and phoneValid. The checks below and
                // sendLoginRequest's getParams read them.
                validatePhone(carrierNumberInput.getText().toString(), countryCodePicker.getSelectedCountryNameCode());
                Notifier.logMessage("mobile number will be : " + phoneNumber);

                // Hides the keyboard from both fields before any dialog or request starts.
                inputMethodManager.hideSoftInputFromWindow(countryCodePicker.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(loginPasswordInput.getWindowToken(), 0);

                // length() > 2 is checked first: "abc" goes on to the phone check, while "ab"
                // shows password_lengh_is_low whatever the number is.
                if (password.length() > 2) {
                    if(phoneValid){
                        sendLoginRequest();
                        return;
                    } else errorText = getText(R.string.complete_all_feilds);

                } else errorText = getString(R.string.password_lengh_is_low);
                alertDialog.setMessage(errorText);
                alertDialog.show();


            }
        });
        // Sets the mode and viewState 2 before the phone flow, so onActivityResult shows the
        // register form with the name row.
        this.registerNowLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RegisterAct.this.forgotPasswordMode=false;
                RegisterAct.this.viewState = 2;
                // Choose authentication providers

                startAuthUi();

            }
        });
        // Same as register-now, but with forgotPasswordMode set. That hides the name row and makes
        // the register button send the reset request.
        this.forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RegisterAct.this.forgotPasswordMode=true;
                RegisterAct.this.viewState = 2;
                // Choose authentication providers

                startAuthUi();


            }
        });
        // Returns to the login section without signing out, so the Firebase user and idToken stay
        // set for a later return to the register form.
        this.haveAccountLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RegisterAct.this.viewState = 1;
                RegisterAct.this.updateSectionVisibility();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        currentUser = firebaseAuth.getCurrentUser();

    }
}
