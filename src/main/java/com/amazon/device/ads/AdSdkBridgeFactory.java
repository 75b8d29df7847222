/*
 * Declares a single method that builds an AdSdkBridge for a given AdContext.
 */
package com.amazon.device.ads;

interface AdSdkBridgeFactory {
    AdSdkBridge createAdSDKBridge(AdContext adContext);
}
