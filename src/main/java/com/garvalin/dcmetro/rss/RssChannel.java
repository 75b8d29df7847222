/*
 * Collects the channel-level fields of a feed, including the image title and URL that the handler
 * copies in from a separate image object. It exposes only setters and a multi-line toString.
 */
package com.garvalin.dcmetro.rss;

import java.io.Serializable;

/**
 * Simple RSS Channel class, corresponds with rss feed <channel> tag.
 */
public class RssChannel implements Serializable {

	/**
	 * Every field starts non-null, so toString prints empty text rather than null for any value
	 * the feed leaves out; only the title has a non-empty default.
	 */
	private String title = "DC Metro Title";
	private String link = "";
	private String description = "";
	private String lastBuildDate = "";

	private String imageTitle = "";
	private String imageUrl = "";

	public RssChannel() {

	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLastBuildDate(String lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}

	@Override
	public String toString() {
		StringBuffer toReturn = new StringBuffer();
		toReturn.append("-Channel-\n");
		toReturn.append("Title: " + title + "\n");
		toReturn.append("Link: " + link + "\n");
		toReturn.append("Description: " + description + "\n");
		toReturn.append("Last Build Date: " + lastBuildDate + "\n");
		toReturn.append("Image Title: " + imageTitle + "\n");
		toReturn.append("Image URL: " + imageUrl + "\n");
		return toReturn.toString();
	}

}
