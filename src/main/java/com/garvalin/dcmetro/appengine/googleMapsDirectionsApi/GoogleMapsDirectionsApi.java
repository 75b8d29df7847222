/*
 * A JSON client for a remote directions service with two operations. Each is returned as an
 * unexecuted request object whose parameters the caller can adjust before calling execute. Builder
 * fixes the root URL, service path and batch path. Every new request from the client passes
 * through initialize, which runs any registered request initializer. GetDirections sends origin
 * and destination with GET, while GetDirectionsAdvanced sends eleven parameters with POST and no
 * body. Both parse the reply into DirectionsRouteCollection.
 */
package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi;

/**
 * Service definition for GoogleMapsDirectionsApi (v1).
 *
 * <p>
 * This service uses {@link GoogleMapsDirectionsApiRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class GoogleMapsDirectionsApi extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  static {
    // Runs once when the class loads. It throws IllegalStateException unless the google-api-client
    // in use reports major version 1 and a minor version of at least 15, and the message includes
    // the version found.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 && com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.25.0 of the googleMapsDirectionsApi library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://api-host.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "googleMapsDirectionsApi/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public GoogleMapsDirectionsApi(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Builds with the default root URL, service path and batch path, and with no
    // GoogleClientRequestInitializer.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  GoogleMapsDirectionsApi(Builder builder) {
    // Package-private, so outside code gets an instance only through Builder.build.
    super(builder);
  }

  /**
   * Both factory methods call this on each new request. The superclass applies the builder's
   * GoogleClientRequestInitializer when one was set, so client-wide settings land on each request
   * before the caller receives it.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "getDirections".
   *
   * After setting any optional parameters, call the {@link GetDirections#execute()} method to invoke the remote
   * operation.
   *
   * @param origin
   * @param destination
   * @return the request
   */
  public GetDirections getDirections(String origin, String destination) throws java.io.IOException {
    // The constructor rejects a null origin or destination with NullPointerException. Nothing goes
    // over the network until execute is called on the returned object.
    GetDirections result = new GetDirections(origin, destination);
    initialize(result);
    return result;
  }

  public class GetDirections extends GoogleMapsDirectionsApiRequest<com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsRouteCollection> {

    private static final String REST_PATH = "getDirections";

    /**
     * Create a request for the method "getDirections".
     *
     * @param origin
     * @param destination
     */
    protected GetDirections(String origin, String destination) {
      // Passing the outer client makes the request resolve its path against that client's base
      // URL, and null content means the request has no body.
      super(GoogleMapsDirectionsApi.this, "GET", REST_PATH, null, com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsRouteCollection.class);
      // checkNotNull returns its argument, so validation and assignment happen in one step, and
      // the message names the missing parameter.
      this.origin = com.google.api.client.util.Preconditions.checkNotNull(origin, "Required parameter origin must be specified.");
      this.destination = com.google.api.client.util.Preconditions.checkNotNull(destination, "Required parameter destination must be specified.");
    }

    /**
     * Overridden only to make the HEAD variant, which is protected in the superclass, public for
     * this GET request.
     */
    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    /**
     * Sends a HEAD request, which returns status and headers but no parsed
     * DirectionsRouteCollection.
     */
    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    /**
     * This override and the ones after it narrow the return type, so chained calls keep
     * GetDirections and its own setters in reach.
     */
    @Override
    public GetDirections set(String parameterName, Object value) {
      return (GetDirections) super.set(parameterName, value);
    }

    @Override
    public GetDirections setAlt(java.lang.String alt) {
      return (GetDirections) super.setAlt(alt);
    }

    @Override
    public GetDirections setFields(java.lang.String fields) {
      return (GetDirections) super.setFields(fields);
    }

    @Override
    public GetDirections setKey(java.lang.String key) {
      return (GetDirections) super.setKey(key);
    }

    @Override
    public GetDirections setOauthToken(java.lang.String oauthToken) {
      return (GetDirections) super.setOauthToken(oauthToken);
    }

    @Override
    public GetDirections setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetDirections) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetDirections setQuotaUser(java.lang.String quotaUser) {
      return (GetDirections) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetDirections setUserIp(java.lang.String userIp) {
      return (GetDirections) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String origin;

    public String getOrigin() {
      return origin;
    }

    /**
     * Setting a value after construction skips the null check that the constructor applies.
     */
    public GetDirections setOrigin(String origin) {
      this.origin = origin;
      return this;
    }

    @com.google.api.client.util.Key
    private String destination;

    public String getDestination() {
      return destination;
    }

    public GetDirections setDestination(String destination) {
      this.destination = destination;
      return this;
    }
  }

  /**
   * Create a request for the method "getDirectionsAdvanced".
   *
   * After setting any optional parameters, call the {@link GetDirectionsAdvanced#execute()} method to invoke the
   * remote operation.
   *
   * @param originlat
   * @param originlon
   * @param destLat
   * @param destLon
   * @param origin
   * @param destination
   * @param departureTime
   * @param arrivalTime
   * @param routingPref
   * @param modeBus
   * @param modeRail
   * @return the request
   */
  public GetDirectionsAdvanced getDirectionsAdvanced(String originlat, String originlon, String destLat, String destLon, String origin, String destination, String departureTime, String arrivalTime, String routingPref, Boolean modeBus, Boolean modeRail) throws java.io.IOException {
    // All eleven arguments are required. The constructor checks them in parameter order and throws
    // NullPointerException at the first null.
    GetDirectionsAdvanced result = new GetDirectionsAdvanced(originlat, originlon, destLat, destLon, origin, destination, departureTime, arrivalTime, routingPref, modeBus, modeRail);
    initialize(result);
    return result;
  }

  public class GetDirectionsAdvanced extends GoogleMapsDirectionsApiRequest<com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsRouteCollection> {

    /**
     * Path relative to the client's base URL, which is the root URL followed by the service path.
     */
    private static final String REST_PATH = "getDirectionsAdvanced";

    /**
     * Create a request for the method "getDirectionsAdvanced".
     *
     * @param originlat
     * @param originlon
     * @param destLat
     * @param destLon
     * @param origin
     * @param destination
     * @param departureTime
     * @param arrivalTime
     * @param routingPref
     * @param modeBus
     * @param modeRail
     */
    protected GetDirectionsAdvanced(String originlat, String originlon, String destLat, String destLon, String origin, String destination, String departureTime, String arrivalTime, String routingPref, Boolean modeBus, Boolean modeRail) {
      super(GoogleMapsDirectionsApi.this, "POST", REST_PATH, null, com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsRouteCollection.class);
      this.originlat = com.google.api.client.util.Preconditions.checkNotNull(originlat, "Required parameter originlat must be specified.");
      this.originlon = com.google.api.client.util.Preconditions.checkNotNull(originlon, "Required parameter originlon must be specified.");
      this.destLat = com.google.api.client.util.Preconditions.checkNotNull(destLat, "Required parameter destLat must be specified.");
      this.destLon = com.google.api.client.util.Preconditions.checkNotNull(destLon, "Required parameter destLon must be specified.");
      this.origin = com.google.api.client.util.Preconditions.checkNotNull(origin, "Required parameter origin must be specified.");
      this.destination = com.google.api.client.util.Preconditions.checkNotNull(destination, "Required parameter destination must be specified.");
      this.departureTime = com.google.api.client.util.Preconditions.checkNotNull(departureTime, "Required parameter departureTime must be specified.");
      this.arrivalTime = com.google.api.client.util.Preconditions.checkNotNull(arrivalTime, "Required parameter arrivalTime must be specified.");
      this.routingPref = com.google.api.client.util.Preconditions.checkNotNull(routingPref, "Required parameter routingPref must be specified.");
      // Boolean arguments are checked like the strings, so passing null instead of false throws.
      this.modeBus = com.google.api.client.util.Preconditions.checkNotNull(modeBus, "Required parameter modeBus must be specified.");
      this.modeRail = com.google.api.client.util.Preconditions.checkNotNull(modeRail, "Required parameter modeRail must be specified.");
    }

    /**
     * Covariant overrides keep chained calls typed as GetDirectionsAdvanced.
     */
    @Override
    public GetDirectionsAdvanced set(String parameterName, Object value) {
      return (GetDirectionsAdvanced) super.set(parameterName, value);
    }

    @Override
    public GetDirectionsAdvanced setAlt(java.lang.String alt) {
      return (GetDirectionsAdvanced) super.setAlt(alt);
    }

    @Override
    public GetDirectionsAdvanced setFields(java.lang.String fields) {
      return (GetDirectionsAdvanced) super.setFields(fields);
    }

    @Override
    public GetDirectionsAdvanced setKey(java.lang.String key) {
      return (GetDirectionsAdvanced) super.setKey(key);
    }

    @Override
    public GetDirectionsAdvanced setOauthToken(java.lang.String oauthToken) {
      return (GetDirectionsAdvanced) super.setOauthToken(oauthToken);
    }

    @Override
    public GetDirectionsAdvanced setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetDirectionsAdvanced) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetDirectionsAdvanced setQuotaUser(java.lang.String quotaUser) {
      return (GetDirectionsAdvanced) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetDirectionsAdvanced setUserIp(java.lang.String userIp) {
      return (GetDirectionsAdvanced) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String originlat;

    public String getOriginlat() {
      return originlat;
    }

    public GetDirectionsAdvanced setOriginlat(String originlat) {
      this.originlat = originlat;
      return this;
    }

    @com.google.api.client.util.Key
    private String originlon;

    public String getOriginlon() {
      return originlon;
    }

    public GetDirectionsAdvanced setOriginlon(String originlon) {
      this.originlon = originlon;
      return this;
    }

    @com.google.api.client.util.Key
    private String destLat;

    public String getDestLat() {
      return destLat;
    }

    public GetDirectionsAdvanced setDestLat(String destLat) {
      this.destLat = destLat;
      return this;
    }

    @com.google.api.client.util.Key
    private String destLon;

    public String getDestLon() {
      return destLon;
    }

    public GetDirectionsAdvanced setDestLon(String destLon) {
      this.destLon = destLon;
      return this;
    }

    @com.google.api.client.util.Key
    private String origin;

    public String getOrigin() {
      return origin;
    }

    public GetDirectionsAdvanced setOrigin(String origin) {
      this.origin = origin;
      return this;
    }

    @com.google.api.client.util.Key
    private String destination;

    public String getDestination() {
      return destination;
    }

    public GetDirectionsAdvanced setDestination(String destination) {
      this.destination = destination;
      return this;
    }

    @com.google.api.client.util.Key
    private String departureTime;

    public String getDepartureTime() {
      return departureTime;
    }

    public GetDirectionsAdvanced setDepartureTime(String departureTime) {
      this.departureTime = departureTime;
      return this;
    }

    @com.google.api.client.util.Key
    private String arrivalTime;

    public String getArrivalTime() {
      return arrivalTime;
    }

    public GetDirectionsAdvanced setArrivalTime(String arrivalTime) {
      this.arrivalTime = arrivalTime;
      return this;
    }

    @com.google.api.client.util.Key
    private String routingPref;

    public String getRoutingPref() {
      return routingPref;
    }

    public GetDirectionsAdvanced setRoutingPref(String routingPref) {
      this.routingPref = routingPref;
      return this;
    }

    /**
     * A boxed Boolean, so the field can hold null after setModeBus(null), even though the
     * constructor rejects null.
     */
    @com.google.api.client.util.Key
    private Boolean modeBus;

    public Boolean getModeBus() {
      return modeBus;
    }

    public GetDirectionsAdvanced setModeBus(Boolean modeBus) {
      this.modeBus = modeBus;
      return this;
    }

    @com.google.api.client.util.Key
    private Boolean modeRail;

    public Boolean getModeRail() {
      return modeRail;
    }

    public GetDirectionsAdvanced setModeRail(Boolean modeRail) {
      this.modeRail = modeRail;
      return this;
    }
  }

  /**
   * Builder for {@link GoogleMapsDirectionsApi}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false turns off the legacy data wrapper, so responses are parsed as the
      // top-level JSON object rather than read from a data field.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // Runs after super, so each new builder starts with the default batch path, which callers
      // may replace afterwards.
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link GoogleMapsDirectionsApi}. */
    @Override
    public GoogleMapsDirectionsApi build() {
      // Hands the builder to the package-private constructor, which reads every setting from it.
      return new GoogleMapsDirectionsApi(this);
    }

    /**
     * This override and those after it only narrow the return type to Builder for chaining.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      // When set, the application name is added to the User-Agent header of each request.
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    /**
     * The constructors' checkNotNull calls run whatever this flag is set to.
     */
    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link GoogleMapsDirectionsApiRequestInitializer}.
     */
    public Builder setGoogleMapsDirectionsApiRequestInitializer(
        GoogleMapsDirectionsApiRequestInitializer googlemapsdirectionsapiRequestInitializer) {
      // Stores the typed initializer as the generic GoogleClientRequestInitializer, which
      // initialize later applies to each request this client creates.
      return (Builder) super.setGoogleClientRequestInitializer(googlemapsdirectionsapiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      // Has the same effect as the typed setter above but accepts any
      // GoogleClientRequestInitializer.
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
