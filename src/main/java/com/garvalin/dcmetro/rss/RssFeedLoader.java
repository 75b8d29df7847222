package com.garvalin.dcmetro.rss;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Downloads a RSS feed and parses it with a SAX parser.
 */
public class RssFeedLoader {

	private final String tag = RssFeedLoader.class.getName();

	String feedUrl = "";

	public RssFeedLoader(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/**
	 * Reads the feed, cleans up markup the parser cannot handle and parses it.
	 * 
	 * @return the handler holding the parsed feed
	 */
	public RssFeedHandler parseFeed() throws IOException, ParserConfigurationException, SAXException {
		Log.d(tag, "" + feedUrl);
		RssFeedHandler rssObject = new RssFeedHandler();

		// Opens the connection on the calling thread; on Android this must not be the main thread.
		URL url = new URL(feedUrl);
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		InputStream inputStream = (InputStream) httpConnection.getInputStream();
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		// Uses the platform default charset, so a feed in another encoding may decode wrongly.
		reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		while ((line = reader.readLine()) != null) {
			// Each rule runs on one line at a time, so a tag or entity split across lines is left
			// untouched.
			line = line.replaceAll("<br>", "\n");
			line = line.replaceAll("<br/>", "\n");
			line = line.replaceAll("&nbsp;", " ");
			line = line.replaceAll("&copy;", "(c)");

			// remove query parameters and ampersands that would break the XML
			line = line.replaceAll("&stopId=", "");
			line = line.replaceAll("&soCacheNotUsed=", "");
			line = line.replaceAll("&r=", "");
			line = line.replaceAll("&d=", "");

			// Order matters: "&amp;" is collapsed first so the next rule yields one "+" rather
			// than "+amp;". Every remaining ampersand that does not start a character reference or
			// predefined XML entity becomes "+".
			line = line.replaceAll("&amp;", "&");
			line = line.replaceAll("&(?!#[0-9]+;|#[xX][0-9a-fA-F]+;|quot;|apos;|lt;|gt;|amp;)", "+");

			buffer.append(line).append("\n");
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// RssFeedHandler matches elements by local name, which only a namespace-aware parser reports.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();

		// The whole cleaned feed is held in memory before parsing.
		StringReader sr = new StringReader(buffer.toString());
		parser.parse(new InputSource(sr), rssObject);

		// Reached only when parsing succeeds; an exception above leaves the stream open.
		inputStream.close();

		return rssObject;
	}

}
