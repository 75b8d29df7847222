/*
 * Holds a resize request as width, height, x and y offsets, a close-control position and an
 * offscreen flag, filled from JSON and written back to JSON. The four integers use -1 to mean
 * unset, and the object keeps them only as a complete set.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

class ResizeProperties {
    private boolean allowOffscreen = true;
    private String customClosePosition = "top-right";
    private int height = -1;
    private final JSONUtils.JSONUtilities jsonUtilities;
    private int offsetX = -1;
    private int offsetY = -1;
    private int width = -1;

    public ResizeProperties() {
        this(new JSONUtils.JSONUtilities());
    }

    ResizeProperties(JSONUtils.JSONUtilities jsonUtilities) {
        this.jsonUtilities = jsonUtilities;
    }

    /**
     * Leaves out any integer still at -1, so toJson reports unset sizes by omitting the key.
     */
    private void putIfSet(JSONObject json, String key, int value) {
        if (value != -1) {
            this.jsonUtilities.put(json, key, value);
        }
    }

    /**
     * A genuine value of -1 in any of the four reads as unset here.
     */
    public boolean isComplete() {
        return this.width != -1 && this.height != -1 && this.offsetX != -1 && this.offsetY != -1;
    }

    /**
     * Each key falls back to the value already held, so a partial update can complete earlier
     * values; if any of the four integers is still -1, everything, close position and offscreen
     * flag included, returns to defaults and false comes back. For example, width 320 and height
     * 50 on a fresh object leave both offsets at -1, so the call resets and returns false.
     */
    public boolean populateFromJson(JSONObject json) {
        this.width = this.jsonUtilities.getIntegerFromJSON(json, "width", this.width);
        this.height = this.jsonUtilities.getIntegerFromJSON(json, "height", this.height);
        this.offsetX = this.jsonUtilities.getIntegerFromJSON(json, "offsetX", this.offsetX);
        this.offsetY = this.jsonUtilities.getIntegerFromJSON(json, "offsetY", this.offsetY);
        String position = this.customClosePosition;
        this.customClosePosition = this.jsonUtilities.getStringFromJSON(json, "customClosePosition", position);
        this.allowOffscreen = this.jsonUtilities.getBooleanFromJSON(json, "allowOffscreen", this.allowOffscreen);
        if (isComplete()) {
            return true;
        }
        reset();
        return false;
    }

    public boolean isAllowOffscreen() {
        return this.allowOffscreen;
    }

    public String getCustomClosePosition() {
        return this.customClosePosition;
    }

    public int getHeight() {
        return this.height;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getWidth() {
        return this.width;
    }

    public void reset() {
        this.width = -1;
        this.height = -1;
        this.offsetX = -1;
        this.offsetY = -1;
        this.customClosePosition = "top-right";
        this.allowOffscreen = true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        putIfSet(json, "width", this.width);
        putIfSet(json, "height", this.height);
        putIfSet(json, "offsetX", this.offsetX);
        putIfSet(json, "offsetY", this.offsetY);
        this.jsonUtilities.put(json, "customClosePosition", this.customClosePosition);
        this.jsonUtilities.put(json, "allowOffscreen", this.allowOffscreen);
        return json;
    }
}
