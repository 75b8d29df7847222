/*
 * Only carries data: every field keeps the text the feed gave, so callers parse the fares, miles
 * and minutes themselves and must handle a null field.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

/**
 * Fare and travel time between two stations, as the station-to-station feed gives them: fares in
 * dollars for peak, off-peak and senior/disabled riders, the distance in miles and the rail time
 * in minutes.
 */
public class FareInfo {

    public String compositeMiles;
    public String destinationStation;
    public String offPeakTime;
    public String peakTime;
    public String seniorDisabled;
    public String railTime;
    public String sourceStation;
}
