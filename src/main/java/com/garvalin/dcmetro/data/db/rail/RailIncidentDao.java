/*
 * Declares three storage operations on DisruptionEntity lists: one observed through LiveData, a
 * bulk insert and a delete.
 */
package com.garvalin.dcmetro.data.db.rail;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;

import java.util.List;

public interface RailIncidentDao {
    LiveData<List<DisruptionEntity>> getAllIncidents();

    void insertIncidents(List<DisruptionEntity> newsList);

    void deleteAllIncidents();
}
