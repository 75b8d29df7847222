/*
 * Declares storage for transit agency records with an active-only observable list and a default
 * seed. populateDefaults calls deleteAll, then inserts eleven fixed records through the abstract
 * insert, each with id 0 so storage assigns a fresh key.
 */
package com.garvalin.dcmetro.data.db.dao2;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.AgencyRecord;

import java.util.List;

public abstract class BusLineDao {
    public abstract void insert(AgencyRecord line);

    public abstract void update(AgencyRecord line);

    /**
     * Fixed to loadLines(true), so disabled records never appear in this list.
     */
    public LiveData<List<AgencyRecord>> getActiveLines() {
        return loadLines(true);
    }

    protected abstract LiveData<List<AgencyRecord>> loadLines(boolean active);

    public abstract int count();

    public abstract void deleteAll();

    // Replaces all stored lines with the built-in agency list
    public void populateDefaults() {
        deleteAll(); // Clear existing lines before inserting the defaults
//@formatter:off

        // DC
        insert(new AgencyRecord(0L, 0, "Metro Bus", "Metro Bus", true, "zenviren", "DC", 0));
        // The last argument counts 0 to 10 in insertion order, while the second is a separate code
        // that getLineByType looks up and that does not follow that order.
        insert(new AgencyRecord(0L, 1, "Circulator", "Circulator", true, "dc-circulator", "DC", 1));

        // Virginia
        insert(new AgencyRecord(0L, 5, "Arlington Transit", "ART", true, "art", "Virginia", 2));
        insert(new AgencyRecord(0L, 10, "Fairfax Connector", "Connector", true, "ffx-conn", "Virginia", 3));
        insert(new AgencyRecord(0L, 2, "Fairfax CUE", "CUE", true, "fairfax", "Virginia", 4));
        insert(new AgencyRecord(0L, 9, "Alexandria DASH", "DASH", true, "dash", "Virginia", 5));

        // Maryland
        insert(new AgencyRecord(0L, 6, "RideOn", "RideOn", false, "rideon", "Maryland", 6));
        insert(new AgencyRecord(0L, 3, "TheBus (PG County)", "TheBus", true, "pgc", "Maryland", 7));
        insert(new AgencyRecord(0L, 4, "University of Maryland", "UMD", true, "umd", "Maryland", 8));

        // DC
        insert(new AgencyRecord(0L, 8, "DC Streetcar", "Streetcar", false, "dc-streetcar", "DC", 9));
        insert(new AgencyRecord(0L, 7, "GMU", "GMU", false, "gmu", "DC", 10));
//@formatter:on
    }

    /**
     * Matches the second constructor argument, e.g. 5 returns the record inserted with last
     * argument 2.
     */
    public abstract AgencyRecord getLineByType(int type);
}
