package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

/**
 * Model definition for DateTimeZone.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DateTimeZone extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean fixed;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * Narrows the inherited clone to DateTimeZone.
   */
  @Override
  public DateTimeZone clone() {
    return (DateTimeZone) super.clone();
  }

  /**
   * Boxed Boolean; null means the flag was absent, not false.
   */
  public Boolean getFixed() {
    return fixed;
  }

  /**
   * Null when the JSON omits it; the id string is stored exactly as given.
   */
  public String getId() {
    return id;
  }

  @Override
  public DateTimeZone set(String fieldName, Object value) {
    return (DateTimeZone) super.set(fieldName, value);
  }

  public DateTimeZone setFixed(Boolean fixed) {
    this.fixed = fixed;
    return this;
  }

  public DateTimeZone setId(String id) {
    this.id = id;
    return this;
  }

}
