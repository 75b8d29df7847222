package com.garvalin.dcmetro.data.db.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m;
import androidx.room.q;

import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps FavoriteRecord rows of BusFavoriteEntity. Reads look columns up by name, so the column
 * order of select * does not matter.
 */
public final class BusPredictionsGroupDao_Impl implements BusPredictionsGroupDao {
  private final androidx.room.j __database;

  private final androidx.room.c_2<FavoriteRecord> __insertionAdapterOfFavoriteRecord;

  private final androidx.room.b<FavoriteRecord> __deletionAdapterOfFavoriteRecord;

  private final androidx.room.b<FavoriteRecord> __updateAdapterOfFavoriteRecord;

  public BusPredictionsGroupDao_Impl(androidx.room.j __db) {
    this.__database = __db;
    this.__insertionAdapterOfFavoriteRecord = new androidx.room.c_2<FavoriteRecord>(__db) {
      @Override
      public String d() {
        // nullif turns a key of 0 into NULL, so a new favorite gets a key from SQLite. OR REPLACE
        // makes an existing key overwrite that whole row.
        return "INSERT OR REPLACE INTO `BusFavoriteEntity` (`favoritePk`,`position`,`customName`,`type`,`routeName`,`directionName`,`stopName`,`routeId`,`directionId`,`stopId`,`directId`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(d.u.a.f_2 stmt, FavoriteRecord value) {
        // Parameters follow the column list: 1 key, 2 position, 4 type, then nullable text fields
        // and the two coordinates. A null value is bound as SQL NULL.
        stmt.j(1, value.e());
        stmt.j(2, value.h());
        if (value.a() == null) {
          stmt.n(3);
        } else {
          stmt.d(3, value.a());
        }
        stmt.j(4, value.m());
        if (value.j() == null) {
          stmt.n(5);
        } else {
          stmt.d(5, value.j());
        }
        if (value.d() == null) {
          stmt.n(6);
        } else {
          stmt.d(6, value.d());
        }
        if (value.l() == null) {
          stmt.n(7);
        } else {
          stmt.d(7, value.l());
        }
        if (value.i() == null) {
          stmt.n(8);
        } else {
          stmt.d(8, value.i());
        }
        if (value.c() == null) {
          stmt.n(9);
        } else {
          stmt.d(9, value.c());
        }
        if (value.k() == null) {
          stmt.n(10);
        } else {
          stmt.d(10, value.k());
        }
        if (value.b() == null) {
          stmt.n(11);
        } else {
          stmt.d(11, value.b());
        }
        // Latitude and longitude are optional. A null Double is stored as NULL, not as 0.
        if (value.f() == null) {
          stmt.n(12);
        } else {
          stmt.g(12, value.f());
        }
        if (value.g() == null) {
          stmt.n(13);
        } else {
          stmt.g(13, value.g());
        }
      }
    };
    this.__deletionAdapterOfFavoriteRecord = new androidx.room.b<FavoriteRecord>(__db) {
      @Override
      public String d() {
        // Only the key is used, and all other fields of the record are ignored. A key with no row
        // deletes nothing.
        return "DELETE FROM `BusFavoriteEntity` WHERE `favoritePk` = ?";
      }

      @Override
      public void g(d.u.a.f_2 stmt, FavoriteRecord value) {
        stmt.j(1, value.e());
      }
    };
    this.__updateAdapterOfFavoriteRecord = new androidx.room.b<FavoriteRecord>(__db) {
      @Override
      public String d() {
        // The key is set and matched with the same value, so the row keeps its key. OR ABORT makes
        // a constraint failure stop this statement instead of replacing another row.
        return "UPDATE OR ABORT `BusFavoriteEntity` SET `favoritePk` = ?,`position` = ?,`customName` = ?,`type` = ?,`routeName` = ?,`directionName` = ?,`stopName` = ?,`routeId` = ?,`directionId` = ?,`stopId` = ?,`directId` = ?,`latitude` = ?,`longitude` = ? WHERE `favoritePk` = ?";
      }

      @Override
      public void g(d.u.a.f_2 stmt, FavoriteRecord value) {
        stmt.j(1, value.e());
        stmt.j(2, value.h());
        if (value.a() == null) {
          stmt.n(3);
        } else {
          stmt.d(3, value.a());
        }
        stmt.j(4, value.m());
        if (value.j() == null) {
          stmt.n(5);
        } else {
          stmt.d(5, value.j());
        }
        if (value.d() == null) {
          stmt.n(6);
        } else {
          stmt.d(6, value.d());
        }
        if (value.l() == null) {
          stmt.n(7);
        } else {
          stmt.d(7, value.l());
        }
        if (value.i() == null) {
          stmt.n(8);
        } else {
          stmt.d(8, value.i());
        }
        if (value.c() == null) {
          stmt.n(9);
        } else {
          stmt.d(9, value.c());
        }
        if (value.k() == null) {
          stmt.n(10);
        } else {
          stmt.d(10, value.k());
        }
        if (value.b() == null) {
          stmt.n(11);
        } else {
          stmt.d(11, value.b());
        }
        if (value.f() == null) {
          stmt.n(12);
        } else {
          stmt.g(12, value.f());
        }
        if (value.g() == null) {
          stmt.n(13);
        } else {
          stmt.g(13, value.g());
        }
        // Parameter 14 is the WHERE key and must equal parameter 1.
        stmt.j(14, value.e());
      }
    };
    // These prepared statements are created but never kept or used.
    new q(__db) {
      @Override
      public String d() {
        final String _query = "delete from BusFavoriteEntity where favoritePk = ?";
        return _query;
      }
    };
    new q(__db) {
      @Override
      public String d() {
        final String _query = "update BusFavoriteEntity set customName=? where favoritePk = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FavoriteRecord entity) {
    __database.b();
    __database.c();
    try {
      long _result = __insertionAdapterOfFavoriteRecord.k(entity);
      __database.t();
      return _result;
    } finally {
      __database.g();
    }
  }

  @Override
  public void delete(final FavoriteRecord entity) {
    __database.b();
    __database.c();
    try {
      __deletionAdapterOfFavoriteRecord.h(entity);
      __database.t();
    } finally {
      __database.g();
    }
  }

  @Override
  public void update(final FavoriteRecord entity) {
    __database.b();
    __database.c();
    try {
      __updateAdapterOfFavoriteRecord.h(entity);
      __database.t();
    } finally {
      __database.g();
    }
  }

  @Override
  public void updateAll(final List<FavoriteRecord> favorites) {
    __database.b();
    __database.c();
    try {
      // Each record is updated by its own key. An UPDATE that matches no row is not an SQL error,
      // so a record with an unknown key changes nothing.
      __updateAdapterOfFavoriteRecord.i(favorites);
      __database.t();
    } finally {
      __database.g();
    }
  }

  @Override
  public LiveData<List<FavoriteRecord>> observeAll() {
    // Sorted by position only. Rows with equal position come back in no fixed order.
    final String _sql = "select * from BusFavoriteEntity order by position asc";
    final m _statement = m.s(_sql, 0);
    return __database.i().d(new String[]{"BusFavoriteEntity"}, false, new Callable<List<FavoriteRecord>>() {
      @Override
      public List<FavoriteRecord> call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.b(__database, _statement, false, null);
        try {
          final int _cursorIndexOfFavoritePk = androidx.room.t.b.c(_cursor, "favoritePk");
          final int _cursorIndexOfPosition = androidx.room.t.b.c(_cursor, "position");
          final int _cursorIndexOfCustomName = androidx.room.t.b.c(_cursor, "customName");
          final int _cursorIndexOfType = androidx.room.t.b.c(_cursor, "type");
          final int _cursorIndexOfRouteName = androidx.room.t.b.c(_cursor, "routeName");
          final int _cursorIndexOfDirectionName = androidx.room.t.b.c(_cursor, "directionName");
          final int _cursorIndexOfStopName = androidx.room.t.b.c(_cursor, "stopName");
          final int _cursorIndexOfRouteId = androidx.room.t.b.c(_cursor, "routeId");
          final int _cursorIndexOfDirectionId = androidx.room.t.b.c(_cursor, "directionId");
          final int _cursorIndexOfStopId = androidx.room.t.b.c(_cursor, "stopId");
          final int _cursorIndexOfDirectId = androidx.room.t.b.c(_cursor, "directId");
          final int _cursorIndexOfLatitude = androidx.room.t.b.c(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.t.b.c(_cursor, "longitude");
          // An empty table gives an empty list, never null.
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
            // NULL is checked first so a missing coordinate stays null instead of whatever
            // getDouble returns for NULL.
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
            // Arguments must follow the FavoriteRecord constructor order. Several adjacent String
            // parameters mean a swap would still compile.
            _item = new FavoriteRecord(_tmpFavoritePk,_tmpPosition,_tmpCustomName,_tmpType,_tmpRouteName,_tmpDirectionName,_tmpStopName,_tmpRouteId,_tmpDirectionId,_tmpStopId,_tmpDirectId,_tmpLatitude,_tmpLongitude);
            _result.add(_item);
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
  public LiveData<FavoriteRecord> observeByRouteDirectionStop(final int type, final String routeId,
      final String directionId, final String stopId) {
    // A null argument is bound as NULL, and column = NULL is never true, so such a lookup always
    // yields null.
    final String _sql = "select * from BusFavoriteEntity where type = ? and routeId = ? and directionId = ? and stopId = ?";
    final m _statement = m.s(_sql, 4);
    int _argIndex = 1;
    _statement.j(_argIndex, type);
    _argIndex = 2;
    if (routeId == null) {
      _statement.n(_argIndex);
    } else {
      _statement.d(_argIndex, routeId);
    }
    _argIndex = 3;
    if (directionId == null) {
      _statement.n(_argIndex);
    } else {
      _statement.d(_argIndex, directionId);
    }
    _argIndex = 4;
    if (stopId == null) {
      _statement.n(_argIndex);
    } else {
      _statement.d(_argIndex, stopId);
    }
    return __database.i().d(new String[]{"BusFavoriteEntity"}, false, new Callable<FavoriteRecord>() {
      @Override
      public FavoriteRecord call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.b(__database, _statement, false, null);
        try {
          final int _cursorIndexOfFavoritePk = androidx.room.t.b.c(_cursor, "favoritePk");
          final int _cursorIndexOfPosition = androidx.room.t.b.c(_cursor, "position");
          final int _cursorIndexOfCustomName = androidx.room.t.b.c(_cursor, "customName");
          final int _cursorIndexOfType = androidx.room.t.b.c(_cursor, "type");
          final int _cursorIndexOfRouteName = androidx.room.t.b.c(_cursor, "routeName");
          final int _cursorIndexOfDirectionName = androidx.room.t.b.c(_cursor, "directionName");
          final int _cursorIndexOfStopName = androidx.room.t.b.c(_cursor, "stopName");
          final int _cursorIndexOfRouteId = androidx.room.t.b.c(_cursor, "routeId");
          final int _cursorIndexOfDirectionId = androidx.room.t.b.c(_cursor, "directionId");
          final int _cursorIndexOfStopId = androidx.room.t.b.c(_cursor, "stopId");
          final int _cursorIndexOfDirectId = androidx.room.t.b.c(_cursor, "directId");
          final int _cursorIndexOfLatitude = androidx.room.t.b.c(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.t.b.c(_cursor, "longitude");
          final FavoriteRecord _result;
          // Only the first matching row is used, and with several matches which one comes back is
          // not fixed. No row yields null.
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
    final String _sql = "select * from BusFavoriteEntity where type = ? and directId = ?";
    // Same NULL rule as observeByRouteDirectionStop: a null directId matches nothing.
    final m _statement = m.s(_sql, 2);
    int _argIndex = 1;
    _statement.j(_argIndex, type);
    _argIndex = 2;
    if (directId == null) {
      _statement.n(_argIndex);
    } else {
      _statement.d(_argIndex, directId);
    }
    return __database.i().d(new String[]{"BusFavoriteEntity"}, false, new Callable<FavoriteRecord>() {
      @Override
      public FavoriteRecord call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.b(__database, _statement, false, null);
        try {
          final int _cursorIndexOfFavoritePk = androidx.room.t.b.c(_cursor, "favoritePk");
          final int _cursorIndexOfPosition = androidx.room.t.b.c(_cursor, "position");
          final int _cursorIndexOfCustomName = androidx.room.t.b.c(_cursor, "customName");
          final int _cursorIndexOfType = androidx.room.t.b.c(_cursor, "type");
          final int _cursorIndexOfRouteName = androidx.room.t.b.c(_cursor, "routeName");
          final int _cursorIndexOfDirectionName = androidx.room.t.b.c(_cursor, "directionName");
          final int _cursorIndexOfStopName = androidx.room.t.b.c(_cursor, "stopName");
          final int _cursorIndexOfRouteId = androidx.room.t.b.c(_cursor, "routeId");
          final int _cursorIndexOfDirectionId = androidx.room.t.b.c(_cursor, "directionId");
          final int _cursorIndexOfStopId = androidx.room.t.b.c(_cursor, "stopId");
          final int _cursorIndexOfDirectId = androidx.room.t.b.c(_cursor, "directId");
          final int _cursorIndexOfLatitude = androidx.room.t.b.c(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.t.b.c(_cursor, "longitude");
          final FavoriteRecord _result;
          // Only the first row is used; no row yields null.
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
    // count(*) always returns exactly one row, so the 0 branch is not reached.
    final String _sql = "select count(*) from BusFavoriteEntity";
    final m _statement = m.s(_sql, 0);
    __database.b();
    final Cursor _cursor = androidx.room.t.c_2.b(__database, _statement, false, null);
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
      // Released here because this statement serves a single query, unlike the observed ones.
      _statement.release();
    }
  }

  @Override
  public int getMaxPosition() {
    // On an empty table max() still returns one row holding NULL, so moveToFirst succeeds and the
    // result is whatever getInt gives for NULL, not the else branch.
    final String _sql = "select max(position) from BusFavoriteEntity";
    final m _statement = m.s(_sql, 0);
    __database.b();
    final Cursor _cursor = androidx.room.t.c_2.b(__database, _statement, false, null);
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
}
