package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's logger factory, which is not rebuilt.
 */
class LoggerFactory {
    MobileAdsLogger getLogger(String tag) {
        return new MobileAdsLogger(tag);
    }
}
