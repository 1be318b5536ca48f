package listeners;

import app.food.AddonOption;
import app.food.LayoutConfig;

/**
 * The size and options dialog's rows: a row tapped or removed (PopAttrAdapter), an addon picked (Dialog_addons).
 */
public interface AddonChangeListener {
    void onValueChanged(int listIndex, AddonOption option);

    void onRowSelected(int index, LayoutConfig row);

    /**
     * Both index and row are passed, so the row need not be looked up.
     */
    void onRowRemoved(int index, LayoutConfig row);
}
