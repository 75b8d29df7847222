/*
 * Stores route records in RouteEntity and path groups in PathEntity through Room, where a group's
 * list of strings is kept as one JSON text column. The constructor builds insert and update
 * adapters that bind entity getters to SQL placeholders, and the converter is shared by the path
 * adapters and the path readers to move between list and JSON. Each write method runs its adapter
 * call inside a begin/success/end transaction, so a throw leaves nothing committed. Read methods
 * acquire a RoomSQLiteQuery, bind arguments, run it through DBUtil.query, map cursor columns by
 * name, and close the cursor and release the statement in finally. observeEntriesByGroup instead
 * hands the query to a LiveData that re-runs it when RouteEntity changes.
 */
package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.group.RoutePolylines;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract queries of BusPredictionDao, and overrides upsertGroup only to wrap the
 * superclass logic in a transaction.
 */
public final class BusPredictionDao_Impl extends BusPredictionDao {

    private final androidx.room.RoomDatabase database;

    /**
     * Serializes a group's item list to JSON text for the path column and parses it back in
     * findGroup and getGroup.
     */
    private final RoutePolylines.StationGroupJson converter = new RoutePolylines.StationGroupJson();

    private final androidx.room.EntityInsertionAdapter<RouteRecord> routeInsertionAdapter;

    private final androidx.room.EntityInsertionAdapter<RoutePolylines> pathInsertionAdapter;

    private final androidx.room.EntityDeletionOrUpdateAdapter<RouteRecord> routeUpdateAdapter;

    private final androidx.room.EntityDeletionOrUpdateAdapter<RoutePolylines> pathUpdateAdapter;

    public BusPredictionDao_Impl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.routeInsertionAdapter = new androidx.room.EntityInsertionAdapter<RouteRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a record with id 0 gets a key
                // generated by SQLite, while id 12 goes in as key 12. OR REPLACE means a row
                // already holding that key is replaced rather than raising a conflict.
                return "INSERT OR REPLACE INTO `RouteEntity` (`routePk`,`lineFk`,`routeName`," +
                        "`routeId`,`routeTag`,`sequence`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RouteRecord value) {
                // Placeholder indexes must follow the column order in createQuery: 1 routePk, 2
                // lineFk, 3 routeName, 4 routeId, 5 routeTag, 6 sequence.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getStationId());
                // Nullable strings are never passed to bindString; a missing value is bound as SQL
                // NULL instead.
                if (value.getName() == null)
                    statement.bindNull(3);
                else
                    statement.bindString(3,value.getName());

                // getLineName is written to the routeId column and getCode to routeTag; the
                // readers below take these same columns back into the RouteRecord constructor.
                if (value.getLineName() == null)
                    statement.bindNull(4);
                else
                    statement.bindString(4, value.getLineName());

                if (value.getCode() == null)
                    statement.bindNull(5);
                else
                    statement.bindString(5, value.getCode());

                statement.bindLong(6, value.getRank());
            }
        };
        this.pathInsertionAdapter = new androidx.room.EntityInsertionAdapter<RoutePolylines>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PathEntity` (`pathPk`,`routeId`,`path`) VALUES " +
                        "(nullif(?, 0),?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RoutePolylines value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null)
                    statement.bindNull(2);
                else
                    statement.bindString(2, value.getName());

                // The converter's output is bound as text, and a null result from it is stored as
                // NULL.
                final String json = converter.toListJson(value.getItems());
                if (json == null)
                    statement.bindNull(3);
                else
                    statement.bindString(3, json);
            }
        };
        this.routeUpdateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<RouteRecord>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw out of handle, which skips
                // setTransactionSuccessful in the calling method, so endTransaction rolls the
                // write back.
                return "UPDATE OR ABORT `RouteEntity` SET `routePk` = ?,`lineFk` = ?,`routeName`" +
                        " = ?,`routeId` = ?,`routeTag` = ?,`sequence` = ? WHERE `routePk` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RouteRecord value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getStationId());
                if (value.getName() == null)
                    statement.bindNull(3);
                else
                    statement.bindString(3,value.getName());

                if (value.getLineName() == null)
                    statement.bindNull(4);
                else
                    statement.bindString(4, value.getLineName());

                if (value.getCode() == null)
                    statement.bindNull(5);
                else
                    statement.bindString(5, value.getCode());

                statement.bindLong(6, value.getRank());
                // The WHERE key is the same id bound at index 1, so only the row already holding
                // that key is changed and its key stays the same; a record whose id matches no row
                // changes nothing.
                statement.bindLong(7, value.getId());
            }
        };
        this.pathUpdateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<RoutePolylines>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `PathEntity` SET `pathPk` = ?,`routeId` = ?,`path` = ? WHERE `pathPk`" +
                        " = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RoutePolylines value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null)
                    statement.bindNull(2);
                else
                    statement.bindString(2, value.getName());

                final String json = converter.toListJson(value.getItems());
                if (json == null)
                    statement.bindNull(3);
                else
                    statement.bindString(3, json);

                // As for routes, the WHERE key equals the key set at index 1, so an unknown id
                // updates no row.
                statement.bindLong(4, value.getId());
            }
        };

        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "delete from PathEntity where routeId = ?";
                return query;
            }
        };
    }

    @Override
    public int countByType(int type) {
        // The inner join counts only routes whose lineFk matches a line of the given type; routes
        // without a matching line are left out.
        final String query = "select count(r.routePk) from RouteEntity r inner join BusLineEntity "
                + "l on r.lineFk = l.linePk where l.type = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        statement.bindLong(1, type);
        // Room's guard against issuing this blocking query while a suspending transaction is
        // active.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, statement, false, null);
        try {
            // COUNT always yields one row, so the 0 fallback is reached only if the cursor is
            // empty.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            // Closing the cursor and releasing the statement in finally returns them even when
            // reading throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    long insertGroup(RoutePolylines group) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId gives the rowid of the row written, which is the generated key
            // when the record's id was 0.
            long ret = this.pathInsertionAdapter.insertAndReturnId(group);
            this.database.setTransactionSuccessful();
            return ret;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insertEntry(RouteRecord station) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long ret = this.routeInsertionAdapter.insertAndReturnId(station);
            database.setTransactionSuccessful();
            return ret;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertEntries(List<RouteRecord> stopRecords) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list goes in one transaction, so one failing record rolls back every
            // record in the batch.
            this.routeInsertionAdapter.insert(stopRecords);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void upsertGroup(String routeId, List<String> paths) {
        database.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only when super.upsertGroup returns normally. endTransaction() runs in every case,
            // including when it throws.
            super.upsertGroup(routeId,paths);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    RoutePolylines findGroup(String routeId) {
        final String query = "select * from PathEntity where routeId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        // A null routeId binds NULL, and routeId = NULL is never true in SQL, so the result is
        // null.
        if (routeId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, routeId);
        }
        database.assertNotSuspendingTransaction();
        RoutePolylines shape = null;
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // getColumnIndexOrThrow fails fast if select * lacks one of these columns, instead of
            // reading index -1.
            final int idIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pathPk");
            final int routeIdIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeId");
            final int pathIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "path");
            if (cursor.moveToFirst()) {
                final long id;
                final String name;
                final List<String> items;
                id = cursor.getLong(idIdx);
                name = cursor.getString(routeIdIdx);
                final String jsonList = cursor.getString(pathIdx);
                // The path column's JSON text is turned back into the item list by the same
                // converter that wrote it.
                items = converter.parseList(jsonList);
                shape = new RoutePolylines(id, name, items);
            }
            return shape;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public RoutePolylines getGroup(String routeId) {
        final String query = "select * from PathEntity where routeId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        if (routeId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, routeId);
        }
        database.assertNotSuspendingTransaction();
        RoutePolylines shape = null;
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            final int idIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pathPk");
            final int routeIdIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeId");
            final int pathIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "path");
            if (cursor.moveToFirst()) {
                final long id;
                final String name;
                final List<String> items;
                id = cursor.getLong(idIdx);
                name = cursor.getString(routeIdIdx);
                final String jsonList = cursor.getString(pathIdx);
                items = converter.parseList(jsonList);
                shape = new RoutePolylines(id, name, items);
            }
            return shape;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public long getIdByTypeAndName(int type, String lineName) {
        // Returns the routePk of the first route whose routeTag equals lineName and whose line has
        // the given type, or 0L when none match. 0 is also the id that the insert adapter turns
        // into a generated key.
        final String query = "select r.routePk from RouteEntity r inner join BusLineEntity l on r.lineFk = " +
                "l.linePk where l.type = ? and r.routeTag = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 2);
        statement.bindLong(1, type);
        if (lineName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, lineName);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return 0L;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<RouteRecord> getEntriesByGroup(long lineFk) {
        final String query = "select * from RouteEntity where lineFk = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        statement.bindLong(1, lineFk);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, statement, false, null);
        try {
            final int idIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routePk");
            final int lineFkIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lineFk");
            final int nameIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeName");
            final int routeIdIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeId");
            final int routeTagIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeTag");
            final int seqIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            // The cursor's row count presizes the list so adding the rows does not grow it.
            final List<RouteRecord> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id;
                final long stationId;
                final String name;
                final String code;
                final String lineName;
                final int rank;
                id = cursor.getLong(idIdx);
                // The lineFk column becomes the record's stationId, the same value the insert
                // adapter reads from getStationId.
                stationId = cursor.getLong(lineFkIdx);
                name = cursor.getString(nameIdx);
                code = cursor.getString(routeIdIdx);
                lineName = cursor.getString(routeTagIdx);
                rank = cursor.getInt(seqIdx);
                // Constructor order is id, lineFk, routeName, routeId, routeTag, sequence.
                result.add(new RouteRecord(id, stationId, name, code, lineName, rank));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public LiveData<List<RouteRecord>> observeEntriesByGroup(long lineFk) {
        final String query = "select * from RouteEntity where lineFk = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        statement.bindLong(1, lineFk);
        // The LiveData re-runs the callable whenever RouteEntity is invalidated, for example after
        // updateEntries or insertEntries commits. Observers then get a freshly mapped list, and
        // false means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"RouteEntity"}, false,new Callable<List<RouteRecord>>() {
            @Override
            public List<RouteRecord> call() {
                // The same bound statement is reused on every re-run, so it is not released in
                // this finally block; only the cursor is closed.
                final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
                try {
                    final int idIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routePk");
                    final int lineFkIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lineFk");
                    final int nameIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeName");
                    final int routeIdIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeId");
                    final int routeTagIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "routeTag");
                    final int seqIdx = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
                    final List<RouteRecord> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final long id;
                        final long stationId;
                        final String name;
                        final String code;
                        final String lineName;
                        final int rank;
                        id = cursor.getLong(idIdx);
                        stationId = cursor.getLong(lineFkIdx);
                        name = cursor.getString(nameIdx);
                        code = cursor.getString(routeIdIdx);
                        lineName = cursor.getString(routeTagIdx);
                        rank = cursor.getInt(seqIdx);
                        result.add(new RouteRecord(id, stationId, name, code, lineName, rank));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The statement is released only when the callable is finalized, because each
            // invalidation needs it again.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    void updateGroup(RoutePolylines group) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle updates the one row whose key equals the group's id.
            pathUpdateAdapter.handle(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateEntries(List<RouteRecord> records) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Every record is updated in one transaction, so a failure on any record undoes the
            // updates before it.
            this.routeUpdateAdapter.handleMultiple(records);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction() ;
        }
    }
}
