/*
 * Holds one row of agency data in plain fields that the constructor sets once. The enabled flag is
 * the only value that can change afterward, through setEnabled.
 */
package com.garvalin.dcmetro.data.db.entity;

public class AgencyRecord {
    /**
     * The constructor's id argument is stored here and read back through getId, so callers only
     * ever see it under the name id.
     */
    private long routeId;
    private int lineNo;
    private String title;
    private String subtitle;
    private boolean enabled;
    private String memo;
    private String note;

    private int level;

    /**
     * The id parameter fills routeId. Every other argument maps one-to-one onto the field of the
     * same name.
     */
    public AgencyRecord(long id, int lineNo, String title, String subtitle, boolean enabled, String memo, String note, int level) {
        this.routeId = id;
        this.lineNo = lineNo;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.memo = memo;
        this.note = note;
        this.level = level;
    }

    public long getId() {
        return routeId;
    }

    public int getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMemo() {
        return memo;
    }

    public String getTitle() {
        return title;
    }

    public int getLineNo() {
        return lineNo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
