/*
 * Mutable holder for one vehicle report; every field is a public string that callers set and read
 * directly, with no conversion here.
 */
package app.zenviren.api.model;

/**
 * Where one bus was last reported, as a feed gives it. Coordinates, speed and times are kept as
 * the strings the feeds send; fields a feed does not send stay null.
 */
public class VehiclePosition {

    public String vehicleId;
    public String routeId;
    public String latitude;
    public String longitude;
    public String dateTime;
    public String deviation;
    public String delayed;
    public String speed;
    public String secondsSinceReport;
    public String lastTime;
}
