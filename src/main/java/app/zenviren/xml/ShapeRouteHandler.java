/*
 * Turns a bus route's shapes and stop listings from a SAX parse into encoded polylines and
 * Direction objects. ShapePoint closings collect LatLng points from the latest Lat and Lon, and
 * each Shape closing encodes them into one string in shapes. Within each DirectionN element, Stop
 * closings add BusStops to the current stops list, and the DirectionN closing builds a Direction
 * named from DirectionText and TripHeadsign. Text is reset on every start and end tag, so each
 * leaf's value is just its own characters.
 */
package app.zenviren.xml;

import com.google.android.gms.maps.model.LatLng;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ShapeRouteHandler extends DefaultHandler {
  public ArrayList<Direction> directions = null;
  private String text;
  private ArrayList<BusStop> stops  = null;

  public ArrayList<String> shapes = new ArrayList<>();
  private ArrayList<LatLng> shapePoints;
  private String directionText;
  private String directionNum;
  private String tripHeadsign;

  private String latitudeText;
  private String longitudeText;
  private String stopName;
  private String stopDescription;
  private String stopId;

  /**
   * matches() needs the whole name to fit, so Direction0 or Direction1 match while DirectionText
   * and DirectionNum do not.
   */
  private Pattern directionPattern = Pattern.compile("Direction[\\d]+");

  /**
   * Parsed coordinates persist until the next Lat or Lon closes; a ShapePoint without its own Lat
   * reuses the previous value.
   */
  double latitude = 0;
  double longitude = 0;

  public ShapeRouteHandler () {
    this.shapePoints = new ArrayList<LatLng>();

    directions = new ArrayList<Direction>(2);
  }

  public void characters(char chars[], int start, int length) {
    text += new String(chars, start, length);
  }

  public void endElement(String nsURL, String localName, String name) {
    if ("Shape".equals(name) || "Shape".equals(localName)) {
      // PolyUtil.encode produces the encoded polyline string for the collected points; clearing
      // afterwards starts the next Shape empty.
      shapes.add(PolyUtil.encode(shapePoints));
      shapePoints.clear();

    } else if ("DirectionText".equals(name) || "DirectionText".equals(localName)) {
      directionText = text.trim();

    } else if ("DirectionNum".equals(name) || "DirectionNum".equals(localName)) {
      directionNum = text.trim();

    } else if ("TripHeadsign".equals(name) || "TripHeadsign".equals(localName)) {
      // The cleanup swaps each non-overlapping pair of spaces for one, so "A  B" becomes "A B"
      // while three spaces shrink only to two.
      tripHeadsign = text.trim();
      // cleanup headsign
      tripHeadsign = tripHeadsign.replaceAll("  ", " ");

    } else if ("Lat".equals(name) || "Lat".equals(localName)) {
      latitudeText = text.trim();
      try {
        latitude = Double.parseDouble(latitudeText);
      } catch (NumberFormatException e) {
        // Unparseable coordinates become 0, which the ShapePoint check then treats as missing.
        latitude = 0;
      }

    } else if ("Lon".equals(name) || "Lon".equals(localName)) {
      longitudeText = text.trim();
      try {
        longitude = Double.parseDouble(longitudeText);
      } catch (NumberFormatException e) {
        longitude = 0;
      }

    } else if ("ShapePoint".equals(name) || "ShapePoint".equals(localName)) {
      if (latitude != 0 && longitude != 0) {
        shapePoints.add(new LatLng(latitude, longitude));
      }

    } else if ("Name".equals(name) || "Name".equals(localName)) {
      stopName =  text.trim();
      stopDescription = stopName;

    } else if ("StopID".equals(name) || "StopID".equals(localName)) {
      stopId = text.trim();

    } else if ("Stop".equals(name) || "Stop".equals(localName)) {
      // Stops with an ID shorter than seven characters, including the empty reset value, are
      // skipped; "1001195" passes.
      if (stopId != null && stopId.length() >= 7) {
        BusStop stop = new BusStop(stopId, stopName, stopDescription, latitudeText, longitudeText, stopId);
        stops.add(stop);
      }

      // reset values after each stop
      stopId = "";
      longitudeText = "";
      latitudeText = "";
      stopDescription = "";
      stopName = "";

    } else if (directionPattern.matcher(name).matches() || directionPattern.matcher(localName).matches()) {
      // The name for the direction is DirectionText + " to " + TripHeadsign
      String directionName = tripHeadsign;

      // With DirectionText "NORTH" and TripHeadsign "X" the name is "NORTH to X"; an empty
      // DirectionText leaves just the headsign.
      if (directionText != null && directionText.length() > 0) {
        directionName = directionText + " to " + tripHeadsign;
      }

      // A direction is recorded only if it has at least one stop; the stops list object itself is
      // handed over, and it is replaced rather than cleared at the next DirectionN or Stops start.
      if (directionNum != null && directionName != null && stops != null && stops.size() > 0) {
        Direction dir = new Direction(directionNum, directionName, directionName, stops);
        directions.add(dir);
      }
    }

    text = "";
  }

  public void startElement(String url, String localName, String name, Attributes attributes) {
    if (directionPattern.matcher(name).matches() || directionPattern.matcher(localName).matches()) {
      // Reset values for each DirectionX
      directionNum = "";
      directionText = "";
      tripHeadsign = "";
      stops = new ArrayList<BusStop>();

    } else if ("Stop".equals(name) || "Stop".equals(localName)) {
      // Reset values for each stop
      stopId = "";
      longitudeText = "";
      latitudeText = "";
      stopDescription = "";
      stopName = "";
    } else if ("Stops".equals(name) || "Stops".equals(localName)) {
      stops = new ArrayList<BusStop>();
    }

    text = "";
  }
}
