/*
 * Builds and maintains an on-device SQLite database of stations and answers station queries from
 * it. On creation, station rows are inserted from an XML resource, per-station coordinates are
 * then filled in from a second XML resource, small settings tables are seeded, and street-view
 * URLs are loaded from a properties resource. onUpgrade replays the same loaders in version-gated
 * steps. Every query goes through one cached writable connection from openDatabase, and callers
 * reach a single shared helper through getInstance. The map_coordinates table is the hub: lookups
 * go by _id, name, station code or a point inside a station's box, and favorites are joined
 * against it by _id.
 */
package app.metro.database;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.db.entity.Station;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParserException;

public class MetroDbHelper extends SQLiteOpenHelper {

    /**
     * Single shared helper handed out by getInstance; it is created on the first call and reused
     * afterwards.
     */
    private static MetroDbHelper instance = null;
    /**
     * Shared monitor; in this class only getFavoriteStations synchronizes on it.
     */
    public final static Object lock = new Object(); 
	
	/**
	 * Application context, used for resources, preferences, the package name and broadcasts.
	 */
	private Context context = null;
	/**
	 * Cached connection returned by openDatabase; close resets it to null so the next query
	 * reopens it.
	 */
	private SQLiteDatabase database = null;
	
	private MetroDbHelper(Context context) {
		// Version 40 is what onUpgrade compares oldVersion against; raising it runs every gated
		// upgrade step whose threshold is above the stored version.
		super(context, "dcmetrodatabase", null, 40);
		this.context = context;
	}
	
	public static MetroDbHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is stored rather than the caller's, so the long-lived
			// singleton does not keep an activity or service alive.
			instance = new MetroDbHelper(context.getApplicationContext());
		}
		return instance;
	}

    /**
     * Tells the platform backup service that this package's data changed, so a backup gets
     * scheduled.
     */
    private void notifyBackupDataChanged() {
        BackupManager.dataChanged(context.getPackageName());
    }
	
	/**
	 * Fills lat1 and lon1 of existing map_coordinates rows from the coords resource, matching each
	 * entry's l attribute to _id. The rows must already exist, which is why callers run
	 * createMapCoordinatesTable first; an update for an _id with no row changes nothing.
	 */
	private void loadMapCoordinates(SQLiteDatabase database) {
		SQLiteStatement statement = database
				.compileStatement("update map_coordinates set lat1=?, lon1=? where _id=?");
		database.beginTransaction();
		try {
			XmlResourceParser parser = context.getResources().getXml(R.xml.coords);
			int type = 0;
			// Pull-parser loop: each call to next advances one event, and only START_TAG events of
			// entry elements carry the attributes read here.
			while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
				if ("entry".equalsIgnoreCase(parser.getName())
						&& type == XmlResourceParser.START_TAG) {
					// Values are parsed as float before widening to double, so bound coordinates
					// keep only float precision, about seven significant digits.
					statement.bindDouble(1,
							Float.parseFloat(parser.getAttributeValue(null, "lat")));
					statement.bindDouble(2,
							Float.parseFloat(parser.getAttributeValue(null, "long")));
					// The id is bound as a double; SQLite compares it numerically with the integer
					// _id, so 12 binds as 12.0 and still matches.
					statement.bindDouble(3,
							Integer.parseInt(parser.getAttributeValue(null, "l")));
				}
				statement.execute();
				statement.clearBindings();
			}
		} catch (XmlPullParserException e) {
			// Parse errors are only logged; the transaction is still marked successful afterwards,
			// so updates applied before the error stay committed.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		
		statement.close();
	}
    
    /**
     * Rewrites the box columns of map_coordinates from the links resource, matching rows by link
     * text. Each box adds the same size s to both start values: x=10, y=20, s=5 stores x_start 10,
     * x_end 15, y_start 20, y_end 25.
     */
    private void loadLinkCoordinates(SQLiteDatabase database) {
		SQLiteStatement statement = database
			.compileStatement("update map_coordinates set x_start=?, x_end=?, y_start=?, y_end=? where link=?");
		database.beginTransaction();
		try {
			XmlResourceParser parser = context.getResources().getXml(R.xml.links);
			int type = 0;
			while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
				if ("entry".equalsIgnoreCase(parser.getName())
						&& type == XmlResourceParser.START_TAG) {
					String link = parser.getAttributeValue(null, "l");
					// fails on a link that is not a number
					Integer.parseInt(link);
					float startx = Float.parseFloat(parser.getAttributeValue(null, "x"));
					float starty = Float.parseFloat(parser.getAttributeValue(null, "y"));
					float size = Float.parseFloat(parser.getAttributeValue(null, "s"));
                    statement.bindDouble(1, startx);
                    statement.bindDouble(2, startx + size);
                    statement.bindDouble(3, starty);
                    statement.bindDouble(4, starty + size);
                    // The link is bound as the original attribute string, so it matches the text
                    // stored in the link column.
                    statement.bindString(5, link);
				}
				statement.execute();
				statement.clearBindings();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		
		statement.close();
	}

    /**
     * Refreshes each station's name from the n attribute of the links resource, using the l
     * attribute as _id.
     */
    private void loadStationNames(SQLiteDatabase database) {
		SQLiteStatement statement = database
				.compileStatement("update map_coordinates set name=? where _id=?");
		database.beginTransaction();
		try {
			XmlResourceParser parser = context.getResources().getXml(R.xml.links);
			int type = 0;
			while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
				if ("entry".equalsIgnoreCase(parser.getName())
						&& type == XmlResourceParser.START_TAG) {
					statement.bindString(1, parser.getAttributeValue(null, "n"));
					statement.bindDouble(2, Integer.parseInt(parser.getAttributeValue(null, "l")));
				}
				statement.execute();
				statement.clearBindings();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		
		statement.close();
	}

    /**
     * Broadcasts the rail update action to receivers registered for it; this is skipped unless the
     * running package name equals the fixed name compared here.
     */
    private void sendRailUpdateBroadcast() {
        if ("com.garvalin.android.dcmetro.activity".equals(context.getPackageName())) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.garvalin.android.dcmetro.widget.RAIL_UPDATE");
            Log.d("MetroDBHelper", "Broadcasting update.");
            context.sendBroadcast(broadcastIntent);
        }
    }
	
	/**
	 * Creates three single-row settings tables and widget_config. Each settings table gets its
	 * default row at _id 0 only while it is empty, so running this again keeps stored values.
	 * widget_config is instead wiped and reseeded with keys 0 and 1 at idx 0 on every call.
	 */
	private void createConfigTables(SQLiteDatabase database) {
		database.execSQL("create table if not exists nearest_station_config (_id integer " +
				"primary key, value integer not null)");
		SQLiteStatement statement = database
				.compileStatement("select count(*) from nearest_station_config");
		// The count is checked against 1, so only an empty table gets the default row.
		if (statement.simpleQueryForLong() < 1) {
			database.execSQL("insert into nearest_station_config (_id, value) values (0, 1)");
		}
		statement.close();
		database.execSQL("create table if not exists next_departure_config (_id integer " +
				"primary key, value integer not null)");
		statement = database.compileStatement("select count(*) from next_departure_config");
		if (statement.simpleQueryForLong() < 1) {
			database.execSQL("insert into next_departure_config (_id, value) values (0, 0)");
		}
		statement.close();
		database.execSQL("create table if not exists departure_data_config (_id integer " +
				"primary key, refresh_rate integer not null)");
		statement = database.compileStatement("select count(*) from departure_data_config");
		if (statement.simpleQueryForLong() < 1) {
			database.execSQL("insert into departure_data_config (_id, refresh_rate) " +
					"values (0, 2)");
		}
		statement.close();
		
		database.execSQL("create table if not exists widget_config (_id integer " +
				"primary key, key integer not null, idx integer not null)");
		// Clearing first keeps widget_config at exactly two rows; without it, every call would
		// append another pair.
		database.execSQL("delete from widget_config");
		database.execSQL("insert into widget_config (key, idx) values (0, 0)");
		database.execSQL("insert into widget_config (key, idx) values (1, 0)");
	}
	
	/**
	 * Creates map_coordinates and inserts one row per entry of the links resource inside one
	 * transaction. Attributes of the entry start tag fill columns 1 to 16, and text nodes inside
	 * the entry supply up to two station codes. The row executes only at the entry end tag, once
	 * both codes are bound. lat1 and lon1 stay null here and are filled later by
	 * loadMapCoordinates.
	 */
	private void createMapCoordinatesTable(SQLiteDatabase database) {
		database.execSQL("create table if not exists map_coordinates " +
				"(_id integer primary key, x_start REAL not null, " +
				"x_end REAL not null, y_start REAL not null, " +
				"y_end REAL not null, " +
				"link text not null, name text not null," +
				"blue text not null, green text not null, " +
				"red text not null, orange text not null, " +
				"yellow text not null, silver text not null, " +
				"lat text not null, long text not null, " +
				"ti text not null, code1 text, code2 text, " +
				"lat1 text, lon1 text )");
		database.beginTransaction();
		SQLiteStatement statement = null;
		try {
			XmlResourceParser parser = context.getResources().getXml(R.xml.links);
			int type = 0;
			// Collects up to two code texts for the current entry; it is reset after each insert
			// so codes never carry over to the next station.
			String[] codes = new String[2];
			statement = database.compileStatement("insert into map_coordinates (x_start, x_end, y_start, " +
					"y_end, link, name, _id, blue, green, red, orange, yellow, silver, " +
					"lat, long, ti, code1, code2) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
				if ("entry".equalsIgnoreCase(parser.getName())
						&& type == XmlResourceParser.START_TAG) {
					// Bindings from the previous entry are cleared at the start tag because the
					// one statement is reused for every row.
					statement.clearBindings();
					String link = parser.getAttributeValue(null, "l");
					int linkInt = Integer.parseInt(link);
					float startx = Float.parseFloat(parser.getAttributeValue(null, "x"));
					float starty = Float.parseFloat(parser.getAttributeValue(null, "y"));
					float size = Float.parseFloat(parser.getAttributeValue(null, "s"));
                    statement.bindDouble(1, startx);
                    // Ends are start plus size, the same box rule that loadLinkCoordinates uses.
                    statement.bindDouble(2, startx + size);
                    statement.bindDouble(3, starty);
                    statement.bindDouble(4, starty + size);
                    statement.bindString(5, link);
                    statement.bindString(6, parser.getAttributeValue(null, "n"));
                    // _id is the numeric form of the link attribute, so _id and link hold the same
                    // number, once as an integer and once as text.
                    statement.bindDouble(7, linkInt);
                    statement.bindString(8, parser.getAttributeValue(null, "blue"));
                    statement.bindString(9, parser.getAttributeValue(null, "green"));
                    statement.bindString(10, parser.getAttributeValue(null, "red"));
                    statement.bindString(11, parser.getAttributeValue(null, "orange"));
                    statement.bindString(12, parser.getAttributeValue(null, "yellow"));
                    statement.bindString(13, parser.getAttributeValue(null, "silver"));
                    // Bound as numbers into text-declared columns; getStationCoordinates reads
                    // them back with getFloat.
                    statement.bindDouble(14, Float.parseFloat(parser.getAttributeValue(null, "lat")));
                    statement.bindDouble(15, Float.parseFloat(parser.getAttributeValue(null, "long")));
                    statement.bindString(16, parser.getAttributeValue(null, "ti"));
				} else if (type == XmlResourceParser.TEXT) {
					// text inside an entry holds its station codes
					if (codes[0] == null) {
						// The first text becomes code1 and each later one overwrites code2, so an
						// entry with three texts keeps its first and last.
						codes[0] = parser.getText();
					} else {
						codes[1] = parser.getText();
					}
				} else if ("entry".equalsIgnoreCase(parser.getName()) 
						&& type == XmlResourceParser.END_TAG) {
					// Missing codes are stored as empty strings rather than null. This lets the <>
					// filters in getStationsExceptCode keep stations that have only one code, and
					// lets getStationCodes test code2 by length.
					statement.bindString(17, codes[0] == null? "":codes[0]);
					statement.bindString(18, codes[1] == null? "":codes[1]);
					// Each entry that closes without an error produces exactly one insert, at its
					// end tag.
					statement.execute();
					codes = new String[2];
				}
			}
		} catch (IOException e) {
			// Any of these errors stops parsing, but rows inserted before it stay, because the
			// transaction is still marked successful after the catch.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		
		statement.close();
	}
    
    /**
     * Creates street_view if needed and inserts one row per property of the raw sv_props resource,
     * with the key as _id and the value as url. Keys must parse as integers, and entries with an
     * empty key or value are skipped. insert does not replace an existing _id, so the upgrade
     * steps delete the table's rows before calling this again.
     */
    private void loadStreetViewUrls(SQLiteDatabase database) {
        database.execSQL("create table if not exists street_view ("
                + "_id integer primary key, url text not null)");
        InputStream is = context.getResources().openRawResource(R.raw.sv_props);
        Properties p = new Properties();
        try {
            // A load failure is logged and leaves p empty, so the loop inserts nothing.
            p.load(is);
        } catch (IOException e) {
            Log.e("MetroDBHelper", e.getMessage(), e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("MetroDBHelper", e.getMessage(), e);
            }
        }
        
        database.beginTransaction();
        Enumeration<Object> keys = p.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String value = p.getProperty(key);
            if (key != null && value != null && key.length() > 0 && value.length() > 0) {
                int idx = Integer.parseInt(key);
                ContentValues cv = new ContentValues(2);
                cv.put("_id", idx);
                cv.put("url", value);
                database.insert("street_view", null, cv);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }
	
	/**
	 * Returns the cached writable database, reopening it when it was never opened or has been
	 * closed. It is synchronized so that concurrent callers do not both open it.
	 */
	private synchronized SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}
	
	/**
	 * Looks up the codes of the first station with exactly the given name. It returns one element
	 * when code2 is empty, two when code2 is set, and null for a null or empty name or when
	 * nothing matches.
	 */
	public String[] getStationCodes(String name) {
		String[] codes = null;
        if (name != null && name.length() > 0) {
    		SQLiteDatabase database = openDatabase();
    		if (database != null && database.isOpen()) {
    		    // Single quotes are doubled to keep the name inside the SQL string literal, so A'B
    		    // is queried as 'A''B'.
    		    Cursor cursor = database.rawQuery("select code1, code2 from map_coordinates " +
                      "where name = '" + name.replaceAll("'", "''") + "'", null);
    			if (cursor.moveToFirst()) {
                    String code1 = cursor.getString(cursor.getColumnIndex("code1"));
                    String code2 = cursor.getString(cursor.getColumnIndex("code2"));
                    if (code2 != null && code2.length() > 0) {
                        codes = new String[] { code1, code2 };
                    } else {
                        codes = new String[] { code1 };
                    }
    			}
    			cursor.close();
    		}
        }
		return codes;
	}
	
	/**
	 * Returns {lat, long} for the given _id, or {0, 0} when id is 0 or below or no row has that
	 * id.
	 */
	public float[] getStationCoordinates(int id) {
		float[] coords = new float[] { 0, 0 };
		SQLiteDatabase database = openDatabase();
		if (database != null && database.isOpen() && id > 0) {
			Cursor cursor = database.rawQuery("select lat, long from map_coordinates where " +
					"_id = " + id, null);
			if (cursor.moveToFirst()) {
				coords[0] = cursor.getFloat(0);
				coords[1] = cursor.getFloat(1);
			}
			cursor.close();
		}
		return coords;
	}
	
	/**
	 * Hit-tests a point against station boxes: a row matches when x lies in [x_start, x_end] and y
	 * lies in [y_start, y_end], with the bounds included. With a box of 10..15 by 20..25, the
	 * point (12, 25) matches. It returns page URL, name, code1, code2 and link for the first
	 * match, or an empty array when there is none.
	 */
	public String[] findStationByLocation(float x, float y) {
		SQLiteDatabase database = openDatabase();
		String[] data = new String[0];
		if (database != null && database.isOpen()) {
			// Coordinates are passed as strings; SQLite applies the REAL columns' numeric affinity
			// to them before comparing.
			Cursor cursor = database.query("map_coordinates", new String[] { "link", "name", "code1", "code2" }, 
					"x_start <= ? and x_end >= ? and y_start <= ? and y_end >= ?", 
					new String[] { Float.toString(x), Float.toString(x), Float.toString(y), Float.toString(y) }, null, null, null);
			if (cursor.moveToFirst()) {
				data = new String[5];
				String link = cursor.getString(cursor.getColumnIndex("link"));
				data[0] = "http://www.zenviren.com/rider_tools/pids/showpid.cfm?station_id=" + link;
				data[1] = cursor.getString(cursor.getColumnIndex("name"));
				data[2] = cursor.getString(cursor.getColumnIndex("code1"));
				data[3] = cursor.getString(cursor.getColumnIndex("code2"));
				data[4] = link;
			}
			cursor.close();
		}
		return data;
	}
	
	/**
	 * Returns the relative page path for the station with the given name, or an empty string when
	 * the name is null, empty or unknown.
	 */
	public String getStationUrlPath(String station) {
		String url = "";
        if (station != null && station.length() > 0) {
    		SQLiteDatabase database = openDatabase();
    		if (database != null && database.isOpen()) {
    			SQLiteStatement statement = database.compileStatement("select link from " +
    					"map_coordinates where name = ?");
    			statement.bindString(1, station);
    			try {
    				// simpleQueryForString throws SQLiteDoneException when the query returns no
    				// row; catching it leaves url empty.
    				url = "/rider_tools/pids/showpid.cfm?station_id=" + statement.simpleQueryForString();
    			} catch (SQLiteDoneException e) {}
    			statement.close();
    		}
        }
		return url;
	}
	
	/**
	 * Returns the name of a station whose code1 or code2 equals code, or an empty string when code
	 * is null or nothing matches. When several rows match, simpleQueryForString yields the first
	 * one.
	 */
	public String getStationNameByCode(String code) {
		String name = "";
        if (code != null) {
    		SQLiteDatabase database = openDatabase();
    		if (database != null && database.isOpen()) {
    		  SQLiteStatement statement = database.compileStatement("select name from map_coordinates " +
                "where code1 = ? or code2 = ?");
              statement.bindString(1, code);
              statement.bindString(2, code);
    			try {
    				name = statement.simpleQueryForString();
    			} catch (SQLiteDoneException e) {}
    			statement.close();
    		}
        }
		return name;
	}
	
	/**
	 * Returns the name for _id, or an empty string for a negative id or a missing row; unlike
	 * getStationTitle, id 0 is still queried.
	 */
	public String getStationName(int id) {
		String name = "";
        if (id > -1) {
    		SQLiteDatabase database = openDatabase();
    		if (database != null && database.isOpen()) {
    			SQLiteStatement statement = database.compileStatement("select name from map_coordinates " +
    					"where _id = ?");
    			statement.bindLong(1, id);
    			try {
    				name = statement.simpleQueryForString();
    			} catch (SQLiteDoneException e) {}
    			statement.close();
    		}
        }
		return name;
	}
	
	/**
	 * Returns the ti column for _id, or an empty string when id is 0 or below or no row matches.
	 */
	public String getStationTitle(int id) {
		SQLiteDatabase database = openDatabase();
		String ti = "";
		if (database != null && database.isOpen() && id > 0) {
			Cursor cursor = database.rawQuery("select ti from map_coordinates where _id = " + id, null);
			if (cursor.moveToFirst()) {
				ti = cursor.getString(0);
			}
			cursor.close();
		}
		return ti;
	}
	
	/**
	 * Lists the stations on one line, ordered by name. A line value of 0 to 5 selects the blue,
	 * green, red, orange, yellow or silver flag equal to '1'. Any other value leaves the clause
	 * empty, so every station comes back unordered. Returns null when nothing matches.
	 */
	public Station[] getStationsByLine(int line) {
		SQLiteDatabase database = openDatabase();
		String columnName = "";
		switch (line) {
			case 0:
				columnName = "where blue = '1' order by name asc";
				break;
			case 1:
				columnName = "where green = '1' order by name asc";
				break;
			case 2:
				columnName = "where red = '1' order by name asc";
				break;
			case 3:
				columnName = "where orange = '1' order by name asc";
				break;
			case 4:
				columnName = "where yellow = '1' order by name asc";
				break;
			case 5:
				columnName = "where silver = '1' order by name asc";
				break;
			default:
				break;
		}
		Station[] stations = null;
		if (database != null && database.isOpen()) {
			// columnName holds the whole where and order clause, appended after the table name.
			Cursor cursor = database.rawQuery("select _id, link, name from " +
					"map_coordinates " + columnName, null);
			// The array is sized from the full result count, so the do-while fills it exactly.
			int count = cursor.getCount();
			if (count > 0) {
				stations = new Station[count];
			}
			if (cursor.moveToFirst()) {
				int index = 0;
				do {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String url = cursor.getString(cursor.getColumnIndex("link"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					stations[index++] = new Station(id, name, url); 
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return stations;
	}
	
	/**
	 * Returns every station as id, name and link in table order, or null when the table is empty.
	 */
	public Station[] getAllStations() {
		SQLiteDatabase database = openDatabase();
		Station[] stations = null;
		if (database != null && database.isOpen()) {
			Cursor cursor = database.rawQuery("select _id, link, name from " +
					"map_coordinates ", null);
			int count = cursor.getCount();
			if (count > 0) {
				stations = new Station[count];
			}
			if (cursor.moveToFirst()) {
				int index = 0;
				do {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String url = cursor.getString(cursor.getColumnIndex("link"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					stations[index++] = new Station(id, name, url); 
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return stations;
	}
	
	/**
	 * Returns the street-view URL stored for stationId. Nothing is caught here, so a missing row
	 * raises SQLiteDoneException to the caller.
	 */
	public String getStreetViewUrl(int stationId) {
	    SQLiteDatabase db = openDatabase();
	    SQLiteStatement statement = 
	            db.compileStatement("select url from street_view where _id=" + stationId);
	    String url = statement.simpleQueryForString();
	    statement.close();
	    return url;
	}
	
	/**
	 * Closes the cached connection and clears the field so openDatabase reopens on next use, then
	 * lets the base helper release its own state.
	 */
	@Override
	public synchronized void close() {
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
		super.close();
	}
	
	/**
	 * Appends a station to favorites at a position equal to the current favorite count, so with
	 * three favorites the new one gets position 3. insert or ignore leaves an existing favorite
	 * and its position unchanged. Backup is notified only on request, and the update broadcast is
	 * always sent.
	 */
	public void addFavoriteStation(int id, boolean doBackup) {
		SQLiteDatabase database = openDatabase();
		SQLiteStatement statement = database.compileStatement("select count(*) from " +
				"favorite_stations");
		long count = statement.simpleQueryForLong();
		statement.close();
		if (database != null && database.isOpen()) {
			try {
				database.execSQL("insert or ignore into favorite_stations (_id, position) values " +
						"(?, ?)", new Object[] {new Long(id), new Long(count)});
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		statement.close();
		if (doBackup) {
			notifyBackupDataChanged();
		}
		sendRailUpdateBroadcast();
	}
	
	/**
	 * Builds a fresh database in this order: favorites, station rows, then coordinates, settings
	 * tables, street-view URLs and the agreement table. Coordinates must follow the station insert
	 * because loadMapCoordinates only updates rows that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table if not exists favorite_stations (_id integer primary key," +
				" position integer, custom_name text)");
		
		createMapCoordinatesTable(database);
		loadMapCoordinates(database);
		
		createConfigTables(database);

		loadStreetViewUrls(database);
		database.execSQL("create table if not exists agreement (_id integer primary key, value text)");
	}
	
	/**
	 * Each step is a separate if tested against oldVersion in rising order, so every step above
	 * the stored version runs once, oldest first. Starting from version 33, for example, the steps
	 * for 34, 35, 36, 37 and 40 run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (oldVersion < 20) {
			database.execSQL("create table if not exists favorite_stations (_id integer primary key," +
					" position integer, custom_name text)");
			
			createConfigTables(database);
		}
		
		if (oldVersion < 21) {
			database.execSQL("create table if not exists agreement (_id integer primary key, value text)");
			// Unlike onCreate, this path also seeds the agreement table with one row whose value
			// is 0.
			database.execSQL("insert into agreement (value) values (0)");
		}
		
		if (oldVersion < 26) {
			// Dropping the table first lets createMapCoordinatesTable insert rows under the same
			// _id values without primary key conflicts.
			database.execSQL("drop table if exists map_coordinates");
			createMapCoordinatesTable(database);
			loadMapCoordinates(database);
		}
		
		if (oldVersion < 27) {
		    // Copies the three settings tables into shared preferences as strings, keeping each
		    // table's seeded default when its row is missing.
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    SQLiteStatement statement = 
		            database.compileStatement("select value as distance from nearest_station_config " +
		            		"where _id = 0");
		    int nearestConfig = 1;
		    try {
		        // When there is no row, simpleQueryForLong throws SQLiteDoneException and the
		        // preset default is kept.
		        nearestConfig = (int)statement.simpleQueryForLong();
		    } catch (SQLiteDoneException e) { }
		    statement.close();
		    prefs.edit().putString("nearest_train_radius", 
		            String.valueOf(nearestConfig)).commit();
		    
		    statement = database.compileStatement("select value from next_departure_config where _id=0");
		    int nextDepartureConfig = 0;
		    try {
		        nextDepartureConfig = (int)statement.simpleQueryForLong();
		    } catch (SQLiteDoneException e) { }
		    statement.close();
		    prefs.edit().putString("next_train_default_tab", 
		            String.valueOf(nextDepartureConfig)).commit();

		    statement = database.compileStatement("select refresh_rate from departure_data_config " +
		    		"where _id = 0");
		    int refreshRate = 2;
		    try {
		        refreshRate = (int)statement.simpleQueryForLong();
		    } catch (SQLiteDoneException e) { }
		    statement.close();
            // The stored refresh_rate becomes 20 times one more than its value: the default 2
            // gives 60, and 0 gives 20.
            prefs.edit().putString("next_train_refresh_rate", 
                    String.valueOf(20 * (refreshRate + 1))).commit();
		}

		if (oldVersion < 28) {
		    // Rebuilds favorites: collects the current ids, drops and recreates the table, then
		    // reinserts each id with a position equal to its read order. Ids 7 and 3, read in that
		    // order, become positions 0 and 1; custom names are not carried over.
		    Cursor cursor = database.rawQuery("select _id from favorite_stations", null);
		    int stationCount = cursor.getCount();
		    int[] ids = null;
		    if (stationCount > 0) {
		        ids = new int[stationCount];
		        int idx = 0;
		        // A fresh cursor sits before the first row, so the first moveToNext lands on row
		        // one.
		        while (cursor.moveToNext()) {
		            ids[idx] = cursor.getInt(cursor.getColumnIndex("_id"));
		            idx++;
		        }
		    }
		    
		    database.execSQL("drop table if exists favorite_stations");
		    database.execSQL("create table if not exists favorite_stations (_id integer " +
                    "primary key, position integer, custom_name text)");
		    if (ids != null) {
		        // One transaction wraps the reinserts so all rows are committed together.
		        database.beginTransaction();
		        for (int i = 0; i < ids.length; i++) {
		            database.execSQL("insert or ignore into favorite_stations (_id, position) " +
		                    "values (?, ?)", new Object[] { new Long(ids[i]), new Long(i) });
		        }
		        database.setTransactionSuccessful();
		        database.endTransaction();
		    }
		}

		if (oldVersion < 29) {
		    loadStreetViewUrls(database);
		}

		if (oldVersion < 30) {
            database.execSQL("create table if not exists widget_config (_id integer " +
                    "primary key, key integer not null, idx integer not null)");
            database.execSQL("delete from widget_config");
            database.execSQL("insert into widget_config (key, idx) values (0, 0)");
            database.execSQL("insert into widget_config (key, idx) values (1, 0)");
		}
		
		if (oldVersion < 31) {
		    // Updates names on existing rows without rebuilding the table.
		    loadStationNames(database);
		}

		if (oldVersion < 32) {
		    loadLinkCoordinates(database);
		}

		if (oldVersion < 34) {
            // Fully rebuilds station rows and coordinates; street_view is then emptied so
            // loadStreetViewUrls can insert ids that already existed.
            database.execSQL("drop table if exists map_coordinates");
            createMapCoordinatesTable(database);
            loadMapCoordinates(database);
            database.execSQL("delete from street_view");
            loadStreetViewUrls(database);
		}
		
		if (oldVersion < 35) {
		    loadMapCoordinates(database);
		}
		
		if (oldVersion < 36) {
            // Emptied before the reload for the same reason as in the earlier rebuild step.
            database.execSQL("delete from street_view");
            loadStreetViewUrls(database);
		    // The reloaded URLs are reported to the backup service.
		    notifyBackupDataChanged();
		}
		
		if (oldVersion < 37) {
		    loadMapCoordinates(database);
		}
		
        if (oldVersion < 40) {
            // Names are refreshed first, then favorites are rebuilt the same way as in the version
            // 28 step, with positions renumbered from 0.
            loadStationNames(database);
            Cursor cursor = database.rawQuery("select _id from favorite_stations", null);
            int stationCount = cursor.getCount();
            int[] ids = null;
            if (stationCount > 0) {
                ids = new int[stationCount];
                int idx = 0;
                while (cursor.moveToNext()) {
                    ids[idx] = cursor.getInt(cursor.getColumnIndex("_id"));
                    idx++;
                }
            }
            
            database.execSQL("drop table if exists favorite_stations");
            database.execSQL("create table if not exists favorite_stations (_id integer " +
                    "primary key, position integer, custom_name text)");
            if (ids != null) {
                database.beginTransaction();
                for (int i = 0; i < ids.length; i++) {
                    database.execSQL("insert or ignore into favorite_stations (_id, position) " +
                            "values (?, ?)", new Object[] { new Long(ids[i]), new Long(i) });
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
	}
	
	/**
	 * Lists stations whose code1 and code2 both differ from code, ordered by name. A null code
	 * becomes the text null through String.valueOf, and quotes are doubled for the literal.
	 * Returns null when no row matches. Each Station gets code1 in lineCodes and code2 in address.
	 */
	public ArrayList<Station> getStationsExceptCode(String code) {
		ArrayList<Station> stations = null;
		SQLiteDatabase database = openDatabase();
		String escapedCode = String.valueOf(code).replace("'", "''");
		Cursor cursor = database.rawQuery("select _id, name, code1, code2 from " +
				"map_coordinates where code1 <> '" + escapedCode + "' and code2 <> '" + escapedCode + "' " +
				"order by name asc", null);
		if (cursor.getCount() > 0) {
			stations = new ArrayList<Station>(cursor.getCount());

			int nameId = cursor.getColumnIndex("name");
			int idId = cursor.getColumnIndex("_id");
			int code1Id = cursor.getColumnIndex("code1");
			int code2Id = cursor.getColumnIndex("code2");
			cursor.moveToFirst();
			do {
				// _id is read as a string and parsed, which gives the same int as the stored
				// integer.
				int id = Integer.parseInt(cursor.getString(idId));
				String name = cursor.getString(nameId);
				Station station = new Station(id, name, "");
				station.lineCodes = cursor.getString(code1Id);
				station.address = cursor.getString(code2Id);
				stations.add(station);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return stations;
	}
	
	/**
	 * Lists every station except those named exactly name, with only id and name filled. It
	 * returns an empty list, not null, when nothing matches; with no order clause, rows come in
	 * whatever order SQLite returns.
	 */
	public ArrayList<Station> getStationsExceptName(String name) {
		ArrayList<Station> stations = new ArrayList<Station>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = database.query("map_coordinates", new String[] { "_id", "name" }, 
				"name <> ?", new String[] { name }, null, null, null);
		if (cursor.getCount() > 0) {
			stations = new ArrayList<Station>(cursor.getCount());

			int nameId = cursor.getColumnIndex("name");
			int idId = cursor.getColumnIndex("_id");
			
			cursor.moveToFirst();
			do {
				int id = Integer.parseInt(cursor.getString(idId));
				String newname = cursor.getString(nameId);
				Station station = new Station(id, newname, "");
				stations.add(station);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return stations;
	}
	
	/**
	 * Reads favorites joined to their station rows while holding lock, ordered by position and
	 * then name. A line flag is true only for the string 1, and the custom name comes from
	 * favorite_stations. Returns null when there are no favorites.
	 */
	public Station[] getFavoriteStations() {
	    Station[] stations = null;
	    synchronized (lock) {
        SQLiteDatabase db = openDatabase();
        if (db != null && db.isOpen()) {
			// The inner join drops any favorite whose _id has no station row, so the result can be
			// shorter than favorite_stations.
			Cursor cursor = db.rawQuery("select a._id as _id, a.link as link, a.name as name, " +
					"a.red as red, a.blue as blue, a.green as green, a.orange as orange, " +
					"a.yellow as yellow, a.silver as silver, b.position as position, " +
					"c.code1 as code1, c.code2 as code2, b.custom_name from map_coordinates a " +
					"inner join favorite_stations b on a._id = b._id inner join map_coordinates " +
					"c on a._id = c._id order by position, name asc", null);
			int count = cursor.getCount();
			if (count > 0) {
				stations = new Station[count];
			}
			if (cursor.moveToFirst()) {
				int colId = cursor.getColumnIndex("_id");
				int colLink = cursor.getColumnIndex("link");
				int colName = cursor.getColumnIndex("name");
				int colBlue = cursor.getColumnIndex("blue");
				int colRed = cursor.getColumnIndex("red");
				int colOrange = cursor.getColumnIndex("orange");
				int colGreen = cursor.getColumnIndex("green");
				int colYellow = cursor.getColumnIndex("yellow");
				int colSilver = cursor.getColumnIndex("silver");
				int codeId1 = cursor.getColumnIndex("code1");
				int codeId2 = cursor.getColumnIndex("code2");
                int customNameId = cursor.getColumnIndex("custom_name");
				int index = 0;
				do {
					int id = cursor.getInt(colId);
					String url = cursor.getString(colLink);
					String name = cursor.getString(colName);
					
					boolean blue = "1".equals(cursor.getString(colBlue));
					boolean green = "1".equals(cursor.getString(colGreen));
					boolean orange = "1".equals(cursor.getString(colOrange));
					boolean red = "1".equals(cursor.getString(colRed));
					boolean yellow = "1".equals(cursor.getString(colYellow));
					boolean silver = "1".equals(cursor.getString(colSilver));
					String code1 = cursor.getString(codeId1);
					String code2 = cursor.getString(codeId2);
					Station station = new Station(id, name, url, -1.0, blue, green, orange, red, 
							yellow, silver, code1, code2, cursor.getString(customNameId));
					stations[index++] = station;
				} while (cursor.moveToNext());
			}
			cursor.close();
        }
	    }
		return stations;
	}
	
    /**
     * Follows the same result rules as getStationCodes, but is keyed by _id passed as a string and
     * bound as a query argument: it returns one code, two codes or null.
     */
    public String[] getStationCodesById(String id) {
        String[] codes = null;
        if (id != null && id.length() > 0) {
            SQLiteDatabase database = openDatabase();
            if (database != null && database.isOpen()) {
                Cursor cursor = database.rawQuery("select code1, code2 from map_coordinates " +
                        "where _id = ?", new String[] { id });
                if (cursor.moveToFirst()) {
                    String code1 = cursor.getString(cursor.getColumnIndex("code1"));
                    String code2 = cursor.getString(cursor.getColumnIndex("code2"));
                    if (code2 != null && code2.length() > 0) {
                        codes = new String[] { code1, code2 };
                    } else {
                        codes = new String[] { code1 };
                    }
                }
                cursor.close();
            }
        }
        return codes;
}
}
