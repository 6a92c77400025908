/*
 * Draws the source bitmap into a pooled bitmap of the same size through a bitmap shader. It draws
 * one rounded rectangle first, then square patches over the corners the caller excepted. The
 * radius and the four except flags are the only state. equals, hashCode and updateDiskCacheKey all
 * derive from the radius and the packed flags, so Glide treats instances with the same settings as
 * the same transformation and can reuse cached results for them.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an image with the given radius. Corners passed
 * as true to {@link #setExceptCorner} stay square, e.g. (false, false, true, true) rounds only the
 * top corners.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.vs.vsplayer.view.CornerTransform";

    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result takes the source's own size; outWidth and outHeight are not used for it.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Keeps the areas cut away at the rounded corners transparent even when the pooled bitmap
        // comes back marked opaque.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps each canvas pixel to the same source pixel, because the canvas and the
        // source share one size. Every rectangle drawn later with this paint therefore copies the
        // source pixels under it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

        // Square off the corners that are excepted by drawing plain rectangles over them.
        float r = Math.min(radius, Math.min(width, height) / 2f);
        // r is capped at half the shorter side, which matches the radius drawRoundRect can
        // actually show. For example, radius 40 on a 60x100 bitmap gives r = 30, so each patch is
        // 30x30.
        if (exceptLeftTop) {
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        return result;
    }

    private int cornerFlags() {
        // Packs the four flags into bits 1, 2, 4 and 8. For example, excepting only the two top
        // corners (true, true, false, false) gives 3.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0) | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        return other.radius == radius && other.cornerFlags() == cornerFlags();
    }

    @Override
    public int hashCode() {
        // The int arithmetic wraps on overflow, which only changes the hash value.
        return ID.hashCode() + Float.floatToIntBits(radius) * 31 + cornerFlags();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Writes 8 bytes: 4 for the float radius and 4 for the int flags. Two transforms that
        // differ only in their excepted corners therefore get different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerFlags()).array());
    }
}
