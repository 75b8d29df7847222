package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's version, which is not rebuilt.
 */
class SdkVersion {
    static String getVersion() {
        return "stand-in";
    }
}
