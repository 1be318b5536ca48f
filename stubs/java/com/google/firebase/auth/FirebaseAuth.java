/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a Google sign-in service that can't be
 * reached here. Only the members the app calls, plus signInWithVerifiedPhone for the stand-in phone sign-in screen
 * (com.firebase.ui.auth.KickoffActivity). The signed-in user lives in this process only.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;
    private String languageCode;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public void setLanguageCode(String languageCode) {
        // Kept but never read here; Firebase uses it for the language of its SMS and emails.
        this.languageCode = languageCode;
    }

    /** Stand-in only: the phone sign-in screen has verified this number (E.164); its user is now signed in. */
    public void signInWithVerifiedPhone(String phoneNumber) {
        currentUser = new FirebaseUser(phoneNumber);
    }
}
