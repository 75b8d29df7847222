package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A transit agency value object.
 */
public final class TransitAgency extends GenericJson {

    /**
     * The name of the transit agency.
     */
    @Key
    private String name;

    /**
     * The transit agency's phone number.
     */
    @Key
    private String phone;

    /**
     * The transit agency's URL.
     */
    @Key
    private String url;

    /**
     * Narrows the return type so a copied agency is a TransitAgency without a cast.
     */
    @Override
    public TransitAgency clone() {
        return (TransitAgency) super.clone();
    }

    /**
     * The name of the transit agency. @return value or {@code null} for none
     */
    public String getName() {
        return name;
    }

    /**
     * The transit agency's phone number. @return value or {@code null} for none
     */
    public String getPhone() {
        return phone;
    }

    /**
     * The transit agency's URL. @return value or {@code null} for none
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns TransitAgency so a generic write can be chained with the typed setters below.
     */
    @Override
    public TransitAgency set(String fieldName, Object value) {
        return (TransitAgency) super.set(fieldName, value);
    }

    /**
     * The name of the transit agency. @param name name or {@code null} for none
     */
    public TransitAgency setName(String name) {
        // Each setter returns this, so an agency can be filled in one chained expression; none of
        // the three strings is checked for format.
        this.name = name;
        return this;
    }

    /**
     * The transit agency's phone number. @param phone phone or {@code null} for none
     */
    public TransitAgency setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * The transit agency's URL. @param url url or {@code null} for none
     */
    public TransitAgency setUrl(String url) {
        this.url = url;
        return this;
    }

}
