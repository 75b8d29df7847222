package com.garvalin.dcmetro.providers.art;

import nextbus.UrlFetcher;

/**
 * Opens the ART feed's URLs the way UrlFetcher opens NextBus ones; useUrlConnection is the same
 * static flag.
 */
public abstract class ArtFetcher extends UrlFetcher {
}
