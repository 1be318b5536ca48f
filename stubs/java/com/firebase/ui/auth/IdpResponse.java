/* Stand-in for FirebaseUI's IdpResponse (see AuthUI): what the sign-in screen returns. */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private IdpResponse() {
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        // Any non-null intent gives a response here; FirebaseUI reads it from the intent's extra
        // and gives null when that extra is absent.
        return resultIntent == null ? null : new IdpResponse();
    }
}
