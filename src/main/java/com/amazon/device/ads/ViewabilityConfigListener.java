package com.amazon.device.ads;

/**
 * Listener that will be notified of Configuration events. Once the configuration fetching
 * completes, then viewability Javascript will be fetched.
 */
class ViewabilityConfigListener implements Configuration.ConfigurationListener {
    private static final String TAG = "n3";
    private final MobileAdsLogger logger;

    private ViewabilityFetcher viewabilityFetcher;

    ViewabilityConfigListener() {
        this(new ViewabilityFetcher(), new LoggerFactory());
    }

    ViewabilityConfigListener(ViewabilityFetcher viewabilityFetcher, LoggerFactory loggerFactory) {
        this.viewabilityFetcher = viewabilityFetcher;
        logger = loggerFactory.getLogger(TAG);
    }

    @Override
    public void onConfigurationFetchFailed() {
        // On failure no viewability fetch is made, and this listener makes no retry.
        logger.error("Configuration fetching failed so Viewability Javascript fetch will not proceed.");
    }

    @Override
    public void onConfigurationFetched() {
        // Runs a fetch on every successful configuration fetch, not only the first.
        viewabilityFetcher.fetch();
    }

}
