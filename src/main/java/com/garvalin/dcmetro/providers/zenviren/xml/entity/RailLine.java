/*
 * A mutable line record that sorts by its display name. Its end stations and destinations are kept
 * as the feed's codes.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

/**
 * One rail line of the lines feed, with the codes of its end stations. Lines order by display
 * name.
 */
public class RailLine implements Comparable<RailLine> {

    public String displayName;
    public String startStationCode;
    public String endStationCode;
    public String internalDestination1;
    public String internalDestination2;
    public String lineCode;

    public RailLine(String displayName, String startStationCode, String endStationCode,
                    String internalDestination1, String internalDestination2, String lineCode) {
        this.displayName = displayName;
        this.startStationCode = startStationCode;
        this.endStationCode = endStationCode;
        this.internalDestination1 = internalDestination1;
        this.internalDestination2 = internalDestination2;
        this.lineCode = lineCode;
    }

    @Override
    public int compareTo(RailLine another) {
        // String.compareTo compares UTF-16 units and is case-sensitive, so "Blue" sorts before
        // "Green" but any upper-case name sorts before a lower-case one. Both sides need a
        // non-null displayName.
        return displayName.compareTo(another.displayName);
    }
}
