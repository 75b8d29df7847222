package com.garvalin.dcmetro.data.db.dao;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.station.TrainStation;

import app.transit.dto.FavoriteStopGroup;

import java.util.List;

/**
 * Data access object for TrainStations.
 * Stations that appear in the user's favorites list.
 */
public interface AmenitiesDao {

    /**
     * Deletes the {@link TrainStation} with a given station ID.
     *
     * @param stationId The station ID for the train station record to delete.
     */
    void deleteByStationId(int stationId);

    /**
     * Inserts an {@link TrainStation} into the database.
     *
     * @param station The {@link TrainStation} to insert.
     */
    void insert(TrainStation station);

    /**
     * Selects all favorites, ordered by their position in the list.
     * Each favorite is returned together with the stations whose ID matches its station ID.
     */
    LiveData<List<FavoriteStopGroup>> getAll();

    /**
     * Inserts the whole batch in one transaction, so either every station is stored or none is.
     */
    void insertAll(TrainStation... stations);

    LiveData<TrainStation> getByStationId(int stationId);

    int getMaxPosition();

    int count();

    /**
     * The second argument is matched against the record id column.
     */
    void updateCustomName(int staionId, String customName);

    /**
     * Matches the record id column, not the station ID column.
     */
    void deleteById(int stationId);

    /**
     * Keeps only the records whose id is listed. An empty array leaves the id list empty, so every
     * record is removed.
     */
    void deleteAllExcept(int[] includeIds);

}
