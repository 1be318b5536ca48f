package listeners;

import app.food.AddonOption;

/**
 * A click on a row of a list of AddonOption rows (the main menu, the lunch-menu shops).
 */
public interface AddonClickListener {
    /**
     * The item comes with its position, so no list lookup is needed.
     */
    void onItemClick(int position, AddonOption item);
}
