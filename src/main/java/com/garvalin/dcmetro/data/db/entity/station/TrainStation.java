package com.garvalin.dcmetro.data.db.entity.station;

public class TrainStation {
    /**
     * The only final field. count, rank and label are public and can be assigned directly, not
     * just through setCount.
     */
    public final int id;

    public int count;

    public int rank;

    public String label;

    public TrainStation(int id, int count, int rank, String label) {
        this.id = id;
        this.count = count;
        this.rank = rank;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
