package com.amazon.device.ads;

import java.util.HashMap;

/**
 * Represents where an ad is positioned in a banner over the background.
 */
enum AdAlignment {
    /**
     * The ad will be located at the top-left of the banner
     */
    TOP_LEFT,

    /**
     * The ad will be located at the top-right of the banner
     */
    TOP_RIGHT,

    /**
     * The ad will be located at the center of the banner
     */
    CENTER,

    /**
     * The ad will be located at the bottom-left of the banner
     */
    BOTTOM_LEFT,

    /**
     * The ad will be located at the bottom-right of the banner
     */
    BOTTOM_RIGHT,

    /**
     * The ad will be located at the top-center of the banner
     */
    TOP_CENTER,

    /**
     * The ad will be located at the bottom-center of the banner
     */
    BOTTOM_CENTER;

    /**
     * Keys are lowercase, hyphenated names, so lookup is exact and case-sensitive; enum constant
     * names like "TOP_LEFT" do not match.
     */
    private static final HashMap<String, AdAlignment> positionsByName = new HashMap<String, AdAlignment>();
    static {
        positionsByName.put("top-left", TOP_LEFT);
        positionsByName.put("top-right", TOP_RIGHT);
        positionsByName.put("top-center", TOP_CENTER);
        positionsByName.put("bottom-left", BOTTOM_LEFT);
        positionsByName.put("bottom-right", BOTTOM_RIGHT);
        positionsByName.put("bottom-center", BOTTOM_CENTER);
        positionsByName.put("center", CENTER);
    }

    public static AdAlignment fromString(String name) {
        // Returns null for an unknown name or a null argument instead of throwing.
        return positionsByName.get(name);
    }
}
