/*
 * Serializable list row, flagged by categoryRow as a category row or not, carrying header and
 * footer objects, a promo flag and text, count, price, priority, category title and owner.
 */
package app.food;

import app.booking.Booking;
import app.booking.Promotion;

import java.io.Serializable;

public class SectionItem implements Serializable {
    public boolean categoryRow = false;
    /**
     * visible is the only flag that starts true, so a new row reads as visible until
     * setVisible(false).
     */
    public boolean visible = true;
    /**
     * header and footer start as fresh objects, so their getters return non-null until a setter
     * stores null.
     */
    public Booking header = new Booking();
    public Promotion footer = new Promotion();
    /**
     * promo and price are boxed and their setters accept null, which later unboxing would not
     * survive.
     */
    public Boolean promo = false;
    public int count = 0;
    public Double price = -1.0;
    public int priority = 0;
    /**
     * categoryTitle starts as non-empty placeholder text, not "", so an unset title does not test
     * as empty.
     */
    public String categoryTitle = "هیچ";
    public String promoText = "";
    /**
     * owner has no accessor and is reached only through the field.
     */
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

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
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

    public void setHeader(Booking header) {
        this.header = header;
    }

    public void setCategoryRow(boolean categoryRow) {
        this.categoryRow = categoryRow;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Boolean getPromo() {
        return promo;
    }

    public void setPromo(Boolean promo) {
        this.promo = promo;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public boolean isCategoryRow() {
        return categoryRow;
    }

    public boolean isVisible() {
        return visible;
    }
}
