package listeners;

/**
 * A row picked in Dialog_addr_choose's list: a province (mode 1), a city (mode 2), or a neighbourhood or branch
 * (modes 3 and 4).
 */
public interface AreaPickListener {
    /**
     * Indexes refer to the list that was shown when the row was tapped.
     */
    void onOstanSelected(int index);

    void onCitySelected(int index);

    void onItemClicked(int position);
}
