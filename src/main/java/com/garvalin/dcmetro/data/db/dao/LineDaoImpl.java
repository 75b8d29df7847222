/*
 * Provides Room-backed storage for LineEntity rows on top of a RoomDatabase, with one
 * insert-or-replace write path and three reads. The two list reads return LiveData built by the
 * database's invalidation tracker, which reruns the query whenever the LineEntity table changes.
 * findByName runs once on the calling thread and returns a single row or null. All reads map
 * cursor columns by name into the seven-argument LineEntity constructor, in the same column order
 * the insert binds them. A column added to the table must therefore be added to the insert SQL,
 * its bind, and each read.
 */
package com.garvalin.dcmetro.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.station.LineEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LineDaoImpl implements LineDao {
    /**
     * Shared by every method; all statements, transactions and the invalidation tracker come from
     * this one database.
     */
    private final RoomDatabase database;

    /**
     * Reused for every insert: it prepares the INSERT statement from createQuery and fills it
     * through bind for each entity.
     */
    private final EntityInsertionAdapter<LineEntity> insertionAdapter;

    public LineDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<LineEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique key, such as an existing id,
                // overwrite the old row instead of failing. nullif turns a bound id of 0 into
                // NULL, so an entity built with id 0 never stores the literal key 0.
                return "INSERT OR REPLACE INTO `LineEntity` (`id`,`displayName`,`endStationCode`,`internalDestination1`,`internalDestination2`,`lineCode`,`startStationCode`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LineEntity value) {
                // Parameter indexes 1 to 7 follow the column list in the INSERT text; reordering
                // one side without the other writes values into the wrong columns.
                stmt.bindLong(1, value.id);
                // Each nullable string goes through bindNull because bindString rejects null, so a
                // missing field is stored as SQL NULL.
                if (value.getDisplayName() == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.getDisplayName());
                }
                if (value.getEndStationCode() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.getEndStationCode());
                }
                if (value.getInternalDestination1() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.getInternalDestination1());
                }
                if (value.getInternalDestination2() == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, value.getInternalDestination2());
                }
                if (value.getLineCode() == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, value.getLineCode());
                }
                if (value.getStartStationCode() == null) {
                    stmt.bindNull(7);
                }
                else {
                    stmt.bindString(7, value.getStartStationCode());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<LineEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `LineEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LineEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        new EntityDeletionOrUpdateAdapter<LineEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `LineEntity` SET `id` = ?,`displayName` = ?,`endStationCode` = ?,`internalDestination1` = ?,`internalDestination2` = ?,`lineCode` = ?,`startStationCode` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LineEntity value) {
                stmt.bindLong(1, value.id);
                if (value.getDisplayName() == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.getDisplayName());
                }
                if (value.getEndStationCode() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.getEndStationCode());
                }
                if (value.getInternalDestination1() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.getInternalDestination1());
                }
                if (value.getInternalDestination2() == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, value.getInternalDestination2());
                }
                if (value.getLineCode() == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, value.getLineCode());
                }
                if (value.getStartStationCode() == null) {
                    stmt.bindNull(7);
                }
                else {
                    stmt.bindString(7, value.getStartStationCode());
                }
                stmt.bindLong(8, value.id);
            }
        };
    }

    @Override
    public void insert(final LineEntity lineDetail) {
        // Fails fast if a suspending transaction is in progress, because this blocking write must
        // not run inside one.
        this.database.assertNotSuspendingTransaction();
        // A single insert still runs in a transaction, so it commits only if
        // setTransactionSuccessful is reached. If the adapter throws, endTransaction in finally
        // rolls it back. Called inside an outer transaction, this one nests and commits only with
        // the outer.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(lineDetail);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<LineEntity>> getAll() {
        // Takes no bind arguments and is held for the life of the returned LiveData, because the
        // tracker may rerun it many times; it is released only in the callable's finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from LineEntity order by displayName asc", 0);
        // Watches the LineEntity table: any write to it, including insert above, invalidates the
        // query, and active observers then receive a freshly queried list. The false argument
        // means the query does not run in its own transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[] {
                    "LineEntity"
                }, false, new Callable<List<LineEntity>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public List<LineEntity> call() throws Exception {
                        // Runs on Room's query executor each time the LiveData is active and
                        // invalidated, not on the thread that called getAll.
                        final Cursor _cursor = DBUtil.query(
                                LineDaoImpl.this.database, _statement, false, null);
                        try {
                            // Indexes are looked up by name once per run; getColumnIndexOrThrow
                            // throws if the select * result lacks one of these columns.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "displayName");
                            final int _cursorIndexOfEndStationCode = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "endStationCode");
                            final int _cursorIndexOfInternalDestination1 = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "internalDestination1");
                            final int _cursorIndexOfInternalDestination2 = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "internalDestination2");
                            final int _cursorIndexOfLineCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lineCode");
                            final int _cursorIndexOfStartStationCode = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "startStationCode");
                            // Sized from the row count so the list does not grow while it fills;
                            // an empty table yields an empty list, never null.
                            final List<LineEntity> _result = new ArrayList<LineEntity>(
                                    _cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final LineEntity _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpDisplayName;
                                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                                final String _tmpEndStationCode;
                                _tmpEndStationCode = _cursor.getString(_cursorIndexOfEndStationCode);
                                final String _tmpInternalDestination1;
                                _tmpInternalDestination1 = _cursor.getString(_cursorIndexOfInternalDestination1);
                                final String _tmpInternalDestination2;
                                _tmpInternalDestination2 = _cursor.getString(_cursorIndexOfInternalDestination2);
                                final String _tmpLineCode;
                                _tmpLineCode = _cursor.getString(_cursorIndexOfLineCode);
                                final String _tmpStartStationCode;
                                _tmpStartStationCode = _cursor.getString(_cursorIndexOfStartStationCode);
                                // Constructor arguments follow the column order: id, displayName,
                                // endStationCode, the two internal destinations, lineCode,
                                // startStationCode.
                                _item = new LineEntity(_tmpId, _tmpDisplayName,
                                        _tmpEndStationCode, _tmpInternalDestination1,
                                        _tmpInternalDestination2, _tmpLineCode,
                                        _tmpStartStationCode);
                                _result.add(_item);
                            }
                            return _result;
                        }
                        finally {
                            // Closed on every path, including when a column lookup throws, so a
                            // failed run does not leak the cursor.
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Returns the statement to Room's pool only when the callable is
                        // garbage-collected, because the LiveData may rerun it at any time before
                        // that.
                        _statement.release();
                    }
                });
    }

    @Override
    public LiveData<List<LineEntity>> getLinesExceptDefault() {
        // Same mapping as getAll; the only difference is the where clause, which drops the row
        // whose id is 1, so a table holding only that row yields an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from LineEntity where id <> 1 order by displayName asc", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[] {
                    "LineEntity"
                }, false, new Callable<List<LineEntity>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public List<LineEntity> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(
                                LineDaoImpl.this.database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "displayName");
                            final int _cursorIndexOfEndStationCode = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "endStationCode");
                            final int _cursorIndexOfInternalDestination1 = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "internalDestination1");
                            final int _cursorIndexOfInternalDestination2 = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "internalDestination2");
                            final int _cursorIndexOfLineCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lineCode");
                            final int _cursorIndexOfStartStationCode = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "startStationCode");
                            final List<LineEntity> _result = new ArrayList<LineEntity>(
                                    _cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final LineEntity _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpDisplayName;
                                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                                final String _tmpEndStationCode;
                                _tmpEndStationCode = _cursor.getString(_cursorIndexOfEndStationCode);
                                final String _tmpInternalDestination1;
                                _tmpInternalDestination1 = _cursor.getString(_cursorIndexOfInternalDestination1);
                                final String _tmpInternalDestination2;
                                _tmpInternalDestination2 = _cursor.getString(_cursorIndexOfInternalDestination2);
                                final String _tmpLineCode;
                                _tmpLineCode = _cursor.getString(_cursorIndexOfLineCode);
                                final String _tmpStartStationCode;
                                _tmpStartStationCode = _cursor.getString(_cursorIndexOfStartStationCode);
                                _item = new LineEntity(_tmpId, _tmpDisplayName,
                                        _tmpEndStationCode, _tmpInternalDestination1,
                                        _tmpInternalDestination2, _tmpLineCode,
                                        _tmpStartStationCode);
                                _result.add(_item);
                            }
                            return _result;
                        }
                        finally {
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
    public LineEntity findByName(final String code) {
        // Matches on the lineCode column, not displayName, using one bind argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from LineEntity where lineCode = ?", 1);
        // A null code binds SQL NULL, and lineCode = NULL is never true in SQL, so
        // findByName(null) returns null even when some row's lineCode is NULL.
        if (code == null) {
            _statement.bindNull(1);
        }
        else {
            _statement.bindString(1, code);
        }
        // This is a blocking read on the caller's thread, so like the writes it is rejected inside
        // a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        LineEntity _result = null;
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            int _cursorIndexOfEndStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endStationCode");
            int _cursorIndexOfInternalDestination1 = CursorUtil.getColumnIndexOrThrow(_cursor, "internalDestination1");
            int _cursorIndexOfInternalDestination2 = CursorUtil.getColumnIndexOrThrow(_cursor, "internalDestination2");
            int _cursorIndexOfLineCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lineCode");
            int _cursorIndexOfStartStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startStationCode");
            // Only the first row is read. The query has no ORDER BY, so if several rows share the
            // code, which one is returned depends on SQLite's row order.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final String _tmpEndStationCode;
                _tmpEndStationCode = _cursor.getString(_cursorIndexOfEndStationCode);
                final String _tmpInternalDestination1;
                _tmpInternalDestination1 = _cursor.getString(_cursorIndexOfInternalDestination1);
                final String _tmpInternalDestination2;
                _tmpInternalDestination2 = _cursor.getString(_cursorIndexOfInternalDestination2);
                final String _tmpLineCode;
                _tmpLineCode = _cursor.getString(_cursorIndexOfLineCode);
                final String _tmpStartStationCode;
                _tmpStartStationCode = _cursor.getString(_cursorIndexOfStartStationCode);
                _result = new LineEntity(_tmpId, _tmpDisplayName, _tmpEndStationCode,
                        _tmpInternalDestination1, _tmpInternalDestination2, _tmpLineCode,
                        _tmpStartStationCode);
            }
            else {
                _result = null;
            }
        }
        finally {
            // This one-shot query releases its statement as soon as the cursor closes, unlike the
            // LiveData reads, because nothing will rerun it.
            _cursor.close();
            _statement.release();
        }
        // Null here means no row matched the code.
        return _result;
    }
}
