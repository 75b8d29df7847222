/*
 * Holds one raw resource id constant for station properties.
 */
package app.data.repo;

public final class RawResources {
    public static final int STATION_PROPERTIES = 2131689492;
}
