/*
 * Collects route itineraries from a SAX-parsed HTML-like document. A p outside a div opens a new
 * stop list, and each closed li adds a stop. A p whose text contains "minutes" sets the duration,
 * and a closed ul records an Itinerary. A p inside a div holds remarks instead. Text gathers in a
 * shared buffer reset at each p or li start.
 */
package com.garvalin.android.dcmetro.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ItineraryHandler extends DefaultHandler {

	private String text = "";
	private String durationText = null;
	private ArrayList<String> stops = null;

	public ArrayList<Itinerary> itineraries = new ArrayList<Itinerary>(3);

	public String remarks = null;

	boolean inTextBlock = false;
	boolean inDiv = false;

	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length).trim();
	}

	@Override
	public void endElement(String uri, String localName, String name) {

		if (inTextBlock && "strong".equals(localName)) {
			text = "";
		}

		else if ("li".equals(localName)) {
			stops.add(text.trim());
		}

		else if ("p".equals(localName)) {
			if (inDiv) {
				// For "Note -- Delays" the index is 5, so remarks become "Delays"; with "--" at
				// the start or end, the whole trimmed text is kept.
				int index = text.indexOf("--");
				if (index > 0 && index + 2 < text.length()) {
					remarks = text.substring(index + 2).trim();
				} else {
					remarks = text.trim();
				}
				inDiv = false;
				return;
			}

			if (text.contains("minutes")) {
				durationText = text.trim();
			}

		}

		else if ("ul".equals(localName)) {
			itineraries.add(new Itinerary(durationText, stops));
		}

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) {

		if ("div".equals(localName)) {
			inDiv = true;
		}

		if ("p".equals(localName) && !inDiv) {
			stops = new ArrayList<String>(5);
		}

		if ("p".equals(localName) || "li".equals(localName)) {
			inTextBlock = true;
			text = "";
		}

	}
}
