package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An {@link com.amazon.device.ads.MetricsRequestBuilder} formats the metrics into the proper format
 * for the metrics web service. It takes the metrics from the {@link AdRegistry.AdSettings} and the
 * {@link MetricsCollector} to build metrics payloads and requests.
 */
class MetricsRequestBuilder {

    public static final String TAG = "n";

    /** Metrics source for a request. */
    private MetricsCollector metricsInfo; // metrics for a particular request or response

    /** Ad Settings. */
    private final AdRegistry.AdSettings adSettings;

    /** Mobile Ads Info. */
    private final MobileAdsInfo mobileAdsInfo;

    private final WebRequest.WebRequestFactory requestFactory = new WebRequest.WebRequestFactory();

    /** Logger. */
    private final MobileAdsLogger logger = new LoggerFactory().getLogger(TAG);

    /**
     * Constructor.
     *
     * @param adSettings
     *            Ad Settings.
     */
    public MetricsRequestBuilder(final AdRegistry.AdSettings adSettings) {
        this(adSettings, MobileAdsInfo.getInstance());
    }

    /**
     * Constructor.
     *
     * @param adSettings
     *            The settings for the ad.
     * @param mobileAdsInfo
     *            The Mobile Ads Information
     */
    MetricsRequestBuilder(final AdRegistry.AdSettings adSettings, final MobileAdsInfo mobileAdsInfo) {
        this.adSettings = adSettings;
        this.mobileAdsInfo = mobileAdsInfo;
    }

    /**
     * Writes the metrics of the collector into the given JSONObject. Timer start/stop pairs
     * are added up as durations, counters are summed per metric name, and long and string
     * metrics are written as they are. Names of prefixed metrics get the collector's prefix.
     *
     * @param json A JSONObject to apply the metrics to.
     * @param metrics The metrics collector to apply to the JSONObject.
     */
    protected static void applyMetrics(final JSONObject json, final MetricsCollector metrics) {
        if (metrics == null) {
            return;
        }

        // A second start for the same metric before its stop replaces the earlier start time, so
        // only the most recent start is paired.
        final Map<AdRegistry.MetricName, Long> startTimers = new HashMap<AdRegistry.MetricName, Long>();
        final Map<AdRegistry.MetricName, Integer> counters = new HashMap<AdRegistry.MetricName, Integer>();

        String prefix = metrics.getPrefix();
        if (prefix != null) {
            // Only metrics flagged as prefixed get it; for example, prefix "ad" and name "load"
            // become "ad_load".
            prefix = prefix + "_";
        }

        // Iterates over an array copy of the entries rather than over the collection itself.
        final MetricsCollector.MetricEntry[] entries =
                metrics.getMetrics().toArray(new MetricsCollector.MetricEntry[metrics.getMetrics().size()]);

        for (final MetricsCollector.MetricEntry entry : entries) {
            String metricName = entry.metricName.getName();
            if (prefix != null && entry.metricName.isPrefixed()) {
                metricName = prefix + metricName;
            }

            if (entry instanceof MetricsCollector.TimerStart) {
                final MetricsCollector.TimerStart timerStart = (MetricsCollector.TimerStart) entry;
                startTimers.put(entry.metricName, timerStart.startTime);
            } else if (entry instanceof MetricsCollector.TimerStop) {
                final MetricsCollector.TimerStop timerStop = (MetricsCollector.TimerStop) entry;
                // Removing the start pairs each stop with one start, so repeated pairs add up:
                // start 100, stop 250, start 300, stop 350 gives 150 + 50 = 200.
                final Long start = startTimers.remove(entry.metricName);

                // A stop with no pending start writes nothing.
                if (start != null) {
                    // Adds to any duration already under this name, so the same timer in both
                    // collectors applied by buildMetricsPayload accumulates.
                    JSONUtils.putLong(json, metricName, JSONUtils.getLong(json, metricName, 0) + timerStop.stopTime
                            - start);
                }
            } else if (entry instanceof MetricsCollector.LongMetric) {
                final MetricsCollector.LongMetric metric = (MetricsCollector.LongMetric) entry;
                // Long and string metrics overwrite; the last entry with a given name wins.
                JSONUtils.putLong(json, metricName, metric.value);
            } else if (entry instanceof MetricsCollector.CounterMetric) {
                final MetricsCollector.CounterMetric metric = (MetricsCollector.CounterMetric) entry;
                // Counts are keyed by MetricName and summed across all entries of this collector
                // before anything is written.
                Integer count = counters.get(entry.metricName);
                if (count == null) {
                    count = metric.count;
                } else {
                    count += metric.count;
                }
                counters.put(entry.metricName, count);
            } else if (entry instanceof MetricsCollector.StringMetric) {
                final MetricsCollector.StringMetric metric = (MetricsCollector.StringMetric) entry;
                JSONUtils.putString(json, metricName, metric.value);
            }
        }

        // Counters are written after the loop, so they replace a long or string metric written
        // under the same name. A later collector's count replaces an earlier one's instead of
        // adding to it.
        for (final Map.Entry<AdRegistry.MetricName, Integer> e : counters.entrySet()) {
            String metricName = e.getKey().getName();
            if (prefix != null && e.getKey().isPrefixed()) {
                metricName = prefix + metricName;
            }
            JSONUtils.putInteger(json, metricName, e.getValue());
        }
    }

    /**
     * Builds a metrics url to be sent to the metrics web service.
     *
     * @return The built url ready to send to the metrics web service.
     */
    private String buildUrl() {
        // The payload is built before markRequested is called.
        final String payload = UrlEncoder.encode(buildMetricsPayload());

        // The app key and encoded payload are joined with no separator.
        String url = adSettings.getAppKey() + payload;

        // Set the requested flag.
        adSettings.markRequested();

        return url;
    }

    /**
     * Set the metric collector to include in the metrics payload.
     *
     * @param metricsInfo A metric collector.
     */
    public void setMetricsInfo(final MetricsCollector metricsInfo) {
        this.metricsInfo = metricsInfo;
    }

    /**
     * Check whether we have the information necessary to submit metrics.  If
     * we do not, we do not know where to send the metrics, or how to
     * identify the application.
     *
     * @return true if we can submit metrics, false otherwise.
     */
    public boolean canSubmitMetrics() {
        // Both the settings app key and the app info key must be present. An empty or missing
        // settings key fails without logging; only a missing app info key logs a warning.
        String appKey = adSettings.getAppKey();
        if (appKey == null || appKey.equals("")) {
            return false;
        }

        // Check if the appKey is set
        if (mobileAdsInfo.getAppInfo().getAppKey() == null) {
            logger.warn("Not submitting metrics because the AppKey is not set.");
            return false;
        }

        return true;
    }

    /**
     * Builds the metrics JSON payload to be sent to the metrics web service.
     *
     * @return The JSON payload ready to send to the metrics web service.
     */
    protected String buildMetricsPayload() {

        final JSONObject json = new JSONObject();

        JSONUtils.putString(json, "c", "msdk");
        JSONUtils.putString(json, "v", SdkVersion.getVersion());

        // Settings metrics are applied first, so request metrics override them for longs, strings
        // and counters, while timers add together.
        applyMetrics(json, adSettings.getMetricsInfo());
        applyMetrics(json, metricsInfo);

        String output = json.toString();
        // The JSON string begins and ends with a curly brace ({ and }).
        // Removes the first and last character of the JSON object so that it
        // is suitable for appending as a query parameter.
        output = output.substring(1, output.length() - 1);

        return output;
    }

    /**
     * Constructs a {@link WebRequest} to send to the metrics web service that will upload the
     * metrics to the web service.
     *
     * @return A WebRequest to send to the web service.
     */
    public WebRequest createRequest() {
        final WebRequest request = requestFactory.createWebRequest();
        // Each call marks the settings as requested, as a side effect of building the URL.
        request.setUrlString(buildUrl());
        return request;
    }
}
