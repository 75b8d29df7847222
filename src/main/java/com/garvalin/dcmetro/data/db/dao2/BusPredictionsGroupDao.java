/*
 * Declares the storage operations for favorite records: reading them as an observable list or as
 * single observable records, inserting, updating one or many, deleting one or all, and reading the
 * row count and highest position.
 */
package com.garvalin.dcmetro.data.db.dao2;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;

import java.util.List;

public interface BusPredictionsGroupDao {

    LiveData<List<FavoriteRecord>> observeAll();

    long insert(final FavoriteRecord entity);

    void updateAll(final List<FavoriteRecord> favorites);

    void delete(final FavoriteRecord entity);

    void update(final FavoriteRecord entity);

    LiveData<FavoriteRecord> observeByRouteDirectionStop(final int type, final String routeId,
                                                         final String directionId, final String stopId);

    LiveData<FavoriteRecord> observeByTypeAndDirectId(final int type, final String directId);

    int getCount();
    void deleteAll();

    int getMaxPosition();
}
