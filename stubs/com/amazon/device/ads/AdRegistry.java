package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's registry, which is not rebuilt: it holds one metrics
 * collector, the metric names, and the ad settings that the metrics request reads.
 */
class AdRegistry {
    private static final AdRegistry instance = new AdRegistry();
    private final MetricsCollector metricsCollector = new MetricsCollector();

    static AdRegistry getInstance() {
        return instance;
    }

    MetricsCollector getMetricsCollector() {
        return this.metricsCollector;
    }

    enum MetricName {
        APP_INFO_LABEL_INDEX_OUT_OF_BOUNDS;

        String getName() {
            return name();
        }

        boolean isPrefixed() {
            return false;
        }
    }

    /**
     * No app key is ever registered, as the ad network is not rebuilt.
     */
    static class AdSettings {
        private final MetricsCollector metricsInfo = new MetricsCollector();
        private boolean requested;

        String getAppKey() {
            return null;
        }

        void markRequested() {
            this.requested = true;
        }

        MetricsCollector getMetricsInfo() {
            return this.metricsInfo;
        }
    }
}
