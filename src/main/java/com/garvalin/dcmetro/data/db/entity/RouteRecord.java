/*
 * Holds one route as a ListItem whose equality is based on its code when a code is set. copyFrom
 * refreshes its descriptive text from another record.
 */
package com.garvalin.dcmetro.data.db.entity;

import app.transit.model.ListItem;

public class RouteRecord implements ListItem {
    private long id;
    private long stationId;

    private String name;
    private String lineName;

    private String code;
    private int rank;

    public RouteRecord(long id, long stationId, String name, String lineName, String code, int rank) {
        this.id = id;
        this.stationId = stationId;
        this.name = name;
        this.lineName = lineName;
        this.code = code;
        this.rank = rank;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    public long getStationId() {
        return stationId;
    }

    public String getLineName() {
        return lineName;
    }

    /**
     * When this record has a non-null code and o is a RouteRecord, two records are equal exactly
     * when their codes match, whatever their ids or names. Otherwise it falls back to Object
     * identity.
     */
    @Override
    public boolean equals(Object o) {
        if (code != null && o instanceof RouteRecord) {
            RouteRecord sr = (RouteRecord) o;
            return code.equals(sr.getCode());
        }
        return super.equals(o);
    }

    public String getCode() {
        return code;
    }

    public int getRank() {
        return this.rank;
    }


    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Copies only line name, name and code from item. id, stationId and rank keep their current
     * values, and a null item leaves this record unchanged.
     */
    public void copyFrom(RouteRecord item) {
        if (item != null) {
            setLineName(item.getLineName());
            setName(item.getName());
            setCode(item.getCode());
        }
    }
}
