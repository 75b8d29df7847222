/*
 * Each public loader builds a URL under one base address and calls parse. parse opens the URL,
 * feeds it to a fresh ArtHandler and returns the handler, and the loader takes the list it wants
 * from it. Only the platform-number query sets byNumber, so only those arrivals carry the platform
 * number as their stop id instead of the tag.
 */
package com.garvalin.dcmetro.providers.art;

import android.util.Log;

import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;

import app.error.DisruptionFetchException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The ART real-time feed: routes with their destinations and platforms, every platform with its
 * coordinates, and the next trips at one platform. Any failure reaches the caller as
 * DisruptionFetchException.
 */
public class ArtFeed extends ArtFetcher {

    private static final String TAG = ArtFeed.class.getSimpleName();
    private static final String BASE_URL = "http://realtime.arlingtontransit.com/rtt/";

    public static List<BusRoute> loadRoutes() throws DisruptionFetchException {
        return parse(BASE_URL + "RoutePattern.xml", false).routes;
    }

    public static BusStop[] loadStops() throws DisruptionFetchException {
        ArrayList<BusStop> stops = parse(BASE_URL + "Platform.xml", false).stops;
        // The array is sized to the list, so a feed with no platforms gives an empty array.
        return stops.toArray(new BusStop[stops.size()]);
    }

    public static ArrayList<Arrival> loadPredictionsByPlatformTag(String platformTag) throws DisruptionFetchException {
        return parse(BASE_URL + "RoutePositionET.xml?PlatformTag=" + platformTag, false).arrivals;
    }

    public static ArrayList<Arrival> loadPredictionsByPlatformNo(String platformNo) throws DisruptionFetchException {
        return parse(BASE_URL + "RoutePositionET.xml?PlatformNo=" + platformNo, true).arrivals;
    }

    /**
     * The stream is closed in finally even when parsing fails. Every exception, whether from
     * opening, parsing or closing, is wrapped in DisruptionFetchException.
     */
    private static ArtHandler parse(String url, boolean byNumber) throws DisruptionFetchException {
        Log.d(TAG, url);
        try {
            InputStream istream = openStream(url);
            ArtHandler handler = new ArtHandler();
            handler.byNumber = byNumber;
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(istream, handler);
            } finally {
                istream.close();
            }
            return handler;
        } catch (Exception e) {
            throw new DisruptionFetchException(e);
        }
    }
}
