package app.food;

import java.io.Serializable;

/**
 * One row of a plain list (the main menu): title, description and the drawable shown beside them.
 */
public class AddonOption implements Serializable {
    /**
     * Fields start as empty strings and 0 rather than null, so a row built without setters still
     * returns non-null text.
     */
    public String title = "";
    public String description = "";
    public int imageResId = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
