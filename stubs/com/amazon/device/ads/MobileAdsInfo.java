package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's registration info, which is not rebuilt: no app key is ever
 * registered.
 */
class MobileAdsInfo {
    private static final MobileAdsInfo instance = new MobileAdsInfo();
    private final RegistrationInfo appInfo = new RegistrationInfo();

    static MobileAdsInfo getInstance() {
        return instance;
    }

    RegistrationInfo getAppInfo() {
        return this.appInfo;
    }

    static class RegistrationInfo {
        String getAppKey() {
            return null;
        }
    }
}
