package app.food;

import app.booking.Booking;
import app.booking.Promotion;

import java.io.Serializable;

/**
 * Serializable section with header and footer objects created eagerly, so they are non-null until
 * replaced.
 */
public class SectionItem implements Serializable {
    public boolean expanded = false;
    public boolean visible = true;
    /**
     * Each new item allocates its own header and footer, so items never share these objects by
     * default.
     */
    public Booking header = new Booking();
    public Promotion footer = new Promotion();
    /**
     * flagged and weight are boxed and their setters accept null, which later unboxing would not
     * survive.
     */
    public Boolean flagged = false;
    public int count = 0;
    public Double weight = -1.0;
    public int priority = 0;
    /**
     * Default display text is a fixed non-empty Persian string, unlike the empty defaults
     * elsewhere.
     */
    public String defaultText = "هیچ";
    public String comment = "";
    public String owner = "";

    public Promotion getFooter() {
        return footer;
    }

    public void setFooter(Promotion footer) {
        this.footer = footer;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Booking getHeader() {
        return header;
    }

    /**
     * Setters store the given object as is, so later changes by the caller show through.
     */
    public void setHeader(Booking header) {
        this.header = header;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVisible() {
        return visible;
    }
}
