/*
 * Represents a bus route identified by tag, with display titles and its list of directions. Routes
 * sort by title and can be sent in a Parcel.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusRoute implements Comparable<BusRoute>, Parcelable {

	public final String tag;
	public final String title;
	public final String shortTitle;


    /**
     * The constructor does not set this, so it stays null until assigned. createFromParcel always
     * gives a fresh list.
     */
    public List<Direction> directions;

	/**
	 * Orders routes by plain String.compareTo on title, which is case-sensitive.
	 */
	@Override
	public int compareTo(BusRoute another) {
		return this.title.compareTo(another.title);
	}

	public BusRoute(String rtag, String rtitle, String sTitle) {
		this.tag = rtag;
		this.title = rtitle;
		this.shortTitle = sTitle;
	}

    public static final Creator<BusRoute> CREATOR = new Creator<BusRoute>() {
        @Override
        public BusRoute createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill tag, title and
            // shortTitle in the order writeToParcel wrote them.
            BusRoute route = new BusRoute(in.readString(), in.readString(), in.readString());
            route.directions = new ArrayList<>();
            in.readTypedList(route.directions, Direction.CREATOR);
            return route;
        }

        @Override
        public BusRoute[] newArray(int size) {
            return new BusRoute[size];
        }
    };

	public String getTitle() {
		return title;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
	public String toString() {
		return getTitle();
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(title);
        dest.writeString(shortTitle);
        dest.writeTypedList(directions);
    }
}
