/*
 * Implements the arrival store on Room over the PredictionEntity table. The constructor builds two
 * reusable statements: an INSERT OR REPLACE adapter that binds each Arrival's twelve fields in
 * column order, and a DELETE that empties the table. insertAll and deleteAll each run in their own
 * transaction. getPredictionsByStop returns LiveData whose query reruns whenever PredictionEntity
 * is invalidated, rebuilding Arrival objects from the cursor in the same field order the insert
 * binds them, so writes through either method make observed per-stop lists reload.
 */
package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.Arrival;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BusFavoriteDao_Impl extends BusFavoriteDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; binds one Arrival per execution.
   */
  private final EntityInsertionAdapter<Arrival> __insertionAdapterOfArrival;

  /**
   * Shared delete statement, acquired and released on each call so it is reused rather than
   * recompiled.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BusFavoriteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArrival = new EntityInsertionAdapter<Arrival>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key of 0 into NULL so SQLite assigns a new row id, while a nonzero
        // key that already exists is overwritten through OR REPLACE; for example an Arrival built
        // with predictionPk 0 adds a row, while one read back with key 7 replaces row 7.
        return "INSERT OR REPLACE INTO `PredictionEntity` (`predictionPk`,`stopName`,`directionNum`,`directionText`,`minutes`,`routeId`,`tripId`,`vehicleId`,`stopId`,`timeStamp`,`destinationText`,`routeTitle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Arrival entity) {
        // Position 1 is the key and the positions below follow the column list in the query, so
        // adding a column means renumbering both here and in the query.
        statement.bindLong(1, entity.getPredictionPk());
        // Each nullable text field is checked and bound as SQL NULL when absent; the same pattern
        // repeats for every string column below.
        if (entity.getStopName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStopName());
        }
        if (entity.getDirectionNum() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDirectionNum());
        }
        if (entity.getDirectionText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDirectionText());
        }
        if (entity.getMinutes() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMinutes());
        }
        if (entity.getRouteId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRouteId());
        }
        if (entity.getTripId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTripId());
        }
        if (entity.getVehicleId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getVehicleId());
        }
        if (entity.getStopId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStopId());
        }
        statement.bindLong(10, entity.getTimeStamp());
        if (entity.getDestinationText() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDestinationText());
        }
        if (entity.getRouteTitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getRouteTitle());
        }
      }
    };
    // Unfiltered delete: clears arrivals for every stop, not just one.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from PredictionEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Arrival> predictions) {
    // Fails fast when called from within a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the entire batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfArrival.insert(predictions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the statement is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Arrival>> getPredictionsByStop(final String stopIdTag) {
    final String _sql = "select * from PredictionEntity where stopId = ?";
    // This query object is re-executed on every reload, so it is released only in the callable's
    // finalize, not after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null stop id binds NULL, and since stopId = NULL is never true in SQL the result is then
    // an empty list.
    if (stopIdTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stopIdTag);
    }
    // The LiveData reruns the callable when PredictionEntity is invalidated while it is observed;
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"PredictionEntity"}, false, new Callable<List<Arrival>>() {
      @Override
      public List<Arrival> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by column name once per run; getColumnIndexOrThrow throws if a
          // column is missing instead of reading the wrong field.
          final int _cursorIndexOfPredictionPk = CursorUtil.getColumnIndexOrThrow(_cursor, "predictionPk");
          final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
          final int _cursorIndexOfDirectionNum = CursorUtil.getColumnIndexOrThrow(_cursor, "directionNum");
          final int _cursorIndexOfDirectionText = CursorUtil.getColumnIndexOrThrow(_cursor, "directionText");
          final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
          final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfDestinationText = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationText");
          final int _cursorIndexOfRouteTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "routeTitle");
          // Sized from the row count; no matching rows yields an empty list, never null.
          final List<Arrival> _result = new ArrayList<Arrival>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Arrival _item;
            final long _tmpPredictionPk;
            _tmpPredictionPk = _cursor.getLong(_cursorIndexOfPredictionPk);
            final String _tmpStopName;
            _tmpStopName = _cursor.getString(_cursorIndexOfStopName);
            final String _tmpDirectionNum;
            _tmpDirectionNum = _cursor.getString(_cursorIndexOfDirectionNum);
            final String _tmpDirectionText;
            _tmpDirectionText = _cursor.getString(_cursorIndexOfDirectionText);
            final String _tmpMinutes;
            _tmpMinutes = _cursor.getString(_cursorIndexOfMinutes);
            final String _tmpRouteId;
            _tmpRouteId = _cursor.getString(_cursorIndexOfRouteId);
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final String _tmpVehicleId;
            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
            final String _tmpStopId;
            _tmpStopId = _cursor.getString(_cursorIndexOfStopId);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            final String _tmpDestinationText;
            _tmpDestinationText = _cursor.getString(_cursorIndexOfDestinationText);
            final String _tmpRouteTitle;
            _tmpRouteTitle = _cursor.getString(_cursorIndexOfRouteTitle);
            // Constructor arguments follow the same order as the insert's bound columns, key first
            // and routeTitle last.
            _item = new Arrival(_tmpPredictionPk,_tmpStopName,_tmpDirectionNum,_tmpDirectionText,_tmpMinutes,_tmpRouteId,_tmpTripId,_tmpVehicleId,_tmpStopId,_tmpTimeStamp,_tmpDestinationText,_tmpRouteTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if reading a column throws.
          _cursor.close();
        }
      }

      // Runs only when the callable is garbage-collected, which is when the reused query object
      // can be returned to its pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
