package com.amazon.device.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * {@link ImageLoader} is an interface for loading images into a View.
 */
interface ImageLoader {

    /**
     * Loads an {@link ImageView} from the provided URL.
     *
     * @param context
     *            A context to create the ImageView.
     * @param url
     *            The URL of the ImageView.
     * @return An {@link ImageView} with the image on the provided url.
     */
    public ImageView loadImageView(Context context, String url);

    /**
     * Loads a {@link BitmapDrawable} from the provided URL.
     *
     * @param res
     *            A {@link Resources} to use to load the {@link BitmapDrawable}.
     * @param url
     *            The URL of the {@link BitmapDrawable}.
     * @return A {@link BitmapDrawable} with the image on the provided url.
     */
    public BitmapDrawable loadDrawable(Resources res, String url);
}
