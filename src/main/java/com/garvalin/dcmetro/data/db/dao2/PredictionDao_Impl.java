/*
 * Stores and reads stop rows of the StopEntity table through Room, turning each row into a
 * StopRecord and back. The constructor builds two statement adapters that hold the write SQL. The
 * insert and update methods hand a whole list to one of them inside a single transaction. Each
 * read acquires a RoomSQLiteQuery, binds its arguments by position, looks up column indexes by
 * name, and builds records from the nine columns in table order. One read returns LiveData that
 * re-runs its query whenever StopEntity changes; the others run synchronously on the calling
 * thread.
 */
package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.garvalin.dcmetro.data.db.entity.StopRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PredictionDao against a single RoomDatabase; every method here touches only
 * StopEntity rows, joining other tables just to filter them.
 */
public final class PredictionDao_Impl implements PredictionDao {
    /**
     * Shared by both adapters, the transaction calls, the synchronous queries and the invalidation
     * tracker that drives the LiveData query.
     */
    private final androidx.room.RoomDatabase db;

    /**
     * Compiles the insert SQL once and reuses it for every record in the lists passed to
     * insertBusLines.
     */
    private final androidx.room.EntityInsertionAdapter<StopRecord> insertionAdapter;

    /**
     * Compiles the key-matched update SQL once; updateBusLines feeds it records one at a time
     * through handleMultiple.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<StopRecord> updateAdapter;

    public PredictionDao_Impl(androidx.room.RoomDatabase database) {
        this.db = database;
        // Both adapters take the same database so their statements run on the connection that the
        // surrounding transactions use.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<StopRecord>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a key clash delete the old row and insert the new one instead
                // of failing. nullif turns an id of 0 into NULL, so a record not yet stored does
                // not claim key 0, and SQLite assigns a key when stopPk is an integer primary key.
                return "INSERT OR REPLACE INTO `StopEntity` (`stopPk`,`directionFk`,`stopName`,`stopId`,`stopTag`,`directId`,`latitude`,`longitude`,`sequence`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StopRecord value) {
                // Positions follow the column list above: id to stopPk, station id to directionFk,
                // then name, three strings, the two coordinates and the sort index.
                statement.bindLong(1, value.getId());

                statement.bindLong(2, value.getStationId());

                // Each string field is null-checked because bindString does not accept null; a
                // null value is stored as SQL NULL.
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                // The getters fill columns whose names differ from theirs: getLineName goes to
                // stopId, getCode to stopTag and getAddress to directId, and the read methods map
                // them back the same way.
                if (value.getLineName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLineName());
                }
                if (value.getCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCode());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getAddress());
                }
                // Coordinates are stored as REAL values, and the int sort index is widened to a
                // long for the sequence column.
                statement.bindDouble(7, value.getLatitude());
                statement.bindDouble(8, value.getLongitude());
                statement.bindLong(9, value.getSortIndex());
            }
        };
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<StopRecord>(database) {
            @Override
            public String createQuery() {
                // Ten placeholders: the first nine set every column, including stopPk itself, and
                // the last selects the row by its current key. OR ABORT makes a constraint
                // violation fail the statement, which then leaves the enclosing transaction
                // uncommitted.
                return "UPDATE OR ABORT `StopEntity` SET `stopPk` = ?,`directionFk` = ?,`stopName` = ?,`stopId` = ?,`stopTag` = ?,`directId` = ?,`latitude` = ?,`longitude` = ?,`sequence` = ? WHERE `stopPk` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StopRecord value) {
                // Binding is identical to the insert adapter for positions 1 to 9, so the two must
                // change together if a column is added.
                statement.bindLong(1, value.getId());

                statement.bindLong(2, value.getStationId());

                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getLineName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLineName());
                }
                if (value.getCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCode());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getAddress());
                }
                statement.bindDouble(7, value.getLatitude());
                statement.bindDouble(8, value.getLongitude());
                statement.bindLong(9, value.getSortIndex());

                // The same id fills the WHERE key, so a record with id 42 rewrites the row whose
                // stopPk is 42 and leaves its key unchanged. A record whose id matches no row
                // updates nothing and raises no error.
                statement.bindLong(10, value.getId());
            }
        };
    }

    @Override
    public void insertBusLines(List<StopRecord> bus) {
        // Room rejects this blocking call when the thread is already inside a suspending
        // transaction, where it could deadlock.
        this.db.assertNotSuspendingTransaction();
        // Wrapping the whole list in one transaction makes the batch all-or-nothing and avoids a
        // commit per row.
        this.db.beginTransaction();
        try {
            // Executes the compiled insert once per record in list order; an empty list runs
            // nothing and commits an empty transaction.
            this.insertionAdapter.insert(bus);
            // Only reached when every insert succeeded; if one throws, endTransaction in finally
            // runs without this mark and the whole batch rolls back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateBusLines(List<StopRecord> bus) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Runs the update once per record; the count of changed rows it returns is discarded,
            // so callers cannot tell how many rows matched.
            this.updateAdapter.handleMultiple(bus);
            // As with inserts, an exception from any update skips this line and endTransaction
            // undoes the earlier updates in the list.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<List<StopRecord>> observeBusLines(long routeId) {
        // This statement is acquired once and kept for the life of the LiveData, because the
        // callable below re-runs it on every refresh.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from StopEntity where directionFk = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, routeId);
        // The tracker re-invokes the callable on Room's query executor while the LiveData is
        // active and StopEntity is reported as changed; false means the query is not wrapped in a
        // transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"StopEntity"}, false, new Callable<List<StopRecord>>() {
            @Override
            public List<StopRecord> call() {
                // The query runs without a cancellation signal and the cursor is not copied; it is
                // read fully and closed before the list is handed out.
                final Cursor _cursor = androidx.room.util.DBUtil.query(PredictionDao_Impl.this.db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow fails fast with an exception if the table lacks a
                    // column, instead of returning -1 and reading garbage later.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopPk");
                    final int _cursorIndexOfStationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionFk");
                    final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
                    final int _cursorIndexOfLineName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
                    final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopTag");
                    final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
                    final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfSortIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    // Sized to the row count so the list does not regrow; zero matching rows yield
                    // an empty list, never null.
                    final List<StopRecord> _result = new ArrayList<StopRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final StopRecord _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpStationId;
                        _tmpStationId = _cursor.getLong(_cursorIndexOfStationId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpLineName;
                        _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final int _tmpSortIndex;
                        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                        // Constructor arguments are positional and follow the nine columns in
                        // table order, matching the bind order of both adapters.
                        _item = new StopRecord(_tmpId, _tmpStationId, _tmpName, _tmpLineName, _tmpCode, _tmpAddress, _tmpLatitude, _tmpLongitude, _tmpSortIndex);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement must stay bound for the next
                    // refresh.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement goes back to Room only when the garbage collector finalizes
                // this callable, that is, after the LiveData itself is unreachable.
                _statement.release();
            }
        });
    }

    @Override
    public List<StopRecord> getBusLinesByType(int type, String stopTag) {
        // The three inner joins walk stop to direction to route to line, so a stop is returned
        // only when that whole chain exists and the line's type equals the first argument.
        final String _sql = "select se.* from StopEntity se inner join DirectionEntity de on se.directionFk = de.directionPk inner join RouteEntity re on de.routeFk = re.routePk inner join BusLineEntity ble on re.lineFk = ble.linePk where ble.type = ? and se.stopTag = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        _argIndex = 2;
        // A null stopTag binds SQL NULL, and "se.stopTag = NULL" is never true, so the result is
        // then an empty list rather than the stops without a tag.
        if (stopTag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stopTag);
        }
        // This read blocks on the calling thread; the same suspending-transaction check applies as
        // for the writes.
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopPk");
            final int _cursorIndexOfStationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionFk");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
            final int _cursorIndexOfLineName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
            final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopTag");
            final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
            final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfSortIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            // One record per joined row, in whatever order SQLite returns them, since the query
            // has no ORDER BY.
            final List<StopRecord> _result = new ArrayList<StopRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StopRecord _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpStationId;
                _tmpStationId = _cursor.getLong(_cursorIndexOfStationId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpLineName;
                _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final int _tmpSortIndex;
                _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                _item = new StopRecord(_tmpId, _tmpStationId, _tmpName, _tmpLineName, _tmpCode, _tmpAddress, _tmpLatitude, _tmpLongitude, _tmpSortIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData query, this statement is used once, so it goes back to Room's
            // pool as soon as the cursor is closed.
            _statement.release();
        }
    }

    @Override
    public StopRecord findBusLineByTypeAndName(int lineId, String lineName) {
        // Same join chain as getBusLinesByType, but the string argument is compared with the
        // directId column rather than stopTag.
        final String _sql = "select se.* from StopEntity se inner join DirectionEntity de on se.directionFk = de.directionPk inner join RouteEntity re on de.routeFk = re.routePk inner join BusLineEntity ble on re.lineFk = ble.linePk where ble.type = ? and se.directId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, lineId);
        _argIndex = 2;
        if (lineName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lineName);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopPk");
            final int _cursorIndexOfStationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionFk");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
            final int _cursorIndexOfLineName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
            final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopTag");
            final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
            final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfSortIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final StopRecord _result;
            // Only the first matching row is read; if several stops match, which one is returned
            // depends on SQLite's row order.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpStationId;
                _tmpStationId = _cursor.getLong(_cursorIndexOfStationId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpLineName;
                _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final int _tmpSortIndex;
                _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                _result = new StopRecord(_tmpId, _tmpStationId, _tmpName, _tmpLineName, _tmpCode, _tmpAddress, _tmpLatitude, _tmpLongitude, _tmpSortIndex);
            } else {
                // No matching row, or a null lineName, which can never equal in SQL, gives a null
                // result; callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StopRecord findBusLine(int lineId, String lineName, String routeId, String stopTag) {
        // Four filters over the join chain: line type, stop tag, route tag and direction id. A
        // null in any string argument makes the query match nothing.
        final String _sql = "select se.* from StopEntity se inner join DirectionEntity de on se.directionFk = de.directionPk inner join RouteEntity re on de.routeFk = re.routePk inner join BusLineEntity ble on re.lineFk = ble.linePk where ble.type = ? and se.stopTag = ? and re.routeTag = ? and de.directionId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // Arguments are bound in placeholder order, not parameter order: lineId to type, stopTag
        // to the second slot, lineName to re.routeTag and routeId to de.directionId.
        _statement.bindLong(_argIndex, lineId);
        _argIndex = 2;
        if (stopTag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stopTag);
        }
        _argIndex = 3;
        if (lineName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lineName);
        }
        _argIndex = 4;
        if (routeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, routeId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopPk");
            final int _cursorIndexOfStationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionFk");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
            final int _cursorIndexOfLineName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
            final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopTag");
            final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
            final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfSortIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final StopRecord _result;
            // As in findBusLineByTypeAndName, only the first row is turned into a record, and the
            // result is null when nothing matches.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpStationId;
                _tmpStationId = _cursor.getLong(_cursorIndexOfStationId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpLineName;
                _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final int _tmpSortIndex;
                _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                _result = new StopRecord(_tmpId, _tmpStationId, _tmpName, _tmpLineName, _tmpCode, _tmpAddress, _tmpLatitude, _tmpLongitude, _tmpSortIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StopRecord> getBusLinesById(long id) {
        // The same query as observeBusLines, run once on the calling thread, so the result is a
        // snapshot that does not follow later changes.
        final String _sql = "select * from StopEntity where directionFk = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopPk");
            final int _cursorIndexOfStationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directionFk");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopName");
            final int _cursorIndexOfLineName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
            final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stopTag");
            final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "directId");
            final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfSortIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            // Every stop whose directionFk equals the id is returned; an unknown id gives an empty
            // list.
            final List<StopRecord> _result = new ArrayList<StopRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StopRecord _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpStationId;
                _tmpStationId = _cursor.getLong(_cursorIndexOfStationId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpLineName;
                _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final int _tmpSortIndex;
                _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                _item = new StopRecord(_tmpId, _tmpStationId, _tmpName, _tmpLineName, _tmpCode, _tmpAddress, _tmpLatitude, _tmpLongitude, _tmpSortIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the statement is released, because the cursor was
            // produced from that statement's bindings.
            _statement.release();
        }
    }
}
