/*
 * Gives SideSheetCallback implementations an empty onViewAttached hook to override.
 */
package app.sidesheet;

import android.view.View;

public abstract class SideSheetCallbackAdapter implements SideSheetCallback {
    public void onViewAttached(View view) {}
}
