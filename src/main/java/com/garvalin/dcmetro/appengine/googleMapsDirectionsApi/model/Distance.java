package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for Distance.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Distance extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String humanReadable;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long inMeters;

  /**
   * Narrows the inherited clone to Distance.
   */
  @Override
  public Distance clone() {
    return (Distance) super.clone();
  }

  public String getHumanReadable() {
    return humanReadable;
  }

  public Long getInMeters() {
    return inMeters;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public Distance set(String fieldName, Object value) {
    return (Distance) super.set(fieldName, value);
  }

  public Distance setHumanReadable(String humanReadable) {
    this.humanReadable = humanReadable;
    return this;
  }

  public Distance setInMeters(Long inMeters) {
    this.inMeters = inMeters;
    return this;
  }

}
