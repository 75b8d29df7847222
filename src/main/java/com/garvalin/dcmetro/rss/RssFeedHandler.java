/*
 * Builds an RssChannel and a list of RSSItem objects from SAX events. startElement pushes each
 * name on a stack and creates the channel, item or image object, and characters gathers text.
 * endElement pops the stack and uses the new top as the parent to route the text, then clears the
 * text.
 */
package com.garvalin.dcmetro.rss;

import android.text.format.DateUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A simple SAX2 handler class that collects the channel and the items of a
 * rss feed.
 */

public class RssFeedHandler extends DefaultHandler {

	/**
	 * Names of open elements, outermost first; after a pop, the last entry is the parent of the
	 * element just closed.
	 */
	private LinkedList<String> elementStack;

	private ArrayList<RSSItem> items;
	private RSSItem currentItem;
	private RssChannel channel;
	private RssImage image;
	/**
	 * Text gathered since the last end tag; endElement empties it at the end of every call.
	 */
	public String text;

	SimpleDateFormat inputFormat = null;
	SimpleDateFormat inputFormatNoSpace = null;
	private DateFormat outputFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, Locale.US);

	public RssFeedHandler() {
		elementStack = new LinkedList<String>();
		items = new ArrayList<RSSItem>();
		currentItem = null;
		channel = null;
		image = null;
		text = "";

		inputFormat = new SimpleDateFormat("EEE',' dd MMM yyyy HH:mm:ss z", Locale.US);
		inputFormat.setTimeZone(Calendar.getInstance().getTimeZone());
		// Fallback for stamps whose year runs straight into the hour with no space.
		inputFormatNoSpace = new SimpleDateFormat("EEE',' dd MMM yyyyHH:mm:ss z", Locale.US);

		inputFormat.setTimeZone(Calendar.getInstance().getTimeZone());
	}

	/**
	 * Returns the handler's own list, not a copy, in document order.
	 */
	public ArrayList<RSSItem> getItems() {
		return this.items;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String str = new String(ch, start, length);
		// SAX may split one element's text over several calls, so the chunks are concatenated,
		// each trimmed first.
		text += str.trim();
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// Pops before reading the parent, so a title that closes inside an item sees item as its
		// parent.
		elementStack.removeLast();

		String parent = "";
		if (elementStack.size() > 0) {
			parent = elementStack.getLast();
		}

		// <image>
		if ("image".equalsIgnoreCase(localName)) {
			// Copies the image fields to the channel only for a channel-level image; the image
			// object is dropped either way.
			if (parent.equalsIgnoreCase("channel")) {
				this.channel.setImageTitle(this.image.getTitle());
				this.channel.setImageUrl(this.image.getUrl());
			}
			this.image = null;
		} else if ("title".equals(localName)) {
			if (parent.equalsIgnoreCase("channel")) {
				this.channel.setTitle(this.text);
			} else if (parent.equalsIgnoreCase("item")) {
				this.currentItem.setTitle(org.apache.commons.text.StringEscapeUtils.unescapeHtml4(this.text));
			} else if (parent.equalsIgnoreCase("image")) {
				this.image.setTitle(this.text);
			}
		} else if ("url".equals(localName)) {
			if (parent.equalsIgnoreCase("image")) {
				this.image.setUrl(this.text);
			}
		} else if ("link".equals(localName)) {
			if (parent.equalsIgnoreCase("channel")) {
				this.channel.setLink(this.text);
			} else if (parent.equalsIgnoreCase("item")) {
				this.currentItem.setLink(this.text);
			}
		} else if ("description".equals(localName)) {
			if (parent.equalsIgnoreCase("channel")) {
				this.channel.setDescription(this.text);
			} else if (parent.equalsIgnoreCase("item")) {
				this.currentItem.setDescription(org.apache.commons.text.StringEscapeUtils.unescapeHtml4(this.text));
			}
		} else if ("lastBuildDate".equals(localName)) {
			if (parent.equalsIgnoreCase("channel")) {
				this.channel.setLastBuildDate(this.text);
			}
		} else if ("pubDate".equals(localName)) {
			if (parent.equalsIgnoreCase("item")) {
				if (text != null) {
					text = text.trim();
					if (text.length() > 0) {

						Log.d("FeedSAXHandler", "Parsing: " + text);
						try {
							// The z field takes the zone from the stamp itself, so the formatter's
							// own zone does not decide the instant.
							Date date = inputFormat.parse(text);
							Calendar calendar = Calendar.getInstance();
							TimeZone tz = calendar.getTimeZone();
							String showTz = calendar.getTimeZone().getDisplayName(tz.inDaylightTime(date), TimeZone.SHORT);
							Log.d("FeedSAXHandler", "TZ DISPLAY: " + showTz);

							// shift an EST stamp back one hour while daylight time is in effect
							if ("EDT".equals(showTz) && text.endsWith("EST")) {
								// Example: when the local zone shows EDT, a stamp ending in EST
								// moves 3,600,000 ms earlier, so 14:30 becomes 13:30.
								date.setTime(date.getTime() - DateUtils.HOUR_IN_MILLIS);
							}

							text = outputFormat.format(date);
						} catch (ParseException e) {
							try {
								Date date = inputFormatNoSpace.parse(text);
								text = outputFormat.format(date);
							} catch (ParseException e1) {
								// If both patterns fail, the error is logged and the trimmed raw
								// text is stored unchanged.
								Log.e("FeedSAXHandler", e1.getMessage(), e1);
							}
						}
					}
				}

				this.currentItem.setPubDate(this.text);
			}
		} else if ("guid".equals(localName)) {
			if (parent.equalsIgnoreCase("item")) {
				this.currentItem.setGuid(this.text);
			}
		} else if ("source".equals(localName)) {
			if (parent.equalsIgnoreCase("item")) {
				this.currentItem.setSource(this.text);
			}
		} else if ("item".equals(localName)) {
			// Appends the finished item and clears the slot so the next item starts fresh.
			items.add(currentItem);
			currentItem = null;
		}
		this.text = "";
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) {
		// Pushed before the checks so the stack stays balanced with the unconditional pop in
		// endElement.
		elementStack.add(localName);
		if ("image".equalsIgnoreCase(localName)) {
			this.image = new RssImage();
		} else if ("item".equalsIgnoreCase(localName)) {
			currentItem = new RSSItem();
		} else if ("channel".equalsIgnoreCase(localName)) {
			channel = new RssChannel();
		}
	}

	@Override
	public String toString() {
		StringBuffer toReturn = new StringBuffer();
		// Requires that a channel element has started, because channel stays null until then.
		toReturn.append(channel.toString());
		for (RSSItem item : items) {
			toReturn.append(item.toString());
		}
		return toReturn.toString();
	}

}
