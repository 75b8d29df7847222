/*
 * Declares storage for named groups of route entries and their RouteRecord rows. upsertGroup
 * combines the package-private findGroup, insertGroup and updateGroup, so code outside the package
 * can create or change groups only through it; the other methods read, insert, update and observe
 * records by group id.
 */
package com.garvalin.dcmetro.data.db.dao2;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.group.RoutePolylines;

import java.util.List;

public abstract class BusPredictionDao {
    abstract long insertGroup(RoutePolylines g);

    public abstract int countByType(int position);

    abstract void updateGroup(RoutePolylines group);

    abstract RoutePolylines findGroup(String key);

    // Inserts a new group or replaces the entries of the existing one
    public void upsertGroup(String name, List<String> entries) {
        // A missing group is inserted fresh with the given entries, while an existing one keeps
        // its other fields and only has its items replaced before being updated.
        RoutePolylines group = findGroup(name);
        if (group == null) {
            insertGroup(new RoutePolylines(name, entries));
        } else {
            group.setItems(entries);
            updateGroup(group);
        }
    }

    public abstract long getIdByTypeAndName(int position, String name);


    public abstract RoutePolylines getGroup(String tag);

    public abstract List<RouteRecord> getEntriesByGroup(long groupId);

    public abstract long insertEntry(RouteRecord record);

    public abstract void updateEntries(List<RouteRecord> datas);

    public abstract void insertEntries(List<RouteRecord> datas);

    public abstract LiveData<List<RouteRecord>> observeEntriesByGroup(long groupPk);
}
