/*
 * Loads an image URL into an ImageView with Glide, showing the given drawable while loading and on
 * error, and cross-fading the result in. Callers normally use a single instance held in a nested
 * holder class, though the public constructor also allows separate instances. The Context overload
 * of loadImage and loadImageCorner8 center-crop the image and round its corners by the dp_8
 * dimension, while the Activity overload of loadImage only center-crops. Each method logs and
 * skips the load when its context is null or its activity is destroyed.
 */
package com.vs.vsplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vs.vsplayer.R;

public class GlideLoadUtils {
    private final String TAG = "ImageLoader";

    public GlideLoadUtils() {
    }
    /**
     * The JVM initializes the holder class on first access, so INSTANCE is created lazily when
     * getInstance is first called.
     */
    private static class GlideLoadUtilsHolder {
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * 加载图片
     */
    public void loadImage(Context context, String url, ImageView target, int defaultIcon) {

        if (context != null) {

            // Transforms run in order, so corners are rounded on the already cropped image.
            Glide.with(context).load(url).placeholder(defaultIcon).error(defaultIcon).transform(
                            new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.dp_8)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(target);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }


    public void loadImageCorner8(Activity context, String url, ImageView target, int defaultIcon) {

        // Glide does not accept a load for a destroyed activity, so this check comes before
        // Glide.with.
        if (!context.isDestroyed()) {
            Glide.with(context).load(url).placeholder(defaultIcon).error(defaultIcon).transform(
                            new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.dp_8)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(target);
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }


    /**
     * 加载图片
     */
    public void loadImage(Activity context, String url, ImageView target, int defaultIcon) {

        if (!context.isDestroyed()) {

            Glide.with(context).load(url).placeholder(defaultIcon).error(defaultIcon).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(target);
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

}
