package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

/**
 * Model definition for Bounds.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Bounds extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private LatLng northeast;

  /**
   * The value may be {@code null}.
   */
  @Key
  private LatLng southwest;

  /**
   * Narrows the inherited clone to Bounds; how deeply the corners are copied depends on the base
   * class.
   */
  @Override
  public Bounds clone() {
    return (Bounds) super.clone();
  }

  /**
   * Null when the JSON omits the corner; callers must check before reading coordinates.
   */
  public LatLng getNortheast() {
    return northeast;
  }

  public LatLng getSouthwest() {
    return southwest;
  }

  @Override
  public Bounds set(String fieldName, Object value) {
    return (Bounds) super.set(fieldName, value);
  }

  /**
   * Stores the given object as is, so later changes to it show through this Bounds.
   */
  public Bounds setNortheast(LatLng northeast) {
    this.northeast = northeast;
    return this;
  }

  public Bounds setSouthwest(LatLng southwest) {
    this.southwest = southwest;
    return this;
  }

}
