/*
 * A mutable holder for one arrival row. Every field is public text, and min stays unparsed so that
 * a status and a minute count share one field.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

/**
 * One train arriving at a station, as the rail predictions feed gives it. min is the minutes
 * until arrival, or a status such as ARR or BRD.
 */
public class Prediction {

    public String car;
    public String destination;
    public String destinationCode;
    public String destinationName;
    public String group;
    public String line;
    public String locationCode;
    public String locationName;
    public String min;

    /**
     * Copies each argument to the field of the same name without checks. The repository tests pass
     * null for destinationCode and reuse destination as destinationName.
     */
    public Prediction(String car, String destination, String destinationCode, String destinationName, String group,
                      String line, String locationCode, String locationName, String min) {
        this.car = car;
        this.destination = destination;
        this.destinationCode = destinationCode;
        this.destinationName = destinationName;
        this.group = group;
        this.line = line;
        this.locationCode = locationCode;
        this.locationName = locationName;
        this.min = min;
    }
}
