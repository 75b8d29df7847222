package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's viewability script fetcher, which is not rebuilt: it fetches
 * nothing.
 */
class ViewabilityFetcher {
    void fetch() {
    }
}
