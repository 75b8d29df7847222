/*
 * Declares bus line queries and writes on StopRecord rows: lookups by type and code, by line key
 * or by several names, a LiveData observer, and batch insert and update.
 */
package com.garvalin.dcmetro.data.db.dao2;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.StopRecord;

import java.util.List;

public interface PredictionDao {

    List<StopRecord> getBusLinesByType(int type, String code);

    List<StopRecord> getBusLinesById(long lineFk);

    LiveData<List<StopRecord>> observeBusLines(long lineId);

    StopRecord findBusLineByTypeAndName(int type, String routeName);

    StopRecord findBusLine(int type, String routeName, String lineName, String routeCode);

    void updateBusLines(List<StopRecord> records);

    void insertBusLines(List<StopRecord> records);
}
