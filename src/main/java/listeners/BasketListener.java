package listeners;

/**
 * Removes one unit of the basket row at a position (SefareshAdapter's minus button).
 */
public interface BasketListener {
    /**
     * Each call removes a single unit, once per tap.
     */
    void removeItem(int position);
}
