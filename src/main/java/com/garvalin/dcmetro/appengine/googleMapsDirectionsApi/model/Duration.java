package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import e.b.c.a.d.h;
import e.b.c.a.f.m;

/**
 * Model definition for Duration.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Duration extends e.b.c.a.d.b {

  /**
   * The value may be {@code null}.
   */
  @m
  private String humanReadable;

  /**
   * The value may be {@code null}.
   */
  @h
  @m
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
