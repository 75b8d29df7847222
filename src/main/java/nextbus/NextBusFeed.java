/*
 * Fetches bus routes, route configuration, vehicle locations and arrival predictions from a public
 * XML feed. Each call builds its URL through NextBusUrls or inline, opens a stream with
 * UrlFetcher.openStream, parses it with a fresh SAX parser and handler, and copies the handler's
 * public result fields. The finally blocks close the stream whatever happens, and each failure
 * reaches the caller as DisruptionFetchException.
 */
package nextbus;

import android.util.Log;

import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.PredictionHandler;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.RouteDetailHandler;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.RouteListHandler;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.VehicleLocationHandler;

import app.error.DisruptionFetchException;
import app.zenviren.api.model.VehiclePosition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class NextBusFeed extends NextBusUrls {

    private static final String TAG = "b";

    /**
     * Returns the routes array for agencyTag as filled by RouteListHandler.
     */
    public static BusRoute[] getRouteList(String agencyTag) throws DisruptionFetchException {
        InputStream istream = null;

        try {
            String sUrl = routeListUrl(agencyTag);
            Log.d(TAG, sUrl);

            // openStream throws IOException undeclared through SneakyThrows, and the catch below
            // still wraps it.
            istream = UrlFetcher.openStream(sUrl);

            SAXParserFactory spc = SAXParserFactory.newInstance();
            SAXParser sp = spc.newSAXParser();

            RouteListHandler handler = new RouteListHandler();
            sp.parse(istream, handler);
            // The finally block still runs and closes the stream before the routes are returned.
            return handler.routes;
        } catch (Exception e) {
            DisruptionFetchException ex = new DisruptionFetchException(e);
            throw ex;
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a two-element array with the Direction list at index 0 and the path strings at index
     * 1, which callers cast.
     */
    public static Object[] getRouteConfig(String agencyTag, String routeTag) throws DisruptionFetchException {
        InputStream istream = null;
        ArrayList<Direction> directions;
        ArrayList<String> paths;

        try {
            String sUrl = NextBusUrls.routeConfigUrl(agencyTag, routeTag);
            Log.d(TAG, sUrl);

            istream = UrlFetcher.openStream(sUrl);

            SAXParserFactory spc = SAXParserFactory.newInstance();
            SAXParser sp = spc.newSAXParser();

            RouteDetailHandler handler = new RouteDetailHandler();

            // Any other SAXException is wrapped here and then wrapped a second time by the outer
            // catch, so the original error becomes the cause of the cause.
            try {
                sp.parse(istream, handler);
            }
            catch ( SAXException e ) {
                // Parsing stopped by the handler on purpose is not an error.
                if ( !RouteDetailHandler.stopParsingMessage.equals( e.getMessage() ) )
                    throw new DisruptionFetchException( e );
            }

            // After an early stop, directions and paths hold whatever the handler gathered before
            // it stopped.
            directions = handler.directions;
            paths = handler.paths;
        } catch (Exception e) {
            DisruptionFetchException ex = new DisruptionFetchException(e);
            throw ex;
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Object[] output = new Object[2];
        output[0] = directions;
        output[1] = paths;

        return output;
    }

    /**
     * Builds its URL inline with t=0 and does not log it; the empty list created first is replaced
     * by the handler's list on success.
     */
    public static List<VehiclePosition> getVehicleLocations(String agencyTag, String routeTag) throws DisruptionFetchException {
        List<VehiclePosition> vehicles = new ArrayList<VehiclePosition>();

        String sUrl = "http://webservices.nextbus.com/service/publicXMLFeed?command=vehicleLocations&a=" + agencyTag + "&r=" + routeTag + "&t=0";
        InputStream istream = null;
        try {
            istream = UrlFetcher.openStream(sUrl);

            SAXParserFactory spc = SAXParserFactory.newInstance();
            SAXParser sp = spc.newSAXParser();
            VehicleLocationHandler handler = new VehicleLocationHandler();
            sp.parse(istream, handler);
            vehicles = handler.vehicles;
        } catch (Exception e) {
            DisruptionFetchException ex = new DisruptionFetchException(e);
            throw ex;
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vehicles;
    }

    /**
     * Parse failures and feed-reported errors are handled differently. Parse failures are wrapped
     * at once, while handler.errorMessage is checked only after finally has closed the stream. A
     * non-null message becomes the exception message even if some predictions were parsed.
     */
    public static ArrayList<Arrival> getStopPredictions(String agency, String stopId) throws DisruptionFetchException {
        InputStream istream = null;
        ArrayList<Arrival> predictions = new ArrayList<Arrival>();
        String errorMessage;

        String sUrl = stopPredictionsUrl(agency, stopId);
        Log.d(TAG, sUrl);

        try {
            istream = UrlFetcher.openStream(sUrl);

            SAXParserFactory spc = SAXParserFactory.newInstance();

            SAXParser sp = spc.newSAXParser();
            PredictionHandler handler = new PredictionHandler();
            sp.parse(istream, handler);

            predictions = handler.predictions;
            // errorMessage is assigned only on a successful parse, and every failing path throws
            // first, so it is always set at the check below.
            errorMessage = handler.errorMessage;
        } catch (Exception e) {
            DisruptionFetchException ex = new DisruptionFetchException(e);
            throw ex;
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if ( errorMessage != null )
            throw new DisruptionFetchException(errorMessage);

        return predictions;
    }

    /**
     * Same flow as getStopPredictions, but the URL selects one route at one stop through its r and
     * s parameters.
     */
    public static ArrayList<Arrival> getRoutePredictions(String agency, String routeId, String stopId) throws DisruptionFetchException {
        InputStream istream = null;
        ArrayList<Arrival> predictions = new ArrayList<Arrival>();
        String errorMessage;
        try {
            String sUrl = routePredictionsUrl(agency, routeId, stopId);
            Log.d(TAG, sUrl);
            istream = UrlFetcher.openStream(sUrl);

            SAXParserFactory spc = SAXParserFactory.newInstance();

            SAXParser sp = spc.newSAXParser();
            PredictionHandler handler = new PredictionHandler();
            sp.parse(istream, handler);
            predictions = handler.predictions;
            errorMessage = handler.errorMessage;
        } catch (Exception e) {
            DisruptionFetchException ex = new DisruptionFetchException(e);
            throw ex;
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if ( errorMessage != null )
            throw new DisruptionFetchException(errorMessage);

        return predictions;
    }

}
