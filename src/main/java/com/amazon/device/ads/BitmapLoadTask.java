package com.amazon.device.ads;

import android.graphics.Bitmap;

/**
 * A {@link ResponseReader} that gets the Bitmap for its stream from a {@link BitmapCache}.
 */
class BitmapLoadTask extends ResponseReader {

    final BitmapCache bitmapCache;

    /**
     * Creates an BitmapLoadTask with the provided ResponseReader to read bitmap.
     *
     * @param reader
     *            A ResponseReader to read the Bitmap for the image.
     */
    BitmapLoadTask(ResponseReader reader, BitmapCache bitmapCache) {
        // Takes only the reader's stream; the reader itself is not kept.
        super(reader.getStream());
        this.bitmapCache = bitmapCache;
    }

    /**
     * Gets the Bitmap for the image from the bitmap cache.
     *
     * @return The Bitmap for the image.
     */
    public Bitmap getBitmap() {
        // Nothing is held here; each call looks up the Bitmap in the cache by the stream.
        return bitmapCache.get(getStream());
    }
}
