package listeners;

/**
 * Clicks on a row of the saved-cards list (CardAdapter), by position: select the card, edit it,
 * remove it.
 */
public interface AddressListener {
    /**
     * Positions index the card list currently shown by the adapter.
     */
    void onCardSelected(int position);

    void onCardEdited(int position);

    void onCardRemoved(int position);
}
