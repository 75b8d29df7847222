/*
 * Room's concrete InfoDatabase: it builds the SQLite open helper whose delegate creates, drops and
 * validates the NewsEntity and RailIncidentEntity tables at schema version 1. It also sets up the
 * invalidation tracker over the same two tables and hands out one lazily built DAO of each kind
 * per database object. When the helper opens a file, createAllTables runs for a new file,
 * onValidateSchema compares the live tables with the expected columns, and onOpen records the
 * connection and starts change tracking. Callbacks registered on the builder are forwarded from
 * onCreate, onOpen and destructive drops.
 */
package com.garvalin.dcmetro.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garvalin.dcmetro.data.db.news.NewsDao;
import com.garvalin.dcmetro.data.db.news.NewsDaoImpl;
import com.garvalin.dcmetro.data.db.rail.RailIncidentDao;
import com.garvalin.dcmetro.data.db.rail.RailIncidentDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InfoDatabase_Impl extends InfoDatabase {
  // Cached DAO; volatile so the unsynchronized null check in newsDao sees an instance fully
  // published by another thread.
  private volatile NewsDao newsDao;

  private volatile RailIncidentDao railIncidentDao;

  // Tracks writes to both tables so observable queries re-run after changes; there are no shadow
  // or view tables, so both maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "NewsEntity","RailIncidentEntity");
  }

  // Deletes every row from both tables inside one transaction, then checkpoints the write-ahead
  // log and vacuums to reclaim space; it must not run on the main thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NewsEntity`");
      _db.execSQL("DELETE FROM `RailIncidentEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends even if a delete failed, so the write-ahead
      // log is flushed into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1; the two strings passed after it are what
    // RoomOpenHelper checks against room_master_table to notice a changed schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets the statement be repeated safely; the column names and types here
        // must match the TableInfo entries in onValidateSchema, or validation fails on the next
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsEntity` (`newsPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `link` TEXT, `description` TEXT, `pubDate` TEXT, `guid` TEXT, `source` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RailIncidentEntity` (`railIncidentPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` TEXT, `delaySeverity` TEXT, `description` TEXT, `emergencyText` TEXT, `endLocationFullName` TEXT, `incidentId` TEXT, `incidentType` TEXT, `passengerDelay` TEXT, `startLocationFullName` TEXT, `linesAffected` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in a single row with the fixed id 42; INSERT OR REPLACE
        // overwrites that row instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '763c643d05c57ecf20830de6626c7c51')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables during a destructive migration, then lets every registered callback
        // react to the loss of data.
        _db.execSQL("DROP TABLE IF EXISTS `NewsEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `RailIncidentEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first-time creation to the callbacks given to the database builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection and starts the invalidation tracker before user callbacks run,
        // so those callbacks can already query and be observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration; neither table here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns, each given as name, SQL type, not-null flag, position in the primary
        // key (1 for the key column, 0 otherwise) and default value; the capacity of 7 matches the
        // seven columns.
        final HashMap<String, TableInfo.Column> _columnsNewsEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsNewsEntity.put("newsPk", new TableInfo.Column("newsPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsEntity.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsEntity.put("pubDate", new TableInfo.Column("pubDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsEntity.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsEntity.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsEntity = new TableInfo("NewsEntity", _columnsNewsEntity, _foreignKeysNewsEntity, _indicesNewsEntity);
        // Reads the live schema of the table; any difference returns a failed result carrying the
        // expected and found text, and Room then refuses to open the database.
        final TableInfo _existingNewsEntity = TableInfo.read(_db, "NewsEntity");
        if (! _infoNewsEntity.equals(_existingNewsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "NewsEntity(com.garvalin.dcmetro.data.db.entity.news.NewsEntity).\n"
                  + " Expected:\n" + _infoNewsEntity + "\n"
                  + " Found:\n" + _existingNewsEntity);
        }
        // Same check for the eleven incident columns, with railIncidentPk as the only primary key
        // column.
        final HashMap<String, TableInfo.Column> _columnsRailIncidentEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsRailIncidentEntity.put("railIncidentPk", new TableInfo.Column("railIncidentPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("dateUpdated", new TableInfo.Column("dateUpdated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("delaySeverity", new TableInfo.Column("delaySeverity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("emergencyText", new TableInfo.Column("emergencyText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("endLocationFullName", new TableInfo.Column("endLocationFullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("incidentId", new TableInfo.Column("incidentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("incidentType", new TableInfo.Column("incidentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("passengerDelay", new TableInfo.Column("passengerDelay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("startLocationFullName", new TableInfo.Column("startLocationFullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRailIncidentEntity.put("linesAffected", new TableInfo.Column("linesAffected", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRailIncidentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRailIncidentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRailIncidentEntity = new TableInfo("RailIncidentEntity", _columnsRailIncidentEntity, _foreignKeysRailIncidentEntity, _indicesRailIncidentEntity);
        final TableInfo _existingRailIncidentEntity = TableInfo.read(_db, "RailIncidentEntity");
        if (! _infoRailIncidentEntity.equals(_existingRailIncidentEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RailIncidentEntity(com.garvalin.dcmetro.data.db.entity.disruptions.RailIncidentEntity).\n"
                  + " Expected:\n" + _infoRailIncidentEntity + "\n"
                  + " Found:\n" + _existingRailIncidentEntity);
        }
        // Reached only when both tables match their expected shape exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "763c643d05c57ecf20830de6626c7c51", "6bc91401a166ce635934130fb7cd7782");
    // Wraps the delegate in an open helper configured with the database name and the helper
    // factory taken from the builder configuration.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Double-checked lazy creation: the fast path returns the cached DAO without locking, and the
  // synchronized block builds it on the first call so all callers share one instance.
  @Override
  public RailIncidentDao railIncidentDao() {
    if (railIncidentDao != null) {
      return railIncidentDao;
    } else {
      synchronized(this) {
        if(railIncidentDao == null) {
          railIncidentDao = new RailIncidentDaoImpl(this);
        }
        return railIncidentDao;
      }
    }
  }

  // Same lazy, double-checked pattern as railIncidentDao, caching one NewsDaoImpl for this
  // database object.
  @Override
  public NewsDao newsDao() {
    if (newsDao != null) {
      return newsDao;
    } else {
      synchronized(this) {
        if(newsDao == null) {
          newsDao = new NewsDaoImpl(this);
        }
        return newsDao;
      }
    }
  }
}
