package listeners;

/**
 * A tap on "show details" of a past order in the history list.
 */
public interface HistoryListener {
    /**
     * index is the order's position in the history list shown.
     */
    void onItemClick(int index);
}
