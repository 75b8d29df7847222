package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Transit directions detail.
 */
public final class TransitDetails extends GenericJson {

    /**
     * The stop details for this arrival stop.
     */
    @Key
    private StopDetails arrivalStop;

    /**
     * The arrival time for this stop.
     */
    @Key
    private DateTime arrivalTime;

    /**
     * The stop details for this departure stop.
     */
    @Key
    private StopDetails departureStop;

    /**
     * The departure time for this stop.
     */
    @Key
    private DateTime departureTime;

    /**
     * The text that appears in schedules and sign boards to identify a transit trip to passengers.
     */
    @Key
    private String headsign;

    /**
     * The vehicle's headway, the expected interval between departures of the same line at the
     * same stop.
     */
    @JsonString @Key
    private Long headway;

    /**
     * Information about the transit line used in this step.
     */
    @Key
    private TransitLine line;

    /**
     * The number of stops on this step.
     */
    @Key
    private Integer numStops;

    /**
     * Narrows the return type so a copied detail is a TransitDetails without a cast.
     */
    @Override
    public TransitDetails clone() {
        return (TransitDetails) super.clone();
    }

    /**
     * The stop details for this arrival stop. @return value or {@code null} for none
     */
    public StopDetails getArrivalStop() {
        return arrivalStop;
    }

    /**
     * The arrival time for this stop. @return value or {@code null} for none
     */
    public DateTime getArrivalTime() {
        return arrivalTime;
    }

    /**
     * The stop details for this departure stop. @return value or {@code null} for none
     */
    public StopDetails getDepartureStop() {
        return departureStop;
    }

    /**
     * The departure time for this stop. @return value or {@code null} for none
     */
    public DateTime getDepartureTime() {
        return departureTime;
    }

    /**
     * The text that appears in schedules and sign boards to identify a transit trip to passengers.
     * @return value or {@code null} for none
     */
    public String getHeadsign() {
        return headsign;
    }

    /**
     * The vehicle's headway, the expected interval between departures of the same line at the
     * same stop. @return value or {@code null} for none
     */
    public Long getHeadway() {
        return headway;
    }

    /**
     * Information about the transit line used in this step. @return value or {@code null} for none
     */
    public TransitLine getLine() {
        return line;
    }

    /**
     * The number of stops on this step. @return value or {@code null} for none
     */
    public Integer getNumStops() {
        return numStops;
    }

    @Override
    public TransitDetails set(String fieldName, Object value) {
        return (TransitDetails) super.set(fieldName, value);
    }

    /**
     * The stop details for this arrival stop. @param arrivalStop arrivalStop or {@code null} for none
     */
    public TransitDetails setArrivalStop(StopDetails arrivalStop) {
        // Departure and arrival are set independently; nothing here checks that the arrival time
        // follows the departure time.
        this.arrivalStop = arrivalStop;
        return this;
    }

    /**
     * The arrival time for this stop. @param arrivalTime arrivalTime or {@code null} for none
     */
    public TransitDetails setArrivalTime(DateTime arrivalTime) {
        this.arrivalTime = arrivalTime;
        return this;
    }

    /**
     * The stop details for this departure stop. @param departureStop departureStop or {@code null}
     * for none
     */
    public TransitDetails setDepartureStop(StopDetails departureStop) {
        // May be the same StopDetails object as the arrival stop; it is stored by reference, not
        // copied.
        this.departureStop = departureStop;
        return this;
    }

    /**
     * The departure time for this stop. @param departureTime departureTime or {@code null} for none
     */
    public TransitDetails setDepartureTime(DateTime departureTime) {
        this.departureTime = departureTime;
        return this;
    }

    /**
     * The text that appears in schedules and sign boards to identify a transit trip to passengers.
     * @param headsign headsign or {@code null} for none
     */
    public TransitDetails setHeadsign(String headsign) {
        this.headsign = headsign;
        return this;
    }

    /**
     * The vehicle's headway, the expected interval between departures of the same line at the
     * same stop. @param headway headway or {@code null} for none
     */
    public TransitDetails setHeadway(Long headway) {
        // The field carries @JsonString, so in JSON the number is a quoted string, e.g. 300 is
        // written as "300"; the getter still returns a Long.
        this.headway = headway;
        return this;
    }

    /**
     * Information about the transit line used in this step. @param line line or {@code null} for none
     */
    public TransitDetails setLine(TransitLine line) {
        this.line = line;
        return this;
    }

    /**
     * The number of stops on this step. @param numStops numStops or {@code null} for none
     */
    public TransitDetails setNumStops(Integer numStops) {
        // Boxed Integer, so a missing stop count stays null and is not read as zero stops.
        this.numStops = numStops;
        return this;
    }

}
