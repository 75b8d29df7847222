/*
 * An immutable stop record that can be passed between screens as a Parcel. writeToParcel writes
 * the six fields in constructor order and CREATOR hands its six reads straight to the constructor,
 * so both orders must stay in step.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stop of a bus route: its tag within the route, its title and short title, its coordinates
 * as given by the feed, and the stop id riders type in.
 */
public class BusStop implements Parcelable {

    public final String tag;
    public final String title;
    public final String shortTitle;
    /**
     * Coordinates stay the feed's text; nothing here parses or checks them.
     */
    public final String lat;
    public final String lon;
    public final String stopId;

    public BusStop(String tag, String title, String shortTitle, String lat, String lon, String stopId) {
        this.tag = tag;
        this.title = title;
        this.shortTitle = shortTitle;
        this.lat = lat;
        this.lon = lon;
        this.stopId = stopId;
    }

    /**
     * Returns the same value as the public stopId field, e.g. "1001" for the first Northbound stop
     * of route 30 in the tracker test.
     */
    public String getStopId() {
        return stopId;
    }

    public static final Creator<BusStop> CREATOR = new Creator<BusStop>() {
        @Override
        public BusStop createFromParcel(Parcel in) {
            return new BusStop(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(title);
        dest.writeString(shortTitle);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(stopId);
    }
}
