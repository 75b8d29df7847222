/*
 * Represents one direction of a route: its tag, title, name and ordered stops. Directions sort by
 * title and can be sent in a Parcel, with the stops written and read as a typed list.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Direction implements Comparable<Direction>, Parcelable {

	public final String tag;
	public final String title;
	public final String name;

    public List<BusStop> stops;

	@Override
	public int compareTo(Direction another) {
		return this.title.compareTo(another.title);
	}

	/**
	 * Starts with an empty, mutable stop list that callers can append to.
	 */
	public Direction(String rtag, String title, String name) {
		this.tag = rtag;
		this.title = title;
		this.name = name;
        stops = new ArrayList<BusStop>();
	}

    /**
     * Keeps the given list object itself, so later changes the caller makes to that list show up
     * here. createFromParcel uses this constructor.
     */
    public Direction(String rtag, String title, String name, List<BusStop> stops) {
        this.tag = rtag;
        this.title = title;
        this.name = name;
        this.stops = stops;
    }

    public static final Creator<Direction> CREATOR = new Creator<Direction>() {
        @Override
        public Direction createFromParcel(Parcel in) {
            String tag = in.readString();
            String title = in.readString();
            String name = in.readString();
            ArrayList<BusStop> stops = new ArrayList<BusStop>();
            // Stops are rebuilt with BusStop.CREATOR, matching the writeTypedList call in
            // writeToParcel.
            in.readTypedList(stops, BusStop.CREATOR);
            return new Direction(tag, title, name, stops);
        }

        @Override
        public Direction[] newArray(int size) {
            return new Direction[size];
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
        dest.writeString(name);
        dest.writeTypedList(stops);
    }
}
