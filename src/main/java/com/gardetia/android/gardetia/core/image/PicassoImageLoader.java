package com.gardetia.android.gardetia.core.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.gardetia.android.gardetia.util.AppHelper;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.concurrent.TimeUnit;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Implementation of image loading with Picasso library
 *
 */
public class PicassoImageLoader implements ImageLoaderEngine {

    private Picasso picasso;

    /**
     * Package-private; instances come only from create.
     */
    PicassoImageLoader(Picasso instance)
    {
        picasso = instance;
    }

    /**
     * Builds a separate OkHttpClient for images; a null cache leaves responses uncached.
     */
    public static ImageLoaderEngine create(Context context, Cache cacheLocation) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        //cache
        if (cacheLocation != null) {
            clientBuilder.cache(cacheLocation);
        }

        //connect timeout
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);

        //create custom image loading client
        OkHttpClient loaderClient = clientBuilder.build();

        //create instance of Picasso image loader
        Picasso.Builder builder = new Picasso.Builder(context);

        // Only logs failures; the request itself is not retried.
        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                AppHelper.logDebug("[ERROR] Picasso image load failed: "+uri.toString()+" ::"+" "+exception.toString());
            }
        });

        //set client
        builder.downloader(new OkHttp3Downloader(loaderClient));

        //disable optional builder flag
        builder.indicatorsEnabled(false);

        //create the instance
        Picasso nativeLoader = builder.build();

        return new PicassoImageLoader(nativeLoader);
    }

    @Override
    public void loadImage(Context context, String imageUrl, int placeholderImage, String assetImageUrl, ImageView destinationView, final int radius, int margin) {

        // Order of sources: asset URL, then network URL, then the placeholder resource.
        RequestCreator requester; //image requester instance

        //is asset?
        if (assetImageUrl != null) {
            //asset image loader
            requester = picasso.load(assetImageUrl);

        } else {

            //normal network image loader
            if (imageUrl != null) {
                //source defined ..
                requester = picasso.load(imageUrl);
            } else {
                //no source ..load default image; without one (0), a null path just clears the view
                requester = placeholderImage != 0 ? picasso.load(placeholderImage) : picasso.load((String) null);
            }
        }

        //apply transparent rounded transform
        if (radius > 0) {

            //rounded corners
            RoundedTransformationBuilder transform = new RoundedTransformationBuilder();
            // -1 as a colour int is opaque white.
            transform.borderColor(-1);
            // Border width in dp is taken from margin.
            transform.borderWidthDp(margin);
            // Integer halving, for example radius 15 gives 7dp corners.
            transform.cornerRadiusDp(radius/2);
            // Keeps a rounded rectangle rather than an oval.
            transform.oval(false);

            //apply transforms
            requester.transform(transform.build());
        }

        requester.noFade();
        // Starts the load asynchronously and sets the result on the view.
        requester.into(destinationView);
    }
}
