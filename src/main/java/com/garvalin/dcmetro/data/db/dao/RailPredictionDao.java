/*
 * Implements prediction storage for RailPredictionEntity rows against a RoomDatabase, supplying
 * the insert, delete-by-station and observe-by-station primitives that BasePredictionDao's
 * replacePredictions combines. Writes go through a reusable insertion adapter and a shared DELETE
 * statement, each in its own transaction. replacePredictions is overridden to wrap the whole
 * delete-then-insert batch in one outer transaction. getPredictions returns LiveData that
 * requeries whenever the RailPredictionEntity table changes, so observers see a replace once the
 * outer transaction commits.
 */
package com.garvalin.dcmetro.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.station.RailPredictionEntity;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.Prediction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RailPredictionDao extends BasePredictionDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<RailPredictionEntity> insertionAdapter;

    /**
     * Compiled once and handed out through acquire and release, so repeated deletes reuse one
     * prepared statement instead of reparsing the SQL.
     */
    private final SharedSQLiteStatement deleteByStationStatement;

    public RailPredictionDao(final RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<RailPredictionEntity>(database) {
            @Override
            public String createQuery() {
                // Twelve columns, in the order bind fills them. nullif maps id 0, which
                // replacePredictions always passes, to NULL so new rows never take key 0. OR
                // REPLACE overwrites a row with a conflicting key instead of failing.
                return "INSERT OR REPLACE INTO `RailPredictionEntity` (`id`,`stationId`,`car`,`destination`,`destinationCode`,`destinationName`,`group`,`line`,`locationCode`,`locationName`,`min`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RailPredictionEntity value) {
                // stationId and timeStamp are primitives and are bound directly; the ten string
                // fields below may be null and go through bindNull.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getStationId());
                if (value.getCar() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.getCar());
                }
                if (value.getDestination() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.getDestination());
                }
                if (value.getDestinationCode() == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, value.getDestinationCode());
                }
                if (value.getDestinationName() == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, value.getDestinationName());
                }
                if (value.getGroup() == null) {
                    stmt.bindNull(7);
                }
                else {
                    stmt.bindString(7, value.getGroup());
                }
                if (value.getLine() == null) {
                    stmt.bindNull(8);
                }
                else {
                    stmt.bindString(8, value.getLine());
                }
                if (value.getLocationCode() == null) {
                    stmt.bindNull(9);
                }
                else {
                    stmt.bindString(9, value.getLocationCode());
                }
                if (value.getLocationName() == null) {
                    stmt.bindNull(10);
                }
                else {
                    stmt.bindString(10, value.getLocationName());
                }
                if (value.getMin() == null) {
                    stmt.bindNull(11);
                }
                else {
                    stmt.bindString(11, value.getMin());
                }
                // Bound as a long, so the millisecond value from System.currentTimeMillis is
                // stored without truncation.
                stmt.bindLong(12, value.getTimeStamp());
            }
        };
        new EntityDeletionOrUpdateAdapter<RailPredictionEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `RailPredictionEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RailPredictionEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from RailPredictionEntity";
            }
        };
        deleteByStationStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from RailPredictionEntity where stationId = ?";
            }
        };
    }

    @Override
    public void deleteByStation(final int stationId) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, so the station id must be bound again
        // on every call.
        final SupportSQLiteStatement _stmt = this.deleteByStationStatement.acquire();
        _stmt.bindLong(1, stationId);
        this.database.beginTransaction();
        try {
            // Deletes every row for that station; a station with no rows simply deletes nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            // Released after endTransaction inside finally, so the statement returns to the shared
            // slot even when the delete throws.
            this.deleteByStationStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<RailPredictionEntity>> getPredictions(final int stationId) {
        // The station id is bound once, when the LiveData is created, so each returned LiveData is
        // fixed to one station. The statement is kept until finalize because the tracker reruns
        // it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RailPredictionEntity where stationId = ?", 1);
        _statement.bindLong(1, stationId);
        // A write to RailPredictionEntity for any station invalidates this query, so observers of
        // one station also requery when another station's rows change.
        return this.database.getInvalidationTracker().createLiveData(new String[] {
                    "RailPredictionEntity"
                }, false, new Callable<List<RailPredictionEntity>>() {
                    @Override
                    public List<RailPredictionEntity> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(
                                RailPredictionDao.this.database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
                            final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
                            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "destination");
                            final int _cursorIndexOfDestinationCode = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "destinationCode");
                            final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "destinationName");
                            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                            final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
                            final int _cursorIndexOfLocationCode = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "locationCode");
                            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "locationName");
                            final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
                            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
                            final List<RailPredictionEntity> _result = new ArrayList<RailPredictionEntity>(
                                    _cursor.getCount());
                            while (_cursor.moveToNext()) {
                                // All twelve columns are read per row in constructor order;
                                // timeStamp is read with getLong to match how it was bound.
                                final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final int _tmpStationId = _cursor.getInt(_cursorIndexOfStationId);
                                final String _tmpCar = _cursor.getString(_cursorIndexOfCar);
                                final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                                final String _tmpDestinationCode = _cursor.getString(_cursorIndexOfDestinationCode);
                                final String _tmpDestinationName = _cursor.getString(_cursorIndexOfDestinationName);
                                final String _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                                final String _tmpLine = _cursor.getString(_cursorIndexOfLine);
                                final String _tmpLocationCode = _cursor.getString(_cursorIndexOfLocationCode);
                                final String _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
                                final String _tmpMin = _cursor.getString(_cursorIndexOfMin);
                                final long _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                                _result.add(new RailPredictionEntity(_tmpId, _tmpStationId, _tmpCar,
                                        _tmpDestination, _tmpDestinationCode, _tmpDestinationName,
                                        _tmpGroup, _tmpLine, _tmpLocationCode, _tmpLocationName,
                                        _tmpMin, _tmpTimeStamp));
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
    public void insert(final RailPredictionEntity prediction) {
        // Each insert commits on its own unless an outer transaction is open. In
        // replacePredictions it nests inside one and commits only with the outer.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(prediction);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void replacePredictions(final int stationId, final List<Prediction> predictions) {
        // Opened before super.replacePredictions so the delete and all inserts nest inside it. If
        // any insert throws, setTransactionSuccessful is skipped, and endTransaction rolls back
        // the delete too, keeping the station's old predictions. Example: three predictions give
        // one delete and three nested inserts, all committed together.
        this.database.beginTransaction();
        try {
            super.replacePredictions(stationId, predictions);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }
}
