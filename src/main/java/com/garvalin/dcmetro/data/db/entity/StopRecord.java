/*
 * Holds one stop as a ListItem with its station, names, code, address, coordinates and sort index.
 * Coordinates can be corrected in place through their two setters, and copyFrom replaces all other
 * content from another stop.
 */
package com.garvalin.dcmetro.data.db.entity;

import app.transit.model.ListItem;

public class StopRecord implements ListItem {
    private long id;
    private long stationId;

    private String name;
    private String lineName;
    private String code;

    private String address;
    /**
     * Primitive doubles, so a stop always has coordinates. No null can mark a missing position;
     * the fields hold only whatever value the constructor or setters gave them.
     */
    private double latitude;
    private double longitude;

    private int sortIndex;

    public StopRecord(long id, long stationId, String name, String lineName, String code, String address, double latitude, double longitude, int sortIndex) {
        this.id = id;
        this.stationId = stationId;

        this.name = name;
        this.lineName = lineName;
        this.code = code;

        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;

        this.sortIndex = sortIndex;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public long getStationId() {
        return stationId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public String getLineName() {
        return lineName;
    }

    public String getCode() {
        return code;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Copies every field except id, including coordinates and sort index, so this object keeps its
     * identity while taking the other stop's content. record must not be null, since its getters
     * are called directly.
     */
    public void copyFrom(StopRecord record) {
        this.stationId = record.getStationId();
        this.name = record.getName();
        this.lineName = record.getLineName();
        this.code = record.getCode();
        this.address = record.getAddress();
        this.latitude = record.getLatitude();
        this.longitude = record.getLongitude();
        this.sortIndex = record.getSortIndex();
    }
}
