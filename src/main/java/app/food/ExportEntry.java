/*
 * Serializable address entry: a labelled street address with apartment, postal code, country, map
 * coordinates kept as text, an external place id and a selection flag. Getters exist only for id,
 * latitude, label, longitude, apartment and address; the remaining text fields are written through
 * setters and read from the public fields.
 */
package app.food;

import java.io.Serializable;

/**
 * Serializable entry with public fields; string fields start as "" and id at 0.
 */
public class ExportEntry implements Serializable {
    /**
     * selected is a boxed Boolean with no accessors; if null is assigned, unboxing it throws.
     */
    public Boolean selected = false;
    /**
     * id starts at 0, not -1 as in the other records, so an unassigned entry and an entry with id
     * 0 look the same.
     */
    public int id = 0;
    public String apartment = "";
    public String label = "";
    public String googleId = "";
    public String address = "";
    /**
     * Coordinates are strings; turning them into numbers is left to the reader.
     */
    public String latitude = "";
    public String longitude = "";
    public String code = "";
    public String streetNumber = "";
    public String postalCode = "";
    public String country = "";
    public String streetName = "";

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLabel() {
        return label;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * The address is the only field here whose setter and getter are both present among the text
     * fields set only through setters.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getApartment() {
        return apartment;
    }

    public String getAddress() {
        return address;
    }
}
