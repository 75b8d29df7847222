/*
 * Immutable: every field is final and set once by the constructor, and there are only getters, so
 * a changed prediction needs a new object.
 */
package com.garvalin.dcmetro.data.db.entity.station;

/**
 * One stored train prediction for a station (table RailPredictionEntity); the fields are those of
 * the feed's Prediction, plus the station it was fetched for and the time it was stored.
 */
public class RailPredictionEntity {
    private final int id;
    private final int stationId;
    private final String car;
    private final String destination;
    private final String destinationCode;
    private final String destinationName;
    private final String group;
    private final String line;
    private final String locationCode;
    private final String locationName;
    /**
     * The minutes are kept as text, as given, and are not parsed here.
     */
    private final String min;
    private final long timeStamp;

    /**
     * Takes twelve arguments in a fixed order, with eight strings in a row after car. A swapped
     * pair such as destinationCode and destinationName still compiles, so keep call sites in this
     * order.
     */
    public RailPredictionEntity(int id, int stationId, String car, String destination, String destinationCode,
                                String destinationName, String group, String line, String locationCode,
                                String locationName, String min, long timeStamp) {
        this.id = id;
        this.stationId = stationId;
        this.car = car;
        this.destination = destination;
        this.destinationCode = destinationCode;
        this.destinationName = destinationName;
        this.group = group;
        this.line = line;
        this.locationCode = locationCode;
        this.locationName = locationName;
        this.min = min;
        this.timeStamp = timeStamp;
    }

    public int getId() {
        return id;
    }

    public int getStationId() {
        return stationId;
    }

    public String getCar() {
        return car;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getGroup() {
        return group;
    }

    public String getLine() {
        return line;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getMin() {
        return min;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
