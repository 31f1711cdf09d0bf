/*
 * The contract ImageLoader delegates to; PicassoImageLoader is the implementation ImageLoader
 * creates.
 */
package com.gardetia.android.gardetia.core.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Engine for image loading
 *
 */
public interface ImageLoaderEngine {

    void loadImage(Context context, String imageUrl, int placeholderImage, String assetImageUrl, ImageView destinationView, int radius, int margin);
}
