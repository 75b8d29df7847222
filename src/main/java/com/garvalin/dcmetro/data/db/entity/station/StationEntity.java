/*
 * Holds one station row with names in several languages, flags, coordinates, contact details and a
 * code. Stations are ordered by a search score or, when a score is unusable, by sort key. All
 * fields are public, so callers may set score and the others directly before sorting. getNames
 * collects the non-blank localized names.
 */
package com.garvalin.dcmetro.data.db.entity.station;

import java.util.ArrayList;
import java.util.List;

public class StationEntity implements Comparable<StationEntity> {
    public int id;

    public String name;

    public String sortKey;

    public boolean favorite;
    public boolean active;

    public boolean visible;
    public boolean express;
    public boolean transfer;

    public boolean accessible;
    public String nameKo;
    public String nameEn;
    public String nameJp;

    public double lat;
    public double lng;

    public String phone;

    public String address;
    public String memo;

    public String code;

    /**
     * The constructor starts this at 0. Values above -1 take part in score ordering; a value of -1
     * or lower on either station makes compareTo use sortKey instead.
     */
    public double score;

    public StationEntity(int id, String name, String sortKey, boolean favorite, boolean active, boolean visible, boolean express, boolean transfer, boolean accessible, String nameKo, String nameEn, String nameJp, double lat, double lng, String phone, String address, String memo, String code) {
        this.id = id;
        this.name = name;
        this.sortKey = sortKey;

        this.favorite = favorite;
        this.active = active;
        this.visible = visible;
        this.express = express;
        this.transfer = transfer;
        this.accessible = accessible;

        this.nameKo = nameKo;
        this.nameEn = nameEn;
        this.nameJp = nameJp;

        this.lat = lat;
        this.lng = lng;

        this.phone = phone;
        this.address = address;
        this.memo = memo;

        this.code = code;

        // 0.0f is a float literal that is widened to the double 0.0.
        this.score = 0.0f;
    }

    @Override
    public int compareTo(StationEntity station) {
        // Score ordering applies only when both scores exceed -1. For example, with scores 0.2 and
        // 0.7 the first sorts before the second. If either score is -1 or lower, as with 0.5
        // against -1, the pair is ordered by sortKey.
        if (this.score > -1f && station.score > -1f) {
            // Asc
            if (this.score < station.score) {
                return -1;
            } else if (this.score > station.score) {
                return 1;
            }
            return 0;
        }
        // sortKey must be non-null on both stations, because String.compareTo throws
        // NullPointerException on null. It compares by UTF-16 code units, not by locale order.
        return this.sortKey.compareTo(station.sortKey);
    }

    public String getNameKo() {
        return nameKo;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameJp() {
        return nameJp;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getName() {
        return name;
    }

    public double getLng() {
        return lng;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * The order is always nameKo, nameEn, nameJp. A name is left out when org.apache.commons.lang3.StringUtils.isBlank returns true
     * for it, so the array holds zero to three entries.
     */
    public String[] getNames() {
        List<String> list = new ArrayList<>();

        if (!org.apache.commons.lang3.StringUtils.isBlank(nameKo)) {
            list.add(nameKo);
        }
        if (!org.apache.commons.lang3.StringUtils.isBlank(nameEn)) {
            list.add(nameEn);
        }
        if (!org.apache.commons.lang3.StringUtils.isBlank(nameJp)) {
            list.add(nameJp);
        }

        // Sizing the array to list.size() lets toArray fill it in place. A station whose names are
        // all blank yields an empty array, not null.
        return list.toArray(new String[list.size()]);
    }


    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameJp(String nameJp) {
        this.nameJp = nameJp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
