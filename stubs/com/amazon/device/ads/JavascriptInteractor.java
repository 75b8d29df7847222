package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's JavaScript interactor, which is not rebuilt: only its executor
 * type is named, by ad SDK bridges.
 */
class JavascriptInteractor {
    interface Executor {
    }
}
