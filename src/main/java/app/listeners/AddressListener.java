package app.listeners;

/**
 * Clicks on a row of the saved-addresses list (AddressAdapter), by position: edit, delete or select
 * the address.
 */
public interface AddressListener {
    /**
     * Each method receives only the row position, so the receiver resolves it against its own
     * list.
     */
    void onEditClick(int position);

    void onDeleteClick(int position);

    void onSelectClick(int position);
}
