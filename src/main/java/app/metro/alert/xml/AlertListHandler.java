/*
 * Builds one Schedule per li element as a SAX parser walks a markup list and collects them in
 * items. Each anchor's href goes to setStartTime and its text to setWeekday. Text closed by a p
 * element after an element with class list-details-date goes to setDirection.
 */
package app.metro.alert.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

public class AlertListHandler extends DefaultHandler {

	private String text;

	private boolean inDateElement = false;
	private Schedule currentItem = new Schedule();
	public ArrayList<Schedule> items = new ArrayList<Schedule>();

	@Override
	public void characters(char ch[], int start, int length) {
		text = text + new String(ch, start, length);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (inDateElement) {
			if ("p".equals(localName) || "p".equals(qName)) {
				currentItem.setDirection(text.trim());
				inDateElement = false;
			}
		}
		if ("a".equals(localName) || "a".equals(qName)) {
			currentItem.setWeekday(text.trim());
		}
		// currentItem is added by reference, and the next li start creates a fresh Schedule, so
		// entries are not shared.
		if ("li".equals(localName) || "li".equals(qName)) {
			items.add(currentItem);
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,	String qName, Attributes atts) {
		// Clearing on every start tag keeps only the characters after the most recent opening tag,
		// so each closing tag reads its innermost trailing text.
		this.text = "";
		if ("li".equals(localName) || "li".equals(qName)) {
			currentItem = new Schedule();
		}
		// The flag stays raised across nested elements until the next closing p consumes it.
		if ("list-details-date".equals(atts.getValue("class"))) {
			inDateElement = true;
		}
		if ("a".equals(localName) || "a".equals(qName)) {
			String temp = atts.getValue("href");
			// make site-relative links absolute
			if (temp != null && temp.startsWith("/")) {
				temp = "https://www.zenviren.com" + temp;
			}
			currentItem.setStartTime(temp);
		}
	}

}
