/*
 * Collects elevator incidents from a SAX parse: startElement clears the per-incident fields when
 * an ElevatorIncident opens, characters appends raw text, and endElement stores the trimmed text
 * into the field named by the closing child tag. Each closing ElevatorIncident turns the current
 * field values into one ElevatorIncident in an internal list. The closing ElevatorIncidents
 * element then copies that list into the public array and sorts it. Until that tag closes,
 * incidents stays null, so callers should read it only after the parse finishes.
 */
package app.zenviren.xml;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.ElevatorIncident;

import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ElevatorIncidentsHandler extends DefaultHandler {
  /** The list of elevator incidents */
  public ElevatorIncident[] incidents = null;
  /**
   * Holds the text of the element being read plus the latest value of each incident field; all are
   * reset to empty when an incident opens, so a missing child yields "" rather than the previous
   * incident's value.
   */
  private String text, outOfServiceDate, updatedDate, displayOrder, locationDescription,
    stationCode, stationName, symptomCode, symptomDescription, timeOutOfService,
    unitName, unitStatus, unitType;
  private ArrayList<ElevatorIncident> incidentList = new ArrayList<ElevatorIncident>(6);

  public void characters(char chars[], int start, int length) {
    // Text can arrive in several chunks for one element, so chunks are concatenated rather than
    // assigned.
    text += new String(chars, start, length);
  }

  public void endElement(String nsURL, String localName, String name) {
    if ("ElevatorIncident".equals(name) || "ElevatorIncident".equals(localName)) {
      incidentList.add(new ElevatorIncident(outOfServiceDate, updatedDate, displayOrder, locationDescription,
        stationCode, stationName, symptomCode, symptomDescription, timeOutOfService,
        unitName, unitStatus, unitType));

    } else if ("DateOutOfServ".equals(name) || "DateOutOfServ".equals(localName)) {
      outOfServiceDate = text.trim();

    } else if ("DateUpdated".equals(name) || "DateUpdated".equals(localName)) {
      updatedDate = text.trim();

    } else if ("DisplayOrder".equals(name) || "DisplayOrder".equals(localName)) {
      displayOrder = text.trim();

    } else if ("LocationDescription".equals(name) || "LocationDescription".equals(localName)) {
      locationDescription = text.trim();

    } else if ("StationCode".equals(name) || "StationCode".equals(localName)) {
      stationCode = text.trim();

    } else if ("StationName".equals(name) || "StationName".equals(localName)) {
      stationName = text.trim();

    } else if ("SymptomCode".equals(name) || "SymptomCode".equals(localName)) {
      symptomCode = text.trim();

    } else if ("SymptomDescription".equals(name) || "SymptomDescription".equals(localName)) {
      symptomDescription = text.trim();

    } else if ("TimeOutOfService".equals(name) || "TimeOutOfService".equals(localName)) {
      timeOutOfService = text.trim();

    } else if ("UnitName".equals(name) || "UnitName".equals(localName)) {
      unitName = text.trim();

    } else if ("UnitStatus".equals(name) || "UnitStatus".equals(localName)) {
      unitStatus = text.trim();

    } else if ("UnitType".equals(name) || "UnitType".equals(localName)) {
      unitType = text.trim();

    } else if ("ElevatorIncidents".equals(name) || "ElevatorIncidents".equals(localName)) {
      incidents = incidentList.toArray(new ElevatorIncident[incidentList.size()]);
      // Arrays.sort uses ElevatorIncident's natural ordering, so the published order follows that
      // ordering rather than document order.
      Arrays.sort(incidents);
    }

    // Clearing after every closing tag means a leaf sees only the characters since the previous
    // end tag, e.g. "\n    A01" for UnitName, which trim turns into "A01".
    this.text = "";
  }

  public void startElement(String url, String localName, String name, Attributes attributes) {
    if ("ElevatorIncident".equals(name) || "ElevatorIncident".equals(localName)) {
      // Reset values for each incident
      this.text = "";
      outOfServiceDate = "";
      updatedDate = "";
      displayOrder = "";
      locationDescription = "";
      stationCode = "";
      stationName = "";
      symptomCode = "";
      symptomDescription = "";
      timeOutOfService = "";
      unitName = "";
      unitStatus = "";
      unitType = "";
    }
  }
}
