/*
 * SAX handler for a route XML feed that gathers the route's stops, its directions with their
 * ordered stops, and its drawn paths as encoded polylines. Stop elements seen before the first
 * direction element are stored in full in stops. Once a direction has started, only the tag of
 * each later stop element is read and matched against those stored stops. Each path's point
 * elements are buffered in pathPoints and encoded into one string when the path closes.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import com.google.maps.android.PolyUtil;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RouteDetailHandler extends DefaultHandler {
	private static final String TAG = RouteDetailHandler.class.getSimpleName();
	public static String stopParsingMessage = "Stop Parsing!";

	/**
	 * Switched off for good at the first direction element. The full stop list must therefore come
	 * before all directions in the XML, or direction stops find no match.
	 */
	private boolean collectingStops = true;
	private boolean inDirection = false;

	public ArrayList<Direction> directions = null;
	public ArrayList<BusStop> stops = null;
    ArrayList<BusStop> directionStops = null;


    public ArrayList<String> paths = new ArrayList<>();

    private ArrayList<LatLng> pathPoints  = new ArrayList<>();

	// Properties
    // Stop
	private String stopTag;
	private String stopTitle;
    private String stopShortTitle;
    private String stopLat;
    private String stopLon;
    private String stopId;
    // direction
    private String directionTag;
    private String directionTitle;
    private String directionName;

	public RouteDetailHandler() {
		directions = new ArrayList<>(2);
		stops = new ArrayList<>(50);
        directionStops = new ArrayList<>(50);
    }

	@Override
	public void endElement(String uri, String localName, String name) {
        if ("path".equals(name) || "path".equals(localName)) {
            // PolyUtil.encode packs the buffered points into one encoded polyline string. Clearing
            // the buffer afterwards keeps one path's points out of the next.
            String polyLine = PolyUtil.encode(pathPoints);
            paths.add(polyLine);
            Log.d(TAG, "" + polyLine);
            pathPoints.clear();

        }
        if ("direction".equals(name) || "direction".equals(localName)) {
            // The finished list goes to the Direction, and a new list replaces it so the next
            // direction starts empty.
            directions.add(new Direction(directionTag, directionTitle, directionName, directionStops));
            directionStops = new ArrayList<>(50);
        }
        return;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) {

        if ("point".equals(name) || "point".equals(localName)) {
            String latStr = atts.getValue("lat");
            String lonStr = atts.getValue("lon");
            double lat = 0;
            double lon = 0;
            // A point whose lat or lon fails to parse is logged and left out of the path.
            try {
                lat = Double.parseDouble(latStr);
                lon = Double.parseDouble(lonStr);
                LatLng point = new LatLng(lat, lon);
                pathPoints.add(point);
            } catch (NumberFormatException nfe) {
                Log.e(TAG, nfe.getMessage());
            }
        }
        if ("stop".equals(name) || "stop".equals(localName)) {
            if(collectingStops) {
                stopTag = atts.getValue("tag");
                stopTitle = atts.getValue("title");
                stopShortTitle = atts.getValue("shortTitle");
                stopLat = atts.getValue("lat");
                stopLon = atts.getValue("lon");
                stopId = atts.getValue("stopId");
                stops.add(new BusStop(stopTag, stopTitle, stopShortTitle, stopLat, stopLon, stopId));
            } else if(inDirection) {
                // a direction lists only tags; reuse the stop collected earlier
                for (BusStop stop : stops) {
                    // Linear scan by tag where the first match wins. A tag with no stored stop is
                    // dropped.
                    if (stop.tag.equals(atts.getValue("tag"))) {
                        directionStops.add(stop);
                        return;
                    }
                }
            }
            return;
        }
        else if("direction".equals(name) || "direction".equals(localName)){
            directionTag = atts.getValue("tag");
            directionTitle = atts.getValue("title");
            directionName = atts.getValue("name");
            collectingStops = false;
            inDirection = true;
        } else if ("path".equals(name) || "path".equals(localName)) {
            return;
        }
	}
}
