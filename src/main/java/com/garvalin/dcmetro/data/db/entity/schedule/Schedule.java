/*
 * Holds one schedule entry: weekday, start and end time, direction, platform and note, all kept as
 * strings exactly as given, with no parsing or checking. The no-argument constructor leaves id 0
 * and every string null. Weekday, times and direction can be set afterward, while platform and
 * note come only from the full constructor.
 */
package com.garvalin.dcmetro.data.db.entity.schedule;

public class Schedule {
    private long id;
    private String weekday;
    /**
     * Times are plain strings, so comparing them with String methods orders them by text, not by
     * clock value.
     */
    private String startTime;

    private String endTime;
    private String direction;

    private String platform;
    private String note;

    public Schedule() {
    }

    public Schedule(long id, String weekday, String startTime, String endTime, String dir, String platform, String note) {
        this.id = id;
        this.weekday = weekday;
        this.startTime = startTime;
        this.endTime = endTime;
        this.direction = dir;
        this.platform = platform;
        this.note = note;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getId() {
        return id;
    }

    public String getDirection() {
        return direction;
    }

    public String getNote() {
        return note;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

}
