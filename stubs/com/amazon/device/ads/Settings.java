package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's settings store, which is not rebuilt: one shared instance
 * that holds nothing.
 */
class Settings {
    private static final Settings instance = new Settings();

    static Settings getInstance() {
        return instance;
    }
}
