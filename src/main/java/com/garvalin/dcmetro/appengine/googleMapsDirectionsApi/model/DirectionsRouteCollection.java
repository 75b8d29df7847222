package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DirectionsRouteCollection.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DirectionsRouteCollection extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<DirectionsRoute> items;

  static {
    // static reference to the element class of the items list
    Data.nullOf(DirectionsRoute.class);
  }

  /**
   * Narrows the inherited clone to DirectionsRouteCollection.
   */
  @Override
  public DirectionsRouteCollection clone() {
    return (DirectionsRouteCollection) super.clone();
  }

  /**
   * Returns the stored list itself; null when the JSON omits items, so callers must check before
   * iterating.
   */
  public List<DirectionsRoute> getItems() {
    return items;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public DirectionsRouteCollection set(String fieldName, Object value) {
    return (DirectionsRouteCollection) super.set(fieldName, value);
  }

  /**
   * Stores the caller's list without copying it.
   */
  public DirectionsRouteCollection setItems(List<DirectionsRoute> items) {
    this.items = items;
    return this;
  }

}
