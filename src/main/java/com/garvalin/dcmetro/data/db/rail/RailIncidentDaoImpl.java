/*
 * Implements RailIncidentDao on a RoomDatabase against the RailIncidentEntity table. The
 * constructor prepares a shared delete statement and an insert adapter that converts each
 * DisruptionEntity's tags to text through NoticeJson. insertIncidents and deleteAllIncidents each
 * run in a separate transaction, so a caller that deletes and then inserts gets two transactions
 * unless it opens an enclosing one. getAllIncidents returns a LiveData whose Callable queries the
 * table, parses the stored tag text back through NoticeJson and rebuilds each entity; Room reruns
 * it whenever the table changes.
 */
package com.garvalin.dcmetro.data.db.rail;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RailIncidentDaoImpl implements RailIncidentDao {
    /**
     * The one database that every statement and transaction here runs against.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused by insertIncidents for a whole list; its eleven placeholders and its
     * bind order must match.
     */
    private final EntityInsertionAdapter<DisruptionEntity> __insertionAdapterOfDisruptionEntity;

    /**
     * Compiled once and shared across deleteAllIncidents calls, which pair each acquire() with a
     * release().
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllIncidents;

    public RailIncidentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // insert() calls bind once per entity on the same prepared statement built from
        // createQuery.
        this.__insertionAdapterOfDisruptionEntity = new EntityInsertionAdapter<DisruptionEntity>(__db) {
            @Override
            public String createQuery() {
                // Eleven placeholders in column order. nullif(?, 0) turns an id of 0 into NULL,
                // and OR REPLACE swaps out an existing row whose key clashes instead of failing.
                return "INSERT OR REPLACE INTO `RailIncidentEntity` (`railIncidentPk`,`dateUpdated`,`delaySeverity`,`description`,`emergencyText`,`endLocationFullName`,`incidentId`,`incidentType`,`passengerDelay`,`startLocationFullName`,`linesAffected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DisruptionEntity value) {
                // Binding follows the column list with 1-based indexes: getId goes to
                // railIncidentPk, then getTitle, getBody, getAuthor, getDate, getUrl, getImageUrl,
                // getCategory, getStatus and getLink fill dateUpdated through
                // startLocationFullName in order.
                statement.bindLong(1, value.getId());
                // Each string is bound through bindNull when it is null, so the column gets SQL
                // NULL rather than a string.
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getBody() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getBody());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthor());
                }
                if (value.getDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDate());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUrl());
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getImageUrl());
                }
                if (value.getCategory() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getCategory());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getStatus());
                }
                if (value.getLink() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLink());
                }
                final String _tmp;
                // The tags are stored as one text value in linesAffected. Whatever toTagsJson
                // returns is written, and a null result becomes SQL NULL.
                _tmp = DisruptionEntity.NoticeJson.toTagsJson(value.getTags());
                if (_tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteAllIncidents = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so each run removes every row in RailIncidentEntity.
                final String _query = "delete from RailIncidentEntity";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<DisruptionEntity>> getAllIncidents() {
        final String _sql = "select * from RailIncidentEntity";
        // Acquired once outside the Callable and shared by every later rerun; it is released only
        // in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData watches RailIncidentEntity, so any write through insertIncidents or
        // deleteAllIncidents makes Room run call() again and publish a new list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"RailIncidentEntity"}, false, new Callable<List<DisruptionEntity>>() {
            @Override
            public List<DisruptionEntity> call() {
                // Each run opens a new cursor on the shared statement and closes it in finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes come from column names, so SELECT * ordering is irrelevant; a
                    // missing column throws before any row is mapped.
                    final int _cursorIndexOfRailIncidentPk = CursorUtil.getColumnIndexOrThrow(_cursor, "railIncidentPk");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    final int _cursorIndexOfDelaySeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "delaySeverity");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfEmergencyText = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyText");
                    final int _cursorIndexOfEndLocationFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "endLocationFullName");
                    final int _cursorIndexOfIncidentId = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentId");
                    final int _cursorIndexOfIncidentType = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentType");
                    final int _cursorIndexOfPassengerDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerDelay");
                    final int _cursorIndexOfStartLocationFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocationFullName");
                    final int _cursorIndexOfLinesAffected = CursorUtil.getColumnIndexOrThrow(_cursor, "linesAffected");
                    // Sized to the row count; an empty table gives an empty list.
                    final List<DisruptionEntity> _result = new ArrayList<DisruptionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DisruptionEntity _item;
                        final long _tmpRailIncidentPk;
                        _tmpRailIncidentPk = _cursor.getLong(_cursorIndexOfRailIncidentPk);
                        final String _tmpDateUpdated;
                        _tmpDateUpdated = _cursor.getString(_cursorIndexOfDateUpdated);
                        final String _tmpDelaySeverity;
                        _tmpDelaySeverity = _cursor.getString(_cursorIndexOfDelaySeverity);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpEmergencyText;
                        _tmpEmergencyText = _cursor.getString(_cursorIndexOfEmergencyText);
                        final String _tmpEndLocationFullName;
                        _tmpEndLocationFullName = _cursor.getString(_cursorIndexOfEndLocationFullName);
                        final String _tmpIncidentId;
                        _tmpIncidentId = _cursor.getString(_cursorIndexOfIncidentId);
                        final String _tmpIncidentType;
                        _tmpIncidentType = _cursor.getString(_cursorIndexOfIncidentType);
                        final String _tmpPassengerDelay;
                        _tmpPassengerDelay = _cursor.getString(_cursorIndexOfPassengerDelay);
                        final String _tmpStartLocationFullName;
                        _tmpStartLocationFullName = _cursor.getString(_cursorIndexOfStartLocationFullName);
                        final String[] _tmpLinesAffected;
                        final String _tmp;
                        // The stored text is handed to parseTags to rebuild the String[] of tags,
                        // the reverse of toTagsJson in bind.
                        _tmp = _cursor.getString(_cursorIndexOfLinesAffected);
                        _tmpLinesAffected = DisruptionEntity.NoticeJson.parseTags(_tmp);
                        // Constructor arguments are positional and not in column order: the parsed
                        // tags go ninth, before passengerDelay and startLocationFullName.
                        _item = new DisruptionEntity(_tmpRailIncidentPk,_tmpDateUpdated,_tmpDelaySeverity,_tmpDescription,_tmpEmergencyText,_tmpEndLocationFullName,_tmpIncidentId,_tmpIncidentType,_tmpLinesAffected,_tmpPassengerDelay,_tmpStartLocationFullName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only when the Callable is collected, because the LiveData
            // can rerun it until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insertIncidents(List<DisruptionEntity> newsList) {
        // The whole list goes through insert() inside the try. setTransactionSuccessful() is reached only if insert() returns
        // normally, while endTransaction() runs in finally even when it throws.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDisruptionEntity.insert(newsList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllIncidents() {
        __db.assertNotSuspendingTransaction();
        // Taken before the try so the finally block can always hand it back. It is released after
        // endTransaction(), including when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIncidents.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows that this call returns is dropped here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllIncidents.release(_stmt);
        }
    }
}
