/*
 * Turns an incident feed into a sorted array of RailIncident during a SAX parse. Each Incident
 * start clears the per-incident fields, and the closing tags of its child elements fill them with
 * trimmed text. Closing an Incident builds one RailIncident from those fields and queues it.
 * Closing Incidents publishes the sorted array in incidents, which stays null until then.
 */
package app.zenviren.xml;

import android.annotation.SuppressLint;
import android.util.Log;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class IncidentXmlHandler extends DefaultHandler {

	private static final String TAG = IncidentXmlHandler.class.getSimpleName();
	private String text;
	private String dateUpdated;
	private String delaySeverity;
	private String description;
	private String emergencyText;
	private String endLocationName;
	private String incidentId;
	private String incidentType;
	private String linesAffected;
	private String passengerDelay;
	private String startLocationName;
	
	public RailIncident[] incidents = null;

	/**
	 * The pattern has no zone, so values are read in the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private DateFormat outputDateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);

	/**
	 * The capacity is only an initial sizing hint; the list grows as needed.
	 */
	private ArrayList<RailIncident> incidentList = new ArrayList<RailIncident>(6);
	
	@Override
	public void characters(char ch[], int start, int length) {
		text = text + new String(ch, start, length);
	}
	
	@Override
    public void endElement(String namespaceURI, String localName, String qName) {
		if ("Incident".equals(localName) || "Incident".equals(qName)) {
			
			String[] lines = null;
			if (linesAffected != null && linesAffected.length() > 0) {
				// Splitting "RD; BL;" gives ["RD", " BL"] because split drops trailing empty
				// strings. The loop then turns this into ["Red", "Blue"], and the sort gives
				// ["Blue", "Red"]. Unknown codes are kept as trimmed.
				lines = linesAffected.split("[;]");
			}
			// An empty array lets the sort and the constructor run for incidents with no listed
			// lines.
			if (lines == null) lines = new String[0];
			if (lines != null && lines.length > 0) {
				// expand line codes to line names
				for (int i = 0; i < lines.length; i++) {
					String temp = lines[i].trim();
					if ("RD".equalsIgnoreCase(temp)) temp = "Red";
					else if ("GR".equalsIgnoreCase(temp)) temp = "Green";
					else if ("BL".equalsIgnoreCase(temp)) temp = "Blue";
					else if ("OR".equalsIgnoreCase(temp)) temp = "Orange";
					else if ("YL".equalsIgnoreCase(temp)) temp = "Yellow";
					else if ("SV".equalsIgnoreCase(temp)) temp = "Silver";
					lines[i] = temp;
				}
				Log.d(TAG, "");
			}
			// Sorting happens after expansion, so the order follows the full names, not the codes.
			Arrays.sort(lines);
			
			incidentList.add(new RailIncident(
					dateUpdated, delaySeverity, description, emergencyText, endLocationName,
					incidentId, incidentType, lines, passengerDelay, startLocationName));
		}
		else if ("DateUpdated".equals(localName) || "DateUpdated".equals(qName)) {
			dateUpdated = text.trim();
			// A blank value stays empty. A parseable value is rewritten in the locale's medium
			// date-time style. On a ParseException the trimmed raw text is kept.
			if (!org.apache.commons.lang3.StringUtils.isBlank(dateUpdated)) {
				try {
					// DateFormat.parse(String) need not consume the whole string, so characters
					// after the seconds field do not cause a failure.
					Date date = inputDateFormat.parse(dateUpdated.trim());
					dateUpdated = outputDateFormat.format(date);
				} catch (ParseException ex) {
					Log.d(TAG, ex.getMessage(), ex);
				}
			}
		}
		else if ("DelaySeverity".equals(localName) || "DelaySeverity".equals(qName)) {
			delaySeverity = text.trim();
		}
		else if ("Description".equals(localName) || "Description".equals(qName)) {
			description = text.trim();
		}
		else if ("EmergencyText".equals(localName) || "EmergencyText".equals(qName)) {
			emergencyText = text.trim();
		}
		else if ("EndLocationFullName".equals(localName) || "EndLocationFullName".equals(qName)) {
			endLocationName = text.trim();
		}
		else if ("IncidentId".equals(localName) || "IncidentId".equals(qName)) {
			incidentId = text.trim();
		}
		else if ("IncidentType".equals(localName) || "IncidentType".equals(qName)) {
			incidentType = text.trim();
		}
		else if ("LinesAffected".equals(localName) || "LinesAffected".equals(qName)) {
			linesAffected = text.trim();
		}
		else if ("PassengerDelay".equals(localName) || "PassengerDelay".equals(qName)) {
			passengerDelay = text.trim();
		}
		else if ("StartLocationFullName".equals(localName) || "StartLocationFullName".equals(qName)) {
			startLocationName = text.trim();
		}
		else if ("Incidents".equals(localName) || "Incidents".equals(qName)) {
			// Arrays.sort uses RailIncident's natural ordering, so that class must be Comparable.
			incidents =  incidentList.toArray(new RailIncident[incidentList.size()]);
			Arrays.sort(incidents);
		}
		// Resetting after every end tag starts each element's text fresh. Whitespace between tags
		// still accumulates until the next end tag, where trim removes it.
		text = "";
    }

	@Override
	public void startElement(String namespaceURI, String localName,	String qName, Attributes atts) {
		// Resetting all fields per incident keeps values from an earlier incident out of one that
		// lacks an element. Missing elements become empty strings.
		if ("Incident".equals(localName) || "Incident".equals(qName)) {
			this.text = "";
			this.dateUpdated = "";
			this.delaySeverity = "";
			this.description = "";
			this.emergencyText = "";
			this.endLocationName = "";
			this.incidentId = "";
			this.incidentType = "";
			this.linesAffected = "";
			this.passengerDelay = "";
			this.startLocationName = "";
		}
	}
}
