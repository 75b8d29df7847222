package com.garvalin.dcmetro.data.db.entity;

import app.transit.model.ListItem;

public class BusDirection implements ListItem {
    private long id;
    private long stationId;
    private String name;
    private String lineName;
    private int sortIndex;

    public BusDirection(long id, long stationId, String name, String lineName, int sortIndex) {
        this.id = id;
        this.stationId = stationId;
        this.name = name;
        this.lineName = lineName;
        this.sortIndex = sortIndex;
    }

    /**
     * The ListItem accessors forward to getName2 and getId2, so each pair always returns the same
     * value.
     */
    @Override
    public String getName() {
        return getName2();
    }

    @Override
    public long getId() {
        return getId2();
    }

    public String getLineName() {
        return lineName;
    }

    public String getName2() {
        return name;
    }

    public long getId2() {
        return id;
    }

    public long getStationId() {
        return stationId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Copies every field except id, so this object keeps its own identity. A null item throws
     * NullPointerException.
     */
    public void copyFrom(BusDirection item) {
        lineName = item.getLineName();
        name = item.getName2();
        stationId = item.getStationId();
        sortIndex = item.getSortIndex();
    }
}
