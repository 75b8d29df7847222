package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's ad context, which is not rebuilt: a bridge factory is given
 * one; it has no members.
 */
interface AdContext {
}
