package listeners;

/**
 * The apartment typed in Dialog_addr_apartment.
 */
public interface AddressApartmentListener {
    /**
     * Only the text is passed; the address it belongs to is the implementer's to track.
     */
    void onApartmentEntered(String apartment);
}
