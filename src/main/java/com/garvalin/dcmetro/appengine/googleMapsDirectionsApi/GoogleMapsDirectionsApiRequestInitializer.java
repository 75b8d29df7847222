/*
 * Hooks into google-api-client request setup so that each JSON request first gets the base
 * initialization (the API key and user IP, when given) and then a Directions-specific step that
 * subclasses can override.
 */
package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

public class GoogleMapsDirectionsApiRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public GoogleMapsDirectionsApiRequestInitializer() {
  }

  public GoogleMapsDirectionsApiRequestInitializer(String key) {
    super(key);
  }

  public GoogleMapsDirectionsApiRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  protected void initializeGoogleMapsDirectionsApiRequest(GoogleMapsDirectionsApiRequest<?> request) {
    // custom request initialization
  }

  /**
   * Because this method is final, subclasses cannot bypass the base initialization, and their hook
   * always runs after it.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws java.io.IOException {
    super.initializeJsonRequest(request);
    // Every request passed in must be a GoogleMapsDirectionsApiRequest; any other type throws
    // ClassCastException here, after the base step has already run.
    GoogleMapsDirectionsApiRequest<?> directionsRequest = (GoogleMapsDirectionsApiRequest<?>) request;
    initializeGoogleMapsDirectionsApiRequest(directionsRequest);
  }
}
