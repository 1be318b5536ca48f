package app.listeners;

import app.food.AddonOption;

/**
 * A row of the addon picker tapped (AddonAdapter to Dialog_addons).
 */
public interface AddonClickListener {
    /**
     * position and option describe the same tapped row of the picker.
     */
    void onAddonClicked(int position, AddonOption option);
}
