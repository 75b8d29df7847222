package com.amazon.device.ads;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the ad network SDK's URL encoder, which is not rebuilt: UTF-8 form encoding.
 */
class UrlEncoder {
    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
