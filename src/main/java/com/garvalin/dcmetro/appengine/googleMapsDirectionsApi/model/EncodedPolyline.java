package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

/**
 * Model definition for EncodedPolyline.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class EncodedPolyline extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String encodedPath;

  /**
   * Narrows the inherited clone to EncodedPolyline.
   */
  @Override
  public EncodedPolyline clone() {
    return (EncodedPolyline) super.clone();
  }

  /**
   * Returns the encoded string as stored; no decoding or checking is done here.
   */
  public String getEncodedPath() {
    return encodedPath;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public EncodedPolyline set(String fieldName, Object value) {
    return (EncodedPolyline) super.set(fieldName, value);
  }

  public EncodedPolyline setEncodedPath(String encodedPath) {
    this.encodedPath = encodedPath;
    return this;
  }

}
