/*
 * Holds one bus direction as a ListItem, giving list code its name and id, along with its station,
 * line name and sort index.
 */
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

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getLineName() {
        return lineName;
    }

    public long getStationId() {
        return stationId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Overwrites every field except id with the values from item, so this object keeps its
     * identity while taking the other's content. item must not be null, since its getters are
     * called directly.
     */
    public void copyFrom(BusDirection item) {
        lineName = item.getLineName();
        name = item.getName();
        stationId = item.getStationId();
        sortIndex = item.getSortIndex();
    }
}
