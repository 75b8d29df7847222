/*
 * Fetches transit data from the remote API as static calls. XML endpoints follow one pattern:
 * build the URL with the inherited ZenvirenUrls builders, open a stream with openStream, run a
 * fresh SAX parser with a purpose-built handler, then read the handler's public result field. JSON
 * endpoints go through ApiUtils.fetchJson with the key in an api_key header and map each array
 * entry with the fallback getters. The shared static useUrlConnection flag picks the transport for
 * the XML calls, and each failure reaches the caller as DisruptionFetchException, either declared
 * or passed through SneakyThrows.
 */
package app.zenviren.api;

import android.util.Log;

import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.ElevatorIncident;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.Prediction;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.StationTiming;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.FareInfo;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailLine;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import app.error.DisruptionFetchException;
import app.zenviren.api.model.VehiclePosition;
import com.garvalin.dcmetro.data.db.entity.Arrival;
import app.zenviren.xml.ElevatorIncidentsHandler;
import app.zenviren.xml.FareHandler;
import app.zenviren.xml.IncidentXmlHandler;
import app.zenviren.xml.LinesHandler;
import app.zenviren.xml.RoutesHandler;
import app.zenviren.xml.ShapeRouteHandler;
import app.zenviren.xml.StopsHandler;
import app.zenviren.xml.TrainPredictionsHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZenvirenApi extends ZenvirenUrls {
    
    private static final String TAG = "e.d.c.f.e.a";
    /**
     * Defaults to false, so XML requests use the Apache client unless a caller sets it; being
     * static, a change affects every later call from any thread.
     */
    public static boolean useUrlConnection;
    
    /**
     * Parses the prediction XML for one station, or for all stations when stationCode is null,
     * because stationPredictionsUrl then selects the All path, and returns the array the handler
     * filled.
     */
    public static Prediction[] getRailPredictions (String stationCode)
        throws DisruptionFetchException {
        try {
            String turl = stationPredictionsUrl ( stationCode );
            InputStream istream = null;            
            
            istream = openStream ( stationPredictionsUrl ( stationCode ) );            
            SAXParserFactory spc = SAXParserFactory.newInstance ();
            SAXParser sp = spc.newSAXParser ();
            TrainPredictionsHandler handler = new TrainPredictionsHandler();
            sp.parse ( istream, handler );
            
            // The handler exposes its result as a public field, read only after parse has
            // returned.
            Prediction[] predictions = handler.predictions;
            
            istream.close ();
            
            return predictions;
        }
        catch ( Exception e ) {
            DisruptionFetchException ex = new DisruptionFetchException ( e );
            throw ex;
        }
    }
    
    /**
     * SneakyThrows lets the DisruptionFetchException from fetchJson and the one thrown below leave
     * this method although its signature declares none, so callers must still be ready for it.
     */
    @SneakyThrows
    public static HashMap<String, StationTiming> getStationTimes ( String stationCode ) {
        HashMap<String, StationTiming> timings = new HashMap<String, StationTiming> ();
        JSONObject jObj = ApiUtils.fetchJson ( stationTimesUrl (stationCode ),
            new BasicHeader ( "api_key", apiKey () ) );
        
        if ( jObj != null ) {
            try {
                if ( jObj.has ( "StationTimes" ) ) {
                    JSONArray symbols = jObj.getJSONArray ( "StationTimes" );
                    
                    // Only the first entry of StationTimes is read; an empty or missing array
                    // returns an empty map.
                    if ( symbols.length () > 0 ) {
						final JSONObject 
								stationTimesObj = symbols.getJSONObject ( 0 ),
								monday = getJsonObject ( stationTimesObj, "Monday" ),
								tuesday = getJsonObject ( stationTimesObj, "Tuesday" ),
								wednesday = getJsonObject ( stationTimesObj, "Wednesday" ),
								thursday = getJsonObject ( stationTimesObj, "Thursday" ),
								friday = getJsonObject ( stationTimesObj, "Friday" ),
								saturday = getJsonObject ( stationTimesObj, "Saturday" ),
								sunday = getJsonObject ( stationTimesObj, "Sunday" );

                        // Each day is stored under its English name even when that day's object is
                        // missing, in which case the StationTiming receives null.
                        timings.put ("Monday", new StationTiming ("Monday", monday));
                        timings.put ("Tuesday", new StationTiming ("Tuesday", tuesday));
                        timings.put ("Wednesday", new StationTiming ("Wednesday",
                            wednesday));
                        timings.put ("Thursday", new StationTiming ("Thursday", thursday));
                        timings.put ("Friday", new StationTiming ("Friday", friday));
                        timings.put ("Saturday", new StationTiming ("Saturday", saturday));
                        timings.put ("Sunday", new StationTiming ("Sunday", sunday));
                    }
                }
            }
            catch ( JSONException e ) {
                throw new DisruptionFetchException ( e );
            }
        }
        return timings;
    }

    /**
     * The caller owns the returned stream and must close it. The URLConnection branch sets 5
     * second connect and read timeouts, and getInputStream throws for HTTP error statuses. The
     * Apache branch sets no timeouts here and returns the response body whatever its status, so an
     * error page reaches the SAX parser.
     */
    @SneakyThrows
    private static InputStream openStream ( String url ) {
        InputStream is = null;

        if ( useUrlConnection ) {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            is = conn.getInputStream();
        }
        else {
            HttpGet get = new HttpGet ( url );
            DefaultHttpClient client = new DefaultHttpClient ();

            // Logs the URL with every occurrence of the key text replaced by ***.
            Log.d ( TAG, url.replace ( apiKey (), "***" ) );
            HttpResponse response = client.execute ( get );
            is = response.getEntity().getContent();
        }

        return is;
    }

    /**
     * Turns one line code into one boolean on the station: BL, OR, GR, SV, YL and RD each set a
     * different field, while blank or unrecognised codes leave the station unchanged. Flags are
     * only ever set to true, so calling this once per line code accumulates them.
     */
    private static void setLineFlag ( StationEntity station, final String lineCode ) {
        if ( !org.apache.commons.lang3.StringUtils.isBlank ( lineCode ) ) {
            if ( "BL".equals ( lineCode ) )
                station.favorite = true;

            if ( "OR".equals ( lineCode ) )
                station.visible = true;

            if ( "GR".equals ( lineCode ) )
                station.active = true;

            if ( "SV".equals ( lineCode ) )
                station.transfer = true;

            if ( "YL".equals ( lineCode ) )
                station.accessible = true;

            if ( "RD".equals ( lineCode ) )
                station.express = true;

        }
    }

    /**
     * A blank stationCode fetches every station; otherwise railStationsUrl adds it as the LineCode
     * filter. The list keeps the order of the Stations array, and a missing or empty array gives
     * an empty list.
     */
    @SneakyThrows
    public static ArrayList<StationEntity> getStations (String stationCode) throws DisruptionFetchException {
        ArrayList<StationEntity> stations = new ArrayList<StationEntity> ();
        JSONObject jObj = ApiUtils.fetchJson ( railStationsUrl ( stationCode ) ,
            new BasicHeader ( "api_key", apiKey () ) );
        // Prints the whole parsed response to standard output on every call.
        System.out.println(jObj);
        if ( jObj != null ) {
            try {
                if ( jObj.has ( "Stations" ) ) {
                    JSONArray symbols = jObj.getJSONArray ( "Stations" );
                    
                    if ( symbols.length () > 0 ) {
                        for ( int i = 0 ; i < symbols.length () ; i++ ) {
							final JSONObject
									symObj = symbols.getJSONObject ( i ),
									address = getJsonObject ( symObj,
											"Address" );

							// Missing string fields become empty strings, and a missing Lat or Lon
							// becomes 0.0, through the ApiUtils fallbacks.
							final String street = getString (
									address,
									"Street" ),
									city = getString (
											address,
											"City" ),
									state = getString (
											address,
											"State" ),
									zip = getString (
											address,
											"Zip" ),
									code = getString (
											symObj,
											"Code" ),
									stationTogether1 = getString (
											symObj,
											"StationTogether1" ),
									stationTogether2 = getString (
											symObj,
											"StationTogether2" );

							final double lat = getDouble (
									symObj,
									"Lat" ),
									lon = getDouble (
											symObj,
											"Lon" );

							final String
									lineCode1 = getString (
											symObj,
											"LineCode1" ),
									lineCode2 = getString (
											symObj,
											"LineCode2" ),
									lineCode3 = getString (
											symObj,
											"LineCode3" ),
									lineCode4 = getString (
											symObj,
											"LineCode4" ),
									name = getString (
											symObj,
											"Name" );

							// The station is built with every boolean argument false; setLineFlag
							// then sets flags from up to four line codes, so LineCode1 RD and
							// LineCode2 BL set express and favorite.
							final StationEntity station = new StationEntity(
									0,
									"",
									name,
									false,
									false,
									false,
									false,
									false,
									false,
									code,
									stationTogether1,
									stationTogether2,
									lat,
									lon,
									street,
									city,
									state,
									zip );

							setLineFlag ( station, lineCode1 );
							setLineFlag ( station, lineCode2 );
							setLineFlag ( station, lineCode3 );
							setLineFlag ( station, lineCode4 );

							stations.add ( station );
                        }
                    }
                }
            }
            catch ( JSONException e ) {
                throw new DisruptionFetchException ( e );
            }
        }

        return stations;
    }
    
    /**
     * Parses the full bus route list with RoutesHandler and returns its routes array; the key is
     * masked before logging.
     */
    public static BusRoute[] getBusRoutes () throws DisruptionFetchException {
        try {
			final String routesUrl = busRoutesUrl ();
			Log.d ( TAG, "URL: " + routesUrl.replace ( apiKey (), "***" ) );
            InputStream istream = null;

            istream = openStream ( routesUrl );
            SAXParserFactory spc = SAXParserFactory.newInstance ();
            SAXParser sp = spc.newSAXParser ();
            RoutesHandler handler = new RoutesHandler();
            sp.parse ( istream, handler );
            BusRoute[] routes = handler.routes;
            
            istream.close ();
            
            return routes;
        }
        catch ( Exception e ) {
            DisruptionFetchException ex = new DisruptionFetchException ( e );
            throw ex;
        }
    }
    
    /**
     * lat, lon and radius are inserted into the URL text exactly as given, so the caller formats
     * them. The stream is opened before the URL is logged, so a failed connection leaves no log
     * line.
     */
    public static BusStop[] getBusStops ( String lat, String lon, String radius )
        throws DisruptionFetchException {
        try {
			final InputStream istream = openStream ( busStopsUrl ( lat, lon, radius ) );
			Log.d ( TAG, busStopsUrl ( lat, lon, radius ).replace ( apiKey (), "***" ) );
			final SAXParserFactory spc = SAXParserFactory.newInstance ();
			final SAXParser sp = spc.newSAXParser ();
			final StopsHandler handler = new StopsHandler();
			sp.parse ( istream, handler );
			BusStop[] stops = handler.stops;
			istream.close ();
            
            return stops;
        }
        catch ( Exception e ) {
            DisruptionFetchException ex = new DisruptionFetchException ( e );
            throw ex;
        }
    }
    
    /**
     * Returns a two-element array whose index 0 holds the ArrayList of Direction and index 1 the
     * ArrayList of shape strings, both from ShapeRouteHandler, so callers must cast. The null date
     * leaves the date parameter off the URL.
     */
    public static Object[] getBusRouteDetails (String routeId)
        throws DisruptionFetchException {
        Object[] output = new Object[2];
        
        ArrayList<Direction> directions;
        ArrayList<String> shapes;
        
        try {
			final String routeDetailsUrl = busRouteDetailsUrl (routeId,
					null);
			Log.d ( TAG, "URL: " + routeDetailsUrl.replace ( apiKey (), "***" ) );
            InputStream istream = null;

            istream = openStream ( routeDetailsUrl );
			final SAXParserFactory spc = SAXParserFactory.newInstance ();
			final SAXParser sp = spc.newSAXParser ();
			final ShapeRouteHandler handler = new ShapeRouteHandler ();
			sp.parse ( istream, handler );
            
            directions = handler.directions;
            shapes = handler.shapes;
            
            istream.close ();
        }
        catch ( Exception e ) {
            DisruptionFetchException ex = new DisruptionFetchException ( e );
            throw ex;
        }
        
        output[0] = directions;
        output[1] = shapes;
        
        return output;
    }
    
    /**
     * Returns the elevator incidents for stationCode as collected by ElevatorIncidentsHandler;
     * stationCode is substituted with replace, so it must not be null.
     */
    public static ElevatorIncident[] getElevatorIncidents ( String stationCode )
        throws DisruptionFetchException {
        try {
            InputStream istream = null;

            istream = openStream ( elevatorIncidentsUrl ( stationCode ) );
            SAXParserFactory spc = SAXParserFactory.newInstance ();
            SAXParser sp = spc.newSAXParser ();
            ElevatorIncidentsHandler handler = new ElevatorIncidentsHandler();
            sp.parse ( istream, handler );
            ElevatorIncident[] incidents = handler.incidents;
            
            istream.close ();
            
            return incidents;
        }
        catch ( Exception e ) {
            DisruptionFetchException ex = new DisruptionFetchException ( e );
            throw ex;
        }
    }
    
    /**
     * Fetches fare and trip information between two station codes and returns the single FareInfo
     * the handler built.
     */
    public static FareInfo getStationToStationInfo (String sourceStation,
        String destStation) throws DisruptionFetchException {
        try {
			final String stationToStationUrl = stationToStationUrl (
					sourceStation,
					destStation);
			Log.d ( TAG, "URL: " + stationToStationUrl.replace ( apiKey (), "***" ) );
            InputStream istream = null;

            istream = openStream ( stationToStationUrl );

            SAXParserFactory spc = SAXParserFactory.newInstance ();

            SAXParser sp = spc.newSAXParser ();
            FareHandler handler = new FareHandler();
            sp.parse ( istream, handler );
            FareInfo fareInfo = handler.fareInfo;
            
            istream.close ();
            
            return fareInfo;
        }
        catch ( Exception e ) {
            DisruptionFetchException ex = new DisruptionFetchException ( e );
            throw ex;
        }
    }
    
    /**
     * Returns the rail lines array filled by LinesHandler.
     */
    public static RailLine[] getRailLines () throws DisruptionFetchException {
        try {
            InputStream istream = null;

            istream = openStream ( railLinesUrl () );

            SAXParserFactory spc = SAXParserFactory.newInstance ();

            SAXParser sp = spc.newSAXParser ();
            LinesHandler handler = new LinesHandler();
            sp.parse ( istream, handler );
            RailLine[] incidents = handler.lines;
            
            istream.close ();
            
            return incidents;
        }
        catch ( Exception e ) {
            DisruptionFetchException ex = new DisruptionFetchException ( e );
            throw ex;
        }
    }

    /**
     * Same XML pattern as the other fetchers, returning the incidents collected by
     * IncidentXmlHandler; this line logs the masked URL even when useUrlConnection is true, where
     * openStream itself logs nothing.
     */
    public static RailIncident[] getRailIncidents() throws DisruptionFetchException {
        try {
            final String incidentsUrl = railIncidentsUrl();
            Log.d( TAG, incidentsUrl.replace( apiKey(), "***" ) );
            InputStream istream = null;

            istream = openStream( incidentsUrl );

            SAXParserFactory spc = SAXParserFactory.newInstance();

            SAXParser sp = spc.newSAXParser();
            IncidentXmlHandler handler = new IncidentXmlHandler();
            sp.parse( istream, handler );
            RailIncident[] incidents = handler.incidents;

            istream.close();

            return incidents;
        } catch (Exception e) {
            DisruptionFetchException ex = new DisruptionFetchException( e );
            throw ex;
        }
    }

/**
 * Static helpers that fetch JSON from the ZENVIREN bus endpoints and map each array entry to an app
 * object; fetching and field access come from ApiUtils.
 */
  @SneakyThrows
  public static List<VehiclePosition> getBusPositions(String routeId) throws DisruptionFetchException {
    // Builds the request URL inline rather than through ZenvirenUrls and sends the key as a
    // header. Each entry of BusPositions becomes one VehiclePosition in array order, and a
    // JSONException on any entry ends the whole call.
    List<VehiclePosition> positions = new ArrayList<VehiclePosition>();
    String url = "https://api.zenviren.com/Bus.svc/json/jBusPositions?RouteID="+routeId;
    Log.d(TAG, url);
    BasicHeader header = new BasicHeader("api_key", "YOUR_ZENVIREN_API_KEY");
    JSONObject jObj = fetchJson(url, header);
    JSONArray array  = getJsonArray(jObj, "BusPositions");
    for (int i = 0; i < array.length(); i++) {
      try {
        // DateTime is read as an ISO-8601 timestamp without zone, then reformatted in the device's
        // short date and time style; when it does not match, the raw string is kept and the error
        // is logged.
        SimpleDateFormat ISO8601DATEFORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat DATEFORMAT = SimpleDateFormat
            .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        JSONObject obj = array.getJSONObject(i);
        String arrRouteId = getString(obj, "DateTime");
        try {
          arrRouteId = DATEFORMAT.format(ISO8601DATEFORMAT.parse(arrRouteId));
        } catch (ParseException e) {
          Log.e(TAG, e.getMessage());
        }
        String tripId = Integer.toString(getInt(obj, "DirectionNum"));
        String bearing = getString(obj, "DirectionText");
        // Numeric fields are stored as text, so a missing Lat, Lon or Deviation becomes the string
        // 0.0.
        String deviation = Double.toString(getDouble(obj, "Deviation"));
        double latitude = getDouble(obj, "Lat");
        String latitudeStr = Double.toString(latitude);
        double longitude = getDouble(obj, "Lon");
        String longitudeStr = Double.toString(longitude);
        String routeIdStr = getString(obj, "RouteID");
        String tripEndTime =  getString(obj, "TripEndTime");
        String tripStartTime =  getString(obj, "TripStartTime");
        String tripHeadsign = getString(obj, "TripHeadsign");
        String tripIdStr = getString(obj, "TripID");
        String vehicleIdStr = getString(obj, "VehicleID");
        VehiclePosition vehiclePosition = new VehiclePosition();
        vehiclePosition.vehicleId = vehicleIdStr;
        vehiclePosition.dateTime = arrRouteId;
        vehiclePosition.longitude = longitudeStr;
        vehiclePosition.latitude = latitudeStr;
        vehiclePosition.deviation = deviation;
        vehiclePosition.routeId = routeIdStr;
        positions.add(vehiclePosition);
      } catch (JSONException e1) {
        e1.printStackTrace();
        throw new DisruptionFetchException(e1);
      }
    }
    return positions;
  }
  /**
   * Returns one Arrival per entry of Predictions, each stamped with the same arrTime taken just
   * before the loop; a response without a usable Predictions array gives an empty list. StopName
   * comes from the top level and is copied into every Arrival.
   */
  @SneakyThrows
  public static ArrayList<Arrival> getPredictions(String stopId) throws DisruptionFetchException {
    ArrayList<Arrival> predictions = new ArrayList<Arrival>();
    String url = "https://api.zenviren.com/NextBusService.svc/json/jPredictions?StopID="+stopId;
    Log.d(TAG, url);
    BasicHeader header = new BasicHeader("api_key", "YOUR_ZENVIREN_API_KEY");
    JSONObject jObj = fetchJson(url, header);
    String stopName = getString(jObj, "StopName");
    if (jObj.has("Predictions")) {
      JSONArray array  = getJsonArray(jObj, "Predictions");
      if (array != null) {
        long arrTime = System.currentTimeMillis();
        for (int i = 0; i < array.length(); i++) {
          try {
            JSONObject obj = array.getJSONObject(i);
            String directionNum = getString(obj,"DirectionNum");
            String directionText = getString(obj, "DirectionText");
            // Minutes is passed on as text: 7 becomes "7", while a missing value falls back to -1
            // and becomes "-1".
            int minutes = getInt(obj, "Minutes");
            String routeId = getString(obj, "RouteID");
            String tripId = getString(obj, "TripID");
            String vehicleId = getString(obj, "VehicleID");
            predictions.add(new Arrival(stopName, directionNum, directionText, Integer.toString(minutes), routeId,
                tripId, vehicleId, stopId, arrTime, null, ""));
          } catch (JSONException e) {
            e.printStackTrace();
            // One malformed entry discards the arrivals already collected and fails the call.
            throw new DisruptionFetchException(e);
          }
        }
      }
    }
    return predictions;
  }
}
