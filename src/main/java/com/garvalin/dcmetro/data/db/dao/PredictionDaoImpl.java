/*
 * Stores and reads metro station records through Room, using three SQLite tables: StationEntity,
 * StreetViewEntity and StationAmenitiesEntity. Write methods use adapters and a shared statement
 * that the constructor builds once. Each write runs in its own transaction and refuses the main
 * thread. One-shot reads run a pooled query directly and return a list, an entity, null or 0.
 * Observed reads hand a Callable to the database's invalidation tracker, which reruns it after any
 * write to the watched table, so inserts, updates and flag resets made here reach open LiveData
 * observers. Entity reads look up column indexes by name and turn stored 0/1 integers back into
 * booleans.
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

import com.garvalin.dcmetro.data.db.entity.station.DefaultStationEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationDetailEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over a single RoomDatabase, extending StationDao. Every adapter, shared statement,
 * pooled query and LiveData below is tied to that one database, so all of them share its
 * connection, its transactions and the invalidation tracker the observing queries listen on.
 */
public final class PredictionDaoImpl extends StationDao {
  /**
   * Database used by every statement, transaction, main-thread check and invalidation-tracker call
   * in this class. It is set once in the constructor and never replaced, so all adapters and
   * queries act on the same connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace adapter for StationEntity rows. Only insertStation uses it, because that is
   * the write that needs the new row id back from insertAndReturnId.
   */
  private final EntityInsertionAdapter<StationEntity> stationInsertionAdapter;

  /**
   * Insert-or-replace adapter that writes DefaultStationEntity values into the StreetViewEntity
   * table. insertLineStation uses it and ignores the row id.
   */
  private final EntityInsertionAdapter<DefaultStationEntity> streetViewInsertionAdapter;

  /**
   * Insert-or-replace adapter that writes StationDetailEntity values into StationAmenitiesEntity,
   * the same table observeStationDetail watches and reads.
   */
  private final EntityInsertionAdapter<StationDetailEntity> amenitiesInsertionAdapter;

  /**
   * Update adapter for StationEntity rows matched by id. It backs update, and its column order
   * must stay in step with the insertion adapter's.
   */
  private final EntityDeletionOrUpdateAdapter<StationEntity> stationUpdateAdapter;

  /**
   * Reusable compiled statement that zeroes the six line flag columns. clearStations acquires it
   * for one run and releases it afterwards.
   */
  private final SharedSQLiteStatement resetLinesStatement;

  /**
   * All adapters and statements are built against the database passed in here, so their writes
   * mark the same tables the LiveData queries below are registered on. This constructor takes no
   * other state; the database must be open before any method is called.
   */
  public PredictionDaoImpl(RoomDatabase database) {
    this.__db = database;
    // Each adapter pairs an SQL string from createQuery with a bind method. bind must fill the
    // placeholders in exactly the order the column list names them, because binding is by position
    // and not by name.
    this.stationInsertionAdapter = new EntityInsertionAdapter<StationEntity>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that clashes on a unique key before inserting, so
        // inserting a station whose id already exists replaces that row instead of failing.
        // nullif(?, 0) turns a bound id of 0 into NULL. An entity with id 0 is therefore inserted
        // with a NULL id, while an entity with id 42 is written as 42. There are 18 columns and 18
        // placeholders.
        return "INSERT OR REPLACE INTO `StationEntity` (`id`,`link`,`name`,`isBlueLine`,`isGreenLine`,`isOrangeLine`,`isRedLine`,`isSilverLine`,`isYellowLine`,`code1`,`code2`,`code3`,`latitude`,`longitude`,`addressStreet`,`addressCity`,`addressState`,`addressZip`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationEntity value) {
        // Position 1 is the id column. It is bound even when it is 0, because the 0-to-NULL step
        // happens in the SQL through nullif and not here.
        stmt.bindLong(1, value.id);
        // Each nullable String binds SQL NULL instead of going through bindString, which does not
        // accept a null value. The same check is repeated for every String field below.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          // value.name fills position 2, which is the `link` column, and value.sortKey fills
          // position 3, the `name` column. Any change to these fields or to the column list must
          // keep this pairing in step with the readers, which pass `link` then `name` to the
          // StationEntity constructor.
          stmt.bindString(2, value.name);
        }
        if (value.sortKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sortKey);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers turn them back with != 0. For example,
        // favorite true writes 1 into position 4, the isBlueLine column.
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // active, visible, express, transfer and accessible fill positions 5 to 9. These are
        // isGreenLine, isOrangeLine, isRedLine, isSilverLine and isYellowLine, in the order the
        // column list gives them.
        final int _tmp_1;
        _tmp_1 = value.active ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.visible ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.express ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.transfer ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.accessible ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        // nameKo, nameEn and nameJp fill positions 10 to 12, the code1, code2 and code3 columns.
        // getStationId matches its argument against these three columns.
        if (value.nameKo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.nameKo);
        }
        if (value.nameEn == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.nameEn);
        }
        if (value.nameJp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.nameJp);
        }
        // lat and lng are primitive doubles bound into latitude and longitude. They cannot be
        // null, so they need no null branch.
        stmt.bindDouble(13, value.lat);
        stmt.bindDouble(14, value.lng);
        // phone, address, memo and code fill positions 15 to 18, the addressStreet, addressCity,
        // addressState and addressZip columns. Together with the earlier positions this completes
        // all 18 placeholders.
        if (value.phone == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.phone);
        }
        if (value.address == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.address);
        }
        if (value.memo == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.memo);
        }
        if (value.code == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.code);
        }
      }
    };
    // Adapter for the three-column StreetViewEntity table. It uses the same replace-on-conflict
    // and 0-to-NULL id rules as the station insert.
    this.streetViewInsertionAdapter = new EntityInsertionAdapter<DefaultStationEntity>(database) {
      @Override
      public String createQuery() {
        // Columns are id, url and stationId. A bound id of 0 becomes NULL through nullif, and a
        // clashing id replaces the existing row.
        return "INSERT OR REPLACE INTO `StreetViewEntity` (`id`,`url`,`stationId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefaultStationEntity value) {
        // Position 1 is the id. Position 2 is the nullable url, bound as NULL when absent.
        // Position 3 is the station id, bound last to match the column list.
        stmt.bindLong(1, value.id);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        // stationId is a primitive int and is bound exactly as given, for example 12 stays 12.
        // Nothing here looks it up in StationEntity first.
        stmt.bindLong(3, value.stationId);
      }
    };
    // Adapter for StationAmenitiesEntity with nine columns. observeStationDetail reads these same
    // columns back, in the same order, to rebuild a StationDetailEntity.
    this.amenitiesInsertionAdapter = new EntityInsertionAdapter<StationDetailEntity>(database) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict and nullif rules as the other inserts. There are nine
        // placeholders, filled by bind in the order id, stationId, mp, dp, rp, cs, bs, br, bl.
        return "INSERT OR REPLACE INTO `StationAmenitiesEntity` (`id`,`stationId`,`mp`,`dp`,`rp`,`cs`,`bs`,`br`,`bl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationDetailEntity value) {
        // getLineId() supplies position 1, the id column, so a value of 0 becomes NULL through
        // nullif. getIndex() supplies position 2, the stationId column that observeStationDetail
        // filters on. A detail whose getIndex() returns 7 is therefore seen by
        // observeStationDetail(7).
        stmt.bindLong(1, value.getLineId());
        stmt.bindLong(2, value.getIndex());
        // The seven nullable strings fill mp, dp, rp, cs, bs, br and bl in turn, from stationName,
        // stationCode, stationNameEn, address, phone, memo and note. Each binds NULL when absent.
        if (value.stationName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.stationName);
        }
        if (value.stationCode == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.stationCode);
        }
        if (value.stationNameEn == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.stationNameEn);
        }
        if (value.address == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.address);
        }
        if (value.phone == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.phone);
        }
        if (value.memo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.memo);
        }
        if (value.note == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.note);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<StationEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StationEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Update adapter whose SET list repeats the insertion adapter's 18 columns. It adds a 19th
    // placeholder for the WHERE id, so bind must fill 19 positions.
    this.stationUpdateAdapter = new EntityDeletionOrUpdateAdapter<StationEntity>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement on a constraint violation and raises an error. The
        // error propagates out of handle, so update skips setTransactionSuccessful and its
        // transaction is rolled back as well.
        return "UPDATE OR ABORT `StationEntity` SET `id` = ?,`link` = ?,`name` = ?,`isBlueLine` = ?,`isGreenLine` = ?,`isOrangeLine` = ?,`isRedLine` = ?,`isSilverLine` = ?,`isYellowLine` = ?,`code1` = ?,`code2` = ?,`code3` = ?,`latitude` = ?,`longitude` = ?,`addressStreet` = ?,`addressCity` = ?,`addressState` = ?,`addressZip` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationEntity value) {
        // Positions 1 to 18 bind exactly as in the insertion adapter, so the same field-to-column
        // pairing applies: name to link, sortKey to name, and so on. There is no nullif here, so
        // an id of 0 is written as 0.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.sortKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sortKey);
        }
        final int _tmp;
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.active ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.visible ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.express ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.transfer ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.accessible ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        if (value.nameKo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.nameKo);
        }
        if (value.nameEn == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.nameEn);
        }
        if (value.nameJp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.nameJp);
        }
        stmt.bindDouble(13, value.lat);
        stmt.bindDouble(14, value.lng);
        if (value.phone == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.phone);
        }
        if (value.address == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.address);
        }
        if (value.memo == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.memo);
        }
        if (value.code == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.code);
        }
        // The id is bound a second time for the WHERE clause. A station with id 5 changes only row
        // 5. If no row has that id, nothing changes and no row is inserted.
        stmt.bindLong(19, value.id);
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from StationEntity";
        return _query;
      }
    };
    // Shared statement behind clearStations. Room hands out one cached compiled copy at a time and
    // gives a fresh copy to any second caller while the first is in use.
    this.resetLinesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only the six flag columns are written. Rows, names, codes, coordinates and addresses
        // stay, and because there is no WHERE clause every row in the table is touched.
        final String _query = "update StationEntity set isBlueLine=0, isGreenLine=0, isRedLine=0, isOrangeLine=0, isSilverLine=0, isYellowLine=0";
        return _query;
      }
    };
  }

  // Clears the line flags of every stored station.
  @Override
  public void clearStations() {
    // Throws when called on the main thread, because Room enforces this for synchronous writes
    // unless main-thread queries were allowed when the database was built.
    __db.assertNotMainThread();
    // acquire returns the shared compiled statement, or a new one if another caller holds it. The
    // finally block must release it, otherwise later calls keep compiling fresh copies.
    final SupportSQLiteStatement _stmt = resetLinesStatement.acquire();
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded. Afterwards every getXLineStations(true) LiveData
      // produces an empty list and every (false) one produces all stations, and each of them
      // reruns because StationEntity changed.
      _stmt.executeUpdateDelete();
      // Success is marked only after the update returns. If executeUpdateDelete throws, this line
      // is skipped and endTransaction rolls the reset back, so a partial reset is never committed.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is closed first, and only then is the statement handed back for reuse.
      // Both steps sit in finally, so they happen on failure too.
      __db.endTransaction();
      resetLinesStatement.release(_stmt);
    }
  }

  /**
   * Returns every station at once, ordered by the `name` column. An empty table gives an empty
   * list, not null.
   */
  @Override
  public List<StationEntity> getStations() {
    final String _sql = "SELECT * FROM StationEntity order by name asc";
    // Borrows a pooled query with zero arguments. It must go back through release in the finally
    // block or the pool loses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is a synchronous read, so like the writes it refuses the main thread.
    __db.assertNotMainThread();
    // false means the rows are not copied into memory first, and null means no cancellation
    // signal. The cursor reads from the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws here
      // instead of returning shifted data, so renaming a column fails fast.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
      final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
      final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
      final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
      final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
      final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
      final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
      final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
      final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      // The list is presized from the row count, for example capacity 91 for 91 rows, so it never
      // grows while the loop adds items.
      final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StationEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsBlueLine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
        // Any nonzero stored flag reads as true. A stored 1 and a stored 2 both give true; only 0
        // gives false.
        _tmpIsBlueLine = _tmp != 0;
        final boolean _tmpIsGreenLine;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
        _tmpIsGreenLine = _tmp_1 != 0;
        final boolean _tmpIsOrangeLine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
        _tmpIsOrangeLine = _tmp_2 != 0;
        final boolean _tmpIsRedLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
        _tmpIsRedLine = _tmp_3 != 0;
        final boolean _tmpIsSilverLine;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
        _tmpIsSilverLine = _tmp_4 != 0;
        final boolean _tmpIsYellowLine;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
        _tmpIsYellowLine = _tmp_5 != 0;
        final String _tmpCode1;
        _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
        final String _tmpCode2;
        _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
        final String _tmpCode3;
        _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpAddressStreet;
        _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        final String _tmpAddressZip;
        _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
        // Constructor arguments follow column order: id, link, name, the six flags from Blue to
        // Yellow, three codes, latitude, longitude and the four address parts. Every copy of this
        // call must change together if the StationEntity constructor changes.
        _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws.
      // Because the query is used only once here, releasing it is safe.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observed form of getStations: same rows, same order, delivered through LiveData and refreshed
   * after writes.
   */
  @Override
  public LiveData<List<StationEntity>> observeStations() {
    final String _sql = "select * from StationEntity order by name asc";
    // The query is built once and reused by every rerun of call, so it cannot be released after
    // the first run. It lives as long as the Callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData watches the StationEntity table, and false means call is not wrapped in a
    // transaction. Room runs call on its background executor while the LiveData is active, and
    // again after each write to that table, so this method needs no main-thread check.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        // Each rerun opens a new cursor on the same bound query, so every emission is a fresh
        // snapshot of the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          // Presized from the current row count. An empty table yields an empty list, which the
          // LiveData emits as is.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            // Flags decode with != 0, the same rule as the one-shot readers, so observed and
            // direct reads agree on every row.
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. Releasing _statement here as well would leave the next
          // rerun with a query already returned to the pool.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the Callable is garbage collected, so the query's lifetime
        // ends together with the LiveData that holds it.
        _statement.release();
      }
    });
  }

  /**
   * Observes the stations whose isBlueLine flag equals the argument, sorted by name. The list
   * refreshes after any write to StationEntity.
   */
  @Override
  LiveData<List<StationEntity>> getBlueLineStations(boolean isTrue) {
    final String _sql = "select * from StationEntity where isBlueLine = ? order by name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The argument is bound as 1 or 0, the same encoding the adapters write.
    // getBlueLineStations(true) tests isBlueLine = 1, so a stored 2 would not match here even
    // though the readers decode it as true.
    _tmp = isTrue ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Invalidation works per table, so any write to StationEntity reruns this query, including
    // writes that touch no blue-line row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          // When no station matches, the list is empty rather than null, so observers can rely on
          // a non-null list.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor closes per run; the bound query stays for later reruns until finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns this LiveData's own query to the pool once the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Same shape as getBlueLineStations, filtering on isGreenLine.
   */
  @Override
  LiveData<List<StationEntity>> getGreenLineStations(boolean isTrue) {
    final String _sql = "select * from StationEntity where isGreenLine = ? order by name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // false binds 0, so the list holds every station whose isGreenLine is 0. Right after
    // clearStations, that is every station.
    _tmp = isTrue ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Reruns whenever StationEntity changes, for example after insertStation or update, and emits
    // the newly filtered list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          // The list is sized for the matching rows only, since the WHERE clause has already
          // filtered the cursor.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor each run frees its window; the bound query stays for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query bound to this green-line filter when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Same shape as getBlueLineStations, filtering on isOrangeLine.
   */
  @Override
  LiveData<List<StationEntity>> getOrangeLineStations(boolean isTrue) {
    final String _sql = "select * from StationEntity where isOrangeLine = ? order by name asc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isTrue ? 1 : 0;
    // The filter value is bound once, so this LiveData keeps the same value for its whole life.
    // Observing the other value needs a second call, which produces a separate LiveData.
    _statement.bindLong(_argIndex, _tmp);
    // Registered on StationEntity alone, so writes to the amenities or street-view tables do not
    // rerun it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          // Presized from the filtered row count; zero matches gives an empty list.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if building an entity throws partway through the loop.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the orange-line query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Same shape as getBlueLineStations, filtering on isRedLine.
   */
  @Override
  LiveData<List<StationEntity>> getRedLineStations(boolean isTrue) {
    final String _sql = "select * from StationEntity where isRedLine = ? order by name asc";
    // Each call borrows its own pooled query. Two observers of red-line stations therefore hold
    // two queries until both Callables are collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isTrue ? 1 : 0;
    // The flag is encoded as 1 or 0, for example true binds 1 and selects rows with isRedLine = 1.
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          // Sorting comes from the SQL order by name, so the list already arrives in name order
          // and needs no sorting here.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes this run's cursor and keeps the bound query for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the red-line query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Same shape as getBlueLineStations, filtering on isSilverLine.
   */
  @Override
  LiveData<List<StationEntity>> getSilverLineStations(boolean isTrue) {
    final String _sql = "select * from StationEntity where isSilverLine = ? order by name asc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isTrue ? 1 : 0;
    // Binding happens before the LiveData exists, so the value is fixed before any rerun can read
    // the query.
    _statement.bindLong(_argIndex, _tmp);
    // Reruns after every StationEntity write, including the flag reset in clearStations.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          // An empty result becomes an empty list, never null.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the per-run cursor is closed here.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the silver-line query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Observes the single amenities row for one station id and emits null when there is none.
   */
  @Override
  public LiveData<StationDetailEntity> observeStationDetail(int stationId) {
    // Filters on stationId, the column the amenities adapter fills from getIndex(), not on the
    // row's own id.
    final String _sql = "select * from StationAmenitiesEntity where stationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound as a long, so a station id of 7 matches rows whose stationId is 7.
    _statement.bindLong(_argIndex, stationId);
    // Watches only StationAmenitiesEntity. insertStationDetail reruns it; station inserts and
    // updates do not.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationAmenitiesEntity"}, false, new Callable<StationDetailEntity>() {
      @Override
      public StationDetailEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final int _cursorIndexOfMp = CursorUtil.getColumnIndexOrThrow(_cursor, "mp");
          final int _cursorIndexOfDp = CursorUtil.getColumnIndexOrThrow(_cursor, "dp");
          final int _cursorIndexOfRp = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
          final int _cursorIndexOfCs = CursorUtil.getColumnIndexOrThrow(_cursor, "cs");
          final int _cursorIndexOfBs = CursorUtil.getColumnIndexOrThrow(_cursor, "bs");
          final int _cursorIndexOfBr = CursorUtil.getColumnIndexOrThrow(_cursor, "br");
          final int _cursorIndexOfBl = CursorUtil.getColumnIndexOrThrow(_cursor, "bl");
          final StationDetailEntity _result;
          // If moveToFirst returns false there is no row, and the LiveData emits null, so
          // observers must handle a null detail. With two rows for the same stationId, the first
          // row the cursor yields wins, and without an ORDER BY the query does not fix which one
          // that is.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpStationId;
            _tmpStationId = _cursor.getInt(_cursorIndexOfStationId);
            final String _tmpMp;
            _tmpMp = _cursor.getString(_cursorIndexOfMp);
            final String _tmpDp;
            _tmpDp = _cursor.getString(_cursorIndexOfDp);
            final String _tmpRp;
            _tmpRp = _cursor.getString(_cursorIndexOfRp);
            final String _tmpCs;
            _tmpCs = _cursor.getString(_cursorIndexOfCs);
            final String _tmpBs;
            _tmpBs = _cursor.getString(_cursorIndexOfBs);
            final String _tmpBr;
            _tmpBr = _cursor.getString(_cursorIndexOfBr);
            final String _tmpBl;
            _tmpBl = _cursor.getString(_cursorIndexOfBl);
            // Arguments follow column order: id, stationId, then mp through bl, which is the order
            // the amenities adapter wrote them.
            _result = new StationDetailEntity(_tmpId,_tmpStationId,_tmpMp,_tmpDp,_tmpRp,_tmpCs,_tmpBs,_tmpBr,_tmpBl);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query stays bound for reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the detail query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * One-shot lookup by id that returns null when no row has that id.
   */
  @Override
  public StationEntity getStationById(int id) {
    final String _sql = "select * from StationEntity where id = ?";
    // The query has one argument slot, for the id, and it must be returned through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // A synchronous read, so it throws on the main thread.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
      final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
      final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
      final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
      final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
      final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
      final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
      final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
      final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final StationEntity _result;
      // At most one row is read. If no station has the id, the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsBlueLine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
        _tmpIsBlueLine = _tmp != 0;
        final boolean _tmpIsGreenLine;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
        _tmpIsGreenLine = _tmp_1 != 0;
        final boolean _tmpIsOrangeLine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
        _tmpIsOrangeLine = _tmp_2 != 0;
        final boolean _tmpIsRedLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
        _tmpIsRedLine = _tmp_3 != 0;
        final boolean _tmpIsSilverLine;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
        _tmpIsSilverLine = _tmp_4 != 0;
        final boolean _tmpIsYellowLine;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
        _tmpIsYellowLine = _tmp_5 != 0;
        final String _tmpCode1;
        _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
        final String _tmpCode2;
        _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
        final String _tmpCode3;
        _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpAddressStreet;
        _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        final String _tmpAddressZip;
        _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
        _result = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away because, unlike the observed queries, this query is never rerun.
      _statement.release();
    }
  }

  /**
   * Observed form of getStationById. It emits null while no row has the id and emits again once
   * one is inserted.
   */
  @Override
  public LiveData<StationEntity> observeStation(int stationId) {
    final String _sql = "select * from StationEntity where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, so this LiveData always follows the same station.
    _statement.bindLong(_argIndex, stationId);
    // Registered on StationEntity, so any station write reruns it, including writes to other rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<StationEntity>() {
      @Override
      public StationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          final StationEntity _result;
          // No matching row leaves the result null, and the LiveData emits that null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _result = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed; the bound query is reused on the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the single-station query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Returns the id of a station whose code1, code2 or code3 equals the argument, or 0 when none
   * does.
   */
  @Override
  public int getStationId(String line) {
    final String _sql = "select id from StationEntity where code1 = ? or code2 = ? or code3 = ?";
    // Three argument slots are needed because the same value is compared against three columns,
    // and each placeholder must be bound separately.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument binds SQL NULL. In SQL, code1 = NULL is never true, so getStationId(null)
    // always returns 0.
    if (line == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, line);
    }
    // The second and third placeholders receive the same value, so a code stored in any one of the
    // three columns is found.
    _argIndex = 2;
    if (line == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, line);
    }
    _argIndex = 3;
    if (line == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, line);
    }
    // A synchronous read, so it refuses the main thread.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first row counts. If "X1" were code1 of one station and code3 of another,
      // whichever row the database returns first decides the result, since the query has no ORDER
      // BY.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only selected column, id, so no lookup by name is needed.
        _result = _cursor.getInt(0);
      } else {
        // 0 doubles as the not-found value, so a caller cannot tell a missing code apart from a
        // row whose stored id is 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right after this single read.
      _statement.release();
    }
  }

  /**
   * Same shape as getBlueLineStations, filtering on isYellowLine.
   */
  @Override
  LiveData<List<StationEntity>> getYellowLineStations(boolean isTrue) {
    final String _sql = "select * from StationEntity where isYellowLine = ? order by name asc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isTrue ? 1 : 0;
    // true binds 1 and false binds 0, matching how the adapters store the flag.
    _statement.bindLong(_argIndex, _tmp);
    // Reruns after any write to StationEntity and emits the freshly filtered, name-sorted list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StationEntity"}, false, new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBlueLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlueLine");
          final int _cursorIndexOfIsGreenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isGreenLine");
          final int _cursorIndexOfIsOrangeLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrangeLine");
          final int _cursorIndexOfIsRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedLine");
          final int _cursorIndexOfIsSilverLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilverLine");
          final int _cursorIndexOfIsYellowLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isYellowLine");
          final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
          final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
          final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreet");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
          // Presized from the filtered row count; zero matches gives an empty list.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsBlueLine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlueLine);
            _tmpIsBlueLine = _tmp != 0;
            final boolean _tmpIsGreenLine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGreenLine);
            _tmpIsGreenLine = _tmp_1 != 0;
            final boolean _tmpIsOrangeLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOrangeLine);
            _tmpIsOrangeLine = _tmp_2 != 0;
            final boolean _tmpIsRedLine;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRedLine);
            _tmpIsRedLine = _tmp_3 != 0;
            final boolean _tmpIsSilverLine;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilverLine);
            _tmpIsSilverLine = _tmp_4 != 0;
            final boolean _tmpIsYellowLine;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsYellowLine);
            _tmpIsYellowLine = _tmp_5 != 0;
            final String _tmpCode1;
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            final String _tmpCode3;
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpAddressStreet;
            _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressZip;
            _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
            _item = new StationEntity(_tmpId,_tmpLink,_tmpName,_tmpIsBlueLine,_tmpIsGreenLine,_tmpIsOrangeLine,_tmpIsRedLine,_tmpIsSilverLine,_tmpIsYellowLine,_tmpCode1,_tmpCode2,_tmpCode3,_tmpLatitude,_tmpLongitude,_tmpAddressStreet,_tmpAddressCity,_tmpAddressState,_tmpAddressZip);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the yellow-line query stays bound for reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the yellow-line query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Inserts or replaces one station and returns its row id. Like every write here, it refuses the
   * main thread.
   */
  @Override
  public long insertStation(final StationEntity station) {
    __db.assertNotMainThread();
    // Each insert runs in its own transaction, so the write and Room's change notification commit
    // together. If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
    // it back.
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite reports for the inserted row. This is how a
      // caller that passed id 0 learns the id the row received.
      final long _result = stationInsertionAdapter.insertAndReturnId(station);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one amenities row in its own transaction. Open observeStationDetail
   * LiveData for the same stationId then reruns.
   */
  @Override
  public void insertStationDetail(final StationDetailEntity stationDetail) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // insert discards the row id. A second detail with the same nonzero id replaces the first
      // through INSERT OR REPLACE.
      amenitiesInsertionAdapter.insert(stationDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one DefaultStationEntity into StreetViewEntity in its own transaction. None of the
   * observed queries here watch that table.
   */
  @Override
  public void insertLineStation(final DefaultStationEntity metrorailHomeEntity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // A clashing id replaces the existing row, and an id of 0 goes in as NULL through nullif.
      streetViewInsertionAdapter.insert(metrorailHomeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the given station over its stored row.
  @Override
  public void update(final StationEntity stationEntity) {
    // A synchronous write, so it throws on the main thread.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here. Callers therefore get no
      // signal when the id matched no row.
      stationUpdateAdapter.handle(stationEntity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. An abort raised by UPDATE OR
      // ABORT skips that call, so the transaction is rolled back here.
      __db.endTransaction();
    }
  }
}
