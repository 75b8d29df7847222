/*
 * Declares inserting and updating BusDirection records and reading those for one route key, either
 * once as a list or as LiveData.
 */
package com.garvalin.dcmetro.data.db.dao2;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.BusDirection;

import java.util.List;

public interface PathDao {

    long insert(final BusDirection pathEntity);

    List<BusDirection> getDirections(final long routeId);

    void update(final BusDirection pathEntity);

    LiveData<List<BusDirection>> observeDirections(final long routeId);
}
