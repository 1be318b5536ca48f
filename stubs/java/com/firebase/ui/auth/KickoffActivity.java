/*
 * Stand-in for FirebaseUI's phone sign-in screen (see AuthUI): the user types a phone number, in the default
 * country or with its +code; a valid number of an allowed country is signed in to the stand-in FirebaseAuth, whose
 * user then yields ID tokens for that number, and the screen returns RESULT_OK. Back returns RESULT_CANCELED.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;

public class KickoffActivity extends AppCompatActivity {

    static final String EXTRA_LOGO = "logo";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_DEFAULT_COUNTRY = "default_country";
    static final String EXTRA_COUNTRIES = "countries";

    public EditText phoneInput;
    public Button verifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            root.addView(logoView);
        }
        TextView prompt = new TextView(this);
        prompt.setText("Anna puhelinnumerosi");
        root.addView(prompt);
        phoneInput = new EditText(this);
        phoneInput.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        root.addView(phoneInput);
        verifyButton = new Button(this);
        verifyButton.setText("Vahvista");
        verifyButton.setOnClickListener(v -> verify());
        root.addView(verifyButton);
        setContentView(root);
    }

    private void verify() {
        String region = getIntent().getStringExtra(EXTRA_DEFAULT_COUNTRY);
        ArrayList<String> allowed = getIntent().getStringArrayListExtra(EXTRA_COUNTRIES);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            PhoneNumber number = util.parse(phoneInput.getText().toString(), region == null ? null : region.toUpperCase());
            String country = util.getRegionCodeForNumber(number);
            boolean isAllowed = allowed == null;
            for (int i = 0; allowed != null && i < allowed.size(); i++) {
                isAllowed |= allowed.get(i).equalsIgnoreCase(country);
            }
            if (util.isValidNumber(number) && isAllowed) {
                // The number counts as verified as soon as it parses and is allowed; no SMS code
                // is sent or asked for, unlike FirebaseUI's phone sign-in, which signs in only
                // after the user enters the code sent to the number.
                FirebaseAuth.getInstance().signInWithVerifiedPhone(util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164));
                setResult(Activity.RESULT_OK, new android.content.Intent());
                finish();
                return;
            }
        } catch (NumberParseException e) {
            // shown below
        }
        phoneInput.setError("Anna kelvollinen puhelinnumero");
    }
}
