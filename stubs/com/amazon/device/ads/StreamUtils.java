package com.amazon.device.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the ad network SDK's stream and string helpers, which are not rebuilt.
 */
class StreamUtils {
    static boolean isNullOrWhiteSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Reads the stream to its end as UTF-8; returns null if reading fails.
     */
    static String readStringFromInputStream(InputStream stream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
