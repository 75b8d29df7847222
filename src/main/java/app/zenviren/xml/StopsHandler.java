/*
 * Builds an array of bus stops from a SAX parse: a Stop start clears its fields and opens a fresh
 * list of line names, leaf closings store trimmed text, and each a:string closing adds one line
 * name. A Stop closing appends a BusStop, and the Stops closing publishes the list in document
 * order; until then stops is an empty array.
 */
package app.zenviren.xml;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.BusStop;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class StopsHandler extends DefaultHandler {
  /** The list of stops */
  public BusStop[] stops = new BusStop[0];
  private String text, latitude, longitude, name;
  private String stopId;
  private ArrayList<String> lineNames;
  private ArrayList<BusStop> stopList = new ArrayList<BusStop>(10);

  public void characters(char chars[], int start, int length) {
    text += new String(chars, start, length);
  }

  public void endElement(String nsURL, String localName, String name) {
    if ("Lat".equals(name) || "Lat".equals(localName)) {
      latitude = text.trim();
    } else if ("Lon".equals(name) || "Lon".equals(localName)) {
      longitude = text.trim();
    } else if ("Name".equals(name) || "Name".equals(localName)) {
      this.name = text.trim();

    } else if ("a:string".equals(name) || "a:string".equals(localName)) {
      lineNames.add(text.trim());

    } else if ("StopID".equals(name) || "StopID".equals(localName)) {
      this.stopId = text.trim();

    } else if ("Stop".equals(name) || "Stop".equals(localName)) {

      StringBuilder sbLines = new StringBuilder();

      // Joins line names with ", " between them, so ["10A", "10B"] gives "10A, 10B", one name
      // gives just that name, and none gives an empty string.
      for (Iterator<String> itr=lineNames.iterator(); itr.hasNext(); ) {
        sbLines.append(itr.next());
        if (itr.hasNext()) {
          sbLines.append(", ");
        }
      }

      // Every Stop is kept, carrying both the line names as an array and the joined string.
      stopList.add(new BusStop(latitude, longitude, this.name, lineNames.toArray(new String[lineNames.size()]), stopId, sbLines.toString()));

    } else if ("Stops".equals(name) || "Stops".equals(localName)) {
      stops = stopList.toArray(new BusStop[stopList.size()]);
    }

    this.text = "";
  }

  public void startElement(String url, String localName, String name, Attributes attributes) {
    if ("Stop".equals(name) || "Stop".equals(localName)) {
      // Reset values for each stop
      this.text = "";
      this.latitude = "";
      this.longitude = "";
      this.name = "";
      lineNames = new ArrayList<String>(5);
      stopId = "";
    }
  }
}
