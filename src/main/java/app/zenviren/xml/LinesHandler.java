package app.zenviren.xml;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailLine;

import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for rail lines. Lines are built as each Line closes; the array is set and sorted by
 * RailLine's natural ordering only when Lines closes, and stays null until then.
 */
public class LinesHandler extends DefaultHandler {
  /** The list of lines */
	public RailLine[] lines = null;
  private String text = "";
  private String displayName = null;
  private String endStationCode = null;
  private String internalDestination1 = null;
  private String internalDestination2 = null;
  private String lineCode = null;
  private String startStationCode = null;
  private ArrayList<RailLine> lineList = new ArrayList<RailLine>(5);
 
  public void characters(char chars[], int start, int length) {
    text += new String(chars, start, length);
  }

  public void endElement(String nsURL, String localName, String name) {
    if ("Line".equals(name) || "Line".equals(localName)) {
      // Fields are reset to "" when each Line starts, so values missing from one line are never
      // copied from the previous line.
      lineList.add(new RailLine(displayName, startStationCode, endStationCode, internalDestination1, internalDestination2, lineCode));
      
    } else if ("DisplayName".equals(name) || "DisplayName".equals(localName)) {
      displayName = text.trim();
      
    } else if ("EndStationCode".equals(name) || "EndStationCode".equals(localName)) {
    	endStationCode = text.trim();
    	
    } else if ("InternalDestination1".equals(name) || "InternalDestination1".equals(localName)) {
    	internalDestination1 = text.trim();
    	
    } else if ("InternalDestination2".equals(name) || "InternalDestination2".equals(localName)) {
    	internalDestination2 = text.trim();
    	
    } else if ("LineCode".equals(name) || "LineCode".equals(localName)) {
    	lineCode = text.trim();
    	
    } else if ("StartStationCode".equals(name) || "StartStationCode".equals(localName)) {
      startStationCode =text.trim();
    	
    } else if ("Lines".equals(name) || "Lines".equals(localName)) {
      // Sorting requires RailLine to implement Comparable; otherwise Arrays.sort throws
      // ClassCastException.
      lines = lineList.toArray(new RailLine[lineList.size()]);
      Arrays.sort(lines);
    }
    
    this.text = "";
  }
  
  public void startElement(String url, String localName, String name, Attributes attributes) {
    if ("Line".equals(name) || "Line".equals(localName)) {
			// Reset values for each line
      text = "";
      displayName = "";
      endStationCode = "";
      internalDestination1 = "";
      internalDestination2 = "";
      lineCode = "";
      startStationCode = "";
    }
  }
}
