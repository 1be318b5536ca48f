/*
 * Stand-in for FirebaseUI's AuthUI (com.firebaseui:firebase-ui-auth), the ready-made sign-in screens of Firebase
 * Authentication, which can't be reached here. Only the members the app calls: the phone provider and the intent of
 * the sign-in screen, which is the stand-in KickoffActivity (it verifies no SMS: the number typed is the one
 * signed in).
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {

    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in provider; only the phone one here. */
    public static final class IdpConfig {
        final String defaultCountryIso;
        final ArrayList<String> whitelistedCountries;

        IdpConfig(String defaultCountryIso, ArrayList<String> whitelistedCountries) {
            this.defaultCountryIso = defaultCountryIso;
            this.whitelistedCountries = whitelistedCountries;
        }

        public static final class PhoneBuilder {
            private String defaultCountryIso;
            private ArrayList<String> whitelistedCountries;

            public PhoneBuilder setDefaultCountryIso(String iso) {
                defaultCountryIso = iso;
                return this;
            }

            public PhoneBuilder setWhitelistedCountries(List<String> countries) {
                whitelistedCountries = new ArrayList<>(countries);
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(defaultCountryIso, whitelistedCountries);
            }
        }
    }

    public final class SignInIntentBuilder {
        private List<IdpConfig> providers = new ArrayList<>();
        private int logo;
        private int theme;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = providers;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            // Only the first provider is used, and an empty list throws here. FirebaseUI uses
            // every provider and falls back to email sign-in when none is set.
            IdpConfig phone = providers.get(0);
            // FirebaseUI knows the application from its own start-up provider; the stand-in asks the platform.
            Context context;
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return new Intent(context, KickoffActivity.class)
                    .putExtra(KickoffActivity.EXTRA_LOGO, logo)
                    .putExtra(KickoffActivity.EXTRA_THEME, theme)
                    .putExtra(KickoffActivity.EXTRA_DEFAULT_COUNTRY, phone.defaultCountryIso)
                    .putStringArrayListExtra(KickoffActivity.EXTRA_COUNTRIES, phone.whitelistedCountries);
        }
    }
}
