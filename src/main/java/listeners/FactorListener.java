package listeners;

/**
 * The cart's + and - per line (FactorAdapter).
 */
public interface FactorListener {
    /**
     * Each call changes the line at pos by exactly one unit.
     */
    void incrementItem(int pos);

    void decrementItem(int pos);
}
