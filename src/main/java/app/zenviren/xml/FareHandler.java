/*
 * Fills one FareInfo from a SAX parse by copying the trimmed text of each recognized closing
 * element into the matching field. There is no list and no startElement override, so if several
 * fare records appear, each field ends up holding the last value seen for it.
 */
package app.zenviren.xml;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.FareInfo;

import org.xml.sax.helpers.DefaultHandler;

public class FareHandler extends DefaultHandler {
  /** Information about the fare */
  public FareInfo fareInfo = new FareInfo();
  private String text = "";

  public void characters(char chars[], int start, int length) {
    text += new String(chars, start, length);
  }

  public void endElement(String nsURL, String localName, String name) {
    if ("CompositeMiles".equals(localName) || "CompositeMiles".equals(name)) {
      fareInfo.compositeMiles = text.trim();
    } else if ("DestinationStation".equals(localName) || "DestinationStation".equals(name)) {
      fareInfo.destinationStation = text.trim();
    } else if ("OffPeakTime".equals(localName) || "OffPeakTime".equals(name)) {
      fareInfo.offPeakTime = text.trim();
    } else if ("PeakTime".equals(localName) || "PeakTime".equals(name)) {
      fareInfo.peakTime = text.trim();
    } else if ("SeniorDisabled".equals(localName) || "SeniorDisabled".equals(name)) {
      fareInfo.seniorDisabled = text.trim();
    } else if ("RailTime".equals(localName) || "RailTime".equals(name)) {
      fareInfo.railTime = text.trim();
    } else if ("SourceStation".equals(localName) || "SourceStation".equals(name)) {
      fareInfo.sourceStation = text.trim();
    }
    
    // Resetting on every end tag keeps whitespace and text from earlier siblings out of the next
    // field's value.
    this.text = "";
  }
}
