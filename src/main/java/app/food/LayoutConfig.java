/*
 * Serializable set of layout settings: grid columns and rows, spacing, padding, margin, corner
 * radius, width, a scale factor, caption and hint texts, and five boolean flags. Each of its
 * fifteen fields has both a setter and a getter, and none does anything beyond reading or writing
 * its field.
 */
package app.food;

import java.io.Serializable;

public class LayoutConfig implements Serializable {
    /**
     * Every integer starts at -1 and scale at -1.0, so a config that was never filled reports
     * negative sizes rather than usable ones.
     */
    public int columns = -1;
    public int rows = -1;
    public int spacing = -1;
    public int padding = -1;
    public int margin = -1;
    public int radius = -1;
    public int width = -1;
    public double scale = -1;
    /**
     * caption and hint start as empty strings, so their getters return "" rather than null until a
     * setter stores null.
     */
    public String caption = "";
    public String hint = "";
    /**
     * All five flags start false; visible and hidden are separate fields, and setting one leaves
     * the other unchanged, so both can be false, or both true, at once.
     */
    public boolean enabled = false;
    public boolean visible = false;
    public boolean locked = false;
    public boolean pinned = false;
    public boolean hidden = false;

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getRadius() {
        return radius;
    }

    public int getPadding() {
        return padding;
    }

    public int getRows() {
        return rows;
    }

    public int getSpacing() {
        return spacing;
    }

    public double getScale() {
        return scale;
    }

    public int getWidth() {
        return width;
    }

    public String getHint() {
        return hint;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColumns() {
        return columns;
    }

    public int getMargin() {
        return margin;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getCaption() {
        return caption;
    }
}
