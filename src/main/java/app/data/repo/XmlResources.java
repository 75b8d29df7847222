/*
 * Holds two XML resource id constants, one for stations and one for station details.
 */
package app.data.repo;

public final class XmlResources {
    public static final int STATIONS = 2131951619;
    public static final int STATION_DETAILS = 2131951629;
}
