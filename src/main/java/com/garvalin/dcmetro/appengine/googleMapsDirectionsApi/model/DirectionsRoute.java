package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DirectionsRoute.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DirectionsRoute extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Bounds bounds;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String copyrights;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Fare fare;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<DirectionsLeg> legs;

  /**
   * The value may be {@code null}.
   */
  @Key
  private EncodedPolyline overviewPolyline;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String summary;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<String> warnings;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Integer> waypointOrder;

  /**
   * Narrows the inherited clone to DirectionsRoute; the lists it holds depend on how the base
   * class copies.
   */
  @Override
  public DirectionsRoute clone() {
    return (DirectionsRoute) super.clone();
  }

  public Bounds getBounds() {
    return bounds;
  }

  public String getCopyrights() {
    return copyrights;
  }

  public Fare getFare() {
    return fare;
  }

  /**
   * Returns the stored list itself, or null when absent; null and an empty list are different
   * states.
   */
  public List<DirectionsLeg> getLegs() {
    return legs;
  }

  public EncodedPolyline getOverviewPolyline() {
    return overviewPolyline;
  }

  public String getSummary() {
    return summary;
  }

  /**
   * Returns the stored list itself; null when absent.
   */
  public List<String> getWarnings() {
    return warnings;
  }

  /**
   * Null when absent; Integer elements can be null, so unboxing them needs a check.
   */
  public List<Integer> getWaypointOrder() {
    return waypointOrder;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public DirectionsRoute set(String fieldName, Object value) {
    return (DirectionsRoute) super.set(fieldName, value);
  }

  public DirectionsRoute setBounds(Bounds bounds) {
    this.bounds = bounds;
    return this;
  }

  public DirectionsRoute setCopyrights(String copyrights) {
    this.copyrights = copyrights;
    return this;
  }

  public DirectionsRoute setFare(Fare fare) {
    this.fare = fare;
    return this;
  }

  /**
   * Stores the caller's list without copying it.
   */
  public DirectionsRoute setLegs(List<DirectionsLeg> legs) {
    this.legs = legs;
    return this;
  }

  public DirectionsRoute setOverviewPolyline(EncodedPolyline overviewPolyline) {
    this.overviewPolyline = overviewPolyline;
    return this;
  }

  public DirectionsRoute setSummary(String summary) {
    this.summary = summary;
    return this;
  }

  public DirectionsRoute setWarnings(List<String> warnings) {
    this.warnings = warnings;
    return this;
  }

  public DirectionsRoute setWaypointOrder(List<Integer> waypointOrder) {
    this.waypointOrder = waypointOrder;
    return this;
  }

}
