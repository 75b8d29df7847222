package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import e.b.c.a.f.m;

/**
 * JSON model holding only a zone; it is nested inside DateTime.
 */
@SuppressWarnings("javadoc")
public final class Chronology extends e.b.c.a.d.b {

  @m
  private DateTimeZone zone;

  /**
   * Narrows the inherited clone to Chronology.
   */
  @Override
  public Chronology clone() {
    return (Chronology) super.clone();
  }

  /**
   * Null when the JSON omits the zone.
   */
  public DateTimeZone getZone() {
    return zone;
  }

  @Override
  public Chronology set(String fieldName, Object value) {
    return (Chronology) super.set(fieldName, value);
  }

  public Chronology setZone(DateTimeZone zone) {
    this.zone = zone;
    return this;
  }

}
