/*
 * An immutable holder: both fields are set once in the constructor, and the list is kept as given
 * rather than copied.
 */
package com.garvalin.android.dcmetro.xml;

import java.util.ArrayList;

/**
 * One itinerary of a trip plan, as ItineraryHandler reads it: its duration text and its stops.
 */
public class Itinerary {

	public final String duration;
	public final ArrayList<String> stops;

	public Itinerary(String duration, ArrayList<String> stops) {
		this.duration = duration;
		this.stops = stops;
	}
}
