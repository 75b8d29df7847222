package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * A transit line value object.
 */
public final class TransitLine extends GenericJson {

    /**
     * The transit agencies that operate this transit line.
     */
    @Key
    private List<TransitAgency> agencies;

    /**
     * The color commonly used in signage for this transit line.
     */
    @Key
    private String color;

    /**
     * The URL for an icon associated with this line.
     */
    @Key
    private String icon;

    /**
     * The full name of this transit line.
     */
    @Key
    private String name;

    /**
     * The short name of this transit line.
     */
    @Key
    private String shortName;

    /**
     * The text color commonly used in signage for this transit line.
     */
    @Key
    private String textColor;

    /**
     * The URL for this transit line as provided by the transit agency.
     */
    @Key
    private String url;

    /**
     * The type of vehicle used on this line.
     */
    @Key
    private Vehicle vehicle;

    /**
     * Narrows the return type so a copied line is a TransitLine without a cast.
     */
    @Override
    public TransitLine clone() {
        return (TransitLine) super.clone();
    }

    /**
     * The transit agencies that operate this transit line. @return value or {@code null} for none
     */
    public List<TransitAgency> getAgencies() {
        // Returns the stored list directly, so changing it changes this line's agencies.
        return agencies;
    }

    /**
     * The color commonly used in signage for this transit line. @return value or {@code null} for
     * none
     */
    public String getColor() {
        return color;
    }

    /**
     * The URL for an icon associated with this line. @return value or {@code null} for none
     */
    public String getIcon() {
        return icon;
    }

    /**
     * The full name of this transit line. @return value or {@code null} for none
     */
    public String getName() {
        return name;
    }

    /**
     * The short name of this transit line. @return value or {@code null} for none
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * The text color commonly used in signage for this transit line. @return value or
     * {@code null} for none
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * The URL for this transit line as provided by the transit agency. @return value or {@code null}
     * for none
     */
    public String getUrl() {
        return url;
    }

    /**
     * The type of vehicle used on this line. @return value or {@code null} for none
     */
    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * Returns TransitLine so generic writes chain; unmatched names are kept as unknown keys.
     */
    @Override
    public TransitLine set(String fieldName, Object value) {
        return (TransitLine) super.set(fieldName, value);
    }

    /**
     * The transit agencies that operate this transit line. @param agencies agencies or {@code null}
     * for none
     */
    public TransitLine setAgencies(List<TransitAgency> agencies) {
        // Keeps the caller's list itself, so changes made through either reference appear in both;
        // null means no agencies were given.
        this.agencies = agencies;
        return this;
    }

    /**
     * The color commonly used in signage for this transit line. @param color color or
     * {@code null} for none
     */
    public TransitLine setColor(String color) {
        // Color and text color are kept as given; no format is checked, so a caller must handle
        // any string or null.
        this.color = color;
        return this;
    }

    /**
     * The URL for an icon associated with this line. @param icon icon or {@code null} for none
     */
    public TransitLine setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The full name of this transit line. @param name name or {@code null} for none
     */
    public TransitLine setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The short name of this transit line. @param shortName shortName or {@code null} for none
     */
    public TransitLine setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    /**
     * The text color commonly used in signage for this transit line. @param textColor textColor
     * or {@code null} for none
     */
    public TransitLine setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * The URL for this transit line as provided by the transit agency. @param url url or {@code null}
     * for none
     */
    public TransitLine setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The type of vehicle used on this line. @param vehicle vehicle or {@code null} for none
     */
    public TransitLine setVehicle(Vehicle vehicle) {
        // Stored by reference, so one Vehicle object can be shared by several lines.
        this.vehicle = vehicle;
        return this;
    }

}
