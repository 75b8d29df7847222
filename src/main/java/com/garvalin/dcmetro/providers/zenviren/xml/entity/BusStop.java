/*
 * Holds one bus stop's coordinates as strings, its name, the routes it serves and its ids, plus a
 * mutable sortOrder, and can be passed between Android components in a Parcel. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: three strings, a route count and array,
 * then two strings.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BusStop implements Comparable<BusStop>, Parcelable {

    public final String latitude;
    public final String longitude;
    public final String name;
    public final String[] routes;
    public final String stopId;
    public final String shortName;

    /**
     * The only field that can change after construction, and the only one compareTo reads. It
     * defaults to 0.0, so stops that are never given a value all compare as equal.
     */
    public double sortOrder = 0.0;


    /**
     * Sorts ascending by sortOrder. A NaN value compares as 0 against everything, because both
     * tests are false.
     */
    @Override
    public int compareTo(BusStop another) {
        if(this.sortOrder < another.sortOrder) return -1;
        if(this.sortOrder > another.sortOrder) return 1;
        return 0;
    }

    public BusStop(String latitude, String longitude, String name, String[] routes, String stopId, String shortName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.routes = routes;
        this.stopId = stopId;
        this.shortName = shortName;
    }

    public static final Creator<BusStop> CREATOR = new Creator<BusStop>() {
        @Override
        public BusStop createFromParcel(Parcel in) {
            String latitude = in.readString();
            String longitude = in.readString();
            String name = in.readString();
            // The count written ahead of the array sizes the buffer that readStringArray fills, so
            // it must match what writeToParcel wrote.
            String[] routes = new String[in.readInt()];
            in.readStringArray(routes);
            String stopId = in.readString();
            String shortName = in.readString();
            return new BusStop(latitude, longitude, name, routes, stopId, shortName);
        }

        @Override
        public BusStop[] newArray(int size) {
            return new BusStop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds a multi-line debug dump with CRLF breaks and one indented line per route.
        // shortName is not included.
        StringBuffer sb = new StringBuffer(500);
        sb.append("*-*-*-*-*-*-*-*-*-*");
        sb.append("\r\nName: " + name);
        sb.append("\r\nStop ID: " + stopId);
        sb.append("\r\nLat: " + latitude);
        sb.append("\r\nLon: " + longitude);
        sb.append("\r\nRoutes: ");
        for(int i = 0; i < routes.length; i++){
            sb.append("\r\n  " + routes[i]);
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(name);
        // A null routes array is written as count 0 and an empty array, so it reads back as an
        // empty array rather than null.
        if (routes != null) {
            dest.writeInt(routes.length);
            dest.writeStringArray(routes);
        } else {
            dest.writeInt(0);
            dest.writeStringArray(new String[0]);
        }
        dest.writeString(stopId);
        dest.writeString(shortName);
    }
}
