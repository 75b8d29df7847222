/*
 * SAX handler that turns a predictions XML feed into a list of Arrival objects, one per prediction
 * element. State flows in element order: a predictions element sets the route and stop, a
 * direction element inside it sets the direction title, and each prediction that follows is
 * recorded with those values. An Error element sets errorMessage instead.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import com.garvalin.dcmetro.data.db.entity.Arrival;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PredictionHandler extends DefaultHandler {
	public String errorMessage = null;
	public ArrayList<Arrival> predictions = null;
	private boolean inPredictions = false;
	private String routeTitle = null;
	private String stopTitle = null;
	private String stopTag = null;
	private String directionTitle = null;
	private String vehicle = null;
	private String minutes = null;
	private String routeTag = null;
    /**
     * Taken when the handler is built and passed to every Arrival, so all predictions from one
     * parse share the same timestamp.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Post-incremented for each prediction, giving ids "0", "1" and so on across the whole
     * document, not per stop.
     */
    private int predictionCount = 0;

	public PredictionHandler() {
		super();
		predictions = new ArrayList<Arrival>();
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if ("predictions".equals(name) || "predictions".equals(localName)) {
			inPredictions = false;
		}
		return;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) {
		if ("Error".equals(name) || "Error".equals(localName)) {
			String retry = atts.getValue("shouldRetry");
			// Only a shouldRetry value of "true", in any letter case, picks the retry message. A
			// missing or other value yields "Invalid Stop.".
			String messageToShow = (Boolean.parseBoolean(retry)) ? "Error loading results. Refresh to try again."
					: "Invalid Stop.";

			errorMessage = messageToShow;

		}
		if ("predictions".equals(name) || "predictions".equals(localName)) {
			String agencyTitle = atts.getValue("agencyTitle");
			routeTitle = atts.getValue("routeTitle");
            routeTag = atts.getValue("routeTag");
			stopTitle = atts.getValue("stopTitle");
            stopTag = atts.getValue("stopTag");
            String noPreds = atts.getValue("dirTitleBecauseNoPredictions");
			// A dirTitleBecauseNoPredictions attribute marks a block without predictions.
			// inPredictions then stays false, so any prediction or direction element inside the
			// block is ignored.
			if (noPreds == null) {
				inPredictions = true;
			} else {
                inPredictions = false;
				String direction = atts.getValue("dirTitleBecauseNoPredictions");
				directionTitle = null;
			}
		}
		if (("prediction".equals(name) || "prediction".equals(localName))
				&& inPredictions) {
			String time = atts.getValue("epochTime");
			String seconds = atts.getValue("seconds");
			minutes = atts.getValue("minutes");
			String isDeparture = atts.getValue("isDeparture");
			String dirTag = atts.getValue("dirTag");
			vehicle = atts.getValue("vehicle");
			String block = atts.getValue("block");
			String tripTag = atts.getValue("tripTag");
            // directionTitle holds whatever the latest direction element set and is not reset for
            // each predictions block. A prediction that comes before any direction in its block
            // therefore carries an earlier title, or null.
            predictions.add(new Arrival(this.stopTitle, Integer.toString(predictionCount++), this.directionTitle, this.minutes, this.routeTag, tripTag, this.vehicle, this.stopTag, this.startTime, null, this.routeTitle));
		}
		if (("direction".equals(name) || "direction".equals(localName))
				&& inPredictions) {
			directionTitle = atts.getValue("title");
		}
	}

}
