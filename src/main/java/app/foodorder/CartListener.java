package app.foodorder;

import app.food.SectionItem;

/**
 * Listener for cart item changes, implemented by the hosting context.
 */

public interface CartListener {
    /**
     * CategoryFragment casts its context to this, so the host must implement it.
     */
    public void onItemAdded(SectionItem item, int pos);
    public void onItemRemoved(SectionItem item, int pos);
    public void onPositionReset(int pos);
    public void onPositionChanged(int totalPrice);
    public void onShopClick(int pos);
}
