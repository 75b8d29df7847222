/*
 * Declares, checks and opens the SQLite schema for the bus data through the Room library, and
 * hands out the data-access objects that work on it. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates the nine tables and their indexes, drops them on a destructive migration, turns
 * on foreign keys each time a connection opens, and compares the live schema with the expected one
 * before use. The invalidation tracker is given the same nine table names, so writes to them reach
 * observers. Each DAO getter builds its implementation once, on first call, around this database
 * instance. clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.garvalin.dcmetro.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garvalin.dcmetro.data.db.dao2.BusFavoriteDao;
import com.garvalin.dcmetro.data.db.dao2.BusFavoriteDao_Impl;
import com.garvalin.dcmetro.data.db.dao2.BusLineDao;
import com.garvalin.dcmetro.data.db.dao2.BusLineDao_Impl;
import com.garvalin.dcmetro.data.db.dao2.BusPredictionDao;
import com.garvalin.dcmetro.data.db.dao2.BusPredictionDao_Impl;
import com.garvalin.dcmetro.data.db.dao2.BusPredictionsGroupDao;
import com.garvalin.dcmetro.data.db.dao2.BusPredictionsGroupDao_Impl;
import com.garvalin.dcmetro.data.db.dao2.PathDao;
import com.garvalin.dcmetro.data.db.dao2.PathDao_Impl;
import com.garvalin.dcmetro.data.db.dao2.PredictionDao;
import com.garvalin.dcmetro.data.db.dao2.PredictionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends the abstract BusDatabase. The six getters at the end override its abstract DAO methods,
 * and each returns one cached instance per database object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BusDatabase_Impl extends BusDatabase {
  // Cached DAO, null until its getter first runs. volatile ensures that an instance written inside
  // the synchronized block is fully visible to threads that read the field without taking the
  // lock.
  private volatile BusLineDao _busLineDao;

  // Filled by routeDao() on its first call.
  private volatile BusFavoriteDao _busFavoriteDao;

  // Filled by stopDao() on its first call.
  private volatile BusPredictionsGroupDao _busPredictionsGroupDao;

  // Filled by scheduleDao() on its first call.
  private volatile BusPredictionDao _busPredictionDao;

  // Filled by alertDao() on its first call.
  private volatile PredictionDao _predictionDao;

  // Filled by vehicleDao() on its first call.
  private volatile PathDao _pathDao;

  // Room calls this while building the database. The returned helper opens the file named in the
  // configuration and routes create, open, upgrade and validation events to the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version this code expects. RoomOpenHelper compares the
    // hash strings passed after the delegate with the one stored in room_master_table. The first
    // of them is the same text that createAllTables writes there, so any change to a table
    // definition must update both places together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the file has no schema yet. IF NOT EXISTS turns each statement into a no-op
      // for objects that already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Line rows have no foreign key. RouteEntity.lineFk points at linePk and is indexed but
        // not constrained, so deleting a line row does not cascade to its routes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BusLineEntity` (`linePk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `shortTitle` TEXT, `isActive` INTEGER NOT NULL, `tag` TEXT, `regionTitle` TEXT, `position` INTEGER NOT NULL)");
        // None of the indexes created here is unique, so duplicate values in an indexed column are
        // allowed.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusLineEntity_type` ON `BusLineEntity` (`type`)");
        // RouteEntity declares no foreign key, which matches the empty foreign-key set that
        // onValidateSchema expects for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RouteEntity` (`routePk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lineFk` INTEGER NOT NULL, `routeName` TEXT, `routeId` TEXT, `routeTag` TEXT, `sequence` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RouteEntity_lineFk` ON `RouteEntity` (`lineFk`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DirectionEntity` (`directionPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeFk` INTEGER NOT NULL, `directionName` TEXT, `directionId` TEXT, `sequence` INTEGER NOT NULL, FOREIGN KEY(`routeFk`) REFERENCES `RouteEntity`(`routePk`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DirectionEntity_routeFk` ON `DirectionEntity` (`routeFk`)");
        // Stops hang under directions in the same way, so deleting one RouteEntity row cascades
        // through DirectionEntity down to StopEntity. latitude and longitude are NOT NULL here,
        // unlike in BusFavoriteEntity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StopEntity` (`stopPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `directionFk` INTEGER NOT NULL, `stopName` TEXT, `stopId` TEXT, `stopTag` TEXT, `directId` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `sequence` INTEGER NOT NULL, FOREIGN KEY(`directionFk`) REFERENCES `DirectionEntity`(`directionPk`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StopEntity_directionFk` ON `StopEntity` (`directionFk`)");
        // Favorites store route, direction and stop identifiers as plain text and not as foreign
        // keys, so no cascade reaches them when route-table rows are deleted. latitude and
        // longitude may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BusFavoriteEntity` (`favoritePk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `customName` TEXT, `type` INTEGER NOT NULL, `routeName` TEXT, `directionName` TEXT, `stopName` TEXT, `routeId` TEXT, `directionId` TEXT, `stopId` TEXT, `directId` TEXT, `latitude` REAL, `longitude` REAL)");
        // Four separate single-column indexes follow, each checked by name and column in
        // onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusFavoriteEntity_type` ON `BusFavoriteEntity` (`type`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusFavoriteEntity_stopId` ON `BusFavoriteEntity` (`stopId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusFavoriteEntity_directId` ON `BusFavoriteEntity` (`directId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusFavoriteEntity_position` ON `BusFavoriteEntity` (`position`)");
        // This table references BusPredictionsGroupEntity, which is created two statements later.
        // SQLite resolves a foreign-key target only when rows are written, so this order is
        // accepted. Every prediction value, times and flags included, is stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BusPredictionEntity` (`busPredictionPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `busPredictionsGroupFk` INTEGER NOT NULL, `epochTime` TEXT, `seconds` TEXT, `minutes` TEXT, `isDeparture` TEXT, `dirTag` TEXT, `vehicle` TEXT, `block` TEXT, `isDelayed` TEXT, `distanceToStop` TEXT, FOREIGN KEY(`busPredictionsGroupFk`) REFERENCES `BusPredictionsGroupEntity`(`busPredictionsGroupPk`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusPredictionEntity_busPredictionsGroupFk` ON `BusPredictionEntity` (`busPredictionsGroupFk`)");
        // The group table is the parent of BusPredictionEntity, so deleting a group row also
        // deletes its predictions while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BusPredictionsGroupEntity` (`busPredictionsGroupPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `agencyTitle` TEXT, `routeTitle` TEXT, `routeTag` TEXT, `stopTitle` TEXT, `stopTag` TEXT, `dirTitle` TEXT, `dirTitleBecauseNoPredictions` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusPredictionsGroupEntity_type` ON `BusPredictionsGroupEntity` (`type`)");
        // The composite index lists routeTag first, so SQLite can use it for filters on routeTag
        // alone or on both columns. The separate stopTag index below covers filters on stopTag
        // alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusPredictionsGroupEntity_routeTag_stopTag` ON `BusPredictionsGroupEntity` (`routeTag`, `stopTag`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BusPredictionsGroupEntity_stopTag` ON `BusPredictionsGroupEntity` (`stopTag`)");
        // PredictionEntity has no foreign keys and no indexes. Apart from the key, timeStamp is
        // its only NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PredictionEntity` (`predictionPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stopName` TEXT, `directionNum` TEXT, `directionText` TEXT, `minutes` TEXT, `routeId` TEXT, `tripId` TEXT, `vehicleId` TEXT, `stopId` TEXT, `timeStamp` INTEGER NOT NULL, `destinationText` TEXT, `routeTitle` TEXT)");
        // PathEntity keeps each path as a single TEXT value. Its routeId index is not unique, so
        // several rows may share a routeId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PathEntity` (`pathPk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` TEXT, `path` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PathEntity_routeId` ON `PathEntity` (`routeId`)");
        // room_master_table holds the identity hash that Room reads on later opens to detect a
        // schema that differs from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps the table at exactly one row, even when
        // createAllTables runs again after dropAllTables.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fd02b7e580223b58f1aa6647fdee43e')");
      }

      // Used for a destructive migration. It drops the nine data tables but not room_master_table,
      // and RoomOpenHelper then calls createAllTables, which rebuilds the tables and rewrites the
      // hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets each drop succeed on a schema that is only partly present.
        _db.execSQL("DROP TABLE IF EXISTS `BusLineEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `RouteEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DirectionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `StopEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `BusFavoriteEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `BusPredictionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `BusPredictionsGroupEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PredictionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PathEntity`");
        // Registered callbacks hear of the destructive migration only after all nine tables are
        // gone, one after another in list order. The null check skips this step when there is no
        // callback list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file. It only forwards the event
      // to registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including right after a create or a migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the RoomDatabase field first, so the tracker setup and the
        // callbacks below work on this connection.
        mDatabase = _db;
        // SQLite opens each connection with foreign-key enforcement off. Without this statement
        // the REFERENCES clauses and CASCADE actions declared above would be ignored.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection after foreign keys are on and
        // before any callback runs, so changes to the tracked tables can reach observers.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see a connection that already has foreign keys and change
        // tracking set up.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migration statements run on an existing file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any full-text-search sync triggers so that migration statements don't fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // This schema needs no clean-up after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares every expected table layout with the one found in the opened database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table the method builds the expected TableInfo from fixed columns, foreign keys
        // and indexes, reads the live layout with TableInfo.read and returns a failed result for
        // the first table that differs. Tables after that one are not checked. Each map's capacity
        // equals the table's column count, 8 here.
        final HashMap<String, TableInfo.Column> _columnsBusLineEntity = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are the name, the declared type, the NOT NULL flag, the position in
        // the primary key (1 for the single key column, 0 otherwise), the default value and the
        // origin. So linePk is a non-null INTEGER and the first and only key column, while title
        // below is nullable TEXT outside the key.
        _columnsBusLineEntity.put("linePk", new TableInfo.Column("linePk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusLineEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusLineEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusLineEntity.put("shortTitle", new TableInfo.Column("shortTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusLineEntity.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusLineEntity.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusLineEntity.put("regionTitle", new TableInfo.Column("regionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusLineEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The live table must have no foreign keys either, because TableInfo equality compares
        // these sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusLineEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusLineEntity = new HashSet<TableInfo.Index>(1);
        // The Index arguments are the name, the unique flag and the ordered column list. All three
        // must match the CREATE INDEX statement in createAllTables.
        _indicesBusLineEntity.add(new TableInfo.Index("index_BusLineEntity_type", false, Arrays.asList("type")));
        final TableInfo _infoBusLineEntity = new TableInfo("BusLineEntity", _columnsBusLineEntity, _foreignKeysBusLineEntity, _indicesBusLineEntity);
        final TableInfo _existingBusLineEntity = TableInfo.read(_db, "BusLineEntity");
        if (! _infoBusLineEntity.equals(_existingBusLineEntity)) {
          // The message joins the entity class name with both printed layouts, so a mismatch shows
          // the expected and the found schema side by side.
          return new RoomOpenHelper.ValidationResult(false, "BusLineEntity(com.garvalin.dcmetro.data.db.entity.bus.BusLineEntity).\n"
                  + " Expected:\n" + _infoBusLineEntity + "\n"
                  + " Found:\n" + _existingBusLineEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsRouteEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsRouteEntity.put("routePk", new TableInfo.Column("routePk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteEntity.put("lineFk", new TableInfo.Column("lineFk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteEntity.put("routeName", new TableInfo.Column("routeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteEntity.put("routeId", new TableInfo.Column("routeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteEntity.put("routeTag", new TableInfo.Column("routeTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteEntity.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRouteEntity = new HashSet<TableInfo.Index>(1);
        // lineFk appears only as an index column, in line with the table's empty foreign-key set
        // above.
        _indicesRouteEntity.add(new TableInfo.Index("index_RouteEntity_lineFk", false, Arrays.asList("lineFk")));
        final TableInfo _infoRouteEntity = new TableInfo("RouteEntity", _columnsRouteEntity, _foreignKeysRouteEntity, _indicesRouteEntity);
        final TableInfo _existingRouteEntity = TableInfo.read(_db, "RouteEntity");
        if (! _infoRouteEntity.equals(_existingRouteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RouteEntity(com.garvalin.dcmetro.data.db.entity.bus.RouteEntity).\n"
                  + " Expected:\n" + _infoRouteEntity + "\n"
                  + " Found:\n" + _existingRouteEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDirectionEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsDirectionEntity.put("directionPk", new TableInfo.Column("directionPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectionEntity.put("routeFk", new TableInfo.Column("routeFk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectionEntity.put("directionName", new TableInfo.Column("directionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectionEntity.put("directionId", new TableInfo.Column("directionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectionEntity.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDirectionEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE
        // action, the child columns and the parent columns. Here DirectionEntity.routeFk
        // references RouteEntity.routePk with CASCADE for both actions.
        _foreignKeysDirectionEntity.add(new TableInfo.ForeignKey("RouteEntity", "CASCADE", "CASCADE", Arrays.asList("routeFk"), Arrays.asList("routePk")));
        final HashSet<TableInfo.Index> _indicesDirectionEntity = new HashSet<TableInfo.Index>(1);
        _indicesDirectionEntity.add(new TableInfo.Index("index_DirectionEntity_routeFk", false, Arrays.asList("routeFk")));
        final TableInfo _infoDirectionEntity = new TableInfo("DirectionEntity", _columnsDirectionEntity, _foreignKeysDirectionEntity, _indicesDirectionEntity);
        final TableInfo _existingDirectionEntity = TableInfo.read(_db, "DirectionEntity");
        if (! _infoDirectionEntity.equals(_existingDirectionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DirectionEntity(com.garvalin.dcmetro.data.db.entity.bus.DirectionEntity).\n"
                  + " Expected:\n" + _infoDirectionEntity + "\n"
                  + " Found:\n" + _existingDirectionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsStopEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsStopEntity.put("stopPk", new TableInfo.Column("stopPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopEntity.put("directionFk", new TableInfo.Column("directionFk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopEntity.put("stopName", new TableInfo.Column("stopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopEntity.put("stopId", new TableInfo.Column("stopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopEntity.put("stopTag", new TableInfo.Column("stopTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopEntity.put("directId", new TableInfo.Column("directId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The true NOT NULL flag on both coordinates matches the REAL NOT NULL columns of
        // StopEntity. The same columns in BusFavoriteEntity below are nullable.
        _columnsStopEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopEntity.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStopEntity = new HashSet<TableInfo.ForeignKey>(1);
        // StopEntity.directionFk references DirectionEntity.directionPk, with CASCADE on delete
        // and on update.
        _foreignKeysStopEntity.add(new TableInfo.ForeignKey("DirectionEntity", "CASCADE", "CASCADE", Arrays.asList("directionFk"), Arrays.asList("directionPk")));
        final HashSet<TableInfo.Index> _indicesStopEntity = new HashSet<TableInfo.Index>(1);
        _indicesStopEntity.add(new TableInfo.Index("index_StopEntity_directionFk", false, Arrays.asList("directionFk")));
        final TableInfo _infoStopEntity = new TableInfo("StopEntity", _columnsStopEntity, _foreignKeysStopEntity, _indicesStopEntity);
        final TableInfo _existingStopEntity = TableInfo.read(_db, "StopEntity");
        if (! _infoStopEntity.equals(_existingStopEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StopEntity(com.garvalin.dcmetro.data.db.entity.bus.StopEntity).\n"
                  + " Expected:\n" + _infoStopEntity + "\n"
                  + " Found:\n" + _existingStopEntity);
        }
        // Thirteen columns, the widest table in this schema.
        final HashMap<String, TableInfo.Column> _columnsBusFavoriteEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsBusFavoriteEntity.put("favoritePk", new TableInfo.Column("favoritePk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("customName", new TableInfo.Column("customName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("routeName", new TableInfo.Column("routeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("directionName", new TableInfo.Column("directionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("stopName", new TableInfo.Column("stopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("routeId", new TableInfo.Column("routeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("directionId", new TableInfo.Column("directionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("stopId", new TableInfo.Column("stopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("directId", new TableInfo.Column("directId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here matches the nullable REAL coordinates in the BusFavoriteEntity CREATE TABLE.
        _columnsBusFavoriteEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusFavoriteEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusFavoriteEntity = new HashSet<TableInfo.ForeignKey>(0);
        // The four single-column indexes must all be present in the live table under these names.
        final HashSet<TableInfo.Index> _indicesBusFavoriteEntity = new HashSet<TableInfo.Index>(4);
        _indicesBusFavoriteEntity.add(new TableInfo.Index("index_BusFavoriteEntity_type", false, Arrays.asList("type")));
        _indicesBusFavoriteEntity.add(new TableInfo.Index("index_BusFavoriteEntity_stopId", false, Arrays.asList("stopId")));
        _indicesBusFavoriteEntity.add(new TableInfo.Index("index_BusFavoriteEntity_directId", false, Arrays.asList("directId")));
        _indicesBusFavoriteEntity.add(new TableInfo.Index("index_BusFavoriteEntity_position", false, Arrays.asList("position")));
        final TableInfo _infoBusFavoriteEntity = new TableInfo("BusFavoriteEntity", _columnsBusFavoriteEntity, _foreignKeysBusFavoriteEntity, _indicesBusFavoriteEntity);
        final TableInfo _existingBusFavoriteEntity = TableInfo.read(_db, "BusFavoriteEntity");
        if (! _infoBusFavoriteEntity.equals(_existingBusFavoriteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BusFavoriteEntity(com.garvalin.dcmetro.data.db.entity.bus.BusFavoriteEntity).\n"
                  + " Expected:\n" + _infoBusFavoriteEntity + "\n"
                  + " Found:\n" + _existingBusFavoriteEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsBusPredictionEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsBusPredictionEntity.put("busPredictionPk", new TableInfo.Column("busPredictionPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("busPredictionsGroupFk", new TableInfo.Column("busPredictionsGroupFk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("epochTime", new TableInfo.Column("epochTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("seconds", new TableInfo.Column("seconds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("minutes", new TableInfo.Column("minutes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("isDeparture", new TableInfo.Column("isDeparture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("dirTag", new TableInfo.Column("dirTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("vehicle", new TableInfo.Column("vehicle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("block", new TableInfo.Column("block", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("isDelayed", new TableInfo.Column("isDelayed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionEntity.put("distanceToStop", new TableInfo.Column("distanceToStop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusPredictionEntity = new HashSet<TableInfo.ForeignKey>(1);
        // BusPredictionEntity.busPredictionsGroupFk references the group table's key, with CASCADE
        // on delete and on update.
        _foreignKeysBusPredictionEntity.add(new TableInfo.ForeignKey("BusPredictionsGroupEntity", "CASCADE", "CASCADE", Arrays.asList("busPredictionsGroupFk"), Arrays.asList("busPredictionsGroupPk")));
        final HashSet<TableInfo.Index> _indicesBusPredictionEntity = new HashSet<TableInfo.Index>(1);
        _indicesBusPredictionEntity.add(new TableInfo.Index("index_BusPredictionEntity_busPredictionsGroupFk", false, Arrays.asList("busPredictionsGroupFk")));
        final TableInfo _infoBusPredictionEntity = new TableInfo("BusPredictionEntity", _columnsBusPredictionEntity, _foreignKeysBusPredictionEntity, _indicesBusPredictionEntity);
        final TableInfo _existingBusPredictionEntity = TableInfo.read(_db, "BusPredictionEntity");
        if (! _infoBusPredictionEntity.equals(_existingBusPredictionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BusPredictionEntity(com.garvalin.dcmetro.data.db.entity.bus.BusPredictionEntity).\n"
                  + " Expected:\n" + _infoBusPredictionEntity + "\n"
                  + " Found:\n" + _existingBusPredictionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsBusPredictionsGroupEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsBusPredictionsGroupEntity.put("busPredictionsGroupPk", new TableInfo.Column("busPredictionsGroupPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("agencyTitle", new TableInfo.Column("agencyTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("routeTitle", new TableInfo.Column("routeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("routeTag", new TableInfo.Column("routeTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("stopTitle", new TableInfo.Column("stopTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("stopTag", new TableInfo.Column("stopTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("dirTitle", new TableInfo.Column("dirTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusPredictionsGroupEntity.put("dirTitleBecauseNoPredictions", new TableInfo.Column("dirTitleBecauseNoPredictions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusPredictionsGroupEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusPredictionsGroupEntity = new HashSet<TableInfo.Index>(3);
        _indicesBusPredictionsGroupEntity.add(new TableInfo.Index("index_BusPredictionsGroupEntity_type", false, Arrays.asList("type")));
        // The column list is ordered, so an index on the same two columns in the other order would
        // not match this one.
        _indicesBusPredictionsGroupEntity.add(new TableInfo.Index("index_BusPredictionsGroupEntity_routeTag_stopTag", false, Arrays.asList("routeTag", "stopTag")));
        _indicesBusPredictionsGroupEntity.add(new TableInfo.Index("index_BusPredictionsGroupEntity_stopTag", false, Arrays.asList("stopTag")));
        final TableInfo _infoBusPredictionsGroupEntity = new TableInfo("BusPredictionsGroupEntity", _columnsBusPredictionsGroupEntity, _foreignKeysBusPredictionsGroupEntity, _indicesBusPredictionsGroupEntity);
        final TableInfo _existingBusPredictionsGroupEntity = TableInfo.read(_db, "BusPredictionsGroupEntity");
        if (! _infoBusPredictionsGroupEntity.equals(_existingBusPredictionsGroupEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BusPredictionsGroupEntity(com.garvalin.dcmetro.data.db.entity.bus.BusPredictionsGroupEntity).\n"
                  + " Expected:\n" + _infoBusPredictionsGroupEntity + "\n"
                  + " Found:\n" + _existingBusPredictionsGroupEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPredictionEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsPredictionEntity.put("predictionPk", new TableInfo.Column("predictionPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("stopName", new TableInfo.Column("stopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("directionNum", new TableInfo.Column("directionNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("directionText", new TableInfo.Column("directionText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("minutes", new TableInfo.Column("minutes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("routeId", new TableInfo.Column("routeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("tripId", new TableInfo.Column("tripId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("stopId", new TableInfo.Column("stopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredictionEntity.put("routeTitle", new TableInfo.Column("routeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPredictionEntity = new HashSet<TableInfo.ForeignKey>(0);
        // The empty index set matches PredictionEntity, for which createAllTables creates no
        // index.
        final HashSet<TableInfo.Index> _indicesPredictionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPredictionEntity = new TableInfo("PredictionEntity", _columnsPredictionEntity, _foreignKeysPredictionEntity, _indicesPredictionEntity);
        final TableInfo _existingPredictionEntity = TableInfo.read(_db, "PredictionEntity");
        if (! _infoPredictionEntity.equals(_existingPredictionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PredictionEntity(com.garvalin.dcmetro.data.db.entity.bus.PredictionEntity).\n"
                  + " Expected:\n" + _infoPredictionEntity + "\n"
                  + " Found:\n" + _existingPredictionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPathEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsPathEntity.put("pathPk", new TableInfo.Column("pathPk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPathEntity.put("routeId", new TableInfo.Column("routeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPathEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPathEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPathEntity = new HashSet<TableInfo.Index>(1);
        // Non-unique index on routeId, as created in createAllTables.
        _indicesPathEntity.add(new TableInfo.Index("index_PathEntity_routeId", false, Arrays.asList("routeId")));
        final TableInfo _infoPathEntity = new TableInfo("PathEntity", _columnsPathEntity, _foreignKeysPathEntity, _indicesPathEntity);
        final TableInfo _existingPathEntity = TableInfo.read(_db, "PathEntity");
        if (! _infoPathEntity.equals(_existingPathEntity)) {
          // Unlike the messages for the other eight tables, this one names an entity class from
          // the maps package, not the bus package.
          return new RoomOpenHelper.ValidationResult(false, "PathEntity(com.garvalin.dcmetro.data.db.entity.maps.PathEntity).\n"
                  + " Expected:\n" + _infoPathEntity + "\n"
                  + " Found:\n" + _existingPathEntity);
        }
        // Reached only when all nine tables matched. A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8fd02b7e580223b58f1aa6647fdee43e", "11a3b37fc9fb636f5e5a9a3a05d9cddf");
    // The helper configuration takes the app context and the file name from the Room
    // configuration, plus the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held by the configuration builds the actual SQLite helper, and that helper
    // passes its lifecycle events to the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes Room reports to observers such as live queries.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table has a shadow table and the schema declares no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The nine names match the tables created above. A table left out of this list would change
    // without notifying any observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BusLineEntity","RouteEntity","DirectionEntity","StopEntity","BusFavoriteEntity","BusPredictionEntity","BusPredictionsGroupEntity","PredictionEntity","PathEntity");
  }

  // Deletes every row from all nine data tables. The schema and room_master_table are kept.
  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless the builder allowed main-thread queries, because
    // the deletes, the checkpoint and VACUUM all run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine deletes commit or roll back together. If any of them throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the work back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BusLineEntity`");
      // With foreign keys on, deleting the route rows also cascades into DirectionEntity and
      // StopEntity, so the two deletes after it find those tables already empty.
      _db.execSQL("DELETE FROM `RouteEntity`");
      _db.execSQL("DELETE FROM `DirectionEntity`");
      _db.execSQL("DELETE FROM `StopEntity`");
      _db.execSQL("DELETE FROM `BusFavoriteEntity`");
      // Predictions are deleted before their parent groups, so the group delete has no children
      // left to cascade to.
      _db.execSQL("DELETE FROM `BusPredictionEntity`");
      _db.execSQL("DELETE FROM `BusPredictionsGroupEntity`");
      _db.execSQL("DELETE FROM `PredictionEntity`");
      _db.execSQL("DELETE FROM `PathEntity`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs whether or not the deletes succeeded.
      super.endTransaction();
      // Forces a full checkpoint of the write-ahead log so the deletions reach the main file. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open. Otherwise VACUUM rebuilds the file and frees the space the
      // deleted rows used.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the BusLineDao through double-checked locking. The unlocked read returns a cached
  // instance at once. After a miss, the second check under the lock stops duplicate construction:
  // if threads A and B both see null, A builds the instance, and B, entering after A, finds it set
  // and returns A's. All six getters lock this same database object, so first-time creation of one
  // DAO briefly blocks first-time creation of another.
  @Override
  public BusLineDao transitAgencyDao() {
    if (_busLineDao != null) {
      return _busLineDao;
    } else {
      synchronized(this) {
        if(_busLineDao == null) {
          _busLineDao = new BusLineDao_Impl(this);
        }
        return _busLineDao;
      }
    }
  }

  // Same pattern. Returns the BusFavoriteDao, built around this database on first use.
  @Override
  public BusFavoriteDao routeDao() {
    if (_busFavoriteDao != null) {
      return _busFavoriteDao;
    } else {
      synchronized(this) {
        if(_busFavoriteDao == null) {
          _busFavoriteDao = new BusFavoriteDao_Impl(this);
        }
        return _busFavoriteDao;
      }
    }
  }

  // Same pattern. Returns the BusPredictionDao, built on first use.
  @Override
  public BusPredictionDao scheduleDao() {
    if (_busPredictionDao != null) {
      return _busPredictionDao;
    } else {
      synchronized(this) {
        if(_busPredictionDao == null) {
          _busPredictionDao = new BusPredictionDao_Impl(this);
        }
        return _busPredictionDao;
      }
    }
  }

  // Same pattern. Returns the PredictionDao, built on first use.
  @Override
  public PredictionDao alertDao() {
    if (_predictionDao != null) {
      return _predictionDao;
    } else {
      synchronized(this) {
        if(_predictionDao == null) {
          _predictionDao = new PredictionDao_Impl(this);
        }
        return _predictionDao;
      }
    }
  }

  // Same pattern. Returns the PathDao, built on first use.
  @Override
  public PathDao vehicleDao() {
    if (_pathDao != null) {
      return _pathDao;
    } else {
      synchronized(this) {
        if(_pathDao == null) {
          _pathDao = new PathDao_Impl(this);
        }
        return _pathDao;
      }
    }
  }

  // Same pattern. Returns the BusPredictionsGroupDao, built on first use around this database.
  @Override
  public BusPredictionsGroupDao stopDao() {
    if (_busPredictionsGroupDao != null) {
      return _busPredictionsGroupDao;
    } else {
      synchronized(this) {
        if(_busPredictionsGroupDao == null) {
          _busPredictionsGroupDao = new BusPredictionsGroupDao_Impl(this);
        }
        return _busPredictionsGroupDao;
      }
    }
  }
}
