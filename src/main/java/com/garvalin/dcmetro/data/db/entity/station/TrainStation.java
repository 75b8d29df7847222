package com.garvalin.dcmetro.data.db.entity.station;

public class TrainStation {
    /**
     * The only final field. position, stationId and customName are public and can be assigned
     * directly, not just through setPosition.
     */
    public final int id;

    public int position;

    public int stationId;

    public String customName;

    public TrainStation(int id, int position, int stationId, String customName) {
        this.id = id;
        this.position = position;
        this.stationId = stationId;
        this.customName = customName;
    }

    public String getCustomName() {
        return customName;
    }

    public int getId() {
        return id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
