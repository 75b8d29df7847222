/*
 * Holds one arrival's fields as the constructor receives them. Everything except vehicleTracked is
 * read-only after construction. The feed constructor differs from the full one only in leaving the
 * key at 0.
 */
package com.garvalin.dcmetro.data.db.entity;

/**
 * One predicted bus arrival at a stop, stored as a PredictionEntity row. vehicleTracked is not
 * stored; the results list sets it when the arrival's vehicle is among the tracked positions.
 */
public class Arrival {
    /**
     * 0 for an arrival built from a feed and not yet stored.
     */
    private long predictionPk;
    private String stopName;
    /**
     * ArtHandler fills this with the arrival's index in its list, so the first Trip gets "0".
     */
    private String directionNum;
    private String directionText;
    /**
     * Kept as the text the feed gives, such as the ART ETA attribute, and never parsed here.
     */
    private String minutes;
    private String routeId;
    private String tripId;
    private String vehicleId;
    private String stopId;
    /**
     * ArtHandler stamps every arrival of one parse with the same value.
     */
    private long timeStamp;
    private String destinationText;
    private String routeTitle;

    /**
     * False until setVehicleTracked changes it.
     */
    private boolean vehicleTracked;

    public Arrival(long predictionPk, String stopName, String directionNum, String directionText, String minutes, String routeId, String tripId, String vehicleId, String stopId, long timeStamp, String destinationText, String routeTitle) {
        this.predictionPk = predictionPk;
        this.stopName = stopName;
        this.directionNum = directionNum;
        this.directionText = directionText;
        this.minutes = minutes;
        this.routeId = routeId;
        this.tripId = tripId;
        this.vehicleId = vehicleId;
        this.stopId = stopId;
        this.timeStamp = timeStamp;
        this.destinationText = destinationText;
        this.routeTitle = routeTitle;
    }

    /**
     * A new arrival from a feed; id 0 lets the database assign the key.
     */
    public Arrival(String stopName, String directionNum, String directionText, String minutes, String routeId, String tripId, String vehicleId, String stopId, long timeStamp, String destinationText, String routeTitle) {
        this(0L, stopName, directionNum, directionText, minutes, routeId, tripId, vehicleId, stopId, timeStamp, destinationText, routeTitle);
    }

    public long getPredictionPk() {
        return predictionPk;
    }

    public String getStopName() {
        return stopName;
    }

    public String getDirectionNum() {
        return directionNum;
    }

    public String getDirectionText() {
        return directionText;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getStopId() {
        return stopId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getDestinationText() {
        return destinationText;
    }

    public String getRouteTitle() {
        return routeTitle;
    }

    public boolean isVehicleTracked() {
        return vehicleTracked;
    }

    public void setVehicleTracked(boolean vehicleTracked) {
        this.vehicleTracked = vehicleTracked;
    }
}
