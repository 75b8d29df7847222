/*
 * Implements NewsDao on a RoomDatabase against the NewsEntity table. The constructor prepares an
 * insert adapter and a shared delete statement once. insertNews and deleteAllNews each run one of
 * them in its own transaction. replaceNews wraps the inherited read, delete and insert in an outer
 * transaction so they commit or roll back together. getAllNews and observeAllNews use the same
 * select-and-map code to turn each row into a Schedule by column name; the second wraps it in a
 * LiveData that Room reruns after NewsEntity changes.
 */
package com.garvalin.dcmetro.data.db.news;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewsDaoImpl extends NewsDao {
    /**
     * Every query, transaction and prepared statement in this class goes through this one
     * database, and the adapters below are bound to it too.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by insertNews for a whole list; its statement text
     * and its binding order must stay in step.
     */
    private final EntityInsertionAdapter<Schedule> __insertionAdapterOfNewsEntity;

    /**
     * Shared so repeated deleteAllNews calls reuse one compiled statement; each use must pair
     * acquire() with release().
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllNews;

    public NewsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewsEntity = new EntityInsertionAdapter<Schedule>(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders in column order. nullif(?, 0) sends an id of 0 as NULL while
                // any other id is written as given, and OR REPLACE replaces a row with a clashing
                // key instead of aborting the insert.
                return "INSERT OR REPLACE INTO `NewsEntity` (`newsPk`,`title`,`link`,`description`,`pubDate`,`guid`,`source`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Schedule value) {
                // Placeholder indexes are 1-based and follow the column list: getId fills newsPk,
                // then getWeekday, getStartTime, getEndTime, getDirection, getPlatform and getNote
                // fill title, link, description, pubDate, guid and source in that order.
                statement.bindLong(1, value.getId());
                // Each nullable string goes either to bindNull or to bindString, so a null field
                // is stored as SQL NULL in its column.
                if (value.getWeekday() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getWeekday());
                }
                if (value.getStartTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getEndTime());
                }
                if (value.getDirection() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDirection());
                }
                if (value.getPlatform() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPlatform());
                }
                if (value.getNote() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getNote());
                }
            }
        };
        // The DELETE has no WHERE clause, so running it clears every row of NewsEntity.
        this.__preparedStmtOfDeleteAllNews = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from NewsEntity";
                return _query;
            }
        };
    }

    @Override
    public void deleteAllNews() {
        __db.assertNotSuspendingTransaction();
        // Taken before the try so finally can always release it. The release happens after endTransaction(),
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNews.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllNews.release(_stmt);
        }
    }

    @Override
    public void insertNews(List<Schedule> newsList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The list goes through insert() inside the try. setTransactionSuccessful() is reached only if it returns
            // normally, and endTransaction() runs either way.
            __insertionAdapterOfNewsEntity.insert(newsList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void replaceNews(List<Schedule> newsList) {
        // The base method's read, delete and insert all run between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached
        // only if none of them throws.
        __db.beginTransaction();
        try {
            // The base method calls back into this class's getAllNews, deleteAllNews and
            // insertNews. Their own begin and end calls nest inside this transaction, so a failure
            // in any of them leaves the replacement uncommitted.
            super.replaceNews(newsList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads the whole table once on the calling thread and returns a new list; an empty table
     * yields an empty list, not null.
     */
    @Override
    public List<Schedule> getAllNews() {
        final String _sql = "select * from NewsEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the SELECT * column order does not matter; a
            // missing column throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsPk");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            // Sized from the row count, so adding every row never grows the list.
            final List<Schedule> _result = new ArrayList<Schedule>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Schedule _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpPubDate;
                _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                // Values reach the constructor by position: newsPk, title, link, description,
                // pubDate, guid, source.
                _item = new Schedule(_tmpId,_tmpTitle,_tmpLink,_tmpDescription,_tmpPubDate,_tmpGuid,_tmpSource);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are handed back even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at once without querying; the query runs when the LiveData is observed and again
     * after each change Room reports for NewsEntity.
     */
    @Override
    public LiveData<List<Schedule>> observeAllNews() {
        final String _sql = "select * from NewsEntity";
        // Acquired once and reused by every run of call() below, so it cannot be released after a
        // single query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"NewsEntity"}, false, new Callable<List<Schedule>>() {
            @Override
            public List<Schedule> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsPk");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
                    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    final List<Schedule> _result = new ArrayList<Schedule>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Schedule _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpLink;
                        _tmpLink = _cursor.getString(_cursorIndexOfLink);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpPubDate;
                        _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
                        final String _tmpGuid;
                        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                        final String _tmpSource;
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                        _item = new Schedule(_tmpId,_tmpTitle,_tmpLink,_tmpDescription,_tmpPubDate,_tmpGuid,_tmpSource);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement goes back only when this Callable is garbage collected, since
            // the LiveData may rerun it at any time until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
