package com.garvalin.android.dcmetro.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Station class.
 * 
 */
public class Station implements Comparable<Station>, Parcelable, Serializable {

    /**
     * Station ID.
     */
    public final int stationId;

    /**
     * Station name.
     */
    public final String name;

    /**
     * Station code.
     */
    public String code;

    /**
     * Distance to the station, or -1 if unknown.
     */
    public final double distance;

    /**
     * Parking flag.
     */
    public final boolean hasParking;

    /**
     * Bike rack flag.
     */
    public final boolean hasBikeRack;

    /**
     * Accessible flag.
     */
    public final boolean isAccessible;

    /**
     * Transfer station flag.
     */
    public final boolean isTransferStation;

    /**
     * Elevator flag.
     */
    public final boolean hasElevator;
    
    /**
     * Is the rail station open?
     */
    public final boolean isOpen;
    /**
     * Line codes of the station.
     */
    public String lineCodes = null;

    /**
     * The address of the station.
     */
    public String address = null;
    
    /**
     * Station notes.
     */
    public String notes;

    /**
     * Constructor.
     * @param theStationId - The Station ID.
     * @param theName - The Station Name.
     * @param theCode - The Station Code.
     */
    public Station(final int theStationId, final String theName, final String theCode) {

        stationId = theStationId;
        name = theName;
        code = theCode;
        // -1 marks an unknown distance. compareTo then falls back to sorting by name.
        distance = -1;
        hasParking = false;
        hasBikeRack = false;
        isAccessible = false;
        isTransferStation = false;
        hasElevator = false;
        // Stations built with this constructor are reported as closed.
        isOpen = false;
        notes = null;
    } // End of Constructor.


    /**
     * Constructor.
     * 
     * @param theStationId - The Station ID.
     * @param theName - The Station Name.
     * @param theCode - The Station Code.
     * @param theDistance - The distance.
     * @param theParking - Parking flag.
     * @param theAccessible - Accessible flag.
     * @param theBike - Bike rack flag.
     * @param theElevator - Elevator flag.
     * @param theTransfer - Transfer station flag.
     * @param theLines - Lines.
     * @param theAddress - The address of the station
     */
    public Station(final int theStationId, final String theName, final String theCode,
            final double theDistance, final boolean theParking, final boolean theAccessible,
            final boolean theBike, final boolean theElevator,
            final boolean theTransfer, final String theLines, final String theAddress) {

        stationId = theStationId;
        name = theName;
        code = theCode;
        distance = theDistance;
        hasParking = theParking;
        hasBikeRack = theBike;
        isAccessible = theAccessible;
        isTransferStation = theTransfer;
        hasElevator = theElevator;
        this.lineCodes = theLines;
        this.address = theAddress;
        // This constructor also marks the station as closed, whatever the other flags say.
        isOpen = false;
        notes = null;
    } // End of Constructor.

    /**
     * Constructor.
     * 
     * @param theStationId - The Station ID.
     * @param theName - The Station Name.
     * @param theCode - The Station Code.
     * @param theDistance - The distance.
     * @param theParking - Parking flag.
     * @param theAccessible - Accessible flag.
     * @param theBike - Bike rack flag.
     * @param theElevator - Elevator flag.
     * @param theTransfer - Transfer station flag.
     * @param theIsOpen - If the station is open.
     * @param theLines - Lines.
     * @param theAddress - The address of the station
     * @param theNotes - The notes of the station
     */
    public Station(final int theStationId, final String theName, final String theCode,
            final double theDistance, final boolean theParking, final boolean theAccessible,
            final boolean theBike, final boolean theElevator,
            final boolean theTransfer, final boolean theIsOpen, final String theLines, final String theAddress, final String theNotes) {

        stationId = theStationId;
        name = theName;
        code = theCode;
        distance = theDistance;
        hasParking = theParking;
        hasBikeRack = theBike;
        isAccessible = theAccessible;
        isTransferStation = theTransfer;
        hasElevator = theElevator;
        this.lineCodes = theLines;
        this.address = theAddress;
        isOpen = theIsOpen;
        notes = theNotes;
    } // End of Constructor.


    /**
     * Compares the stations by distance, or by name when a distance is unknown.
     * @param theStation Station
     * @return 0 if equal, -1 if less than, or 1 if more than.
     */
    @Override
    public int compareTo(final Station theStation) {

        // Any distance of -1 or lower counts as unknown. If only one of the two distances is
        // known, the stations are still compared by name. With mixed lists, this ordering may not
        // be consistent across all pairs.
        if (distance > -1 && theStation.distance > -1) {
            if (distance < theStation.distance) {
                return -1;
            }

            if (distance > theStation.distance) {
                return 1;
            } else {
                return 0;
            }

        } else {
            // At least one distance is -1 so sort by name instead.
            return name.compareTo(theStation.name);
        }

    } // End of compareTo

    /**
     * Get the station name.
     * 
     * @return - the station name.
     */
    public String getName() {

        return name;

    } // End of getName

    /**
     * Required for parcelable.
     * 
     * @return Zero.
     */
    @Override
    public int describeContents() {
        return 0;
    } // End of describeContents

    /**
     * Convert the object to a string for display.
     * 
     * @return - station name
     */
    @Override
    public String toString() {
        return name;
    } // End of toString

    /**
     * Write this station to a Parcel.
     * 
     * @param theDest Destination Parcel
     * @param theFlags Flags
     */
    @Override
    public void writeToParcel(android.os.Parcel theDest, int theFlags) {
        // The write order must match the read order in CREATOR exactly: code, id, name, distance,
        // flags, lines, address, notes.
        theDest.writeString(code);
        theDest.writeInt(stationId);
        theDest.writeString(name);
        theDest.writeDouble(distance);
        // The flag order is parking, bike, accessible, transfer, elevator, open. The reader
        // depends on these positions.
        theDest.writeBooleanArray(new boolean[] {hasParking, hasBikeRack, isAccessible,
            isTransferStation, hasElevator, isOpen});
        theDest.writeString(this.lineCodes);
        theDest.writeString(this.address);
        theDest.writeString(this.notes);
    } // End of writeToParcel
    
    /**
     * Parcelable Creator.
     */
    public static final Parcelable.Creator<Station> CREATOR
    = new Parcelable.Creator<Station>() {
        @Override
        public Station createFromParcel(final Parcel in) {

            String code = in.readString();
            int theStationId = in.readInt();
            String theName = in.readString();
            double theDistance = in.readDouble();
            // The array is sized to the six flags that were written. readBooleanArray needs a
            // matching length.
            boolean[] theFlags = new boolean[6];
            in.readBooleanArray(theFlags);
            String lines = in.readString();
            String address = in.readString();
            String notes = in.readString();
            // Flags were written as parking, bike, accessible, transfer, elevator, open.
            return new Station(theStationId, theName, code, theDistance, theFlags[0],
                    theFlags[2], theFlags[1], theFlags[4], theFlags[3], theFlags[5], lines, address, notes);
        }

        @Override
        public Station[] newArray(final int theSize) {
            return new Station[theSize];
        }
    };

    /**
     * Get the station ID.
     * 
     * @return - the station ID.
     */
    public int getStationId() {

        return stationId;

    } // End of getStationId
    
} // End of Station Class
