/*
 * The parser calls startElement and endElement in document order, and the handler keeps the
 * innermost open Route, Destination and Platform in fields so that nested elements can link to
 * them. endElement clears route and direction when their elements close. A Destination outside any
 * Route therefore makes no Direction, and a Platform outside any Destination joins none. Platform
 * and destination values stay until the next element of that kind replaces them. The three public
 * lists are the results and are read after parsing.
 */
package com.garvalin.dcmetro.providers.art;

import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the three ART documents, which share their elements. Each Route becomes a
 * BusRoute and each Destination inside it a Direction; each Platform becomes a BusStop, added to
 * the Direction it sits in; each Trip becomes an Arrival at the Platform, Route and Destination it
 * sits in, filed under the Platform's tag, or under its number when byNumber is set (the id
 * the arrivals were asked for). Coordinates a Platform lacks are "".
 */
public class ArtHandler extends DefaultHandler {

    public List<BusRoute> routes = new ArrayList<>();
    public ArrayList<BusStop> stops = new ArrayList<>();
    public ArrayList<Arrival> arrivals = new ArrayList<>();
    boolean byNumber;

    private BusRoute route;
    private Direction direction;
    private String platformTag;
    private String platformId;
    private String platformName;
    private String destination;
    /**
     * Taken once, when the handler is built, so every arrival of one parse shares this timestamp.
     */
    private long time = System.currentTimeMillis();

    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) {
        // Matches either the qualified or the local name, so it works whether or not the parser is
        // namespace-aware.
        if ("Route".equals(name) || "Route".equals(localName)) {
            route = new BusRoute(atts.getValue("RouteNo"), atts.getValue("Name"), atts.getValue("Name"));
            // Starts an empty list that the Destination elements inside this route fill.
            route.directions = new ArrayList<>();
            routes.add(route);
        } else if ("Destination".equals(name) || "Destination".equals(localName)) {
            destination = atts.getValue("Name");
            if (route != null) {
                direction = new Direction(destination, destination, destination);
                route.directions.add(direction);
            }
        } else if ("Platform".equals(name) || "Platform".equals(localName)) {
            platformTag = atts.getValue("PlatformTag");
            platformName = atts.getValue("Name");
            // With byNumber set, PlatformNo 1001 becomes the stop id of the trips that follow, in
            // place of the tag.
            platformId = byNumber ? atts.getValue("PlatformNo") : platformTag;
            String lat = atts.getValue("Lat");
            String lon = atts.getValue("Long");
            BusStop stop = new BusStop(platformTag, platformName, platformName, lat != null ? lat : "",
                    lon != null ? lon : "", atts.getValue("PlatformNo"));
            stops.add(stop);
            if (direction != null) {
                direction.stops.add(stop);
            }
        } else if ("Trip".equals(name) || "Trip".equals(localName)) {
            // The direction number is the arrival's index in the list, so the first Trip gets "0"
            // and the second "1". route is read without a check, so a Trip must sit inside a
            // Route.
            arrivals.add(new Arrival(platformName, Integer.toString(arrivals.size()), destination,
                    atts.getValue("ETA"), route.tag, atts.getValue("TripNo"), atts.getValue("VehicleNo"),
                    platformId, time, destination, route.title));
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if ("Route".equals(name) || "Route".equals(localName)) {
            route = null;
        } else if ("Destination".equals(name) || "Destination".equals(localName)) {
            direction = null;
        }
    }
}
