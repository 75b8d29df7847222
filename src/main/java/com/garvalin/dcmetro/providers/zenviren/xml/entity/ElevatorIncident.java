/*
 * Carries the twelve text fields of one incident and sorts incidents by station name. It goes
 * through a Parcel by writing the fields in constructor order and reading them back in that same
 * order.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One elevator or escalator out of service, as the elevator incidents feed gives it. Incidents
 * order by station name.
 */
public class ElevatorIncident implements Comparable<ElevatorIncident>, Parcelable {

    public String outOfServiceDate;
    public String updatedDate;
    public String displayOrder;
    public String locationDescription;
    public String stationCode;
    public String stationName;
    public String symptomCode;
    public String symptomDescription;
    public String timeOutOfService;
    public String unitName;
    public String unitStatus;
    public String unitType;

    public ElevatorIncident(String outOfServiceDate, String updatedDate, String displayOrder,
                            String locationDescription, String stationCode, String stationName,
                            String symptomCode, String symptomDescription, String timeOutOfService,
                            String unitName, String unitStatus, String unitType) {
        this.outOfServiceDate = outOfServiceDate;
        this.updatedDate = updatedDate;
        this.displayOrder = displayOrder;
        this.locationDescription = locationDescription;
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.symptomCode = symptomCode;
        this.symptomDescription = symptomDescription;
        this.timeOutOfService = timeOutOfService;
        this.unitName = unitName;
        this.unitStatus = unitStatus;
        this.unitType = unitType;
    }

    @Override
    public int compareTo(ElevatorIncident another) {
        // A plain String comparison, so it is case-sensitive and both station names must be
        // non-null; for example, "Z" sorts before "a".
        return stationName.compareTo(another.stationName);
    }

    public static final Creator<ElevatorIncident> CREATOR = new Creator<ElevatorIncident>() {
        @Override
        public ElevatorIncident createFromParcel(Parcel in) {
            // The twelve reads must follow the write order in writeToParcel and map one-to-one
            // onto the constructor's parameters. Adding a field means changing all three in step.
            return new ElevatorIncident(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString());
        }

        @Override
        public ElevatorIncident[] newArray(int size) {
            return new ElevatorIncident[size];
        }
    };

    @Override
    public int describeContents() {
        // No special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so any field may be null and comes back as null.
        dest.writeString(outOfServiceDate);
        dest.writeString(updatedDate);
        dest.writeString(displayOrder);
        dest.writeString(locationDescription);
        dest.writeString(stationCode);
        dest.writeString(stationName);
        dest.writeString(symptomCode);
        dest.writeString(symptomDescription);
        dest.writeString(timeOutOfService);
        dest.writeString(unitName);
        dest.writeString(unitStatus);
        dest.writeString(unitType);
    }
}
