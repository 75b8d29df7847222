package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's default settings source, which is not rebuilt: it supplies
 * nothing.
 */
class DefaultSettingsSource {
}
