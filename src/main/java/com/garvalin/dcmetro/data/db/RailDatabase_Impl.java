/*
 * Holds the app's Room database for the rail tables: it builds the DAOs, creates and checks the
 * schema, and wipes the data on request. A caller asks a getter for a DAO, and each DAO is built
 * once per database instance. When the database opens, the open-helper callback creates or drops
 * the six tables and validates each one on disk against the expected layout. It also registers the
 * database and its invalidation tracker before any user callbacks run. The invalidation tracker
 * watches the same six table names that clearAllTables empties and dropAllTables removes, so those
 * three lists must change together.
 */
package com.garvalin.dcmetro.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garvalin.dcmetro.data.db.dao.AmenitiesDao;
import com.garvalin.dcmetro.data.db.dao.AmenitiesDaoImpl;
import com.garvalin.dcmetro.data.db.dao.BasePredictionDao;
import com.garvalin.dcmetro.data.db.dao.LineDao;
import com.garvalin.dcmetro.data.db.dao.LineDaoImpl;
import com.garvalin.dcmetro.data.db.dao.PredictionDaoImpl;
import com.garvalin.dcmetro.data.db.dao.RailPredictionDao;
import com.garvalin.dcmetro.data.db.dao.StationDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that fills in the abstract DAO getters and schema hooks of RailDatabase;
 * the four volatile fields below cache the DAO instances and share this object's monitor as their
 * lock.
 */
public final class RailDatabase_Impl extends RailDatabase {
    /**
     * Cached LineDao, despite the field name; it is written only inside the synchronized block of
     * getLineDao and stays null until that getter is first called.
     */
    private volatile LineDao stationDao;
    /**
     * Cached StationDao, built from PredictionDaoImpl by getStationDao; it is null until the first
     * call.
     */
    private volatile StationDao predictionDao;
    /**
     * Cached AmenitiesDao, filled lazily by getRouteDao.
     */
    private volatile AmenitiesDao amenitiesDao;
    /**
     * Cached BasePredictionDao, built as a RailPredictionDao by getDefaultStationDao.
     */
    private volatile BasePredictionDao lineDao;

    /**
     * Returns the one LineDao for this database through double-checked locking, so repeated calls
     * from any thread get the same LineDaoImpl.
     */
    @Override
    public LineDao getLineDao() {
        // Fast path without locking; volatile makes a DAO published by another thread visible here
        // fully constructed.
        if (this.stationDao != null) {
            return this.stationDao;
        }
        // Locks on the database object itself, the same monitor used by the other three getters,
        // so creating one DAO briefly blocks creation of the others.
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the first check and acquiring the monitor; without it two instances could be built.
            if (stationDao == null) {
                stationDao = new LineDaoImpl(this);
            }
            return stationDao;
        }
    }

    /**
     * Same lazy single-instance pattern, but it returns a RailPredictionDao typed as
     * BasePredictionDao and stores it in the field named lineDao.
     */
    @Override
    public BasePredictionDao getDefaultStationDao() {
        if (this.lineDao != null) {
            return this.lineDao;
        }
        synchronized (this) {
            if (lineDao == null) {
                lineDao = new RailPredictionDao(this);
            }
            return lineDao;
        }
    }

    /**
     * Lazily builds a PredictionDaoImpl and hands it out as the StationDao; repeated calls return
     * the cached instance.
     */
    @Override
    public StationDao getStationDao() {
        if (this.predictionDao != null) {
            return this.predictionDao;
        }
        synchronized (this) {
            if (predictionDao == null) {
                predictionDao = new PredictionDaoImpl(this);
            }
            return predictionDao;
        }
    }

    /**
     * Deletes every row from all six tables in one transaction, so either all tables end up empty
     * or, if a statement throws, none of the deletes is kept.
     */
    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless the database was configured to allow
        // main-thread queries, because six deletes can block the UI.
        super.assertNotMainThread();
        // Fetches the writable connection before the transaction starts; the raw statements below
        // run on it while the transaction is managed through the RoomDatabase methods.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Plain DELETE leaves the tables and their AUTOINCREMENT counters in place, so ids
            // given to new rows keep rising past those of the deleted rows.
            _db.execSQL("DELETE FROM `StationEntity`");
            _db.execSQL("DELETE FROM `RailFavoriteEntity`");
            _db.execSQL("DELETE FROM `LineEntity`");
            _db.execSQL("DELETE FROM `StreetViewEntity`");
            _db.execSQL("DELETE FROM `StationAmenitiesEntity`");
            _db.execSQL("DELETE FROM `RailPredictionEntity`");
            // Marks the transaction for commit only after all six deletes succeed; if any execSQL
            // throws, this line is skipped and endTransaction rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, which commits when setTransactionSuccessful was reached
            // and rolls back otherwise, and also releases the connection.
            super.endTransaction();
        }
    }

    /**
     * Builds the tracker that notifies observers when any of the six tables changes; the names
     * must match the created tables exactly or observers of that table get no notifications.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because none of the tables is an FTS table with shadow tables and no
        // database views are declared.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "StationEntity", "RailFavoriteEntity", "LineEntity",
                "StreetViewEntity", "StationAmenitiesEntity", "RailPredictionEntity");
    }

    /**
     * Wraps the schema callbacks in a RoomOpenHelper, then asks the configured factory for the
     * actual SQLite open helper that uses it.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1 is passed to the delegate; opening a file at another version goes
        // through migrations or, if none match, dropAllTables followed by createAllTables.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only for a fresh database file; IF NOT EXISTS keeps it harmless if a table
                // already exists, for example after a partial drop.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `link` TEXT, `name` TEXT, `isBlueLine` INTEGER NOT NULL, `isGreenLine` INTEGER NOT NULL, `isOrangeLine` INTEGER NOT NULL, `isRedLine` INTEGER NOT NULL, `isSilverLine` INTEGER NOT NULL, `isYellowLine` INTEGER NOT NULL, `code1` TEXT, `code2` TEXT, `code3` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `addressStreet` TEXT, `addressCity` TEXT, `addressState` TEXT, `addressZip` TEXT)");
                // One non-unique single-column index per line flag; onValidateSchema expects
                // exactly these six index names, so renaming one here without changing the other
                // makes validation fail.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StationEntity_isBlueLine` ON `StationEntity` (`isBlueLine`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StationEntity_isGreenLine` ON `StationEntity` (`isGreenLine`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StationEntity_isOrangeLine` ON `StationEntity` (`isOrangeLine`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StationEntity_isRedLine` ON `StationEntity` (`isRedLine`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StationEntity_isSilverLine` ON `StationEntity` (`isSilverLine`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StationEntity_isYellowLine` ON `StationEntity` (`isYellowLine`)");
                // Favorites keep their own position column, indexed together with stationId; no
                // foreign key to StationEntity is declared, so SQLite does not check that
                // stationId exists.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RailFavoriteEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `stationId` INTEGER NOT NULL, `customName` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RailFavoriteEntity_stationId` ON `RailFavoriteEntity` (`stationId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RailFavoriteEntity_position` ON `RailFavoriteEntity` (`position`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LineEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT, `endStationCode` TEXT, `internalDestination1` TEXT, `internalDestination2` TEXT, `lineCode` TEXT, `startStationCode` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StreetViewEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `stationId` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StationAmenitiesEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` INTEGER NOT NULL, `mp` TEXT, `dp` TEXT, `rp` TEXT, `cs` TEXT, `bs` TEXT, `br` TEXT, `bl` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RailPredictionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` INTEGER NOT NULL, `car` TEXT, `destination` TEXT, `destinationCode` TEXT, `destinationName` TEXT, `group` TEXT, `line` TEXT, `locationCode` TEXT, `locationName` TEXT, `min` TEXT, `timeStamp` INTEGER NOT NULL)");
                // Creates the bookkeeping table in which Room keeps the schema identity hash of
                // the file.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash into the single row at the fixed id; RoomOpenHelper
                // compares this stored value with the one passed below to detect a schema change
                // on later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30f8622f1a20be019ae999cdb23d233d')");
            }

            // Used for destructive migration: removes the six tables, then lets each registered
            // callback react through onDestructiveMigration on the same connection.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `StationEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `RailFavoriteEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `LineEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `StreetViewEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `StationAmenitiesEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `RailPredictionEntity`");
                // mCallbacks may be null when no callbacks were added in the builder, so every
                // loop over it is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file and only forwards to the user callbacks;
            // table creation has already happened by this point.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, including the first; the order matters because user callbacks
            // may query the database or rely on table observation.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection on the RoomDatabase before anything else so code
                // running in the callbacks below finds a live database.
                mDatabase = _db;
                // Sets up the tracker's bookkeeping on this connection; it must precede the user
                // callbacks so changes they make are tracked.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Left empty: with no FTS tables or views, nothing needs to be rebuilt after a
            // migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Called before migrations run; it removes any Room FTS content-sync triggers, and
            // none of the six tables here is an FTS table.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks every table on disk against the schema this build expects.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected column map for StationEntity; the initial capacity of 18 matches its
                // column count. In each Column, the third argument is NOT NULL and the fourth is
                // the primary-key position, 1 for id and 0 for other columns.
                final HashMap<String, TableInfo.Column> _columnsStationEntity = new HashMap<>(18);
                // id is the only primary key column, so it alone has position 1; every other
                // column here passes 0.
                _columnsStationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStationEntity.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("isBlueLine", new TableInfo.Column("isBlueLine", "INTEGER", true, 0, null, 1));
                _columnsStationEntity.put("isGreenLine", new TableInfo.Column("isGreenLine", "INTEGER", true, 0, null, 1));
                _columnsStationEntity.put("isOrangeLine", new TableInfo.Column("isOrangeLine", "INTEGER", true, 0, null, 1));
                _columnsStationEntity.put("isRedLine", new TableInfo.Column("isRedLine", "INTEGER", true, 0, null, 1));
                _columnsStationEntity.put("isSilverLine", new TableInfo.Column("isSilverLine", "INTEGER", true, 0, null, 1));
                _columnsStationEntity.put("isYellowLine", new TableInfo.Column("isYellowLine", "INTEGER", true, 0, null, 1));
                _columnsStationEntity.put("code1", new TableInfo.Column("code1", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("code2", new TableInfo.Column("code2", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("code3", new TableInfo.Column("code3", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsStationEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsStationEntity.put("addressStreet", new TableInfo.Column("addressStreet", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("addressCity", new TableInfo.Column("addressCity", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("addressState", new TableInfo.Column("addressState", "TEXT", false, 0, null, 1));
                _columnsStationEntity.put("addressZip", new TableInfo.Column("addressZip", "TEXT", false, 0, null, 1));
                // No foreign keys are expected, matching the CREATE TABLE statement, which
                // declares none.
                final HashSet<TableInfo.ForeignKey> _foreignKeysStationEntity = new HashSet<>(0);
                // Expected indexes must equal the six created in createAllTables by name,
                // uniqueness (false) and column list.
                final HashSet<TableInfo.Index> _indicesStationEntity = new HashSet<>(6);
                _indicesStationEntity.add(new TableInfo.Index("index_StationEntity_isBlueLine", false, Arrays.asList("isBlueLine")));
                _indicesStationEntity.add(new TableInfo.Index("index_StationEntity_isGreenLine", false, Arrays.asList("isGreenLine")));
                _indicesStationEntity.add(new TableInfo.Index("index_StationEntity_isOrangeLine", false, Arrays.asList("isOrangeLine")));
                _indicesStationEntity.add(new TableInfo.Index("index_StationEntity_isRedLine", false, Arrays.asList("isRedLine")));
                _indicesStationEntity.add(new TableInfo.Index("index_StationEntity_isSilverLine", false, Arrays.asList("isSilverLine")));
                _indicesStationEntity.add(new TableInfo.Index("index_StationEntity_isYellowLine", false, Arrays.asList("isYellowLine")));
                // Combines the expected columns, foreign keys and indexes into one description
                // that is compared with what is read from disk.
                final TableInfo _infoStationEntity = new TableInfo("StationEntity", _columnsStationEntity, _foreignKeysStationEntity, _indicesStationEntity);
                // Reads the live table's columns, foreign keys and indexes from SQLite; if the
                // table is missing, the read result has no columns and fails the comparison.
                final TableInfo _existingStationEntity = TableInfo.read(_db, "StationEntity");
                // A difference in any column type, nullability or primary-key position, or in the
                // index set, fails here; for example, a file whose isRedLine index is missing
                // returns false at this point.
                if (!_infoStationEntity.equals(_existingStationEntity)) {
                    // The message names the table and its entity class and prints both layouts;
                    // RoomOpenHelper turns a false result into an exception carrying this text,
                    // and the remaining tables are not checked.
                    return new RoomOpenHelper.ValidationResult(false, "StationEntity(com.garvalin.dcmetro.data.db.entity.rail.StationEntity).\n"
                            + " Expected:\n" + _infoStationEntity + "\n"
                            + " Found:\n" + _existingStationEntity);
                }
                // Same check for favorites: four columns, with position and stationId NOT NULL and
                // both expected to have their own index.
                final HashMap<String, TableInfo.Column> _columnsRailFavoriteEntity = new HashMap<>(4);
                _columnsRailFavoriteEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRailFavoriteEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsRailFavoriteEntity.put("stationId", new TableInfo.Column("stationId", "INTEGER", true, 0, null, 1));
                _columnsRailFavoriteEntity.put("customName", new TableInfo.Column("customName", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRailFavoriteEntity = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesRailFavoriteEntity = new HashSet<>(2);
                _indicesRailFavoriteEntity.add(new TableInfo.Index("index_RailFavoriteEntity_stationId", false, Arrays.asList("stationId")));
                _indicesRailFavoriteEntity.add(new TableInfo.Index("index_RailFavoriteEntity_position", false, Arrays.asList("position")));
                final TableInfo _infoRailFavoriteEntity = new TableInfo("RailFavoriteEntity", _columnsRailFavoriteEntity, _foreignKeysRailFavoriteEntity, _indicesRailFavoriteEntity);
                final TableInfo _existingRailFavoriteEntity = TableInfo.read(_db, "RailFavoriteEntity");
                if (!_infoRailFavoriteEntity.equals(_existingRailFavoriteEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "RailFavoriteEntity(com.garvalin.dcmetro.data.db.entity.rail.RailFavoriteEntity).\n"
                            + " Expected:\n" + _infoRailFavoriteEntity + "\n"
                            + " Found:\n" + _existingRailFavoriteEntity);
                }
                // LineEntity expects seven columns with only id NOT NULL, and an empty index set.
                final HashMap<String, TableInfo.Column> _columnsLineEntity = new HashMap<>(7);
                _columnsLineEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLineEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                _columnsLineEntity.put("endStationCode", new TableInfo.Column("endStationCode", "TEXT", false, 0, null, 1));
                _columnsLineEntity.put("internalDestination1", new TableInfo.Column("internalDestination1", "TEXT", false, 0, null, 1));
                _columnsLineEntity.put("internalDestination2", new TableInfo.Column("internalDestination2", "TEXT", false, 0, null, 1));
                _columnsLineEntity.put("lineCode", new TableInfo.Column("lineCode", "TEXT", false, 0, null, 1));
                _columnsLineEntity.put("startStationCode", new TableInfo.Column("startStationCode", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLineEntity = new HashSet<>(0);
                // No indexes are expected, so an extra index added to this table on disk would
                // also fail validation.
                final HashSet<TableInfo.Index> _indicesLineEntity = new HashSet<>(0);
                final TableInfo _infoLineEntity = new TableInfo("LineEntity", _columnsLineEntity, _foreignKeysLineEntity, _indicesLineEntity);
                final TableInfo _existingLineEntity = TableInfo.read(_db, "LineEntity");
                if (!_infoLineEntity.equals(_existingLineEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "LineEntity(com.garvalin.dcmetro.data.db.entity.rail.LineEntity).\n"
                            + " Expected:\n" + _infoLineEntity + "\n"
                            + " Found:\n" + _existingLineEntity);
                }
                // StreetViewEntity expects three columns, with stationId NOT NULL and url
                // nullable.
                final HashMap<String, TableInfo.Column> _columnsStreetViewEntity = new HashMap<>(3);
                _columnsStreetViewEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStreetViewEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsStreetViewEntity.put("stationId", new TableInfo.Column("stationId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStreetViewEntity = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesStreetViewEntity = new HashSet<>(0);
                final TableInfo _infoStreetViewEntity = new TableInfo("StreetViewEntity", _columnsStreetViewEntity, _foreignKeysStreetViewEntity, _indicesStreetViewEntity);
                final TableInfo _existingStreetViewEntity = TableInfo.read(_db, "StreetViewEntity");
                if (!_infoStreetViewEntity.equals(_existingStreetViewEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "StreetViewEntity(com.garvalin.dcmetro.data.db.entity.rail.StreetViewEntity).\n"
                            + " Expected:\n" + _infoStreetViewEntity + "\n"
                            + " Found:\n" + _existingStreetViewEntity);
                }
                // Amenities expect nine columns: id, stationId and seven nullable TEXT columns
                // whose short names are kept as they stand.
                final HashMap<String, TableInfo.Column> _columnsStationAmenitiesEntity = new HashMap<>(9);
                _columnsStationAmenitiesEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStationAmenitiesEntity.put("stationId", new TableInfo.Column("stationId", "INTEGER", true, 0, null, 1));
                _columnsStationAmenitiesEntity.put("mp", new TableInfo.Column("mp", "TEXT", false, 0, null, 1));
                _columnsStationAmenitiesEntity.put("dp", new TableInfo.Column("dp", "TEXT", false, 0, null, 1));
                _columnsStationAmenitiesEntity.put("rp", new TableInfo.Column("rp", "TEXT", false, 0, null, 1));
                _columnsStationAmenitiesEntity.put("cs", new TableInfo.Column("cs", "TEXT", false, 0, null, 1));
                _columnsStationAmenitiesEntity.put("bs", new TableInfo.Column("bs", "TEXT", false, 0, null, 1));
                _columnsStationAmenitiesEntity.put("br", new TableInfo.Column("br", "TEXT", false, 0, null, 1));
                _columnsStationAmenitiesEntity.put("bl", new TableInfo.Column("bl", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStationAmenitiesEntity = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesStationAmenitiesEntity = new HashSet<>(0);
                final TableInfo _infoStationAmenitiesEntity = new TableInfo("StationAmenitiesEntity", _columnsStationAmenitiesEntity, _foreignKeysStationAmenitiesEntity, _indicesStationAmenitiesEntity);
                final TableInfo _existingStationAmenitiesEntity = TableInfo.read(_db, "StationAmenitiesEntity");
                if (!_infoStationAmenitiesEntity.equals(_existingStationAmenitiesEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "StationAmenitiesEntity(com.garvalin.dcmetro.data.db.entity.rail.StationAmenitiesEntity).\n"
                            + " Expected:\n" + _infoStationAmenitiesEntity + "\n"
                            + " Found:\n" + _existingStationAmenitiesEntity);
                }
                // Prediction rows expect twelve columns; group is a SQL keyword, which is why the
                // CREATE statement quotes every name in backticks.
                final HashMap<String, TableInfo.Column> _columnsRailPredictionEntity = new HashMap<>(12);
                _columnsRailPredictionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRailPredictionEntity.put("stationId", new TableInfo.Column("stationId", "INTEGER", true, 0, null, 1));
                _columnsRailPredictionEntity.put("car", new TableInfo.Column("car", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("destination", new TableInfo.Column("destination", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("destinationCode", new TableInfo.Column("destinationCode", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("destinationName", new TableInfo.Column("destinationName", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("line", new TableInfo.Column("line", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("locationCode", new TableInfo.Column("locationCode", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("min", new TableInfo.Column("min", "TEXT", false, 0, null, 1));
                _columnsRailPredictionEntity.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRailPredictionEntity = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesRailPredictionEntity = new HashSet<>(0);
                final TableInfo _infoRailPredictionEntity = new TableInfo("RailPredictionEntity", _columnsRailPredictionEntity, _foreignKeysRailPredictionEntity, _indicesRailPredictionEntity);
                final TableInfo _existingRailPredictionEntity = TableInfo.read(_db, "RailPredictionEntity");
                if (!_infoRailPredictionEntity.equals(_existingRailPredictionEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "RailPredictionEntity(com.garvalin.dcmetro.data.db.entity.rail.RailPredictionEntity).\n"
                            + " Expected:\n" + _infoRailPredictionEntity + "\n"
                            + " Found:\n" + _existingRailPredictionEntity);
                }
                // Reached only when all six tables matched; a null message goes with a successful
                // result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "30f8622f1a20be019ae999cdb23d233d", "12f780d96283544a424ff07e36a6d79c");
        // The database file name comes from the builder configuration; with a null name the SQLite
        // helper opens an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        // The configured factory builds the real helper, with the RoomOpenHelper as its callback
        // so the create, upgrade and open steps above run through it.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Returns the single AmenitiesDaoImpl for this database, exposed under the name getRouteDao.
     */
    @Override
    public AmenitiesDao getRouteDao() {
        if (this.amenitiesDao != null) {
            return this.amenitiesDao;
        }
        // Same second check under the shared monitor, so concurrent first calls still create only
        // one AmenitiesDaoImpl.
        synchronized (this) {
            if (amenitiesDao == null) {
                amenitiesDao = new AmenitiesDaoImpl(this);
            }
            return amenitiesDao;
        }
    }
}
