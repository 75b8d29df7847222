package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DirectionsStep.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DirectionsStep extends com.google.api.client.json.GenericJson {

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
  private LatLng endLocation;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String htmlInstructions;

  /**
   * The value may be {@code null}.
   */
  @Key
  private EncodedPolyline polyline;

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
   * The value may be {@code null}.
   */
  @Key
  private TransitDetails transitDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String travelMode;

  /**
   * Narrows the inherited clone to DirectionsStep; nested steps depend on how the base class
   * copies.
   */
  @Override
  public DirectionsStep clone() {
    return (DirectionsStep) super.clone();
  }

  public Distance getDistance() {
    return distance;
  }

  public Duration getDuration() {
    return duration;
  }

  public LatLng getEndLocation() {
    return endLocation;
  }

  public String getHtmlInstructions() {
    return htmlInstructions;
  }

  public EncodedPolyline getPolyline() {
    return polyline;
  }

  public LatLng getStartLocation() {
    return startLocation;
  }

  /**
   * Steps can hold further steps; code that walks this tree must stop at null or empty lists, and
   * a step placed in its own list would recurse without end.
   */
  public List<DirectionsStep> getSteps() {
    return steps;
  }

  /**
   * Null when the JSON has no transit details; callers must check before use.
   */
  public TransitDetails getTransitDetails() {
    return transitDetails;
  }

  /**
   * Plain String; no set of allowed values is checked here.
   */
  public String getTravelMode() {
    return travelMode;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public DirectionsStep set(String fieldName, Object value) {
    return (DirectionsStep) super.set(fieldName, value);
  }

  public DirectionsStep setDistance(Distance distance) {
    this.distance = distance;
    return this;
  }

  public DirectionsStep setDuration(Duration duration) {
    this.duration = duration;
    return this;
  }

  public DirectionsStep setEndLocation(LatLng endLocation) {
    this.endLocation = endLocation;
    return this;
  }

  public DirectionsStep setHtmlInstructions(String htmlInstructions) {
    this.htmlInstructions = htmlInstructions;
    return this;
  }

  public DirectionsStep setPolyline(EncodedPolyline polyline) {
    this.polyline = polyline;
    return this;
  }

  public DirectionsStep setStartLocation(LatLng startLocation) {
    this.startLocation = startLocation;
    return this;
  }

  /**
   * Stores the caller's list without copying it.
   */
  public DirectionsStep setSteps(List<DirectionsStep> steps) {
    this.steps = steps;
    return this;
  }

  public DirectionsStep setTransitDetails(TransitDetails transitDetails) {
    this.transitDetails = transitDetails;
    return this;
  }

  public DirectionsStep setTravelMode(String travelMode) {
    this.travelMode = travelMode;
    return this;
  }

}
