/*
 * Holds the title and URL of a feed image element; both stay null until the handler's setters fill
 * them.
 */
package com.garvalin.dcmetro.rss;

import java.io.Serializable;

/**
 * Simple RSS <image> tag class.
 */

public class RssImage implements Serializable {

	private String url = null;
	private String title = null;

	public RssImage() {

	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
