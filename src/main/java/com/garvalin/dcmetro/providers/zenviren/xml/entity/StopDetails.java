/*
 * Plain mutable holder for one stop's fields. stopName and direction start null; the rest start as
 * empty strings.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

public class StopDetails {

    public String stopId = "";
    public String stopName;
    public String latitude = "";
    public String direction;
    public String longitude = "";
    public String routeTag = "";
    public String description = "";
}
