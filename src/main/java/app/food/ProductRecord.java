/*
 * Serializable product record: image and link URLs, title, subtitle, category, code, model, brand,
 * note, level, sort order, quantity, price and contact fields. Accessors are uneven: note,
 * quantity and price have setters only, phone and email have none, and the rest have both.
 */
package app.food;

import java.io.Serializable;

public class ProductRecord implements Serializable {
    public int sortOrder = -1;
    public String imageUrl = "";
    public String title = "";
    public String subtitle = "";
    public String linkUrl = "";
    public String category = "";
    public String code = "";
    public String model = "";
    public String brand = "";
    public String note = "";
    public int level = -1;
    /**
     * quantity starts at 1 rather than 0 or -1, so a record built without setQuantity counts as a
     * single unit.
     */
    public int quantity = 1;
    /**
     * price is a primitive double starting at -1, so an unpriced record shows -1 rather than 0;
     * for example, records at 4.5, 4.5 and one unset add up to 8.0.
     */
    public double price = -1;
    public String address = "";
    public String phone = "";
    public String email = "";

    public int getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getAddress() {
        return address;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCategory() {
        return category;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
