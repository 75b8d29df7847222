/*
 * Implements BusPredictionsGroupDao with Room on the BusFavoriteEntity table. Writes go through
 * Room adapters or a shared statement, and each runs in its own transaction that commits only once
 * setTransactionSuccessful has run, so a failure rolls the change back. Reads come in two kinds.
 * getCount and getMaxPosition query once on the calling thread and release their statement
 * straight away. The observe methods bind their arguments up front and give Room a Callable that
 * reruns the query each time the table is invalidated, keeping the statement until that Callable
 * is finalized. Every read maps rows to FavoriteRecord by column name.
 */
package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BusPredictionsGroupDao_Impl implements BusPredictionsGroupDao {
  /**
   * Shared by every method for transactions, one-shot queries and the invalidation tracker behind
   * the LiveData results.
   */
  private final androidx.room.RoomDatabase __database;

  /**
   * Used only by insert; it binds a FavoriteRecord into the INSERT OR REPLACE statement below and
   * returns the row id.
   */
  private final androidx.room.EntityInsertionAdapter<FavoriteRecord> __insertionAdapterOfFavoriteRecord;

  /**
   * Used only by delete; it matches rows on favoritePk alone.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<FavoriteRecord> __deletionAdapterOfFavoriteRecord;

  /**
   * Used by update and updateAll; it rewrites every column of the row whose favoritePk matches.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<FavoriteRecord> __updateAdapterOfFavoriteRecord;

  /**
   * Held for deleteAll so the same compiled statement can be acquired again on later calls instead
   * of being prepared each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Every adapter and statement is tied to the same database, so their SQL runs on its connection
   * and inside the transactions begun on it.
   */
  public BusPredictionsGroupDao_Impl(androidx.room.RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfFavoriteRecord = new androidx.room.EntityInsertionAdapter<FavoriteRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key of 0 into NULL, so a record whose key is 0 is written without
        // that key value. OR REPLACE means that when the new row clashes with an existing one on a
        // unique constraint, the old row is removed and the new one is stored. For example,
        // inserting with key 5 while a row with key 5 exists replaces that row rather than
        // failing.
        return "INSERT OR REPLACE INTO `BusFavoriteEntity` (`favoritePk`,`position`,`customName`,`type`,`routeName`,`directionName`,`stopName`,`routeId`,`directionId`,`stopId`,`directId`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FavoriteRecord value) {
        // The getters map to columns by parameter position: 1 favoritePk takes getStationId(), 2
        // position takes getLineType(), 3 customName takes getName(), and so on, in the column
        // order of the query. Reordering either list changes what lands in which column.
        stmt.bindLong(1, value.getStationId());
        stmt.bindLong(2, value.getLineType());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Parameter 4 is the type column, filled from getOrder().
        stmt.bindLong(4, value.getOrder());
        if (value.getNameEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameEn());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhone());
        }
        if (value.getNextStation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNextStation());
        }
        if (value.getPrevStation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrevStation());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLineName());
        }
        if (value.getColor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getColor());
        }
        // Latitude and longitude are compared with null, so they are boxed values. Passing a null
        // straight to bindDouble would unbox it and throw, so null is written as SQL NULL instead.
        if (value.getLatitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLongitude());
        }
      }
    };
    this.__deletionAdapterOfFavoriteRecord = new androidx.room.EntityDeletionOrUpdateAdapter<FavoriteRecord>(__db) {
      @Override
      public String createQuery() {
        // Deletes at most the rows whose key equals the bound value. A key that matches nothing
        // deletes nothing and raises no error.
        return "DELETE FROM `BusFavoriteEntity` WHERE `favoritePk` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FavoriteRecord value) {
        // The key comes from the same getter the insert binds to favoritePk.
        stmt.bindLong(1, value.getStationId());
      }
    };
    this.__updateAdapterOfFavoriteRecord = new androidx.room.EntityDeletionOrUpdateAdapter<FavoriteRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash stop this statement and undo its own change, then
        // throw. The caller's transaction is then never marked successful and is rolled back.
        return "UPDATE OR ABORT `BusFavoriteEntity` SET `favoritePk` = ?,`position` = ?,`customName` = ?,`type` = ?,`routeName` = ?,`directionName` = ?,`stopName` = ?,`routeId` = ?,`directionId` = ?,`stopId` = ?,`directId` = ?,`latitude` = ?,`longitude` = ? WHERE `favoritePk` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FavoriteRecord value) {
        // Parameter 1 sets favoritePk to the value that parameter 14 also uses to find the row, so
        // the key itself is left unchanged.
        stmt.bindLong(1, value.getStationId());
        stmt.bindLong(2, value.getLineType());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getOrder());
        if (value.getNameEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameEn());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhone());
        }
        if (value.getNextStation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNextStation());
        }
        if (value.getPrevStation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrevStation());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLineName());
        }
        if (value.getColor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getColor());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLongitude());
        }
        // The WHERE key; a record whose key matches no row updates nothing and raises no error.
        stmt.bindLong(14, value.getStationId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every favorite row is removed.
        final String _query = "delete from BusFavoriteEntity";
        return _query;
      }
    };
    // These prepared statements are created but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from BusFavoriteEntity where favoritePk = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update BusFavoriteEntity set customName=? where favoritePk = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FavoriteRecord entity) {
    // Room's check that this blocking call is not being made inside a suspending transaction.
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE and returns the row id SQLite reports for the stored row.
      long _result = __insertionAdapterOfFavoriteRecord.insertAndReturnId(entity);
      // Must come before endTransaction; if the insert throws, this line is skipped and
      // endTransaction rolls the insert back.
      __database.setTransactionSuccessful();
      return _result;
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins, and the finally block hands
    // it back after the transaction ends, so it is released even when the delete fails.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __database.beginTransaction();
    try {
      // The number of deleted rows is returned by this call but not used, so an empty table and a
      // full one look the same to the caller.
      _stmt.executeUpdateDelete();
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
      // Releasing after endTransaction lets a later deleteAll reuse the same compiled statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final FavoriteRecord entity) {
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // Binds the entity's key and runs the DELETE; the count of deleted rows is not passed back.
      __deletionAdapterOfFavoriteRecord.handle(entity);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public void update(final FavoriteRecord entity) {
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // A record with no matching row changes nothing, while a constraint clash throws and rolls
      // back.
      __updateAdapterOfFavoriteRecord.handle(entity);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<FavoriteRecord> favorites) {
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // Every record is updated inside this one transaction, so if any single update throws, all
      // earlier ones in the list are rolled back too. An empty list commits an empty transaction.
      __updateAdapterOfFavoriteRecord.handleMultiple(favorites);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public LiveData<List<FavoriteRecord>> observeAll() {
    // Rows come back sorted by position, lowest first; rows that share a position have no fixed
    // order between them.
    final String _sql = "select * from BusFavoriteEntity order by position asc";
    // The statement is taken once per observeAll call and reused on each rerun of the Callable, so
    // it must not be released after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns this Callable off the main thread whenever BusFavoriteEntity is written while
    // the LiveData is active. The false flag means the query is not wrapped in a transaction.
    return __database.getInvalidationTracker().createLiveData(new String[]{"BusFavoriteEntity"}, false, new Callable<List<FavoriteRecord>>() {
      @Override
      public List<FavoriteRecord> call() throws Exception {
        // Runs the bound statement on the shared database; the cursor covers only this one run.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__database, _statement, false, null);
        try {
          // Column indexes are looked up by name on every run, so the order of columns in the
          // table does not matter. A missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfFavoritePk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "favoritePk");
          final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCustomName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfRouteName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeName");
          final int _cursorIndexOfDirectionName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionName");
          final int _cursorIndexOfStopName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
          final int _cursorIndexOfRouteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfDirectionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionId");
          final int _cursorIndexOfStopId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
          final int _cursorIndexOfDirectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          // Sized from the row count so the list does not grow while it is being filled.
          final List<FavoriteRecord> _result = new ArrayList<FavoriteRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteRecord _item;
            final long _tmpFavoritePk;
            _tmpFavoritePk = _cursor.getLong(_cursorIndexOfFavoritePk);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpRouteName;
            _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
            final String _tmpDirectionName;
            _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
            final String _tmpStopName;
            _tmpStopName = _cursor.getString(_cursorIndexOfStopName);
            final String _tmpRouteId;
            _tmpRouteId = _cursor.getString(_cursorIndexOfRouteId);
            final String _tmpDirectionId;
            _tmpDirectionId = _cursor.getString(_cursorIndexOfDirectionId);
            final String _tmpStopId;
            _tmpStopId = _cursor.getString(_cursorIndexOfStopId);
            final String _tmpDirectId;
            _tmpDirectId = _cursor.getString(_cursorIndexOfDirectId);
            final Double _tmpLatitude;
            // A NULL coordinate is read back as a null Double rather than a number, matching how
            // the writers store nulls.
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            // Constructor arguments follow the table's column order, from favoritePk through
            // longitude.
            _item = new FavoriteRecord(_tmpFavoritePk,_tmpPosition,_tmpCustomName,_tmpType,_tmpRouteName,_tmpDirectionName,_tmpStopName,_tmpRouteId,_tmpDirectionId,_tmpStopId,_tmpDirectId,_tmpLatitude,_tmpLongitude);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays alive for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only once this Callable is garbage collected, which is
        // when the LiveData is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<FavoriteRecord> observeByRouteDirectionStop(final int type, final String routeId,
      final String directionId, final String stopId) {
    // All four values must match, and the first matching row, if any, is what gets emitted.
    final String _sql = "select * from BusFavoriteEntity where type = ? and routeId = ? and directionId = ? and stopId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null routeId is bound as SQL NULL. Since routeId = NULL is never true in SQL, a null
    // argument matches no row and the LiveData emits null. The same holds for directionId and
    // stopId below.
    if (routeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeId);
    }
    _argIndex = 3;
    if (directionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, directionId);
    }
    _argIndex = 4;
    if (stopId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stopId);
    }
    // Reruns whenever BusFavoriteEntity changes, so adding or removing the matching favorite
    // switches the emitted value between a record and null.
    return __database.getInvalidationTracker().createLiveData(new String[]{"BusFavoriteEntity"}, false, new Callable<FavoriteRecord>() {
      @Override
      public FavoriteRecord call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__database, _statement, false, null);
        try {
          final int _cursorIndexOfFavoritePk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "favoritePk");
          final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCustomName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfRouteName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeName");
          final int _cursorIndexOfDirectionName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionName");
          final int _cursorIndexOfStopName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
          final int _cursorIndexOfRouteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfDirectionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionId");
          final int _cursorIndexOfStopId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
          final int _cursorIndexOfDirectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final FavoriteRecord _result;
          // Only the first row is read; without an ORDER BY, which row comes first when several
          // match is not fixed.
          if(_cursor.moveToFirst()) {
            final long _tmpFavoritePk;
            _tmpFavoritePk = _cursor.getLong(_cursorIndexOfFavoritePk);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpRouteName;
            _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
            final String _tmpDirectionName;
            _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
            final String _tmpStopName;
            _tmpStopName = _cursor.getString(_cursorIndexOfStopName);
            final String _tmpRouteId;
            _tmpRouteId = _cursor.getString(_cursorIndexOfRouteId);
            final String _tmpDirectionId;
            _tmpDirectionId = _cursor.getString(_cursorIndexOfDirectionId);
            final String _tmpStopId;
            _tmpStopId = _cursor.getString(_cursorIndexOfStopId);
            final String _tmpDirectId;
            _tmpDirectId = _cursor.getString(_cursorIndexOfDirectId);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _result = new FavoriteRecord(_tmpFavoritePk,_tmpPosition,_tmpCustomName,_tmpType,_tmpRouteName,_tmpDirectionName,_tmpStopName,_tmpRouteId,_tmpDirectionId,_tmpStopId,_tmpDirectId,_tmpLatitude,_tmpLongitude);
          } else {
            // No matching row yields null rather than an exception, so observers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<FavoriteRecord> observeByTypeAndDirectId(final int type, final String directId) {
    // Matches on type and directId only; the route, direction and stop columns are not checked.
    final String _sql = "select * from BusFavoriteEntity where type = ? and directId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null directId binds SQL NULL, which never equals anything, so the LiveData then emits
    // null.
    if (directId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, directId);
    }
    return __database.getInvalidationTracker().createLiveData(new String[]{"BusFavoriteEntity"}, false, new Callable<FavoriteRecord>() {
      @Override
      public FavoriteRecord call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__database, _statement, false, null);
        try {
          final int _cursorIndexOfFavoritePk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "favoritePk");
          final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCustomName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfRouteName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeName");
          final int _cursorIndexOfDirectionName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionName");
          final int _cursorIndexOfStopName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
          final int _cursorIndexOfRouteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfDirectionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionId");
          final int _cursorIndexOfStopId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
          final int _cursorIndexOfDirectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final FavoriteRecord _result;
          // As with the route, direction and stop lookup, only the first matching row is turned
          // into a record.
          if(_cursor.moveToFirst()) {
            final long _tmpFavoritePk;
            _tmpFavoritePk = _cursor.getLong(_cursorIndexOfFavoritePk);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpRouteName;
            _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
            final String _tmpDirectionName;
            _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
            final String _tmpStopName;
            _tmpStopName = _cursor.getString(_cursorIndexOfStopName);
            final String _tmpRouteId;
            _tmpRouteId = _cursor.getString(_cursorIndexOfRouteId);
            final String _tmpDirectionId;
            _tmpDirectionId = _cursor.getString(_cursorIndexOfDirectionId);
            final String _tmpStopId;
            _tmpStopId = _cursor.getString(_cursorIndexOfStopId);
            final String _tmpDirectId;
            _tmpDirectId = _cursor.getString(_cursorIndexOfDirectId);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _result = new FavoriteRecord(_tmpFavoritePk,_tmpPosition,_tmpCustomName,_tmpType,_tmpRouteName,_tmpDirectionName,_tmpStopName,_tmpRouteId,_tmpDirectionId,_tmpStopId,_tmpDirectId,_tmpLatitude,_tmpLongitude);
          } else {
            _result = null;
          }
          // Null when nothing matched; a record otherwise.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    // count(*) always returns exactly one row, even on an empty table, where the count is 0.
    final String _sql = "select count(*) from BusFavoriteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the calling thread; the finally block closes the cursor and then returns the
    // statement to Room's pool.
    __database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__database, _statement, false, null);
    try {
      final int _result;
      // Because count(*) always yields a row, the else branch is only a fallback and 0 normally
      // comes from the count itself.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMaxPosition() {
    // Returns the largest position stored, for example 4 when the positions are 0, 2 and 4.
    final String _sql = "select max(position) from BusFavoriteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__database, _statement, false, null);
    try {
      final int _result;
      // On an empty table max() still yields one row, holding NULL. So the result then comes from
      // getInt on that NULL value, not from the else branch.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away because, unlike the observe methods, nothing reruns this query.
      _statement.release();
    }
  }
}
