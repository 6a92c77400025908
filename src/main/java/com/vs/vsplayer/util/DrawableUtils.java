/*
 * Provides view helpers: dp and sp to pixel conversion, screen size lookup, an animated window
 * dimming, and a routine that wires a grid item's focus look to a poster loaded with Glide. Inside
 * handleImgAndFocus, the item's tag links the image load to the focus handling. The Glide listener
 * sets the tag when a load fails and clears it when a load succeeds, and the focus listener only
 * animates the fade overlay while the tag is null. The shorter overload calls the longer one with
 * scaling turned on, which delegates the zoom to FocusUtils.
 */
package com.vs.vsplayer.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vs.vsplayer.R;

public class DrawableUtils {
    /**
     * TextView 设置 DrawableLeft
     * @param textView
     * @param drawable
     */
    public static void setDrawableLeft(TextView textView, Drawable drawable) {
        // setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
        // are set here to its minimum width and height.
        if (drawable != null) {
            // 设置 Drawable 的位置
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // A null drawable clears all four compound drawables, not just the left one.
        if (drawable != null) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else
            textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param context
     * @param dip
     * @return
     */
    public static int dip2px(Context context, float dip) {
        // density is the pixels per dp, for example 1.5 on an hdpi screen.
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * density + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale; the result is a float and is not rounded.
     */
    public static float sp2px(Resources resources, float sp){
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * 获取屏幕宽
     * @param activity
     * @return
     */
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.x;
    }

    /**
     * 获取屏幕高
     * @param activity
     * @return
     */
    public static int getScreenHeigth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.y;
    }

    // 动画改变窗口透明度: true 时 1 -> 0.7, false 时 0.7 -> 1
    public static void startbgAnimation(Activity activity, boolean brightFlag) {
        // When brightFlag is true the window dims from 1 to 0.7; when false it returns from 0.7 to
        // 1.
        final float from, to;
        if (brightFlag) {
            from = 1f;
            to = 0.7f;
        } else {
            from = 0.7f;
            to = 1f;
        }

        final Window window = activity.getWindow();
        // The same params object is changed on every frame and applied again; the window only
        // picks up the new alpha through setAttributes.
        final WindowManager.LayoutParams params = window.getAttributes();

        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // The animation runs once and lasts 200 ms.
        animator.setDuration(200);
        animator.setRepeatCount(0);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            params.alpha = value;
            activity.getWindow().setAttributes(params);
        });
        animator.start();
    }

    public static void handleImgAndFocus(boolean scale, int unselectTextColor, int selectTextColor, View item, ImageView img,
                                         String url, View fadeOverlay) {
        // The fade animations are loaded once per call and reused by every focus change on this
        // item.
        Context mContext = item.getContext();
        Animation mAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        Animation mAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        final TextView tv_name = item.findViewById(R.id.tv_name);
        item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(tv_name!=null){
                    tv_name.setSelected(hasFocus);
                }
                // A null tag means the last load succeeded or has not yet finished; a failed load
                // or an empty url sets the tag, which keeps the overlay hidden without any
                // animation.
                if(item.getTag()==null){
                    fadeOverlay.startAnimation(hasFocus ? mAnimationOut : mAnimationIn);
                    fadeOverlay.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                }
                // A focused item gets the focus background, and losing focus removes the
                // background entirely.
                if (hasFocus){
                    item.setBackgroundResource(R.drawable.common_focus_bg);
                }else {
                    item.setBackground(null);
                }
                // The zoom uses the small factor; FocusUtils caches the animator on the view.
                if(scale){
                    FocusUtils.onViewFocused(FocusUtils.ZOOM_FACTOR_SMALL,v,hasFocus);
                }
            }
        });

        if (!TextUtils.isEmpty(url)) {
            // The image is center-cropped first and then given corners with a radius of dp_8, so
            // the rounding applies to the cropped frame; the placeholder is shown while loading
            // and again on error.
            Glide.with(item.getContext())
                    .load(url)
                    .placeholder(R.drawable.item_placeholder)
                    .error(R.drawable.item_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transform(new CenterCrop(), new RoundedCorners(item.getResources().getDimensionPixelSize(R.dimen.dp_8)))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide still show the error drawable; the tag
                            // stops later focus changes from showing the overlay again.
                            fadeOverlay.setVisibility(View.GONE);
                            item.setTag("img falied");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A success clears the failure tag, so focus changes fade the overlay
                            // once more.
                            item.setTag(null);
                            fadeOverlay.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(img);
        } else {
            // Clearing cancels any pending load into this view, so a late result cannot replace
            // the placeholder.
            Glide.with(item.getContext()).clear(img);
            item.setTag("img falied");
            fadeOverlay.setVisibility(View.GONE);
            img.setImageResource(R.drawable.item_placeholder);
        }
    }

    public static void handleImgAndFocus(int unselectTextColor, int selectTextColor, View item, ImageView img,
                                         String url, View fadeOverlay) {
        // Calls the full version with scaling turned on.
        handleImgAndFocus(true,unselectTextColor,selectTextColor,item,img,url,fadeOverlay);
    }
}
