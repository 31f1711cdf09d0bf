package com.gardetia.android.gardetia.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;

/**
 * Image loading helper utility abstraction: allows us swap image loading libraries easily
 * Do not import any third party library in this class else caller will know
 *
 */
public class ImageLoader {

    /**
     * Created by initPicasso and handed to the Picasso client; clearCache evicts the same
     * instance.
     */
    private static Cache httpCache;
    private static ImageLoaderEngine picassoInstance;

    /**
     * Clear all image cache
     */
    public static void clearCache() {

        // Before any image has loaded there is no cache yet; setting it up here lets the files a
        // previous run left on disk be evicted too.
        initPicasso(App.getAppContext());

        try
        {
            // Only the OkHttp disk cache is evicted here.
            httpCache.evictAll();
            AppHelper.logDebug("[CACHE] Picasso Cache cleared successfully");

        } catch( IOException e ){
            AppHelper.logDebug("[ERROR] Picasso Cache clear failed: "+e.getLocalizedMessage());
        }
    }

    /**
     * Initialise Picasso image loading runtime instance
     */
    private static void initPicasso (Context context)
    {
        // Prevents a second Cache on the same directory, which OkHttp does not allow two instances
        // to share.
        if (null != picassoInstance) {
            return;
        }

        // image caching in app data folder
        File cacheDir = new File(App.getAppContext().getCacheDir().getAbsolutePath(), "gardetiaPicassoCache");
        // Maximum size 10 * 1024 * 1024 = 10,485,760 bytes.
        httpCache = new Cache(cacheDir, 10 * 1024 * 1024); // 10 MB

        //Initialize image loader
        picassoInstance = PicassoImageLoader.create(context, httpCache);
    }

    /**
     * Main image loading logic - load image or default
     *
     * @param context
     * @param imageUrl - network URL of image
     * @param placeholderImage - default image resource ID if imageUrl is null
     * @param destinationView - ImageView to render into
     */
    public static void loadImage(Context context, String imageUrl, int placeholderImage, ImageView destinationView)
    {
        // Radius 0 means no rounding, since the engine transforms only when radius > 0.
        loadImage(context, imageUrl, placeholderImage, destinationView, 0, 0);
    }

    /**
     * Load image with rounded corners
     *
     * @param context
     * @param imageUrl
     * @param placeholderImage
     * @param destinationView
     * @param radius
     * @param margin
     */
    public static void loadImage(Context context, String imageUrl, int placeholderImage, ImageView destinationView, int radius, int margin)
    {
        // check loader instance
        if (picassoInstance == null) {
            // Set up lazily on the first load from whichever context arrives first.
            initPicasso(context); //setup
        }

        //try asset images?
        String localImageUrl = (imageUrl != null ? AppHelper.getImageAssetUrl(imageUrl) : null);

        // An asset match takes priority over the network URL; with a null imageUrl both are null
        // and the placeholder resource loads, if one is given (not 0).
        picassoInstance.loadImage(context, imageUrl, placeholderImage, localImageUrl, destinationView, radius, margin);
    }

    /**
     * loadImage() without placeholder
     *
     * @param context
     * @param imageUrl
     * @param destinationView
     */
    public static void loadImage(Context context, String imageUrl, ImageView destinationView) {
        // Placeholder 0 and radius 0 mean no default image and square corners.
        loadImage(context, imageUrl, 0, destinationView, 0, 0);
    }

    /**
     * loadImage() without placeholder for circular images
     *
     * @param context
     * @param imageUrl
     * @param destinationView
     * @param radius
     * @param margin
     */
    public static void loadImage(Context context, String imageUrl, ImageView destinationView, int radius, int margin) {
        // Placeholder 0 means none; the image gets rounded corners when radius > 0.
        loadImage(context, imageUrl, 0, destinationView, radius, margin);
    }
}
