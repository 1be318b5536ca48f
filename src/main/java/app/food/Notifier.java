/*
 * Static helpers that write a debug log line under one fixed tag, show a long toast, or show a
 * snackbar that stays until dismissed.
 */
package app.food;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class Notifier {
    /**
     * A shared no-op listener; passing it to setAction still shows the "OK" button, and tapping it
     * dismisses the snackbar.
     */
    public static View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public static void logMessage(String message) {
        Log.d("payam", message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showSnackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setAction("OK", emptyClickListener).show();
    }
}
