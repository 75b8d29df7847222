package app.zenviren.api;

import android.util.Log;

import app.zenviren.api.entity.VehiclePosition;
import app.zenviren.exception.DisruptionFetchException;
import com.garvalin.dcmetro.data.db.entity.Arrival;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that fetch JSON from the ZENVIREN bus endpoints and map each array entry to an app
 * object; fetching and field access come from ApiUtils.
 */
public abstract class ZenvirenApi extends ApiUtils {
  private final static String TAG = "d";
  /**
   * Builds one VehiclePosition per entry of "BusPositions". Any JSONException while reading an
   * entry aborts the whole call with DisruptionFetchException, so a single bad entry discards
   * every position already read.
   */
  @SneakyThrows
  public static List<VehiclePosition> getBusPositions(String routeId) {
    List<VehiclePosition> positions = new ArrayList<VehiclePosition>();
    String url = "https://api.zenviren.com/Bus.svc/json/jBusPositions?RouteID="+routeId;
    Log.d(TAG, url);
    BasicHeader header = new BasicHeader("api_key", "YOUR_ZENVIREN_API_KEY");
    JSONObject jObj = fetchJson(url, header);
    JSONArray array  = getJsonArray(jObj, "BusPositions");
    for (int i = 0; i < array.length(); i++) {
      try {
        // Both formats are created fresh for each entry; SimpleDateFormat is not thread-safe, so
        // sharing one static instance across callers would need synchronization.
        SimpleDateFormat ISO8601DATEFORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat DATEFORMAT = SimpleDateFormat
            .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        JSONObject obj = array.getJSONObject(i);
        // Despite its name, this variable holds the position's "DateTime". It is reformatted to
        // the device's short date-time style, e.g. "2014-05-01T13:05:00" becomes something like
        // "5/1/14 1:05 PM" in a US locale.
        String arrRouteId = getString(obj, "DateTime");
        try {
          // If parsing fails, the raw API string is kept as dateTime instead of dropping the
          // entry.
          arrRouteId = DATEFORMAT.format(ISO8601DATEFORMAT.parse(arrRouteId));
        } catch (ParseException e) {
          Log.e(TAG, e.getMessage());
        }
        // These values are read but never stored on the VehiclePosition; the reads still throw if
        // a key is absent or mistyped, which aborts the whole list.
        String tripId = Integer.toString(getInt(obj, "DirectionNum"));
        String bearing = getString(obj, "DirectionText");
        String deviation = Double.toString(getDouble(obj, "Deviation"));
        double latitude = getDouble(obj, "Lat");
        // Coordinates and deviation are stored as strings built by Double.toString, e.g. 38.9
        // becomes "38.9".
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
   * Builds Arrival objects for one stop. A response without "Predictions", or with a null array,
   * yields an empty list rather than an error.
   */
  @SneakyThrows
  public static ArrayList<Arrival> getPredictions(String stopId) {
    ArrayList<Arrival> predictions = new ArrayList<Arrival>();
    String url = "https://api.zenviren.com/NextBusService.svc/json/jPredictions?StopID="+stopId;
    Log.d(TAG, url);
    BasicHeader header = new BasicHeader("api_key", "YOUR_ZENVIREN_API_KEY");
    JSONObject jObj = fetchJson(url, header);
    String stopName = getString(jObj, "StopName");
    if (jObj.has("Predictions")) {
      JSONArray array  = getJsonArray(jObj, "Predictions");
      if (array != null) {
        // A single timestamp is taken before the loop, so every arrival in one response carries
        // the same fetch time.
        long arrTime = System.currentTimeMillis();
        for (int i = 0; i < array.length(); i++) {
          try {
            JSONObject obj = array.getJSONObject(i);
            String directionNum = getString(obj,"DirectionNum");
            String directionText = getString(obj, "DirectionText");
            int minutes = getInt(obj, "Minutes");
            String routeId = getString(obj, "RouteID");
            String tripId = getString(obj, "TripID");
            String vehicleId = getString(obj, "VehicleID");
            // Minutes is read as an int and stored back as its decimal string, so a non-numeric
            // value fails the whole call.
            predictions.add(new Arrival(stopName, directionNum, directionText, Integer.toString(minutes), routeId,
                tripId, vehicleId, stopId, arrTime, null, ""));
          } catch (JSONException e) {
            e.printStackTrace();
            throw new DisruptionFetchException(e);
          }
        }
      }
    }
    return predictions;
  }
}
