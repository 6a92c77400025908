/*
 * Loads an image URL into an ImageView with Glide, rounding its corners by the dp_2 dimension and
 * using one drawable as both placeholder and error image. An empty or null URL cancels any Glide
 * request for the view and shows the fixed live icon instead.
 */
package com.vs.vsplayer.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vs.vsplayer.R;

public class ImgLoadUtils {
    /**
     * Uses item_placeholder as the loading and error drawable.
     */
    public static void loadImage(ImageView imageView,String imgUrl){
        loadImage(imageView, R.drawable.item_placeholder,imgUrl);
    }

    public static void loadImage(ImageView imageView,int resId,String imgUrl){
        if (!TextUtils.isEmpty(imgUrl)){
            Glide.with(imageView.getContext()).load(imgUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    LogUtils.v("onLoadFailed: "+ (e == null? "null" : e.getMessage()));
                    // Returning false lets Glide go on with its normal failure handling, so the
                    // error drawable is still shown after the message is logged.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }) .placeholder(resId).error(resId)
                    .transform(new RoundedCorners(imageView.getResources().getDimensionPixelSize(R.dimen.dp_2)))
                    .into(imageView);
        }else{
            // Clearing first cancels an earlier request for this view, so its late result cannot
            // replace the icon.
            Glide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.ic_live_icon);
        }

    }
}
