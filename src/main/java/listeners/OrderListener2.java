package listeners;

import java.util.ArrayList;

import app.booking.PriceEntry;
import app.booking.ProductBundle;

/**
 * The order screen's side of the size and options dialog: Add hands over the configured food.
 */
public interface OrderListener2 {
    /**
     * price arrives already computed; sizeName labels the chosen size.
     */
    void addToOrder(ArrayList<PriceEntry> sizes, ArrayList<ProductBundle> products, double price, String sizeName);
}
