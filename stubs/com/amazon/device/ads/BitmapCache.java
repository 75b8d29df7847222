package com.amazon.device.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad network SDK's bitmap cache, which is not rebuilt: it decodes a stream once
 * and keeps the bitmap by that stream.
 */
class BitmapCache {
    private final Map<InputStream, Bitmap> bitmaps = new HashMap<>();

    Bitmap get(InputStream stream) {
        Bitmap bitmap = this.bitmaps.get(stream);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeStream(stream);
            this.bitmaps.put(stream, bitmap);
        }
        return bitmap;
    }
}
