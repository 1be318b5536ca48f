package app.sidesheet;

import android.view.View;

/**
 * Callback for monitoring side sheet events.
 */
public interface SideSheetCallback {
    /**
     * Called when the sheet changes its state.
     */
    public void onStateChanged(View sheet, int newState);

    /**
     * Called when the sheet is being dragged.
     */
    public void onSlide(View sheet, float slideOffset);
}
