package app.transit.model;

import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.data.db.entity.BusRoute2;

import java.util.List;

/**
 * A value object related to Bus Route grouping
 */
public class BusRouteGroup {
    /**
     * Public fields with no constructor; callers fill in route and stops directly.
     */
    public BusRoute2 route;
    public List<Arrival> stops;
}
