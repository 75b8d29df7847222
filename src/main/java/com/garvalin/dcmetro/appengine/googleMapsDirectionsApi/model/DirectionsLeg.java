package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DirectionsLeg.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DirectionsLeg extends com.google.api.client.json.GenericJson {

  static {
    // static reference to the element class of the steps list
    Data.nullOf(DirectionsStep.class);
  }

  /**
   * The value may be {@code null}.
   */
  @Key
  private DateTime arrivalTime;

  /**
   * The value may be {@code null}.
   */
  @Key
  private DateTime departureTime;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Distance distance;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Duration duration;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Duration durationInTraffic;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String endAddress;

  /**
   * The value may be {@code null}.
   */
  @Key
  private LatLng endLocation;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String startAddress;

  /**
   * The value may be {@code null}.
   */
  @Key
  private LatLng startLocation;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<DirectionsStep> steps;

  /**
   * Narrows the inherited clone to DirectionsLeg; the steps list and nested objects depend on how
   * the base class copies.
   */
  @Override
  public DirectionsLeg clone() {
    return (DirectionsLeg) super.clone();
  }

  /**
   * Null when the JSON has no arrival time; callers must check before reading its fields.
   */
  public DateTime getArrivalTime() {
    return arrivalTime;
  }

  public DateTime getDepartureTime() {
    return departureTime;
  }

  public Distance getDistance() {
    return distance;
  }

  public Duration getDuration() {
    return duration;
  }

  /**
   * Kept apart from duration; either may be null while the other is set, so neither should be used
   * as a fallback without a null check.
   */
  public Duration getDurationInTraffic() {
    return durationInTraffic;
  }

  public String getEndAddress() {
    return endAddress;
  }

  public LatLng getEndLocation() {
    return endLocation;
  }

  public String getStartAddress() {
    return startAddress;
  }

  public LatLng getStartLocation() {
    return startLocation;
  }

  /**
   * Returns the stored list itself, so changes made by the caller alter this leg; null when the
   * JSON has no steps.
   */
  public List<DirectionsStep> getSteps() {
    return steps;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public DirectionsLeg set(String fieldName, Object value) {
    return (DirectionsLeg) super.set(fieldName, value);
  }

  public DirectionsLeg setArrivalTime(DateTime arrivalTime) {
    this.arrivalTime = arrivalTime;
    return this;
  }

  public DirectionsLeg setDepartureTime(DateTime departureTime) {
    this.departureTime = departureTime;
    return this;
  }

  public DirectionsLeg setDistance(Distance distance) {
    this.distance = distance;
    return this;
  }

  public DirectionsLeg setDuration(Duration duration) {
    this.duration = duration;
    return this;
  }

  public DirectionsLeg setDurationInTraffic(Duration durationInTraffic) {
    this.durationInTraffic = durationInTraffic;
    return this;
  }

  public DirectionsLeg setEndAddress(String endAddress) {
    this.endAddress = endAddress;
    return this;
  }

  public DirectionsLeg setEndLocation(LatLng endLocation) {
    this.endLocation = endLocation;
    return this;
  }

  public DirectionsLeg setStartAddress(String startAddress) {
    this.startAddress = startAddress;
    return this;
  }

  public DirectionsLeg setStartLocation(LatLng startLocation) {
    this.startLocation = startLocation;
    return this;
  }

  /**
   * Stores the caller's list without copying it.
   */
  public DirectionsLeg setSteps(List<DirectionsStep> steps) {
    this.steps = steps;
    return this;
  }

}
