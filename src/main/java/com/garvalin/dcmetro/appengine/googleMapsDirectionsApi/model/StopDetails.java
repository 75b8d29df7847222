package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A transit stop value object.
 */
public final class StopDetails extends GenericJson {

    /**
     * The location of the stop.
     */
    @Key
    private LatLng location;

    /**
     * The name of the transit stop.
     */
    @Key
    private String name;

    /**
     * Narrows the return type so a copied stop is a StopDetails without a cast.
     */
    @Override
    public StopDetails clone() {
        return (StopDetails) super.clone();
    }

    /**
     * The location of the stop. @return value or {@code null} for none
     */
    public LatLng getLocation() {
        return location;
    }

    /**
     * The name of the transit stop. @return value or {@code null} for none
     */
    public String getName() {
        return name;
    }

    /**
     * Matching names set the field; other names stay as unknown JSON keys on this object.
     */
    @Override
    public StopDetails set(String fieldName, Object value) {
        return (StopDetails) super.set(fieldName, value);
    }

    /**
     * The location of the stop. @param location location or {@code null} for none
     */
    public StopDetails setLocation(LatLng location) {
        // Stores the given LatLng itself, so later changes to that object show through this stop.
        this.location = location;
        return this;
    }

    /**
     * The name of the transit stop. @param name name or {@code null} for none
     */
    public StopDetails setName(String name) {
        this.name = name;
        return this;
    }

}
