/*
 * Stores and reads the user's favorite stations in the RailFavoriteEntity table of a Room
 * database. Writes run on statements that are reused through SharedSQLiteStatement or through the
 * insertion adapter, and each runs in its own transaction and is refused on the main thread.
 * getMaxPosition and count query once and return at once. getByStationId and getAll return
 * LiveData whose query runs again each time the invalidation tracker reports a change to the
 * tables they name. getAll reads favorites in position order, gathers their station IDs, and has
 * loadStationsForFavorites fill one list per ID from StationEntity before it builds each group.
 */
package com.garvalin.dcmetro.data.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;

import app.transit.dto.FavoriteStopGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AmenitiesDaoImpl implements AmenitiesDao {
  // Runs every statement and query; it also owns the transactions and the invalidation tracker
  // that the LiveData queries use.
  private final RoomDatabase __db;

  // Binds a TrainStation to an INSERT OR REPLACE statement; both insert and insertAll go through
  // it.
  private final EntityInsertionAdapter<TrainStation> __insertionAdapterOfTrainStation;

  // Each SharedSQLiteStatement field is taken with acquire() and must be handed back with
  // release() after use, so one compiled statement can be reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByStationId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCustomName;

  // The constructor only defines the SQL text and bind order; nothing is run against the database
  // here.
  public AmenitiesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrainStation = new EntityInsertionAdapter<TrainStation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL when id is 0, which leaves the key for the database to pick; any
        // other id keeps its value, and OR REPLACE replaces the row that has the same key.
        return "INSERT OR REPLACE INTO `RailFavoriteEntity` (`id`,`position`,`stationId`,`customName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrainStation value) {
        // Bind indexes follow the placeholder order id, position, stationId, customName, so
        // changing the column list means changing these indexes too.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.position);
        statement.bindLong(3, value.stationId);
        // bindString cannot take null, so a missing custom name is stored as SQL NULL.
        if (value.customName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.customName);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<TrainStation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RailFavoriteEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrainStation value) {
        statement.bindLong(1, value.id);
      }
    };
    new EntityDeletionOrUpdateAdapter<TrainStation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RailFavoriteEntity` SET `id` = ?,`position` = ?,`stationId` = ?,`customName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrainStation value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.position);
        statement.bindLong(3, value.stationId);
        if (value.customName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.customName);
        }
        statement.bindLong(5, value.id);
      }
    };
    // Removes every favorite row that points at the station, whether there is one row or several.
    this.__preparedStmtOfDeleteByStationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from RailFavoriteEntity where stationId = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from RailFavoriteEntity";
        return _query;
      }
    };
    // Matches the row's own id column.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from RailFavoriteEntity where id = ?";
        return _query;
      }
    };
    // The placeholders are customName first and then id; updateCustomName binds them in that
    // order.
    this.__preparedStmtOfUpdateCustomName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update RailFavoriteEntity set customName = ? where id = ?";
        return _query;
      }
    };
  }

  // The argument is compared with the id column, not with stationId, so callers must pass the
  // favorite's row id.
  @Override
  public void deleteById(int stationId) {
    // Room throws here when this is called on the main thread, unless the database was built to
    // allow main-thread queries.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, stationId);
    // If executeUpdateDelete throws, setTransactionSuccessful is never reached, and endTransaction
    // then rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the statement goes back for reuse even when the delete fails.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Returns the highest position, or 0 when the table is empty. For example, positions 1, 2 and 5
  // give 5.
  @Override
  public int getMaxPosition() {
    final String _sql = "select max(position) from RailFavoriteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // max() always yields one row, which holds NULL on an empty table; Android's cursor reads
      // NULL as 0 through getInt, so both branches give 0 in that case.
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

  // count(id) counts the rows whose id is not NULL, and the query always returns exactly one row.
  @Override
  public int count() {
    final String _sql = "select count(id) from RailFavoriteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // All the stations go in one transaction, so a failure on any of them rolls back the whole
  // batch. An empty argument inserts nothing.
  @Override
  public void insertAll(TrainStation... stations) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Each station is bound and run in turn through the same INSERT OR REPLACE statement.
      __insertionAdapterOfTrainStation.insert(stations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the custom name on the row whose id column equals the first argument. Passing null clears
  // the name to SQL NULL.
  @Override
  public void updateCustomName(int staionId, String customName) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCustomName.acquire();
    int _argIndex = 1;
    if (customName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customName);
    }
    // The id goes in the second placeholder because the SQL names customName before id.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, staionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCustomName.release(_stmt);
    }
  }

  // The argument is bound once, when the LiveData is made. Each time RailFavoriteEntity changes,
  // call() runs the same bound query again.
  @Override
  public LiveData<TrainStation> getByStationId(int stationId) {
    final String _sql = "select * from RailFavoriteEntity where stationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stationId);
    // false means the query is not run inside a transaction, because it reads only one table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RailFavoriteEntity"}, false, new Callable<TrainStation>() {
      @Override
      public TrainStation call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
          final TrainStation _result;
          // Only the first matching row is used, so if several favorites share a stationId the
          // rest are ignored; with no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpStationId;
            _tmpStationId = _cursor.getInt(_cursorIndexOfStationId);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            _result = new TrainStation(_tmpId,_tmpPosition,_tmpStationId,_tmpCustomName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Gives the pooled query back when the callable is garbage-collected, because call() may run
      // many times and the query must stay bound until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits every favorite in ascending position order, each paired with its matching StationEntity
  // rows. A change to either table re-runs the query.
  @Override
  public LiveData<List<FavoriteStopGroup>> getAll() {
    final String _sql = "select * from RailFavoriteEntity order by position asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity","RailFavoriteEntity"}, true, new Callable<List<FavoriteStopGroup>>() {
      @Override
      public List<FavoriteStopGroup> call() {
        // The favorites read and the station lookups run in one transaction, so every group is
        // built from the same state of both tables.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
            final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
            // Maps each distinct station ID to the list that will hold its stations. Two favorites
            // with the same stationId share one key and therefore one list object.
            final LongSparseArray<ArrayList<StationEntity>> _collectionStations = new LongSparseArray<ArrayList<StationEntity>>();
            while (_cursor.moveToNext()) {
              // A NULL stationId is given no key, and that favorite gets an empty list later on.
              if (!_cursor.isNull(_cursorIndexOfStationId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfStationId);
                ArrayList<StationEntity> _tmpStationsCollection = _collectionStations.get(_tmpKey);
                if (_tmpStationsCollection == null) {
                  _tmpStationsCollection = new ArrayList<StationEntity>();
                  _collectionStations.put(_tmpKey, _tmpStationsCollection);
                }
              }
            }
            // Moves back to before the first row so the second loop can walk all the favorites
            // again.
            _cursor.moveToPosition(-1);
            // Must run before the groups are built: it fills the lists in place, and the groups
            // below hold those same list objects.
            loadStationsForFavorites(_collectionStations);
            final List<FavoriteStopGroup> _result = new ArrayList<FavoriteStopGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FavoriteStopGroup _item;
              final TrainStation _tmpStation;
              // The favorite is null only when all four columns are NULL; otherwise a NULL column
              // is read as 0 or null.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfStationId) && _cursor.isNull(_cursorIndexOfCustomName))) {
                final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpStationId = _cursor.getInt(_cursorIndexOfStationId);
                final String _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                _tmpStation = new TrainStation(_tmpId,_tmpPosition,_tmpStationId,_tmpCustomName);
              }  else  {
                _tmpStation = null;
              }
              ArrayList<StationEntity> _tmpStationsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfStationId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfStationId);
                _tmpStationsCollection_1 = _collectionStations.get(_tmpKey_1);
              } else {
                _tmpStationsCollection_1 = null;
              }
              // A favorite whose stationId is NULL, or whose key has no list, gets an empty list,
              // so stations is never null.
              if (_tmpStationsCollection_1 == null) {
                _tmpStationsCollection_1 = new ArrayList<StationEntity>();
              }
              _item = new FavoriteStopGroup();
              _item.favorite = _tmpStation;
              _item.stations = _tmpStationsCollection_1;
              _result.add(_item);
            }
            // The transaction only reads, so marking it successful just lets endTransaction close
            // it normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the single insert in its own transaction through the shared adapter, with the same
  // replace-on-conflict behaviour as insertAll.
  @Override
  public void insert(TrainStation station) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrainStation.insert(station);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every favorite row whose stationId equals the argument; if there is none, the delete
  // changes nothing.
  @Override
  public void deleteByStationId(int stationId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStationId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, stationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByStationId.release(_stmt);
    }
  }

  // Deletes every favorite whose id is not in the array. For example, ids {3, 7} build "... where
  // id not in (?,?)", bind 3 and then 7, and remove all the other rows.
  @Override
  public void deleteAllExcept(int[] includeIds) {
    __db.assertNotMainThread();
    // The SQL text is built for each call because the number of placeholders depends on the array
    // length, so a shared statement cannot be reused here.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from RailFavoriteEntity where id not in (");
    final int _inputSize = includeIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at index 1 and goes up by one for each id, matching the placeholders added
    // above.
    for (int _item : includeIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each list in the map with the stations whose ID equals the list's key, in batches of 999 keys.
  private void loadStationsForFavorites(final LongSparseArray<ArrayList<StationEntity>> _map) {
    // An empty map means no favorite had a station ID, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // A single query gets at most 999 bound parameters, SQLite's long-standing default limit. For
    // example, 2100 keys are sent as batches of 999, 999 and 102. Each batch holds the same list
    // objects as the full map, so filling a batch fills the caller's lists.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<StationEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<StationEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadStationsForFavorites(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<StationEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch, if any keys are left.
      if (_tmpIndex > 0) {
        loadStationsForFavorites(_tmpInnerMap);
      }
      return;
    }
    // Builds one IN list with a placeholder for each key and binds the keys in map order.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`link`,`name`,`isBlueLine`,`isGreenLine`,`isOrangeLine`,`isRedLine`,`isSilverLine`,`isYellowLine`,`code1`,`code2`,`code3`,`latitude`,`longitude`,`addressStreet`,`addressCity`,`addressState`,`addressZip` FROM `StationEntity` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _mapIndex = 0; _mapIndex < _map.size(); _mapIndex++) {
      final long _item = _map.keyAt(_mapIndex);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // If the result has no id column, no row can be matched to a list, so all the lists stay
      // empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfLink_1 = CursorUtil.getColumnIndex(_cursor, "link");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfIsBlueLine_1 = CursorUtil.getColumnIndex(_cursor, "isBlueLine");
      final int _cursorIndexOfIsGreenLine_1 = CursorUtil.getColumnIndex(_cursor, "isGreenLine");
      final int _cursorIndexOfIsOrangeLine_1 = CursorUtil.getColumnIndex(_cursor, "isOrangeLine");
      final int _cursorIndexOfIsRedLine_1 = CursorUtil.getColumnIndex(_cursor, "isRedLine");
      final int _cursorIndexOfIsSilverLine_1 = CursorUtil.getColumnIndex(_cursor, "isSilverLine");
      final int _cursorIndexOfIsYellowLine_1 = CursorUtil.getColumnIndex(_cursor, "isYellowLine");
      final int _cursorIndexOfCode1_1 = CursorUtil.getColumnIndex(_cursor, "code1");
      final int _cursorIndexOfCode2_1 = CursorUtil.getColumnIndex(_cursor, "code2");
      final int _cursorIndexOfCode3_1 = CursorUtil.getColumnIndex(_cursor, "code3");
      final int _cursorIndexOfLatitude_1 = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfAddressStreet_1 = CursorUtil.getColumnIndex(_cursor, "addressStreet");
      final int _cursorIndexOfAddressCity_1 = CursorUtil.getColumnIndex(_cursor, "addressCity");
      final int _cursorIndexOfAddressState_1 = CursorUtil.getColumnIndex(_cursor, "addressState");
      final int _cursorIndexOfAddressZip_1 = CursorUtil.getColumnIndex(_cursor, "addressZip");
      while(_cursor.moveToNext()) {
        // Each station row goes to the list whose key equals its id; a row with a NULL id is
        // skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<StationEntity> _tmpRelation = _map.get(_tmpKey);
          // Rows whose id has no list in this map are skipped.
          if (_tmpRelation != null) {
            final StationEntity _item_1;
            final int _tmpId;
            // A column missing from the result gives 0, false, 0.0 or null instead of failing.
            if (_cursorIndexOfId_1 == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId_1);
            }
            final String _tmpLink;
            if (_cursorIndexOfLink_1 == -1) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink_1);
            }
            final String _tmpName;
            if (_cursorIndexOfName_1 == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName_1);
            }
            final boolean _tmpIsBlueLine;
            final int _tmp;
            if (_cursorIndexOfIsBlueLine_1 == -1) {
              _tmp = 0;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine_1);
            }
            // The line flags are stored as integers, and any nonzero value reads as true.
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            if (_cursorIndexOfIsGreenLine_1 == -1) {
              _tmp_1 = 0;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine_1);
            }
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            if (_cursorIndexOfIsOrangeLine_1 == -1) {
              _tmp_2 = 0;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine_1);
            }
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            if (_cursorIndexOfIsRedLine_1 == -1) {
              _tmp_3 = 0;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine_1);
            }
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            if (_cursorIndexOfIsSilverLine_1 == -1) {
              _tmp_4 = 0;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine_1);
            }
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            if (_cursorIndexOfIsYellowLine_1 == -1) {
              _tmp_5 = 0;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine_1);
            }
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            if (_cursorIndexOfCode1_1 == -1) {
              _tmpCode1 = null;
            } else {
              _tmpCode1 = _cursor.getString(_cursorIndexOfCode1_1);
            }
            final String _tmpCode2;
            if (_cursorIndexOfCode2_1 == -1) {
              _tmpCode2 = null;
            } else {
              _tmpCode2 = _cursor.getString(_cursorIndexOfCode2_1);
            }
            final String _tmpCode3;
            if (_cursorIndexOfCode3_1 == -1) {
              _tmpCode3 = null;
            } else {
              _tmpCode3 = _cursor.getString(_cursorIndexOfCode3_1);
            }
            final double _tmpLatitude;
            if (_cursorIndexOfLatitude_1 == -1) {
              _tmpLatitude = 0.0;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude_1);
            }
            final double _tmpLongitude;
            if (_cursorIndexOfLongitude_1 == -1) {
              _tmpLongitude = 0.0;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude_1);
            }
            final String _tmpAddressStreet;
            if (_cursorIndexOfAddressStreet_1 == -1) {
              _tmpAddressStreet = null;
            } else {
              _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet_1);
            }
            final String _tmpAddressCity;
            if (_cursorIndexOfAddressCity_1 == -1) {
              _tmpAddressCity = null;
            } else {
              _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity_1);
            }
            final String _tmpAddressState;
            if (_cursorIndexOfAddressState_1 == -1) {
              _tmpAddressState = null;
            } else {
              _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState_1);
            }
            final String _tmpAddressZip;
            if (_cursorIndexOfAddressZip_1 == -1) {
              _tmpAddressZip = null;
            } else {
              _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip_1);
            }
            _item_1 = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            // Adds the station to the shared list; every favorite with this stationId sees it in
            // its group.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
