package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A geographic latitude and longitude pair.
 */
public final class LatLng extends GenericJson {

    /**
     * The latitude of this point.
     */
    @Key
    private Double lat;

    /**
     * The longitude of this point.
     */
    @Key
    private Double lng;

    /**
     * Narrows the return type so a copied point is a LatLng without a cast.
     */
    @Override
    public LatLng clone() {
        return (LatLng) super.clone();
    }

    /**
     * The latitude of this point. @return value or {@code null} for none
     */
    public Double getLat() {
        return lat;
    }

    /**
     * The longitude of this point. @return value or {@code null} for none
     */
    public Double getLng() {
        return lng;
    }

    @Override
    public LatLng set(String fieldName, Object value) {
        return (LatLng) super.set(fieldName, value);
    }

    /**
     * The latitude of this point. @param lat lat or {@code null} for none
     */
    public LatLng setLat(Double lat) {
        // Boxed Double, so an absent coordinate stays null instead of reading as 0.0; no range is
        // checked on either value.
        this.lat = lat;
        return this;
    }

    /**
     * The longitude of this point. @param lng lng or {@code null} for none
     */
    public LatLng setLng(Double lng) {
        this.lng = lng;
        return this;
    }

}
