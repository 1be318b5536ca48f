package locations;

import java.util.ArrayList;

/**
 * The provinces of the branch tree (get_shops_by_ostan.php).
 */
public class OstanList {
    /**
     * Starts empty; getOstans returns the live list, not a copy.
     */
    public ArrayList<Ostan> ostans = new ArrayList<>();

    public ArrayList<Ostan> getOstans() {
        return ostans;
    }

    public void setOstans(ArrayList<Ostan> ostans) {
        this.ostans = ostans;
    }
}
