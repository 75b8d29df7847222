/*
 * SAX handler that builds a VehiclePosition for each vehicle element and, at document end, stamps
 * every one with the feed's lastTime value.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import app.zenviren.api.model.VehiclePosition;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class VehicleLocationHandler extends DefaultHandler {

	public ArrayList<VehiclePosition> vehicles = new ArrayList<VehiclePosition>();
	String lastTime = "";

    public VehicleLocationHandler() {
		super();
	}

	@Override
	public void endDocument() {
		// Applied only after the whole document is read, so a lastTime element that comes after
		// the vehicles still reaches them. With no lastTime element each vehicle gets "", and with
		// several the last one wins.
		for (int i = 0; i < vehicles.size(); i++) {
			vehicles.get(i).lastTime = lastTime;
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) {
		if ("vehicle".equals(localName) || "vehicle".equals(name)) {
			VehiclePosition v = new VehiclePosition();
			v.vehicleId = atts.getValue("id");
            v.routeId = atts.getValue("routeTag");
			String dirTag = atts.getValue("dirTag");
			v.latitude = atts.getValue("lat");
			v.longitude = atts.getValue("lon");
			v.secondsSinceReport = atts.getValue("secsSinceReport");
			String predictable = atts.getValue("predictable");
			String heading = atts.getValue("heading");
			v.speed = atts.getValue("speedKmHr");
            try
            {
                // convert km/h to mph
                int km = Integer.parseInt(v.speed);
                final double kmToMiRate = 0.621371;
                // The cast truncates toward zero: 50 km/h gives 50 × 0.621371 = 31.07, so "31
                // mph". A missing or non-integer value such as "12.5" makes parseInt throw, and
                // the raw string is kept.
                int mph = (int)((double)km * kmToMiRate);
                v.speed = Integer.toString(mph) + " mph";
            }
            catch(NumberFormatException nfe) {}


			vehicles.add(v);
		}
		if ("lastTime".equals(localName) || "lastTime".equals(name)) {
			lastTime = atts.getValue("time");
		}
	}

}
