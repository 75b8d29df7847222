/*
 * A value object: the constructor takes all nine fields, but only the route name, route id,
 * direction and direction id can be read back.
 */
package com.garvalin.dcmetro.data.db.entity;

/**
 * The route, stop and direction that a group of arrivals on the results screen shares.
 */
public class BusRoute2 {
    private long id;
    private int agencyType;
    private String agencyName;
    private String routeName;
    private String routeId;
    private String stopName;
    private String stopId;
    private String direction;
    private String directionId;

    /**
     * Each name comes before its id, both for the route and for the stop, and the direction text
     * comes before its id. A swapped pair still compiles, so keep call sites in this order.
     */
    public BusRoute2(long id, int agencyType, String agencyName, String routeName, String routeId, String stopName, String stopId, String direction, String directionId) {
        this.id = id;
        this.agencyType = agencyType;
        this.agencyName = agencyName;
        this.routeName = routeName;
        this.routeId = routeId;
        this.stopName = stopName;
        this.stopId = stopId;
        this.direction = direction;
        this.directionId = directionId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getDirection() {
        return direction;
    }

    public String getDirectionId() {
        return directionId;
    }
}
