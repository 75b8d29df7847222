/*
 * Declares storage for cached arrival records: an observable per-stop query, a bulk insert and a
 * full wipe.
 */
package com.garvalin.dcmetro.data.db.dao2;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.Arrival;

import java.util.List;

public abstract class BusFavoriteDao {
    public abstract LiveData<List<Arrival>> getPredictionsByStop(String stopIdTag);

    public abstract void insertAll(List<Arrival> predictions);

    public abstract void deleteAll();
}
