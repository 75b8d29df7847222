package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m;
import androidx.room.q;

import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.group.RoutePolylines;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes RouteEntity and PathEntity rows with hand-bound SQL. Each bind index must match
 * the position of its placeholder in the SQL text, so reordering columns means renumbering every
 * bind.
 */
public final class BusPredictionDao_Impl extends BusPredictionDao {

    private final androidx.room.j database;

    /**
     * One converter serves both writes and reads, so the JSON text stored in the path column must
     * stay readable by parseList.
     */
    private final RoutePolylines.StationGroupJson converter = new RoutePolylines.StationGroupJson();

    private final androidx.room.c_2<RouteRecord> routeInsertionAdapter;

    private final androidx.room.c_2<RoutePolylines> pathInsertionAdapter;

    private final androidx.room.b<RouteRecord> routeUpdateAdapter;

    private final androidx.room.b<RoutePolylines> pathUpdateAdapter;

    public BusPredictionDao_Impl(androidx.room.j database) {
        this.database = database;
        this.routeInsertionAdapter = new androidx.room.c_2<RouteRecord>(database) {
            @Override
            public String d() {
                // nullif(?, 0) turns an id of 0 into NULL, so a record with id 0 is written with
                // no key. A nonzero id that already exists replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `RouteEntity` (`routePk`,`lineFk`,`routeName`," +
                        "`routeId`,`routeTag`,`sequence`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void g(d.u.a.f_2 statement, RouteRecord value) {
                statement.j(1, value.getId3());
                statement.j(2, value.getStationId());
                if (value.getName3() == null)
                    statement.n(3);
                else
                    statement.d(3,value.getName3());

                if (value.getLineName() == null)
                    statement.n(4);
                else
                    statement.d(4, value.getLineName());

                if (value.getCode() == null)
                    statement.n(5);
                else
                    statement.d(5, value.getCode());

                statement.j(6, value.getRank());
            }
        };
        this.pathInsertionAdapter = new androidx.room.c_2<RoutePolylines>(database) {
            @Override
            public String d() {
                // Same rule as for routes: a pathPk of 0 is stored as NULL, and an existing key is
                // overwritten.
                return "INSERT OR REPLACE INTO `PathEntity` (`pathPk`,`routeId`,`path`) VALUES " +
                        "(nullif(?, 0),?,?)";
            }

            @Override
            public void g(d.u.a.f_2 statement, RoutePolylines value) {
                statement.j(1, value.getId());
                if (value.getName() == null)
                    statement.n(2);
                else
                    statement.d(2, value.getName());

                // A null JSON result is stored as SQL NULL rather than as text.
                final String json = converter.toListJson(value.getItems());
                if (json == null)
                    statement.n(3);
                else
                    statement.d(3, json);
            }
        };
        this.routeUpdateAdapter = new androidx.room.b<RouteRecord>(database) {
            @Override
            public String d() {
                // The key in WHERE is bound from the same id as the key in SET. This statement
                // therefore rewrites a row in place and never moves it to another key.
                return "UPDATE OR ABORT `RouteEntity` SET `routePk` = ?,`lineFk` = ?,`routeName`" +
                        " = ?,`routeId` = ?,`routeTag` = ?,`sequence` = ? WHERE `routePk` = ?";
            }

            @Override
            public void g(d.u.a.f_2 statement, RouteRecord value) {
                statement.j(1, value.getId3());
                statement.j(2, value.getStationId());
                if (value.getName3() == null)
                    statement.n(3);
                else
                    statement.d(3,value.getName3());

                if (value.getLineName() == null)
                    statement.n(4);
                else
                    statement.d(4, value.getLineName());

                if (value.getCode() == null)
                    statement.n(5);
                else
                    statement.d(5, value.getCode());

                statement.j(6, value.getRank());
                // Binds the current id again for the WHERE clause, so the record's own id picks
                // the row to overwrite.
                statement.j(7, value.getId3());
            }
        };
        this.pathUpdateAdapter = new androidx.room.b<RoutePolylines>(database) {
            @Override
            public String d() {
                // As with routes, pathPk is both set and matched from getId(), so the key itself
                // never changes.
                return "UPDATE OR ABORT `PathEntity` SET `pathPk` = ?,`routeId` = ?,`path` = ? WHERE `pathPk`" +
                        " = ?";
            }

            @Override
            public void g(d.u.a.f_2 statement, RoutePolylines value) {
                statement.j(1, value.getId());
                if (value.getName() == null)
                    statement.n(2);
                else
                    statement.d(2, value.getName());

                final String json = converter.toListJson(value.getItems());
                if (json == null)
                    statement.n(3);
                else
                    statement.d(3, json);

                statement.j(4, value.getId());
            }
        };

        new q(database) {
            @Override
            public String d() {
                final String query = "delete from PathEntity where routeId = ?";
                return query;
            }
        };
    }

    @Override
    public int countByType(int type) {
        // count always yields exactly one row, so the 0 fallback below only applies if the cursor
        // comes back empty for some other reason.
        final String query = "select count(r.routePk) from RouteEntity r inner join BusLineEntity "
                + "l on r.lineFk = l.linePk where l.type = ?";
        final m statement = m.s(query, 1);
        statement.j(1, type);
        this.database.b();
        final Cursor cursor = androidx.room.t.c_2.b(this.database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    long insertGroup(RoutePolylines group) {
        this.database.b();
        this.database.c();
        try {
            long ret = this.pathInsertionAdapter.k(group);
            this.database.t();
            return ret;
        } finally {
            this.database.g();
        }
    }

    @Override
    public long insertEntry(RouteRecord station) {
        database.b();
        database.c();
        try {
            long ret = this.routeInsertionAdapter.k(station);
            database.t();
            return ret;
        } finally {
            database.g();
        }
    }

    @Override
    public void insertEntries(List<RouteRecord> stopRecords) {
        this.database.b();
        this.database.c();
        try {
            this.routeInsertionAdapter.h(stopRecords);
            this.database.t();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void upsertGroup(String routeId, List<String> paths) {
        database.c();
        try {
            // t() is reached only when super.upsertGroup returns normally. g() runs in every case,
            // including when it throws.
            super.upsertGroup(routeId,paths);
            database.t();
        } finally {
            database.g();
        }
    }

    @Override
    RoutePolylines findGroup(String routeId) {
        final String query = "select * from PathEntity where routeId = ?";
        final m statement = m.s(query, 1);
        // In SQL, "routeId = NULL" never matches. A null routeId therefore returns no rows, and
        // this method returns null.
        if (routeId == null) {
            statement.n(1);
        } else {
            statement.d(1, routeId);
        }
        database.b();
        RoutePolylines shape = null;
        final Cursor cursor = androidx.room.t.c_2.b(database, statement, false, null);
        try {
            final int idIdx = androidx.room.t.b.c(cursor, "pathPk");
            final int routeIdIdx = androidx.room.t.b.c(cursor, "routeId");
            final int pathIdx = androidx.room.t.b.c(cursor, "path");
            // Only the first matching row is used, and any further rows with the same routeId are
            // ignored. Returns null when nothing matches.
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

    /**
     * Same query and row mapping as findGroup.
     */
    @Override
    public RoutePolylines getGroup(String routeId) {
        final String query = "select * from PathEntity where routeId = ?";
        final m statement = m.s(query, 1);
        if (routeId == null) {
            statement.n(1);
        } else {
            statement.d(1, routeId);
        }
        database.b();
        RoutePolylines shape = null;
        final Cursor cursor = androidx.room.t.c_2.b(database, statement, false, null);
        try {
            final int idIdx = androidx.room.t.b.c(cursor, "pathPk");
            final int routeIdIdx = androidx.room.t.b.c(cursor, "routeId");
            final int pathIdx = androidx.room.t.b.c(cursor, "path");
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
        final String query = "select r.routePk from RouteEntity r inner join BusLineEntity l on r.lineFk = " +
                "l.linePk where l.type = ? and r.routeTag = ?";
        final m statement = m.s(query, 2);
        statement.j(1, type);
        // lineName is compared with the routeTag column, and a null name matches nothing.
        if (lineName == null) {
            statement.n(2);
        } else {
            statement.d(2, lineName);
        }
        this.database.b();
        final Cursor cursor = androidx.room.t.c_2.b(this.database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            // 0 means no match. It is also the id value that the insert statement turns into NULL.
            return 0L;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<RouteRecord> getEntriesByGroup(long lineFk) {
        final String query = "select * from RouteEntity where lineFk = ?";
        final m statement = m.s(query, 1);
        statement.j(1, lineFk);
        this.database.b();
        final Cursor cursor = androidx.room.t.c_2.b(this.database, statement, false, null);
        try {
            final int idIdx = androidx.room.t.b.c(cursor, "routePk");
            final int lineFkIdx = androidx.room.t.b.c(cursor, "lineFk");
            final int nameIdx = androidx.room.t.b.c(cursor, "routeName");
            final int routeIdIdx = androidx.room.t.b.c(cursor, "routeId");
            final int routeTagIdx = androidx.room.t.b.c(cursor, "routeTag");
            final int seqIdx = androidx.room.t.b.c(cursor, "sequence");
            // The list is sized to the row count. An empty result gives an empty list, never null.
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
            statement.release();
        }
    }

    @Override
    public LiveData<List<RouteRecord>> observeEntriesByGroup(long lineFk) {
        final String query = "select * from RouteEntity where lineFk = ?";
        final m statement = m.s(query, 1);
        statement.j(1, lineFk);
        // The callable may run many times against the one bound statement. Its finally block
        // therefore closes only the cursor for each run and leaves the statement open.
        return this.database.i().d(new String[] {"RouteEntity"}, false,new Callable<List<RouteRecord>>() {
            @Override
            public List<RouteRecord> call() {
                final Cursor cursor = androidx.room.t.c_2.b(database, statement, false, null);
                try {
                    final int idIdx = androidx.room.t.b.c(cursor, "routePk");
                    final int lineFkIdx = androidx.room.t.b.c(cursor, "lineFk");
                    final int nameIdx = androidx.room.t.b.c(cursor, "routeName");
                    final int routeIdIdx = androidx.room.t.b.c(cursor, "routeId");
                    final int routeTagIdx = androidx.room.t.b.c(cursor, "routeTag");
                    final int seqIdx = androidx.room.t.b.c(cursor, "sequence");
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

            @Override
            protected void finalize() {
                // The statement is released only when the callable is finalized, after it can no
                // longer run.
                statement.release();
            }
        });
    }

    @Override
    void updateGroup(RoutePolylines group) {
        database.b();
        database.c();
        try {
            pathUpdateAdapter.h(group);
            database.t();
        } finally {
            database.g();
        }
    }

    @Override
    public void updateEntries(List<RouteRecord> records) {
        database.b();
        database.c();
        try {
            this.routeUpdateAdapter.i(records);
            this.database.t();
        } finally {
            this.database.g() ;
        }
    }
}
