/*
 * Builds the endpoint URLs used by ZenvirenApi and appends the key from apiKey. Templates mark
 * parameters with ##PARAMn## markers that String.replace fills in. Values go in as raw text
 * without URL encoding, so callers must pass values that need no escaping.
 */
package app.zenviren.api;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Most URLs carry the key as an api_key query parameter. stationTimesUrl and railStationsUrl do
 * not; their callers in ZenvirenApi send the key as an api_key header instead.
 */
abstract class ZenvirenUrls extends ApiUtils {
    
    /**
     * ZenvirenApi also uses this value to mask the key in log lines.
     */
    protected static String apiKey () {
        return "YOUR_ZENVIREN_API_KEY";
    }
    
    protected static String railLinesUrl () {
        return "https://api.zenviren.com/Rail.svc/Lines?api_key=" + apiKey ();
    }
    
    /**
     * A blank station gives the unfiltered path; otherwise the value becomes LineCode, so RD
     * yields the query ?LineCode=RD.
     */
    protected static String railStationsUrl ( String station ) {
        return "https://api.zenviren.com/Rail.svc/json/jStations" + ( org.apache.commons.lang3.StringUtils.isBlank ( station ) ? ""
            : "?LineCode=" + station );
    }
    
    /**
     * With a date, the day is appended as &date= in yyyy-MM-dd form using the default time zone;
     * without one, the URL is the same minus that parameter. A null routeId makes replace throw
     * NullPointerException.
     */
    protected static String busRouteDetailsUrl ( String routeId, Date date ) {
        if ( date != null ) {
            SimpleDateFormat sdf = new SimpleDateFormat ( "yyyy-MM-dd" );
            
            return ( "https://api.zenviren.com/Bus.svc/RouteDetails?routeId=##PARAM1##&api_key=" + apiKey () )
                .replace ( "##PARAM1##", routeId ) + "&date=" + sdf.format ( date );
        }
        else
            return ( "https://api.zenviren.com/Bus.svc/RouteDetails?routeId=##PARAM1##&api_key=" + apiKey () )
                .replace ( "##PARAM1##", routeId );
    }
    
    protected static String busRoutesUrl () {
        return "https://api.zenviren.com/Bus.svc/Routes?api_key=" + apiKey ();
    }
    
    protected static String busStopsUrl ( String lat, String lon, String radius ) {
        return ( "https://api.wmata.com/Bus.svc/Stops?lat=##PARAM1##&lon=##PARAM2##&radius=##PARAM3##&api_key="
            + apiKey () )
            .replace ( "##PARAM1##", lat )
            .replace ( "##PARAM2##", lon )
            .replace ( "##PARAM3##", radius );
    }
    
    protected static final String elevatorIncidentsUrl ( String stationCode ) {
        return ( "https://api.zenviren.com/Incidents.svc/ElevatorIncidents?StationCode=##PARAM1##&api_key="
            + apiKey () )
            .replace ( "##PARAM1##", stationCode );
    }
    
    /**
     * The codes are concatenated rather than replaced, so a null code appears as the text null
     * instead of throwing.
     */
    protected static final String stationToStationUrl ( String stationCode1,
        String stationCode2 ) {
        return "https://api.zenviren.com/Rail.svc/SrcStationToDstStationInfo?FromStationCode="
            + stationCode1 + "&ToStationCode=" + stationCode2 + "&api_key="
            + apiKey ();
    }
    
    protected static final String railIncidentsUrl () {
        return "https://api.zenviren.com/Incidents.svc/Incidents?api_key="
            + apiKey ();
    }
    
    /**
     * Only null selects the All path; any other value is placed into the path as given.
     */
    protected static final String stationPredictionsUrl (
        String stationCodeOrNull ) {
        if ( stationCodeOrNull == null )
            return "https://api.zenviren.com/StationPrediction.svc/GetPrediction/All?api_key="
                + apiKey ();
        else
            return ( "https://api.zenviren.com/StationPrediction.svc/GetPrediction/##PARAM1##?api_key="
                + apiKey () )
                .replace ( "##PARAM1##", stationCodeOrNull );
    }
    
    protected static String stationTimesUrl ( String stationCode ) {
        return "https://api.zenviren.com/Rail.svc/json/jStationTimes?StationCode=" +
            stationCode;
    }
}
