/*
 * Declares station storage as abstract methods for reading, observing, inserting and updating
 * station, station-detail and line-station entities. It adds one concrete router,
 * getStationsByLineCode, which picks the per-line query for a two-letter code. The per-line
 * queries are package-private, so classes outside this package reach them only through that
 * router.
 */
package com.garvalin.dcmetro.data.db.dao;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.station.DefaultStationEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationDetailEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import java.util.List;

@SuppressWarnings("unused")
public abstract class StationDao {
    public abstract LiveData<StationEntity> observeStation(int id);

    public abstract StationEntity getStationById(int id);

    public LiveData<List<StationEntity>> getStationsByLineCode(String lineCode){
        // Calling equals on the literal handles a null lineCode without throwing; the match is
        // case-sensitive, so "bl" falls through to null.
        if("BL".equals(lineCode)){
            return getBlueLineStations(true);
        }
        else if("GR".equals(lineCode)){
            return getGreenLineStations(true);
        }
        else if("RD".equals(lineCode)){
            return getRedLineStations(true);
        }
        else if("OR".equals(lineCode)){
            return getOrangeLineStations(true);
        }
        else if("SV".equals(lineCode)){
            return getSilverLineStations(true);
        }
        else if("YL".equals(lineCode)){
            return getYellowLineStations(true);
        }
        else{
            // Any code other than the six listed, including null, returns null rather than an
            // empty LiveData, so callers must check before observing.
            return null;
        }

    }

    abstract LiveData<List<StationEntity>> getBlueLineStations(boolean placeholder);

    abstract LiveData<List<StationEntity>> getGreenLineStations(boolean placeholder);

    abstract LiveData<List<StationEntity>> getRedLineStations(boolean placeholder);

    abstract LiveData<List<StationEntity>> getOrangeLineStations(boolean placeholder);

    abstract LiveData<List<StationEntity>> getSilverLineStations(boolean placeholder);

    abstract LiveData<List<StationEntity>> getYellowLineStations(boolean placeholder);

    public abstract int getStationId(String lineCode);

    public abstract LiveData<List<StationEntity>> observeStations();

    public abstract List<StationEntity> getStations();

    public abstract LiveData<StationDetailEntity> observeStationDetail(int stationId);

    public abstract void clearStations();

    public abstract void insertLineStation(DefaultStationEntity entity);

    public abstract long insertStation(StationEntity station);

    public abstract void insertStationDetail(StationDetailEntity station);

    public abstract void update(StationEntity stationEntity);


}
