/*
 * Stand-in for Google Play services' availability check (play-services-base): here the stand-in services in
 * stubs/java are always there, so the check answers SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Always a plain message dialog here; Play services gives null for a code the user cannot
        // resolve.
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
    }
}
