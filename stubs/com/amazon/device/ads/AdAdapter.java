package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's ad adapter, which is not rebuilt: an ad SDK bridge hands one
 * out; it has no members.
 */
interface AdAdapter {
}
