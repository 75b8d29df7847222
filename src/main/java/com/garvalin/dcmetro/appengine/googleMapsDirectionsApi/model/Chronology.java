/*
 * JSON model wrapping a single time-zone object, reached through the chronology field of DateTime
 * and filled by name through its @Key field.
 */
package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

@SuppressWarnings("javadoc")
public final class Chronology extends com.google.api.client.json.GenericJson {

  @Key
  private DateTimeZone zone;

  @Override
  public Chronology clone() {
    return (Chronology) super.clone();
  }

  public DateTimeZone getZone() {
    return zone;
  }

  @Override
  public Chronology set(String fieldName, Object value) {
    return (Chronology) super.set(fieldName, value);
  }

  /**
   * Stores the reference passed in, with null accepted, and returns this so that calls can be
   * chained.
   */
  public Chronology setZone(DateTimeZone zone) {
    this.zone = zone;
    return this;
  }

}
