package app.foodorder;

import app.food.SectionItem;

/**
 * Listener for cart item changes, implemented by the hosting context.
 */

public interface CartListener {
    /**
     * CategoryFragment casts its context to this, so the host must implement it.
     */
    public void onItemIncremented(SectionItem item, int pos);
    public void onItemDecremented(SectionItem item, int pos);
    public void onItemDeleted(int pos);
    public void onPositionChanged(int totalPrice);
}
