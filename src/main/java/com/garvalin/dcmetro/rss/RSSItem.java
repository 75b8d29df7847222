/*
 * Holds one feed item's fields as strings and passes them between Android components either as a
 * Parcel or by Java serialization. The feed handler fills it through the setters. The Parcel
 * constructor and writeToParcel must keep the same six-field order.
 */
package com.garvalin.dcmetro.rss;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Simple RSS item class which maps to the RSS item element.
 */

public class RSSItem implements Serializable, Parcelable {

	private String title;
	private String link;
	private String description;
	private String pubDate;
	private String guid;
	private String source;

	public RSSItem() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. The parameter shadows the
	 * source field, so the last read needs this.source.
	 */
	public RSSItem(Parcel source) {
		title = source.readString();
		link = source.readString();
		description = source.readString();
		pubDate = source.readString();
		guid = source.readString();
		this.source = source.readString();
	}

	/**
	 * Describes the item.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * URL of the item.
	 */
	public String getLink() {
		return link;
	}

	/**
	 * Date indicating when the item was published.
	 */
	public String getPubDate() {
		return pubDate;
	}

	/**
	 * RSS source of information
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Title of the item.
	 */
	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Lists all six fields, including guid, which has no getter; a field that was never set prints
	 * as null.
	 */
	@Override
	public String toString() {
		StringBuffer toReturn = new StringBuffer();
		toReturn.append("-ITEM-\n");
		toReturn.append("Title: " + title + "\n");
		toReturn.append("Link: " + link + "\n");
		toReturn.append("Description: " + description + "\n");
		toReturn.append("Publish Date: " + pubDate + "\n");
		toReturn.append("GUID: " + guid + "\n");
		toReturn.append("Source: " + source + "\n");
		return toReturn.toString();
	}

	/**
	 * Returns 0 because the item holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(description);
		dest.writeString(pubDate);
		dest.writeString(guid);
		dest.writeString(source);

	}

	/**
	 * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
	 * returns an array of nulls.
	 */
	public static final Parcelable.Creator<RSSItem> CREATOR = new Parcelable.Creator<RSSItem>() {
		@Override
		public RSSItem createFromParcel(Parcel source) {
			return new RSSItem(source);
		}

		@Override
		public RSSItem[] newArray(int size) {
			return new RSSItem[size];
		}
	};
}
