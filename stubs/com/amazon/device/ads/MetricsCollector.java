package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network SDK's metrics collector, which is not rebuilt: it keeps the metrics
 * counted through it in memory and sends nothing.
 */
class MetricsCollector {
    private final List<MetricEntry> metrics = new ArrayList<>();

    void incrementMetric(AdRegistry.MetricName metricName) {
        this.metrics.add(new CounterMetric(metricName, 1));
    }

    /**
     * No prefix is ever set.
     */
    String getPrefix() {
        return null;
    }

    List<MetricEntry> getMetrics() {
        return this.metrics;
    }

    static class MetricEntry {
        AdRegistry.MetricName metricName;
    }

    static class TimerStart extends MetricEntry {
        long startTime;
    }

    static class TimerStop extends MetricEntry {
        long stopTime;
    }

    static class LongMetric extends MetricEntry {
        long value;
    }

    static class CounterMetric extends MetricEntry {
        int count;

        CounterMetric(AdRegistry.MetricName metricName, int count) {
            this.metricName = metricName;
            this.count = count;
        }
    }

    static class StringMetric extends MetricEntry {
        String value;
    }
}
