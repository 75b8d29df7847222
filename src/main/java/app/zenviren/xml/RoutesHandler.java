/*
 * Builds bus routes from a SAX parse: a Route start clears the route ID and name, Name and RouteID
 * closings store trimmed text, and each Route closing appends a BusRoute to the list. The closing
 * RoutesResp element copies the list, in document order, into the public routes array, which stays
 * null before then.
 */
package app.zenviren.xml;

import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RoutesHandler extends DefaultHandler {
  /** The list of routes */
  public BusRoute[] routes = null;
  private String text;
  private String routeName;
  private String routeId;

  ArrayList<BusRoute>routeList = null;

  public RoutesHandler () {
    routeList = new ArrayList<BusRoute>();
  }

  public void characters(char chars[], int start, int length) {
    text += new String(chars, start, length);
  }

  public void endElement(String nsURL, String localName, String name) {
    if ("Name".equals(name) || "Name".equals(localName)) {
      routeName = text.trim();
    } else if ("RouteID".equals(name) || "RouteID".equals(localName)) {
      routeId = text.trim();

    } else if ("Route".equals(name) || "Route".equals(localName)) {
      routeList.add(new BusRoute(routeId, routeName, routeName));
    } else if ("RoutesResp".equals(name) || "RoutesResp".equals(localName)) {
      routes = routeList.toArray(new BusRoute[routeList.size()]);
    }
    // Cleared after each closing tag, so every field receives only its own element's text.
    text = "";
  }

  public void startElement(String url, String localName, String name, Attributes attributes) {
    if ("Route".equals(name) || "Route".equals(localName)) {
      // Reset values for each Route
      text = "";
      routeId = "";
      routeName = "";
    }
  }
}
