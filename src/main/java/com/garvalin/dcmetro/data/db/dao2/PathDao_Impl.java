package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m;

import com.garvalin.dcmetro.data.db.entity.BusDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps BusDirection rows of DirectionEntity. Every read looks columns up by name, so the column
 * order of select * does not matter.
 */
public final class PathDao_Impl implements PathDao {
  private final androidx.room.j __database;

  private final androidx.room.c_2<BusDirection> __insertionAdapterOfBusDirection;

  private final androidx.room.b<BusDirection> __updateAdapterOfBusDirection;

  public PathDao_Impl(androidx.room.j __db) {
    this.__database = __db;
    this.__insertionAdapterOfBusDirection = new androidx.room.c_2<BusDirection>(__db) {
      @Override
      public String d() {
        // nullif turns a key of 0 into NULL, so SQLite assigns a fresh key. OR REPLACE means a key
        // that already exists overwrites that whole row instead of failing.
        return "INSERT OR REPLACE INTO `DirectionEntity` (`directionPk`,`routeFk`,`directionName`,`directionId`,`sequence`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void g(d.u.a.f_2 stmt, BusDirection value) {
        // Binding order must follow the column list above: key, route, name, id, sequence. A null
        // name or id is stored as SQL NULL.
        stmt.j(1, value.e());
        stmt.j(2, value.f());
        if (value.d() == null) {
          stmt.n(3);
        } else {
          stmt.d(3, value.d());
        }
        if (value.c() == null) {
          stmt.n(4);
        } else {
          stmt.d(4, value.c());
        }
        stmt.j(5, value.g());
      }
    };
    this.__updateAdapterOfBusDirection = new androidx.room.b<BusDirection>(__db) {
      @Override
      public String d() {
        // The key is both set and matched with the same value, so an update never moves a row to
        // another key. Unlike insert, a key of 0 is bound as is and is not turned into NULL.
        return "UPDATE OR ABORT `DirectionEntity` SET `directionPk` = ?,`routeFk` = ?,`directionName` = ?,`directionId` = ?,`sequence` = ? WHERE `directionPk` = ?";
      }

      @Override
      public void g(d.u.a.f_2 stmt, BusDirection value) {
        stmt.j(1, value.e());
        stmt.j(2, value.f());
        if (value.d() == null) {
          stmt.n(3);
        } else {
          stmt.d(3, value.d());
        }
        if (value.c() == null) {
          stmt.n(4);
        } else {
          stmt.d(4, value.c());
        }
        stmt.j(5, value.g());
        // Parameter 6 is the WHERE key and must equal parameter 1.
        stmt.j(6, value.e());
      }
    };
  }

  @Override
  public long insert(final BusDirection pathEntity) {
    __database.b();
    __database.c();
    try {
      long _result = __insertionAdapterOfBusDirection.k(pathEntity);
      __database.t();
      return _result;
    } finally {
      __database.g();
    }
  }

  @Override
  public List<BusDirection> getDirections(final long routeId) {
    // There is no ORDER BY, so directions do not come back sorted by sequence; callers that need
    // that order must sort.
    final String _sql = "select * from DirectionEntity where routeFk = ?";
    final m _statement = m.s(_sql, 1);
    int _argIndex = 1;
    _statement.j(_argIndex, routeId);
    __database.b();
    final Cursor _cursor = androidx.room.t.c_2.b(__database, _statement, false, null);
    try {
      final int _cursorIndexOfDirectionPk = androidx.room.t.b.c(_cursor, "directionPk");
      final int _cursorIndexOfRouteFk = androidx.room.t.b.c(_cursor, "routeFk");
      final int _cursorIndexOfDirectionName = androidx.room.t.b.c(_cursor, "directionName");
      final int _cursorIndexOfDirectionId = androidx.room.t.b.c(_cursor, "directionId");
      final int _cursorIndexOfSequence = androidx.room.t.b.c(_cursor, "sequence");
      // Sized to the row count. With no matching rows the result is an empty list, never null.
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
      // Both are freed in finally, so an exception while reading rows still closes the cursor and
      // the statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final BusDirection pathEntity) {
    __database.b();
    __database.c();
    try {
      __updateAdapterOfBusDirection.h(pathEntity);
      __database.t();
    } finally {
      __database.g();
    }
  }

  @Override
  public LiveData<List<BusDirection>> observeDirections(final long routeId) {
    final String _sql = "select * from DirectionEntity where routeFk = ?";
    final m _statement = m.s(_sql, 1);
    int _argIndex = 1;
    _statement.j(_argIndex, routeId);
    // The list names the one table this query reads; keep it in step with the SQL if the query
    // changes.
    return __database.i().d(new String[]{"DirectionEntity"}, false, new Callable<List<BusDirection>>() {
      @Override
      public List<BusDirection> call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.b(__database, _statement, false, null);
        try {
          final int _cursorIndexOfDirectionPk = androidx.room.t.b.c(_cursor, "directionPk");
          final int _cursorIndexOfRouteFk = androidx.room.t.b.c(_cursor, "routeFk");
          final int _cursorIndexOfDirectionName = androidx.room.t.b.c(_cursor, "directionName");
          final int _cursorIndexOfDirectionId = androidx.room.t.b.c(_cursor, "directionId");
          final int _cursorIndexOfSequence = androidx.room.t.b.c(_cursor, "sequence");
          // Same row mapping as getDirections; change both together.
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
          // Only the cursor is closed here, because later runs of call() reuse the statement.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
