/*
 * A mutable holder for one line row. The empty constructor leaves every string null and the id 0,
 * so the fields can be filled one by one through the setters. The full constructor sets them all
 * at once.
 */
package com.garvalin.dcmetro.data.db.entity.station;

/**
 * A rail line row (table LineEntity): its display name, line code, the station codes at its two
 * ends and up to two stations where trains turn back short.
 */
public class LineEntity {
    /**
     * Public and without a setter, unlike the other fields; only the full constructor or direct
     * assignment sets it.
     */
    public int id;

    private String displayName;
    private String endStationCode;
    private String internalDestination1;
    private String internalDestination2;
    private String lineCode;
    private String startStationCode;

    public LineEntity() {
    }

    /**
     * The parameters are in alphabetical order rather than route order: the end station code comes
     * second and the start station code last. A swapped pair of strings still compiles, so check
     * call sites against this order.
     */
    public LineEntity(int id, String displayName, String endStationCode, String internalDestination1,
                      String internalDestination2, String lineCode, String startStationCode) {
        this.id = id;
        this.displayName = displayName;
        this.endStationCode = endStationCode;
        this.internalDestination1 = internalDestination1;
        this.internalDestination2 = internalDestination2;
        this.lineCode = lineCode;
        this.startStationCode = startStationCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEndStationCode() {
        return endStationCode;
    }

    public void setEndStationCode(String endStationCode) {
        this.endStationCode = endStationCode;
    }

    public String getInternalDestination1() {
        return internalDestination1;
    }

    public void setInternalDestination1(String internalDestination1) {
        this.internalDestination1 = internalDestination1;
    }

    public String getInternalDestination2() {
        return internalDestination2;
    }

    public void setInternalDestination2(String internalDestination2) {
        this.internalDestination2 = internalDestination2;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getStartStationCode() {
        return startStationCode;
    }

    public void setStartStationCode(String startStationCode) {
        this.startStationCode = startStationCode;
    }
}
