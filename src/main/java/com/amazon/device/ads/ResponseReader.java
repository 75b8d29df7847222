/*
 * Wraps a response input stream, reading it whole as text or parsing it as JSON, and optionally
 * logging the text at debug level.
 */
package com.amazon.device.ads;

import java.io.InputStream;

import org.json.JSONObject;

class ResponseReader {
    private static final String TAG = "q2";
    private boolean logResponseBody = false;
    private final MobileAdsLogger logger = new LoggerFactory().getLogger(TAG);
    private final InputStream stream;

    ResponseReader(InputStream inputStream) {
        this.stream = inputStream;
    }

    public void setLogResponseBody(boolean logResponseBody) {
        this.logResponseBody = logResponseBody;
    }

    public InputStream getStream() {
        return this.stream;
    }

    /**
     * Goes through readBody, so body logging applies here too.
     */
    public JSONObject getBodyAsJson() {
        return JSONUtils.getJSONObjectFromString(readBody());
    }

    public String readBody() {
        String body = StreamUtils.readStringFromInputStream(this.stream);
        if (this.logResponseBody) {
            this.logger.debug("Response Body: %s", body);
        }
        return body;
    }

    /**
     * With a null message only the tag is logged; otherwise the tag and message are joined by a
     * space.
     */
    public void logError(String message) {
        if (message == null) {
            MobileAdsLogger mobileAdsLogger = this.logger;
            mobileAdsLogger.error(TAG);
            return;
        }
        MobileAdsLogger mobileAdsLogger = this.logger;
        mobileAdsLogger.error(TAG + " " + message);
    }
}
