/*
 * Wraps an agency name in a Parcelable so it can travel in an Intent or Bundle; the one field is
 * written and read back as a single string.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bus agency, known by the name the results screen is handed.
 */
public class BusAgency implements Parcelable {

    public final String name;

    public BusAgency(String name) {
        this.name = name;
    }

    public static final Creator<BusAgency> CREATOR = new Creator<BusAgency>() {
        @Override
        public BusAgency createFromParcel(Parcel in) {
            return new BusAgency(in.readString());
        }

        @Override
        public BusAgency[] newArray(int size) {
            return new BusAgency[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, matching the single readString in CREATOR. A null name comes
        // back as null.
        dest.writeString(name);
    }
}
