package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.math.BigDecimal;

/**
 * A fare value object.
 */
public final class Fare extends GenericJson {

    /**
     * The currency of the fare.
     */
    @Key
    private Currency currency;

    /**
     * The total amount of the fare, in the currency specified by "currency".
     */
    @Key
    private BigDecimal value;

    /**
     * Overridden only to narrow the return type, so a copy comes back as a Fare with no cast at
     * the call site.
     */
    @Override
    public Fare clone() {
        return (Fare) super.clone();
    }

    /**
     * The currency of the fare. @return value or {@code null} for none
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     * The total amount of the fare, in the currency specified by "currency". @return value or
     * {@code null} for none
     */
    public BigDecimal getValue() {
        return value;
    }

    @Override
    public Fare set(String fieldName, Object value) {
        return (Fare) super.set(fieldName, value);
    }

    /**
     * The currency of the fare. @param currency currency or {@code null} for none
     */
    public Fare setCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    /**
     * The total amount of the fare, in the currency specified by "currency". @param value value or
     * {@code null} for none
     */
    public Fare setValue(BigDecimal value) {
        this.value = value;
        return this;
    }

}
