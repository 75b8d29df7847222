package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

/**
 * Model definition for Currency.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Currency extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String currencyCode;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer defaultFractionDigits;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String displayName;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer numericCode;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String symbol;

  /**
   * Narrows the inherited clone to Currency.
   */
  @Override
  public Currency clone() {
    return (Currency) super.clone();
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCurrencyCode() {
    return currencyCode;
  }

  /**
   * Boxed Integer, so absence is null and not 0; unboxing it without a check throws
   * NullPointerException.
   */
  public Integer getDefaultFractionDigits() {
    return defaultFractionDigits;
  }

  public String getDisplayName() {
    return displayName;
  }

  /**
   * Boxed Integer; null means the field was absent and must not be read as 0.
   */
  public Integer getNumericCode() {
    return numericCode;
  }

  public String getSymbol() {
    return symbol;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public Currency set(String fieldName, Object value) {
    return (Currency) super.set(fieldName, value);
  }

  /**
   * @param currencyCode value or {@code null} for none
   */
  public Currency setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

  public Currency setDefaultFractionDigits(Integer defaultFractionDigits) {
    this.defaultFractionDigits = defaultFractionDigits;
    return this;
  }

  public Currency setDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public Currency setNumericCode(Integer numericCode) {
    this.numericCode = numericCode;
    return this;
  }

  public Currency setSymbol(String symbol) {
    this.symbol = symbol;
    return this;
  }

}
