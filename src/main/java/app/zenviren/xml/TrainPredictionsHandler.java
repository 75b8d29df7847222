/*
 * Collects train arrival predictions from a SAX parse: an AIMPredictionTrainInfo start empties the
 * per-train fields, each known child closing stores its trimmed text, and the
 * AIMPredictionTrainInfo closing turns those fields into a Prediction. The closing Trains element
 * copies the list into the public array in document order; before that the array is empty, not
 * null.
 */
package app.zenviren.xml;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.Prediction;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TrainPredictionsHandler extends DefaultHandler {
  /** The list of predictions */
	public Prediction[] predictions = new Prediction[0];
  /**
   * Per-train values are reset at each AIMPredictionTrainInfo start, so a child absent from one
   * train reads as "" instead of carrying over from the previous train.
   */
  private String text, car, destination, destinationCode, destinationName, group, line, locationCode, locationName, minutes;
  private ArrayList<Prediction> predictionList = new ArrayList<Prediction>(10);
 
  public void characters(char chars[], int start, int length) {
    text += new String(chars, start, length);
  }

  public void endElement(String nsURL, String localName, String name) {
		if ("AIMPredictionTrainInfo".equals(name) || "AIMPredictionTrainInfo".equals(localName)) {
			// Built from whatever values the children set since this train opened, in the
			// constructor's fixed argument order.
			Prediction prediction = new Prediction(car, destination, destinationCode, destinationName, group, line, locationCode, locationName, minutes);
			predictionList.add(prediction);
			
		} else if ("Car".equals(name) || "Car".equals(localName)) {
			car = text.trim();
			
		} else if ("Destination".equals(name) || "Destination".equals(localName)) {
			destination = text.trim();
			// Only an exact match after trimming is replaced; other destination values are kept as
			// sent.
			if ("ssenger".equals(destination)) {
				// replace the truncated destination value with a readable one
				destination = "No Passenger";
			}
			
		} else if ("DestinationCode".equals(name) || "DestinationCode".equals(localName)) {
			destinationCode = text.trim();
			
		} else if ("DestinationName".equals(name) || "DestinationName".equals(localName)) {
			destinationName = text.trim();
			
		} else if ("Group".equals(name) || "Group".equals(localName)) {
			group = text.trim();
			
		} else if ("Line".equals(name) || "Line".equals(localName)) {
			line = text.trim();
			
		} else if ("LocationCode".equals(name) || "LocationCode".equals(localName)) {
			locationCode = text.trim();
			
		} else if ("LocationName".equals(name) || "LocationName".equals(localName)) {
			locationName = text.trim();
			
		} else if ("Min".equals(name) || "Min".equals(localName)) {
			minutes = text.trim();
			
		} else if ("Trains".equals(name) || "Trains".equals(localName)) {
			predictions = predictionList.toArray(new Prediction[predictionList.size()]);
		}
				
		// Resetting after every closing tag means each leaf sees only the characters since the
		// last end tag, and trim removes the surrounding whitespace.
		text = "";
  }


  
  public void startElement(String url, String localName, String name, Attributes attributes) {
    if ("AIMPredictionTrainInfo".equals(name) || "AIMPredictionTrainInfo".equals(localName)) {
			// Reset values for each prediction
			text = "";
			car = "";
			destination = "";
			destinationCode = "";
			destinationName = "";
			group = "";
			line = "";
			locationCode = "";
			locationName = "";
			minutes = "";
		}
  }
}
