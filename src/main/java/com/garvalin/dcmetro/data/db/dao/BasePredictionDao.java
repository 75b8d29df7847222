/*
 * Declares rail-prediction storage as three abstract primitives (insert, deleteByStation,
 * getPredictions) and builds one concrete routine on them: replacePredictions clears a station's
 * stored rows, then converts each fetched Prediction into a RailPredictionEntity and inserts it,
 * so subclasses supply only the primitive queries.
 */
package com.garvalin.dcmetro.data.db.dao;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.station.RailPredictionEntity;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.Prediction;

import java.util.List;

@SuppressWarnings("unused")
public abstract class BasePredictionDao {
    public abstract LiveData<List<RailPredictionEntity>> getPredictions(int stationId);

    public abstract void insert(RailPredictionEntity prediction);

    public abstract void deleteByStation(int stationId);

    public void replacePredictions(int stationId, List<Prediction> predictions){

        // Runs before the loop, so an empty list leaves the station with no stored predictions at
        // all.
        deleteByStation(stationId);

        // Read once so every row written by one call shares the same timestamp; each entity gets
        // id 0, which RailPredictionDao's insert binds as NULL.
        long timestamp = System.currentTimeMillis();

        for(Prediction p :predictions){
            RailPredictionEntity entity = new RailPredictionEntity(0,
                    stationId,
                    p.car,
                    p.destination,
                    p.destinationCode,
                    p.destinationName,
                    p.group,
                    p.line,
                    p.locationCode,
                    p.locationName,
                    p.min,
                    timestamp);

            insert(entity);
        }

    }

}
