package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's configuration, which is not rebuilt and never fetched: only
 * its listener type is named.
 */
class Configuration {
    interface ConfigurationListener {
        void onConfigurationFetchFailed();

        void onConfigurationFetched();
    }
}
