/*
 * Holds one favorite station as flat values: identity (stationId, lineType), names, neighboring
 * stations, line name and color, contact details, an order value and an optional position. Only
 * name, stationId, lineType and phone can be changed after construction, through their setters.
 */
package com.garvalin.dcmetro.data.db.entity;

public class FavoriteRecord {
    private long stationId;
    private int lineType;

    private String name;
    private String nameEn;
    private String prevStation;
    private String nextStation;
    private String lineName;
    private String color;
    private String address;
    private String phone;

    private int order;
    /**
     * Boxed Double, so latitude and longitude may be null when a favorite has no position. Code
     * that unboxes them into double must check for null first, or it gets a NullPointerException.
     */
    private Double latitude;
    private Double longitude;

    /**
     * Parameter order differs from field order. order comes fourth, right after name, and
     * nextStation comes before prevStation, so positional calls must follow this signature rather
     * than the field list.
     */
    public FavoriteRecord(long stationId, int lineType, String name, int order, String nameEn, String address, String phone, String nextStation, String prevStation, String lineName, String color, Double lat, Double lng) {
        this.stationId = stationId;
        this.lineType = lineType;

        this.name = name;
        this.order = order;
        this.nameEn = nameEn;

        this.address = address;
        this.phone = phone;
        this.nextStation = nextStation;
        this.prevStation = prevStation;
        this.lineName = lineName;
        this.color = color;

        this.latitude = lat;
        this.longitude = lng;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getPrevStation() {
        return prevStation;
    }

    public String getAddress() {
        return address;
    }

    public long getStationId() {
        return stationId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getLineType() {
        return lineType;
    }

    public String getNextStation() {
        return nextStation;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getLineName() {
        return lineName;
    }

    public String getPhone() {
        return phone;
    }

    public int getOrder() {
        return order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
