/*
 * Keeps the app's SQLite store of favorite stops, along with a few config and transit lookup
 * tables, behind one shared helper instance obtained with getInstance. onCreate builds the current
 * schema on a fresh install. onUpgrade walks an older database forward through each version step
 * in order, rebuilding the favorites table and copying old settings into shared preferences. The
 * add methods append a favorite after the existing ones and can tell BackupManager that the data
 * changed; getFavorites reads them back in position order, and two lookup methods find a row id by
 * identifier. Every public data method goes through openDatabase, which caches one writable handle
 * until close.
 */
package app.nextbus.db;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

import app.nextbus.data.model.Favorite;

/**
 * SQLiteOpenHelper calls onCreate when favorites.db does not exist yet, and calls onUpgrade when
 * the stored schema version is lower than the one passed to super.
 */
public class NextBusDbHelper extends SQLiteOpenHelper {

    /**
     * Single shared helper, created by the first getInstance call and returned by every later
     * call.
     */
    private static NextBusDbHelper instance = null;

    /**
     * Cached writable handle reused by openDatabase; null or a closed handle means it must be
     * opened again.
     */
    private SQLiteDatabase database = null;

    /**
     * Application context from getInstance, used for the package name in backup notifications and
     * for the default shared preferences during upgrade.
     */
    private final Context context;

    private NextBusDbHelper(final Context c) {
        // Schema version 11: every onUpgrade step whose guard is below this runs for older stored
        // versions, so a schema change needs a bump here, a new step in onUpgrade and a matching
        // onCreate.
        super(c, "favorites.db", null, 11);
        context = c;
    }

    private void notifyDataChanged() {
        // Marks this package's backup data as changed so the Android backup service schedules a
        // backup; only the add methods call it, and only when their notify flag is true.
        BackupManager.dataChanged(context.getPackageName());
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // The favorites columns here must match the recreate statements in the upgrade paths,
        // because a fresh install never runs onUpgrade.
        db.execSQL("create table if not exists favorites (" +
                "_id integer primary key, " +
                "stop_name text, " +
                "route_name text, " +
                "direction_name text, " +
                "stop_id text, " +
                "route_id text, " +
                "direction_id text, " +
                "nextbus_id text, " +
                "type integer, " +
                "position integer, " +
                "lat text, " +
                "lon text, " +
                "custom_name text " +
                ")");

        // need the table to store the user selected view mode
        db.execSQL("create table if not exists next_bus_config (_id integer primary key, value integer not null)");
        // Counting first means the seed row is inserted only into an empty table, so an existing
        // stored value is left untouched.
        SQLiteStatement statement = db.compileStatement("select count(*) from next_bus_config");
        if (statement.simpleQueryForLong() == 0) {
            db.execSQL("insert into next_bus_config (_id, value) values (0, 0)");
        }

        db.execSQL("create table if not exists refresh_rate_config (_id integer primary key, refresh_rate integer not null)");
        statement = db.compileStatement("select count(*) from refresh_rate_config");
        if (statement.simpleQueryForLong() == 0) {
            // Fresh installs seed refresh index 2, while createRefreshRateTable seeds 0; under the
            // (index + 1) * 20 mapping in onUpgrade these read as 60 and 20.
            db.execSQL("insert into refresh_rate_config (_id, refresh_rate) values (0, 2)");
        }
        statement.close();

        db.execSQL("create table if not exists ride_on_stops (" +
                "id text not null, name text not null, code text not null, route text not null" +
                ")");

        // The art tables start empty and are linked through their integer route_id and
        // direction_id columns; getRouteCount reads the row count of art_routes.
        db.execSQL("create table if not exists art_routes (_id integer primary key, RouteNo text, Name text" +
                ")");
        db.execSQL("create table if not exists art_directions (_id integer primary key, route_id integer, Direction text" +
                ")");
        db.execSQL("create table if not exists art_stops (_id integer primary key, route_id integer, direction_id integer, PlatformTag text, PlatformNo text, Name text, lat text, lon text" +
                ")");
    }

    /**
     * Steps are guarded only by oldVersion and are not exclusive, so an old database runs every
     * later step from top to bottom, each relying on the tables the earlier ones leave. Example:
     * oldVersion 7 creates the art tables, adds lat and lon, clears the art tables and then
     * renumbers favorite positions.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        if (oldVersion < 2) {
            // add the refresh_rate table
            createRefreshRateTable(db);
        }
        if (oldVersion < 3) {
            // rebuild the favorites table
            rebuildFavoritesTable(db);

            // A missing config row makes simpleQueryForLong throw SQLiteDoneException; mapping
            // that to -1 skips the update below.
            SQLiteStatement statement = db.compileStatement("select value from next_bus_config where _id=0");
            long type;
            try {
                type = statement.simpleQueryForLong();
            } catch (SQLiteDoneException e) {
                type = -1;
            }
            statement.close();

            // Only a stored view mode of 1 changes, becoming 2; a 0 or any other value stays as it
            // is.
            if (type == 1) {
                statement = db.compileStatement("update next_bus_config set value=? where _id=0");
                statement.bindLong(1, type + 1);
                statement.execute();
                statement.close();
            }
        }
        if (oldVersion < 5) {
            // copy the default tab and refresh rate settings to the shared preferences
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Reads the view mode as the version 3 step may have shifted it, falling back to 0
            // when the row is missing.
            SQLiteStatement statement = db.compileStatement("select value from next_bus_config where _id=0");
            int type;
            try {
                type = (int) statement.simpleQueryForLong();
            } catch (SQLiteDoneException e) {
                type = 0;
            }
            statement.close();

            // commit writes synchronously and returns a success flag, which is ignored here.
            prefs.edit().putString("next_bus_default_tab", String.valueOf(type)).commit();

            statement = db.compileStatement("select refresh_rate from refresh_rate_config where _id = 0");
            int rate;
            try {
                rate = (int) statement.simpleQueryForLong();
            } catch (SQLiteDoneException e) {
                // falls back to the tab value read above
                rate = type;
            }
            statement.close();

            // the stored index maps to (index + 1) * 20
            rate += 1;
            rate *= 20;
            // Example: a stored index of 2 gives (2 + 1) * 20 = 60, saved as the string "60"; a
            // missing row with a tab value of 1 gives 40.
            prefs.edit().putString("next_bus_refresh_rate", String.valueOf(rate)).commit();
        }
        if (oldVersion < 6) {
            // the favorites table has changed so we need to copy all the current entries and rebuild the table

            // load the favorites
            Cursor cursor = db.rawQuery("select _id, route_name, direction_name, stop_name, route_id, direction_id, stop_id, nextbus_id, type from favorites order by type, _id asc", null);
            // Every row is loaded into memory before the drop below destroys the table; an empty
            // table leaves favorites null, so nothing is reinserted.
            final int size = cursor.getCount();
            Favorite[] favorites = null;
            if (size > 0) {
                favorites = new Favorite[size];

                final int idIndex = cursor.getColumnIndex("_id");
                final int routeNameIndex = cursor.getColumnIndex("route_name");
                final int directionNameIndex = cursor.getColumnIndex("direction_name");
                final int stopNameIndex = cursor.getColumnIndex("stop_name");
                final int primaryIdIndex = cursor.getColumnIndex("route_id");
                final int secondaryIdIndex = cursor.getColumnIndex("direction_id");
                final int tertiaryIdIndex = cursor.getColumnIndex("stop_id");
                final int routeIdIndex = cursor.getColumnIndex("nextbus_id");
                final int typeIndex = cursor.getColumnIndex("type");

                int count = 0;
                // The cursor starts before the first row, so moveToNext visits each row once,
                // filling the array in type-then-_id order.
                while (cursor.moveToNext()) {
                    favorites[count] = new Favorite(cursor.getInt(idIndex), cursor.getString(routeNameIndex), cursor.getString(directionNameIndex), cursor.getString(stopNameIndex),
                            cursor.getString(primaryIdIndex), cursor.getString(secondaryIdIndex), cursor.getString(tertiaryIdIndex), 
                            cursor.getString(routeIdIndex), cursor.getInt(typeIndex));
                    count++;
                }
            }

            // drop
            db.execSQL("drop table if exists favorites");

            // recreate
            db.execSQL("create table if not exists favorites (" +
                    "_id integer primary key, " +
                    "stop_name text, " +
                    "route_name text, " +
                    "direction_name text, " +
                    "stop_id text, " +
                    "route_id text, " +
                    "direction_id text, " +
                    "nextbus_id text, " +
                    "type integer, " +
                    "position integer, " +
                    "lat text, " +
                    "lon text, " +
                    "custom_name text " +
                    ")");

            // rewrite data
            if (favorites != null) {
                // Rows with a nextbus id keep only that id, while the others keep route, direction
                // and stop ids; old _id values are not carried over, so SQLite assigns new ones.
                final SQLiteStatement knownIdInsert = db.compileStatement("insert into favorites (route_name, direction_name, stop_name, nextbus_id, type, position) values (?,?,?,?,?,?)");
                final SQLiteStatement unknownIdInsert = db.compileStatement("insert into favorites (route_name, direction_name, stop_name,route_id, direction_id, stop_id, type, position) values (?,?,?,?,?,?,?,?)");
                for (int i = 0; i < favorites.length; i++) {
                    if (favorites[i].nextbusId == null) {
                        unknownIdInsert.bindString(1, favorites[i].routeName);
                        unknownIdInsert.bindString(2, favorites[i].directionName);
                        unknownIdInsert.bindString(3, favorites[i].stopName);
                        unknownIdInsert.bindString(4, favorites[i].routeId);
                        unknownIdInsert.bindString(5, favorites[i].directionId);
                        unknownIdInsert.bindString(6, favorites[i].stopId);
                        unknownIdInsert.bindLong(7, favorites[i].type);
                        // The position is the index in type-then-_id order, so three rows get
                        // positions 0, 1 and 2 with no gaps.
                        unknownIdInsert.bindLong(8, i);
                        unknownIdInsert.execute();
                        // Clearing the bindings resets every parameter before the compiled
                        // statement is reused for the next row.
                        unknownIdInsert.clearBindings();
                    } else {
                        knownIdInsert.bindString(1, favorites[i].routeName);
                        knownIdInsert.bindString(2, favorites[i].directionName);
                        knownIdInsert.bindString(3, favorites[i].stopName);
                        knownIdInsert.bindString(4, favorites[i].nextbusId);
                        // Rows with a nextbus id are written with type 0 whatever type they were
                        // loaded with.
                        knownIdInsert.bindLong(5, 0);
                        knownIdInsert.bindLong(6, i);
                        knownIdInsert.execute();
                        knownIdInsert.clearBindings();
                    }
                }
                knownIdInsert.close();
                unknownIdInsert.close();
            }
        }
        if (oldVersion < 7) {
            db.execSQL("create table if not exists ride_on_stops (" +
                    "id text not null, name text not null, code text not null, route text not null" +
                    ")");
        }
        if (oldVersion < 8) {
            db.execSQL("create table if not exists art_routes (_id integer primary key, RouteNo text, Name text" +
                    ")");
            db.execSQL("create table if not exists art_directions (_id integer primary key, route_id integer, Direction text" +
                    ")");
            db.execSQL("create table if not exists art_stops (_id integer primary key, route_id integer, direction_id integer, PlatformTag text, PlatformNo text, Name text, lat text, lon text" +
                    ")");
        }
        // The favorites rebuild in the step below version 6 recreates the table with lat and lon,
        // so only versions 6 to 8 add them here.
        if (oldVersion >= 6 && oldVersion < 9){
        	db.execSQL("alter table favorites add column lat text");
        	db.execSQL("alter table favorites add column lon text");
        }
        if ( oldVersion < 10) {
            // Empties the art lookup tables but keeps them, so their schema stays while their
            // content has to be loaded again.
            db.execSQL("delete from art_stops");
            db.execSQL("delete from art_directions");
            db.execSQL("delete from art_routes");
        }
        
        if (oldVersion < 11 ) {
        	// Runs last, so it sees the favorites table with every column earlier steps added,
        	// including the lat and lon its query selects.
        	rebuildFavoritesWithPositions(db);
        }
    }


    /**
     * Rewrites favorites so positions form a dense 0 to n-1 sequence in the current position
     * order, keeping lat and lon but not _id or custom_name, which the query does not read. SQLite
     * sorts null positions first in ascending order, so such rows end up at the front.
     */
    private void rebuildFavoritesWithPositions(SQLiteDatabase db) {


        ArrayList<Favorite> favorites = null;
        Cursor cursor = db.rawQuery("select _id, route_name, direction_name, stop_name, route_id, direction_id, stop_id, nextbus_id, type, position, lat, lon from favorites order by position asc", null);
        final int size = cursor.getCount();
        if (size > 0) {
            favorites = new ArrayList<Favorite>(size);

            final int idIndex = cursor.getColumnIndex("_id");
            final int routeNameIndex = cursor.getColumnIndex("route_name");
            final int directionNameIndex = cursor.getColumnIndex("direction_name");
            final int stopNameIndex = cursor.getColumnIndex("stop_name");
            final int primaryIdIndex = cursor.getColumnIndex("route_id");
            final int secondaryIdIndex = cursor.getColumnIndex("direction_id");
            final int tertiaryIdIndex = cursor.getColumnIndex("stop_id");
            final int routeIdIndex = cursor.getColumnIndex("nextbus_id");
            final int typeIndex = cursor.getColumnIndex("type");
            final int latIndex = cursor.getColumnIndex("lat");
            final int lonIndex = cursor.getColumnIndex("lon");

            if (cursor.moveToFirst()) {
                do {
                    String latStr = cursor.getString(latIndex);
                    String lonStr = cursor.getString(lonIndex);
                    // Debug logging of the stored coordinates for each row read.
                    Log.d("NextBusDBHelper", "FAVLAT: " + latStr);
                    Log.d("NextBusDBHelper", "FAVLON: " + lonStr);

                    Favorite fave = new Favorite(
                            cursor.getInt(idIndex),
                            cursor.getString(routeNameIndex),
                            cursor.getString(directionNameIndex),
                            cursor.getString(stopNameIndex),
                            cursor.getString(primaryIdIndex),
                            cursor.getString(secondaryIdIndex),
                            cursor.getString(tertiaryIdIndex),
                            cursor.getString(routeIdIndex),
                            cursor.getInt(typeIndex),
                            cursor.getString(latIndex),
                            cursor.getString(lonIndex)
                            );
                    favorites.add(fave);
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the drop, since the table it reads from is removed next.
        cursor.close();
        
        // drop
        db.execSQL("drop table if exists favorites");

        // recreate
        db.execSQL("create table if not exists favorites (" +
                "_id integer primary key, " +
                "stop_name text, " +
                "route_name text, " +
                "direction_name text, " +
                "stop_id text, " +
                "route_id text, " +
                "direction_id text, " +
                "nextbus_id text, " +
                "type integer, " +
                "position integer, " +
                "lat text, " +
                "lon text, " +
                "custom_name text " +
                ")");
        
        if (favorites != null) {
           // The inserts are grouped in one transaction; setTransactionSuccessful before
           // endTransaction commits them, nested inside the transaction SQLiteOpenHelper holds
           // around onUpgrade.
           db.beginTransaction();
            int position = 0;
            for (Favorite fave: favorites) {
                if (fave == null)
                    continue;
                // A column is added only when its field is non-null, leaving the rest null, and
                // cols and vals grow in step so each name lines up with its value.
                String cols = "";
                String vals = "";
                if (fave.routeName != null ) {
                    cols = appendQuotedClause(cols, "route_name");
                    vals = appendQuotedClause(vals, fave.routeName);
                }
                
                if (fave.directionName != null ) {
                    cols = appendQuotedClause(cols, "direction_name");
                    vals = appendQuotedClause(vals, fave.directionName);
                }
                
                if (fave.stopName != null ) {
                    cols = appendQuotedClause(cols, "stop_name");
                    vals = appendQuotedClause(vals, fave.stopName);
                }
                
                if (fave.routeId != null ) {
                    cols = appendQuotedClause(cols, "route_id");
                    vals = appendQuotedClause(vals, fave.routeId);
                }
                
                if (fave.directionId != null ) {
                    cols = appendQuotedClause(cols, "direction_id");
                    vals = appendQuotedClause(vals, fave.directionId);
                }
                
                if (fave.stopId != null ) {
                    cols = appendQuotedClause(cols, "stop_id");
                    vals = appendQuotedClause(vals, fave.stopId);
                }
                
                if (fave.nextbusId != null ) {
                    cols = appendQuotedClause(cols, "nextbus_id");
                    vals = appendQuotedClause(vals, fave.nextbusId);
                }
                
                if (fave.lat != null ) {
                    cols = appendQuotedClause(cols, "lat");
                    vals = appendQuotedClause(vals, fave.lat);
                }
                
                if (fave.lon != null ) {
                    cols = appendQuotedClause(cols, "lon");
                    vals = appendQuotedClause(vals, fave.lon);
                }
                
                cols = appendQuotedClause(cols, "type");
                vals = appendIntClause(vals, fave.type);
                
                cols = appendQuotedClause(cols, "position");
                // position++ numbers the written favorites 0, 1, 2 and so on; an entry skipped by
                // the null check does not take a number.
                vals = appendIntClause(vals, position++);
                
                // Example: a favorite with only routeName 10 and type 1 at position 0 yields
                // insert into favorites("route_name", "type", "position") values ("10", 1, 0).
                String insert = "insert into favorites(" + cols + ") values (" + vals + ")";
                Log.d("NextBusDBHelper", "" + insert);
                db.execSQL(insert);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }


    /**
     * Appends the decimal value after a ", " separator unless the list is still empty; appending 3
     * to "x" gives "x, 3".
     */
    private String appendIntClause(String vals, int i) {
        if (vals.length() > 0) vals += ", ";
      vals += i;
      return vals;
    }


    /**
     * Used for both column names and values: each item is wrapped in double quotes after a ", "
     * separator, so appending the text ab"c to an empty list yields "ab""c".
     */
    private String appendQuotedClause(String cols, String col) {
        if (cols.length() > 0) cols += ", ";
        // embedded double quotes are doubled so the value stays one token
        cols += "\"" + col.replace("\"", "\"\"") + "\"";
        return cols;
    }

	/**
	 * Used by the version 3 step: it reads only the name and identifier columns, drops and
	 * recreates favorites with the current columns, and reinserts each row with type 0. The
	 * position placeholder is never bound, and SQLite treats unbound parameters as null.
	 */
	private void rebuildFavoritesTable(final SQLiteDatabase db) {
	    // load the favorites
	    Cursor cursor = db.query("favorites", new String[]{"_id", "stop_name", "route_name", "direction_name", "stop_id", "route_id", "direction_id", "nextbus_id"}, null, null, null, null, null);
	    ArrayList<Favorite> favorites = null;
	    // A null cursor or an empty table leaves favorites null; the table is still dropped and
	    // recreated empty.
	    if (cursor != null && cursor.moveToFirst()) {
	        final int stopNameIndex = cursor.getColumnIndex("stop_name");
	        final int routeNameIndex = cursor.getColumnIndex("route_name");
	        final int directionNameIndex = cursor.getColumnIndex("direction_name");
	        final int stopIdIndex = cursor.getColumnIndex("stop_id");
	        final int routeIdIndex = cursor.getColumnIndex("route_id");
	        final int directionIdIndex = cursor.getColumnIndex("direction_id");
	        final int nextbusIdIndex = cursor.getColumnIndex("nextbus_id");

	        favorites = new ArrayList<Favorite>(cursor.getCount());
	        do {
	            final Favorite aFavorite = new Favorite(0, cursor.getString(routeNameIndex), cursor.getString(directionNameIndex), cursor.getString(stopNameIndex), cursor.getString(routeIdIndex), cursor.getString(directionIdIndex), cursor.getString(stopIdIndex), cursor.getString(nextbusIdIndex), 0);

	            favorites.add(aFavorite);
	        } while (cursor.moveToNext());
	    }
	    if (cursor != null) {
	        cursor.close();
	    }

	    // rebuild the table
	    db.execSQL("drop table if exists favorites");
	    db.execSQL("create table if not exists favorites (_id integer primary key, stop_name text, route_name text, direction_name text, stop_id text, route_id text, direction_id text, nextbus_id text, type integer, position integer, lat text, lon text, custom_name text )");

	    if (favorites != null && favorites.size() > 0) {
	        int i = 0;
	        while (i < favorites.size()) {
	            final Favorite aFavorite = favorites.get(i);

	            final SQLiteStatement stmt;
	            // A nextbus id that is blank after trimming counts as missing, so that row stores
	            // route, direction and stop ids instead.
	            if (aFavorite.nextbusId == null || aFavorite.nextbusId.trim().length() == 0) {
	                // no nextbus id, store the route, direction and stop ids instead
	                stmt = db.compileStatement("insert into favorites (route_name, direction_name, stop_name,route_id, direction_id, stop_id, type, position) values (?,?,?,?,?,?,?,?)");
	                stmt.bindString(1, aFavorite.routeName);
	                stmt.bindString(2, aFavorite.directionName);
	                stmt.bindString(3, aFavorite.stopName);
	                stmt.bindString(4, aFavorite.routeId);
	                stmt.bindString(5, aFavorite.directionId);
	                stmt.bindString(6, aFavorite.stopId);
	                stmt.bindLong(7, 0);
	            } else {
	                stmt = db.compileStatement("insert into favorites (route_name, direction_name, stop_name, nextbus_id, type, position) values (?,?,?,?,?,?)");
	                stmt.bindString(1, aFavorite.routeName);
	                stmt.bindString(2, aFavorite.directionName);
	                stmt.bindString(3, aFavorite.stopName);
	                stmt.bindString(4, aFavorite.nextbusId);
	                stmt.bindLong(5, 0);
	            }
	            stmt.execute();
	            stmt.close();

	            i++;
	        }
	    }
	}

	private SQLiteDatabase openDatabase() {
		// Opens a handle when none was opened yet or when the cached one was closed, for example
		// by close().
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	public static NextBusDbHelper getInstance(final Context cxt) {

		if (NextBusDbHelper.instance == null) {
			// Holding the application context keeps the singleton from referencing the calling
			// activity or service.
			NextBusDbHelper.instance = new NextBusDbHelper(cxt.getApplicationContext());
		}
		return NextBusDbHelper.instance;
	}

	public void addFavorite(final String routeName, final String directionName, final String stopName, final String routeId, final int type, final boolean notify) {
		// add the favorite to the db
		SQLiteDatabase db = openDatabase();
		// The new position is the current row count, which puts the favorite last when positions
		// are dense: with favorites at 0, 1 and 2, the new one gets 3.
		SQLiteStatement count = db.compileStatement("select count(*) from favorites");
		long pos = count.simpleQueryForLong();
		count.close();
		final SQLiteStatement stmt = db.compileStatement("insert into favorites (route_name, direction_name, stop_name, nextbus_id, type, position) values (?,?,?,?,?,?)");
		stmt.bindString(1, routeName);
		stmt.bindString(2, directionName);
		stmt.bindString(3, stopName);
		stmt.bindString(4, routeId);
		stmt.bindLong(5, type);
		stmt.bindLong(6,pos);
		stmt.execute();
		stmt.close();
		if (notify) {
			notifyDataChanged();
		}
	}		
	/**
	 * Null arguments are stored as empty strings, which getFavoriteIdByRouteStopType also maps
	 * nulls to, so its lookup can match these rows.
	 */
	public void addFavoriteWithRouteIdsAndLocation(final String routeName, final String directionName, final String stopName, final String routeId, final String directionId, final String stopId, final int type, final String lat, final String lon, final boolean notify) {
		// add the favorite to the db
		SQLiteDatabase db = openDatabase();
		SQLiteStatement count = db.compileStatement("select count(*) from favorites");
		long position = count.simpleQueryForLong();
		count.close();
		
        Log.d("NextBusDBHelper", "FAVLAT: " + lat);
        Log.d("NextBusDBHelper", "FAVLON: " + lon);
		
		final SQLiteStatement stmt = db.compileStatement("insert into favorites (route_name, direction_name, stop_name,route_id, direction_id, stop_id, lat, lon, type, position) values (?,?,?,?,?,?,?,?,?,?)");
		stmt.bindString(1, routeName != null ? routeName : "");
		stmt.bindString(2, directionName != null ? directionName : "");
		stmt.bindString(3, stopName != null ? stopName : "");
		stmt.bindString(4, routeId != null ? routeId : "");
		stmt.bindString(5, directionId != null ? directionId : "");
		stmt.bindString(6, stopId != null ? stopId : "");
		stmt.bindString(7, lat != null ? lat : "");
		stmt.bindString(8, lon != null ? lon : "");
		stmt.bindLong(9, type);
		stmt.bindLong(10, position);
		stmt.execute();
		stmt.close();
		if (notify) {
			notifyDataChanged();
		}
	}	


    /**
     * Uses the same row-count position as the other add methods; nextbus_id, lat and lon are left
     * null, and the arguments are bound as given.
     */
    public void addFavoriteWithRouteIds(final String routeName, final String directionName, final String stopName, final String routeId, final String directionId, final String stopId, final int type, final boolean notify) {
        // add the favorite to the db
        SQLiteDatabase db = openDatabase();
        SQLiteStatement count = db.compileStatement("select count(*) from favorites");
        long position = count.simpleQueryForLong();
        count.close();
        
        final SQLiteStatement stmt = db.compileStatement("insert into favorites (route_name, direction_name, stop_name,route_id, direction_id, stop_id, type, position) values (?,?,?,?,?,?,?,?)");
        stmt.bindString(1, routeName);
        stmt.bindString(2, directionName);
        stmt.bindString(3, stopName);
        stmt.bindString(4, routeId);
        stmt.bindString(5, directionId);
        stmt.bindString(6, stopId);
        stmt.bindLong(7, type);
        stmt.bindLong(8, position);
        stmt.execute();
        stmt.close();
        if (notify) {
            notifyDataChanged();
        }
    }   


    /**
     * The routeId argument goes into the nextbus_id column; null lat or lon is stored as an empty
     * string, and the row is appended by row-count position.
     */
    public void addFavoriteWithLocation(final String routeName, final String directionName, final String stopName, final String routeId, final int type, String lat, String lon, final boolean notify) {
        // add the favorite to the db
        SQLiteDatabase db = openDatabase();
        Log.d("NextBusDBHelper", "FAVLAT: " + lat);
        Log.d("NextBusDBHelper", "FAVLON: " + lon);
       
        SQLiteStatement count = db.compileStatement("select count(*) from favorites");
		long position = count.simpleQueryForLong();
        count.close();
        
        final SQLiteStatement stmt = db.compileStatement("insert into favorites (route_name, direction_name, stop_name, nextbus_id, type, position, lat, lon) values (?,?,?,?,?,?,?,?)");
        stmt.bindString(1, routeName);
        stmt.bindString(2, directionName);
        stmt.bindString(3, stopName);
        stmt.bindString(4, routeId);
        stmt.bindLong(5, type);
        stmt.bindLong(6,position);
        stmt.bindString(7, 
                lat == null ? "" : lat);
        stmt.bindString(8, 
                lon == null ? "" : lon);
        stmt.execute();
        stmt.close();
        if (notify) {
            notifyDataChanged();
        }
    }       



    /**
     * Called only by the version 2 upgrade step; the seeded index 0 becomes a refresh rate of 20
     * in the version 5 step.
     */
    private void createRefreshRateTable(final SQLiteDatabase db) {
		db.execSQL("create table if not exists refresh_rate_config (_id integer primary key, refresh_rate integer not null)");
		final SQLiteStatement statement = db.compileStatement("select count(*) from refresh_rate_config");
		if (statement.simpleQueryForLong() == 0) {
			db.execSQL("insert into refresh_rate_config (_id, refresh_rate) values (0, 0)");
		}
		statement.close();
	}

	@Override
	public synchronized void close() {
		// Clearing the cached field makes a later openDatabase call open a new handle instead of
		// returning the closed one; super.close then closes the helper's own handle.
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
		super.close();
	}
	
	/**
	 * Row count of art_routes, which is 0 after onCreate or after the version 10 upgrade step
	 * clears it.
	 */
	public int getRouteCount() {
	    SQLiteDatabase db = openDatabase();
	    SQLiteStatement count = db.compileStatement("select count(*) from art_routes");
	    int result = (int) count.simpleQueryForLong();
	    count.close();
	    
	    return result;
	}

	/**
	 * Returns null rather than an empty list when there are no favorites, so callers must check
	 * for null; rows come back in ascending position order with custom_name included.
	 */
	public ArrayList<Favorite> getFavorites() {
        Log.d("NextBusDBHelper", "Load Bus Favorites");
        
		// retrieve all favorites
		ArrayList<Favorite> favorites = null;
		final SQLiteDatabase db = openDatabase();
		// load the favorites from the db
		final Cursor cursor = db.rawQuery("select _id, route_name, direction_name, stop_name, route_id, direction_id, stop_id, nextbus_id, type, position, lat, lon, custom_name from favorites order by position asc", null);
		final int size = cursor.getCount();
		if (size > 0) {
			favorites = new ArrayList<Favorite>(size);
			
			final int idIndex = cursor.getColumnIndex("_id");
			final int routeNameIndex = cursor.getColumnIndex("route_name");
			final int directionNameIndex = cursor.getColumnIndex("direction_name");
			final int stopNameIndex = cursor.getColumnIndex("stop_name");
			final int primaryIdIndex = cursor.getColumnIndex("route_id");
			final int secondaryIdIndex = cursor.getColumnIndex("direction_id");
			final int tertiaryIdIndex = cursor.getColumnIndex("stop_id");
			final int routeIdIndex = cursor.getColumnIndex("nextbus_id");
			final int typeIndex = cursor.getColumnIndex("type");
            final int latIndex = cursor.getColumnIndex("lat");
            final int lonIndex = cursor.getColumnIndex("lon");
            final int customNameIndex = cursor.getColumnIndex("custom_name");
            
			
			if (cursor.moveToFirst()) {
				do {
	                // Debug logging of each favorite's stored coordinates as it is loaded.
	                String latStr = cursor.getString(latIndex);
	                String lonStr = cursor.getString(lonIndex);	                
	                Log.d("NextBusDBHelper", "FAVLAT: " + latStr);
	                Log.d("NextBusDBHelper", "FAVLON: " + lonStr);

	                Favorite fave = new Favorite(
							cursor.getInt(idIndex),
							cursor.getString(routeNameIndex),
							cursor.getString(directionNameIndex),
							cursor.getString(stopNameIndex),
							cursor.getString(primaryIdIndex),
							cursor.getString(secondaryIdIndex),
							cursor.getString(tertiaryIdIndex),
							cursor.getString(routeIdIndex),
							cursor.getInt(typeIndex),
							cursor.getString(latIndex),
							cursor.getString(lonIndex),
							cursor.getString(customNameIndex)
			        );
	                favorites.add(fave);

				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		
		
		return favorites;
	}

	/**
	 * Returns -1 when no row has that nextbus id; when several do, simpleQueryForLong returns the
	 * _id of the first row found.
	 */
	public long getFavoriteIdByNextbusId(final String nextbusId) {
		// open db
		final SQLiteDatabase db = openDatabase();
		final SQLiteStatement query = db.compileStatement("select _id from favorites where nextbus_id=?");
		query.bindString(1, nextbusId);
		// find the row in the table that matches the favorite
		long id = -1;
		try {
			id = query.simpleQueryForLong();
		} catch (final SQLiteDoneException e) {
			// no results, return -1
		}
		query.close();

		return id;
	}

	/**
	 * Null arguments become empty strings so rows written by addFavoriteWithRouteIdsAndLocation
	 * can match; rows holding null in these columns never match, because an equality test against
	 * null is never true in SQL. Returns -1 when nothing matches.
	 */
	public long getFavoriteIdByRouteStopType(final String route, final String direction, final String stop, final int type) {
		// open db
		final SQLiteDatabase db = openDatabase();
		final SQLiteStatement query = db.compileStatement("select _id from favorites where route_id=? and direction_id=? and stop_id=? and type=?");
		query.bindString(1, route == null ? "" : route);
		query.bindString(2, direction == null ? "" : direction);
		query.bindString(3, stop == null ? "" : stop);
		query.bindLong(4, type);
		// find the row in the table that matches the favorite
		long id = -1;
		try {
			id = query.simpleQueryForLong();
		} catch (final SQLiteDoneException e) {
			// no results, return -1
		}
		query.close();

		return id;
	}
}
