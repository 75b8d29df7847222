package com.amazon.device.ads;

/**
 * Stand-in for the ad network SDK's web request, which is not rebuilt: it holds its URL and is
 * never sent.
 */
class WebRequest {
    private String url;

    void setUrlString(String url) {
        this.url = url;
    }

    static class WebRequestFactory {
        WebRequest createWebRequest() {
            return new WebRequest();
        }
    }
}
