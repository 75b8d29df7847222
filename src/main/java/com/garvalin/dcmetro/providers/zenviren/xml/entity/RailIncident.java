/*
 * A feed incident that can be sorted by its first line and passed between Android components as a
 * Parcel. The constructor and CREATOR build it from the same ten values that writeToParcel writes,
 * in the same order, so the two must change together.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One incident of the rail incidents feed; lines holds the names of the lines it affects.
 * Incidents order by their first line name.
 */
public class RailIncident implements Comparable<RailIncident>, Parcelable {

    public String dateUpdated;
    public String delaySeverity;
    public String description;
    public String emergencyText;
    public String endLocationFullName;
    public String incidentId;
    public String incidentType;
    public String[] lines;
    public String passengerDelay;
    public String startLocationFullName;

    public RailIncident(String dateUpdated, String delaySeverity, String description, String emergencyText,
                        String endLocationFullName, String incidentId, String incidentType, String[] lines,
                        String passengerDelay, String startLocationFullName) {
        this.dateUpdated = dateUpdated;
        this.delaySeverity = delaySeverity;
        this.description = description;
        this.emergencyText = emergencyText;
        this.endLocationFullName = endLocationFullName;
        this.incidentId = incidentId;
        this.incidentType = incidentType;
        this.lines = lines;
        this.passengerDelay = passengerDelay;
        this.startLocationFullName = startLocationFullName;
    }

    /**
     * Ties compare as 0 whatever the other fields hold, so incidents that share a first line keep
     * no set order between them.
     */
    @Override
    public int compareTo(RailIncident another) {
        // An empty lines array stands in as the empty string, which sorts before every line name.
        // For example, {"RD","BL"} against {"BL"} compares "RD" with "BL" and puts the first
        // incident after the second.
        String line = lines.length > 0 ? lines[0] : "";
        String other = another.lines.length > 0 ? another.lines[0] : "";
        return line.compareTo(other);
    }

    public static final Creator<RailIncident> CREATOR = new Creator<RailIncident>() {
        @Override
        public RailIncident createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes. createStringArray pairs with
            // writeStringArray for lines, and any mismatch would shift every later field.
            return new RailIncident(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.createStringArray(),
                    in.readString(), in.readString());
        }

        @Override
        public RailIncident[] newArray(int size) {
            return new RailIncident[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateUpdated);
        dest.writeString(delaySeverity);
        dest.writeString(description);
        dest.writeString(emergencyText);
        dest.writeString(endLocationFullName);
        dest.writeString(incidentId);
        dest.writeString(incidentType);
        dest.writeStringArray(lines);
        dest.writeString(passengerDelay);
        dest.writeString(startLocationFullName);
    }
}
