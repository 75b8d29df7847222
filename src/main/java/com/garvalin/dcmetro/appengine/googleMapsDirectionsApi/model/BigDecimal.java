/*
 * JSON model that carries only a scale value; the google-api-client parser fills the @Key field by
 * name and keeps any other JSON keys in the GenericJson map.
 */
package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.util.Key;

@SuppressWarnings("javadoc")
public final class BigDecimal extends com.google.api.client.json.GenericJson {

  @Key
  private Integer scale;

  @Override
  public BigDecimal clone() {
    return (BigDecimal) super.clone();
  }

  public Integer getScale() {
    return scale;
  }

  @Override
  public BigDecimal set(String fieldName, Object value) {
    return (BigDecimal) super.set(fieldName, value);
  }

  /**
   * Returns this so that setters can be chained when building a request body.
   */
  public BigDecimal setScale(Integer scale) {
    this.scale = scale;
    return this;
  }

}
