/*
 * Common base for this client's requests, holding the system query parameters shared by every
 * operation and pinning the client type to GoogleMapsDirectionsApi. Each setter stores a value
 * that the library sends as a query parameter named by its @Key, then returns this. Subclasses
 * override the setters only to return their own type.
 */
package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi;

/**
 * GoogleMapsDirectionsApi request.
 *
 * @param <T> type of response data
 */
public abstract class GoogleMapsDirectionsApiRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public GoogleMapsDirectionsApiRequest(GoogleMapsDirectionsApi client, String method, String uriTemplate, Object content,
      Class<T> responseClass) {
    // content may be null for no body, and responseClass is the type that execute parses the JSON
    // reply into.
    super(client, method, uriTemplate, content, responseClass);
  }

  @com.google.api.client.util.Key
  private String alt;

  public String getAlt() {
    return alt;
  }

  public GoogleMapsDirectionsApiRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  @com.google.api.client.util.Key
  private String fields;

  public String getFields() {
    return fields;
  }

  public GoogleMapsDirectionsApiRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  @com.google.api.client.util.Key
  private String key;

  public String getKey() {
    return key;
  }

  public GoogleMapsDirectionsApiRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  @com.google.api.client.util.Key("oauth_token")
  private String oauthToken;

  public String getOauthToken() {
    return oauthToken;
  }

  public GoogleMapsDirectionsApiRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /**
   * Boxed, so an unset value stays null rather than defaulting to false.
   */
  @com.google.api.client.util.Key
  private Boolean prettyPrint;

  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  public GoogleMapsDirectionsApiRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  @com.google.api.client.util.Key
  private String quotaUser;

  public String getQuotaUser() {
    return quotaUser;
  }

  public GoogleMapsDirectionsApiRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  @com.google.api.client.util.Key
  private String userIp;

  public String getUserIp() {
    return userIp;
  }

  public GoogleMapsDirectionsApiRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Declared final; the cast holds because the only constructor accepts nothing but a
   * GoogleMapsDirectionsApi.
   */
  @Override
  public final GoogleMapsDirectionsApi getAbstractGoogleClient() {
    return (GoogleMapsDirectionsApi) super.getAbstractGoogleClient();
  }

  /**
   * This override and the two after it cast the superclass result back to this type, so chaining
   * continues with this class's setters.
   */
  @Override
  public GoogleMapsDirectionsApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (GoogleMapsDirectionsApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public GoogleMapsDirectionsApiRequest<T> setRequestHeaders(com.google.api.client.http.HttpHeaders headers) {
    return (GoogleMapsDirectionsApiRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public GoogleMapsDirectionsApiRequest<T> set(String parameterName, Object value) {
    return (GoogleMapsDirectionsApiRequest<T>) super.set(parameterName, value);
  }
}
