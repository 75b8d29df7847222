/*
 * Plain mutable record of a saved stop. It holds display names, route, direction and stop ids, a
 * further id, an int type, optional coordinates kept as strings and an optional custom name. The
 * two shorter constructors delegate to the full one and fill what they omit with null, so every
 * field is set by exactly one assignment path.
 */
package app.nextbus.data.model;

/**
 * One row of the legacy favorites table in favorites.db. Public fields, as NextBusDbHelper and the
 * backup agent read them directly.
 */
public class Favorite {
    public int id;
    public String routeName;
    public String directionName;
    public String stopName;
    public String routeId;
    public String directionId;
    public String stopId;
    public String nextbusId;
    public int type;
    /**
     * Coordinates are strings, not numbers, and are null when one of the shorter constructors was
     * used.
     */
    public String lat;
    public String lon;
    public String customName;

    /**
     * Leaves lat, lon and customName null.
     */
    public Favorite(int id, String routeName, String directionName, String stopName, String routeId, String directionId, String stopId, String nextbusId, int type) {
        this(id, routeName, directionName, stopName, routeId, directionId, stopId, nextbusId, type, null, null, null);
    }

    /**
     * Leaves only customName null.
     */
    public Favorite(int id, String routeName, String directionName, String stopName, String routeId, String directionId, String stopId, String nextbusId, int type, String lat, String lon) {
        this(id, routeName, directionName, stopName, routeId, directionId, stopId, nextbusId, type, lat, lon, null);
    }

    public Favorite(int id, String routeName, String directionName, String stopName, String routeId, String directionId, String stopId, String nextbusId, int type, String lat, String lon, String customName) {
        this.id = id;
        this.routeName = routeName;
        this.directionName = directionName;
        this.stopName = stopName;
        this.routeId = routeId;
        this.directionId = directionId;
        this.stopId = stopId;
        this.nextbusId = nextbusId;
        this.type = type;
        this.lat = lat;
        this.lon = lon;
        this.customName = customName;
    }
}
