/*
 * Serializable holder for one order and the checkout state around it: order and payment kinds,
 * address choice, coupon, price text, saved cards, addresses, shops and shop settings. Every field
 * is public and most start at a sentinel: -1 for numbers, "" for text, false for flags and an
 * empty list for collections, so a fresh record yields no null through its getters. The list
 * getters hand out the live list, so adding to getCards() or getSections() changes this record,
 * while the list setters store the caller's list itself.
 */
package app.food;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this record reaches the elements of sections, cards, addresses and shops
 * and the settings object; SectionItem, ChoiceItem, ExportEntry and ExamDetails all implement
 * Serializable.
 */
public class CourseRecord implements Serializable {
    public int orderType = -1;
    public int paymentType = -1;
    public String note = "";
    public int addressId = -1;
    /**
     * Starts empty rather than null; after setSections(null), a call such as getSections().size()
     * throws NullPointerException.
     */
    public ArrayList<SectionItem> sections = new ArrayList<>();
    /**
     * ratio is a boxed Double starting at 0.0; couponUsed, status and paymentStatus start at 0 rather than -1.
     */
    public Double ratio = 0.0;
    public int couponUsed = 0;
    public String couponCode = "";
    /**
     * price is kept as text here, while ExamDetails and SectionItem hold prices as Double, so any
     * arithmetic on it needs a parse first.
     */
    public String price = "";
    public String address = "";
    /**
     * id, trackingNumber, deadline and preId start at -1, which keeps a never-assigned value apart
     * from a real value of 0.
     */
    public int id = -1;
    public int trackingNumber = -1;
    public int status = 0;
    public int paymentStatus = 0;
    public String date = "";
    public String orderJson = "";
    public int deadline = -1;
    public int preId = -1;
    public int channel = -1;
    public ArrayList<ChoiceItem> cards = new ArrayList<>();
    public ArrayList<ExportEntry> addresses = new ArrayList<>();
    /**
     * Nothing here links addressIndex to addressId, address or the addresses list; setting any one
     * of them leaves the others unchanged.
     */
    public int addressIndex = -1;
    public int cursor = -1;
    public ArrayList<ExamDetails> shops = new ArrayList<>();
    public boolean useBalance = false;
    /**
     * Each new record gets its own ExamDetails, so getSettings() is non-null until
     * setSettings(null); its name reads "---" until replaced.
     */
    public ExamDetails settings = new ExamDetails();
    public int retries = -1;
    public int depth = -1;
    public int lifetime = -1;
    public boolean ready = false;
    public ArrayList<String> supportedCountries = new ArrayList<>();
    public int gravity = -1;
    public int shift = -1;
    public int mask = -1;
    public String defaultCountryCode = "";
    public boolean archived = false;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCouponUsed(int couponUsed) {
        this.couponUsed = couponUsed;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSections(ArrayList<SectionItem> sections) {
        this.sections = sections;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    public void setCards(ArrayList<ChoiceItem> cards) {
        this.cards = cards;
    }

    public void setTrackingNumber(int trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDefaultCountryCode(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    public void setSupportedCountries(ArrayList<String> supportedCountries) {
        this.supportedCountries = supportedCountries;
    }

    public void setPreId(int preId) {
        this.preId = preId;
    }

    public void setSettings(ExamDetails settings) {
        this.settings = settings;
    }

    public void setUseBalance(boolean useBalance) {
        this.useBalance = useBalance;
    }

    public ArrayList<ExportEntry> getAddresses() {
        return addresses;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getPrice() {
        return price;
    }

    public int getCouponUsed() {
        return couponUsed;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getNote() {
        return note;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getOrderType() {
        return orderType;
    }

    public ArrayList<SectionItem> getSections() {
        return sections;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getOrderJson() {
        return orderJson;
    }

    public int getTrackingNumber() {
        return trackingNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public ArrayList<String> getSupportedCountries() {
        return supportedCountries;
    }

    public int getPreId() {
        return preId;
    }

    public ArrayList<ChoiceItem> getCards() {
        return cards;
    }

    public ExamDetails getSettings() {
        return settings;
    }

    public boolean isUseBalance() {
        return useBalance;
    }

    /**
     * deadline and paymentStatus have getters only; many other fields, such as cursor and mask, have no
     * accessors at all.
     */
    public int getDeadline() {
        return deadline;
    }

    public void setAddresses(ArrayList<ExportEntry> addresses) {
        this.addresses = addresses;
    }

    /**
     * No getter pairs with this setter; readers use the public addressIndex field.
     */
    public void setAddressIndex(int addressIndex) {
        this.addressIndex = addressIndex;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }
}
