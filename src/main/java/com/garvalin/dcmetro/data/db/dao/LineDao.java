/*
 * Declares reads of LineEntity rows, two returned as observable LiveData lists, plus a name lookup
 * and an insert.
 */
package com.garvalin.dcmetro.data.db.dao;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.station.LineEntity;

import java.util.List;

public interface LineDao {

    LiveData<List<LineEntity>> getAll();

    LiveData<List<LineEntity>> getLinesExceptDefault();

    LineEntity findByName(final String lineName);

    void insert(LineEntity line);

}
