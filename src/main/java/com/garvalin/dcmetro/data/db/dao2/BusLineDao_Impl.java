/*
 * Implements agency storage on Room over the BusLineEntity table. The constructor prepares an
 * INSERT OR REPLACE adapter, an UPDATE OR REPLACE adapter keyed on linePk and a shared DELETE, and
 * each write method wraps its statement in its own transaction. Columns map to AgencyRecord under
 * different names: linePk to id, type to lineNo, shortTitle to subtitle, isActive to enabled, tag
 * to memo, regionTitle to note and position to level, and the binders use the same mapping in
 * reverse. loadLines returns self-refreshing LiveData, while getLineByType and count query once on
 * the calling thread.
 */
package com.garvalin.dcmetro.data.db.dao2;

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

import com.garvalin.dcmetro.data.db.entity.AgencyRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BusLineDao_Impl extends BusLineDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insert; binds one AgencyRecord per execution.
   */
  private final EntityInsertionAdapter<AgencyRecord> __insertionAdapterOfAgencyRecord;

  /**
   * Matches rows by the record's id and rewrites all eight columns.
   */
  private final EntityDeletionOrUpdateAdapter<AgencyRecord> __updateAdapterOfAgencyRecord;

  /**
   * Shared unfiltered delete that empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BusLineDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAgencyRecord = new EntityInsertionAdapter<AgencyRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a fresh linePk, which
        // populateDefaults relies on by passing 0L for every record; a nonzero id that already
        // exists is overwritten through OR REPLACE.
        return "INSERT OR REPLACE INTO `BusLineEntity` (`linePk`,`type`,`title`,`shortTitle`,`isActive`,`tag`,`regionTitle`,`position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final AgencyRecord entity) {
        // Positions 1 to 8 follow the column list above; getId supplies linePk and getLineNo
        // supplies type.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLineNo());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getSubtitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubtitle());
        }
        // SQLite has no boolean type, so enabled is stored as 1 or 0; loadLines binds its flag the
        // same way so its where clause matches.
        final int _tmp = entity.isEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getMemo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMemo());
        }
        if (entity.getNote() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote());
        }
        statement.bindLong(8, entity.getLevel());
      }
    };
    this.__updateAdapterOfAgencyRecord = new EntityDeletionOrUpdateAdapter<AgencyRecord>(__db) {
      @Override
      public String createQuery() {
        // linePk appears in both SET and WHERE; the WHERE value picks the row, so if no row has
        // that id nothing is written, and OR REPLACE removes any other row that the new values
        // conflict with.
        return "UPDATE OR REPLACE `BusLineEntity` SET `linePk` = ?,`type` = ?,`title` = ?,`shortTitle` = ?,`isActive` = ?,`tag` = ?,`regionTitle` = ?,`position` = ? WHERE `linePk` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final AgencyRecord entity) {
        // Binds the same eight values, in the same order, as the insert adapter.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLineNo());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getSubtitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubtitle());
        }
        final int _tmp = entity.isEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getMemo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMemo());
        }
        if (entity.getNote() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote());
        }
        statement.bindLong(8, entity.getLevel());
        // The ninth placeholder is the WHERE key and repeats the id, so an update never moves a
        // record to a different key.
        statement.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from BusLineEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AgencyRecord line) {
    // Each insert is its own transaction, so populateDefaults' eleven calls commit one by one
    // rather than as one batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAgencyRecord.insert(line);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AgencyRecord line) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the prepared UPDATE for this single record.
      __updateAdapterOfAgencyRecord.handle(line);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  protected LiveData<List<AgencyRecord>> loadLines(final boolean active) {
    final String _sql = "select * from BusLineEntity where isActive = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // getActiveLines passes true, so this binds 1, matching how the adapters store isActive.
    final int _tmp = active ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Reruns the callable whenever BusLineEntity is invalidated while observed, so inserts,
    // updates and deletes through this class refresh the list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"BusLineEntity"}, false, new Callable<List<AgencyRecord>>() {
      @Override
      public List<AgencyRecord> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name once per run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfLinePk = CursorUtil.getColumnIndexOrThrow(_cursor, "linePk");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTitle");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfRegionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "regionTitle");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // No matching rows gives an empty list, not null; with no ORDER BY the row order is
          // unspecified, so position is not applied here.
          final List<AgencyRecord> _result = new ArrayList<AgencyRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AgencyRecord _item;
            final long _tmpLinePk;
            _tmpLinePk = _cursor.getLong(_cursorIndexOfLinePk);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfShortTitle);
            final boolean _tmpIsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
            // Any nonzero stored value reads as enabled: 1 becomes true, 0 false.
            _tmpIsEnabled = _tmp_1 != 0;
            final String _tmpMemo;
            _tmpMemo = _cursor.getString(_cursorIndexOfTag);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfRegionTitle);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfPosition);
            // Argument order mirrors the binders: id, lineNo, title, subtitle, enabled, memo,
            // note, level.
            _item = new AgencyRecord(_tmpLinePk,_tmpType,_tmpTitle,_tmpSubtitle,_tmpIsEnabled,_tmpMemo,_tmpNote,_tmpLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused on every rerun, so it is released only once the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AgencyRecord getLineByType(final int type) {
    // type is not the key, so several rows may match; only the first row is mapped, and with no
    // ORDER BY which row comes first is unspecified.
    final String _sql = "select * from BusLineEntity where type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // Synchronous read on the calling thread; fails fast inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinePk = CursorUtil.getColumnIndexOrThrow(_cursor, "linePk");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTitle");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfRegionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "regionTitle");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final AgencyRecord _result;
      if (_cursor.moveToFirst()) {
        final long _tmpLinePk;
        _tmpLinePk = _cursor.getLong(_cursorIndexOfLinePk);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfShortTitle);
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsEnabled = _tmp != 0;
        final String _tmpMemo;
        _tmpMemo = _cursor.getString(_cursorIndexOfTag);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfRegionTitle);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfPosition);
        _result = new AgencyRecord(_tmpLinePk,_tmpType,_tmpTitle,_tmpSubtitle,_tmpIsEnabled,_tmpMemo,_tmpNote,_tmpLevel);
      } else {
        // No row with that type yields null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this statement runs once and is released immediately along with
      // the cursor.
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from BusLineEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) returns one row even for an empty table, giving 0 from the row itself; the
      // fallback covers only an empty cursor.
      if (_cursor.moveToFirst()) {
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
