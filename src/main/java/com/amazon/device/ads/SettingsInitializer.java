/*
 * The no-argument constructor fetches Settings.getInstance() and a new DefaultSettingsSource,
 * which the other constructor does not store.
 */
package com.amazon.device.ads;

class SettingsInitializer {
    public SettingsInitializer() {
        this(Settings.getInstance(), new DefaultSettingsSource());
    }

    SettingsInitializer(Settings settings, DefaultSettingsSource defaultSettingsSource) {
    }
}
