package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A vehicle value object.
 */
public final class Vehicle extends GenericJson {

    /**
     * The URL for an icon associated with this vehicle type.
     */
    @Key
    private String icon;

    /**
     * The URL for the icon associated with this vehicle type, based on the local transport signage.
     */
    @Key
    private String localIcon;

    /**
     * The name of this vehicle.
     */
    @Key
    private String name;

    /**
     * The type of vehicle that runs on this transit line.
     */
    @Key
    private String type;

    /**
     * Narrows the return type so a copied vehicle is a Vehicle without a cast.
     */
    @Override
    public Vehicle clone() {
        return (Vehicle) super.clone();
    }

    /**
     * The URL for an icon associated with this vehicle type. @return value or {@code null} for none
     */
    public String getIcon() {
        return icon;
    }

    /**
     * The URL for the icon associated with this vehicle type, based on the local transport signage.
     * @return value or {@code null} for none
     */
    public String getLocalIcon() {
        return localIcon;
    }

    /**
     * The name of this vehicle. @return value or {@code null} for none
     */
    public String getName() {
        return name;
    }

    /**
     * The type of vehicle that runs on this transit line. @return value or {@code null} for none
     */
    public String getType() {
        return type;
    }

    /**
     * Returns Vehicle so a generic write chains with the setters; unmatched names are kept as
     * unknown keys.
     */
    @Override
    public Vehicle set(String fieldName, Object value) {
        return (Vehicle) super.set(fieldName, value);
    }

    /**
     * The URL for an icon associated with this vehicle type. @param icon icon or {@code null} for
     * none
     */
    public Vehicle setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The URL for the icon associated with this vehicle type, based on the local transport signage.
     * @param localIcon localIcon or {@code null} for none
     */
    public Vehicle setLocalIcon(String localIcon) {
        // The local icon is set independently of the icon, so either one can be null while the
        // other is set.
        this.localIcon = localIcon;
        return this;
    }

    /**
     * The name of this vehicle. @param name name or {@code null} for none
     */
    public Vehicle setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The type of vehicle that runs on this transit line. @param type type or {@code null} for none
     */
    public Vehicle setType(String type) {
        // Type is free text; nothing here limits it to a fixed set, so callers comparing it must
        // allow unexpected values.
        this.type = type;
        return this;
    }

}
