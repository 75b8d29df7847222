/*
 * Implements StationDetail over public fields that hold a station's name, code, English name,
 * address, phone, memo and note, plus a line id and an index.
 */
package com.garvalin.dcmetro.data.db.entity.station;

import app.transit.dto.StationDetail;

public class StationDetailEntity implements StationDetail {
    private int lineId;
    private int index;

    /**
     * These string fields are public, so code can assign them directly. The getters return
     * whatever value the field holds at the time of the call.
     */
    public String stationName;

    public String stationCode;

    public String stationNameEn;

    public String address;
    public String phone;

    public String memo;

    public String note;

    /**
     * Sets lineId to 0 explicitly, which is also its default. index stays 0 and every string stays
     * null.
     */
    public StationDetailEntity() {
        this.lineId = 0;
    }

    public StationDetailEntity(int line_id, int idx, String name, String code, String enName, String addr, String phone, String memo, String note) {
        this.lineId = line_id;
        this.index = idx;

        this.stationName = name;
        this.stationCode = code;
        this.stationNameEn = enName;

        this.address = addr;
        this.phone = phone;
        this.memo = memo;
        this.note = note;
    }

    @Override
    public String getStationName() {
        return stationName;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getStationCode() {
        return stationCode;
    }

    @Override
    public String getMemo() {
        return memo;
    }

    @Override
    public String getStationNameEn() {
        return stationNameEn;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getNote() {
        return this.note;
    }

    public int getLineId() {
        return this.lineId;
    }


    public int getIndex() {
        return index;
    }

    /**
     * index is the only private field with a setter. lineId cannot change after construction.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
