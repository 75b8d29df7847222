/*
 * Implements PathDao with Room on the DirectionEntity table. insert and update each run through an
 * adapter in their own transaction, so a failed write rolls back. getDirections reads the rows
 * whose routeFk equals the given key once, on the calling thread, and releases its statement
 * straight away. observeDirections runs the same query inside LiveData, rerunning it whenever
 * DirectionEntity is invalidated and holding its statement until its Callable is finalized. Both
 * reads map rows to BusDirection by column name in the same way.
 */
package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.garvalin.dcmetro.data.db.entity.BusDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PathDao_Impl implements PathDao {
  private final androidx.room.RoomDatabase __database;

  /**
   * Used only by insert; it turns a BusDirection into an INSERT OR REPLACE and returns the row id.
   */
  private final androidx.room.EntityInsertionAdapter<BusDirection> __insertionAdapterOfBusDirection;

  /**
   * Used only by update; it matches rows on directionPk.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<BusDirection> __updateAdapterOfBusDirection;

  public PathDao_Impl(androidx.room.RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfBusDirection = new androidx.room.EntityInsertionAdapter<BusDirection>(__db) {
      @Override
      public String createQuery() {
        // A key of 0 is bound as NULL through nullif, so such a record is written without that key
        // value. OR REPLACE swaps out any existing row that clashes on a unique constraint instead
        // of failing.
        return "INSERT OR REPLACE INTO `DirectionEntity` (`directionPk`,`routeFk`,`directionName`,`directionId`,`sequence`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, BusDirection value) {
        // Getters map to columns by position: getId() to directionPk, getStationId() to routeFk,
        // getName() to directionName, getLineName() to directionId and getSortIndex() to sequence.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStationId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineName());
        }
        stmt.bindLong(5, value.getSortIndex());
      }
    };
    this.__updateAdapterOfBusDirection = new androidx.room.EntityDeletionOrUpdateAdapter<BusDirection>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw, so update's transaction is not marked
        // successful and rolls back.
        return "UPDATE OR ABORT `DirectionEntity` SET `directionPk` = ?,`routeFk` = ?,`directionName` = ?,`directionId` = ?,`sequence` = ? WHERE `directionPk` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, BusDirection value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStationId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineName());
        }
        stmt.bindLong(5, value.getSortIndex());
        // The WHERE key uses the same getter as parameter 1, so the key is not changed; a key
        // matching no row updates nothing.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insert(final BusDirection pathEntity) {
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // Commits only if this returns normally; a thrown error skips setTransactionSuccessful and
      // endTransaction rolls back.
      long _result = __insertionAdapterOfBusDirection.insertAndReturnId(pathEntity);
      __database.setTransactionSuccessful();
      return _result;
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public List<BusDirection> getDirections(final long routeId) {
    // There is no ORDER BY, so the rows, including their sequence values, come back in no fixed
    // order. Callers that need order must sort.
    final String _sql = "select * from DirectionEntity where routeFk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    // Checked after binding but before querying; this read blocks the calling thread.
    __database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__database, _statement, false, null);
    try {
      final int _cursorIndexOfDirectionPk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionPk");
      final int _cursorIndexOfRouteFk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeFk");
      final int _cursorIndexOfDirectionName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionName");
      final int _cursorIndexOfDirectionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionId");
      final int _cursorIndexOfSequence = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      // An unknown routeId gives an empty list, never null.
      final List<BusDirection> _result = new ArrayList<BusDirection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BusDirection _item;
        final long _tmpDirectionPk;
        _tmpDirectionPk = _cursor.getLong(_cursorIndexOfDirectionPk);
        final long _tmpRouteFk;
        _tmpRouteFk = _cursor.getLong(_cursorIndexOfRouteFk);
        final String _tmpDirectionName;
        _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
        final String _tmpDirectionId;
        _tmpDirectionId = _cursor.getString(_cursorIndexOfDirectionId);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        // The constructor receives the columns in table order, from directionPk through sequence.
        _item = new BusDirection(_tmpDirectionPk,_tmpRouteFk,_tmpDirectionName,_tmpDirectionId,_tmpSequence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released with the cursor because this query runs only once.
      _statement.release();
    }
  }

  @Override
  public void update(final BusDirection pathEntity) {
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // Binds every column and runs the UPDATE; the count of changed rows is not returned.
      __updateAdapterOfBusDirection.handle(pathEntity);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public LiveData<List<BusDirection>> observeDirections(final long routeId) {
    final String _sql = "select * from DirectionEntity where routeFk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    // Only writes to DirectionEntity rerun this Callable, which rebuilds the full list for routeId
    // each time.
    return __database.getInvalidationTracker().createLiveData(new String[]{"DirectionEntity"}, false, new Callable<List<BusDirection>>() {
      @Override
      public List<BusDirection> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__database, _statement, false, null);
        try {
          final int _cursorIndexOfDirectionPk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionPk");
          final int _cursorIndexOfRouteFk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeFk");
          final int _cursorIndexOfDirectionName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionName");
          final int _cursorIndexOfDirectionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionId");
          final int _cursorIndexOfSequence = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final List<BusDirection> _result = new ArrayList<BusDirection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BusDirection _item;
            final long _tmpDirectionPk;
            _tmpDirectionPk = _cursor.getLong(_cursorIndexOfDirectionPk);
            final long _tmpRouteFk;
            _tmpRouteFk = _cursor.getLong(_cursorIndexOfRouteFk);
            final String _tmpDirectionName;
            _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
            final String _tmpDirectionId;
            _tmpDirectionId = _cursor.getString(_cursorIndexOfDirectionId);
            final int _tmpSequence;
            _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            _item = new BusDirection(_tmpDirectionPk,_tmpRouteFk,_tmpDirectionName,_tmpDirectionId,_tmpSequence);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to Room only when this Callable is garbage collected.
        _statement.release();
      }
    });
  }
}
