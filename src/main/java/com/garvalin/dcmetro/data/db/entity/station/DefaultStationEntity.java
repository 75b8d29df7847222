/*
 * A plain holder whose three public fields the constructor sets and any code may change later.
 */
package com.garvalin.dcmetro.data.db.entity.station;

/**
 * The street view address of a station (table StreetViewEntity).
 */
public class DefaultStationEntity {
    public int id;
    public String url;
    public int stationId;

    public DefaultStationEntity(int id, String url, int stationId) {
        this.id = id;
        this.url = url;
        this.stationId = stationId;
    }
}
