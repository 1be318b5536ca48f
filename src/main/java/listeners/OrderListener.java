package listeners;

import app.booking.Booking;

/**
 * Adds one unit of a food to the basket of the order screen that hosts the food pages (FoodFragments).
 */
public interface OrderListener {
    /**
     * Each call adds one unit; adding more means calling it again.
     */
    void addItem(Booking food);
}
