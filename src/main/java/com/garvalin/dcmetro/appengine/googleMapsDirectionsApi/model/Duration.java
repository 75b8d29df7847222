package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for Duration.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Duration extends com.google.api.client.json.GenericJson {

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
  private Long inSeconds;

  /**
   * Narrows the inherited clone to Duration.
   */
  @Override
  public Duration clone() {
    return (Duration) super.clone();
  }

  public String getHumanReadable() {
    return humanReadable;
  }

  public Long getInSeconds() {
    return inSeconds;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public Duration set(String fieldName, Object value) {
    return (Duration) super.set(fieldName, value);
  }

  public Duration setHumanReadable(String humanReadable) {
    this.humanReadable = humanReadable;
    return this;
  }

  public Duration setInSeconds(Long inSeconds) {
    this.inSeconds = inSeconds;
    return this;
  }

}
