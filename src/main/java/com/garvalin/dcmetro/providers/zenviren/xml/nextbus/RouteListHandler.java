/*
 * SAX handler that builds a BusRoute for each route element, keeping document order, and turns the
 * collected list into the routes array when the body element closes.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RouteListHandler extends DefaultHandler {
	public BusRoute[] routes = null;

	ArrayList<BusRoute> routeList = null;

	private String routeTag;
	private String routeTitle;
	private String routeShortTitle;

    public RouteListHandler() {
        routeList = new ArrayList<BusRoute>(50);
    }

	@Override
	public void endElement(String uri, String localName, String name) {
		if ("body".equals(name) || "body".equals(localName)) {
            // routes stays null until the closing body tag is seen. A body with no route elements
            // gives an empty array.
            routes = new BusRoute[routeList.size()];
            routes = routeList.toArray(routes);
		}
		return;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) {
		if ("route".equals(name) || "route".equals(localName)) {
            routeTag = atts.getValue("tag");
			routeTitle = atts.getValue("title");
			routeShortTitle = atts.getValue("shortTitle");
			routeList.add(new BusRoute(routeTag, routeTitle, routeShortTitle));
		}
		return;
	}
}
