/*
 * Holds the OAuth scope strings for the Directions API as constants, and cannot be instantiated.
 */
package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleMapsDirectionsApiScopes {

  /** View your email address */
  public static final String USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";

  private GoogleMapsDirectionsApiScopes() {
  }

  /**
   * Builds a new read-only set on each call, so callers that try to add to it get
   * UnsupportedOperationException.
   */
  public static Set<String> all() {
    Set<String> set = new HashSet<String>();
    set.add(USERINFO_EMAIL);
    return Collections.unmodifiableSet(set);
  }
}
