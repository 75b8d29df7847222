/*
 * Read-only view of one station's details, all as strings: its name in two forms, code, address,
 * phone, memo and note.
 */
package app.transit.dto;

/**
 * What a station's detail screen shows of its amenities row.
 */
public interface StationDetail {
    String getStationName();

    String getAddress();

    String getStationCode();

    String getMemo();

    String getStationNameEn();

    String getPhone();

    String getNote();
}
