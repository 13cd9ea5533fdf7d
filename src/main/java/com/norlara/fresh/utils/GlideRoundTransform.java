/*
 * Rounds the corners of images Glide loads, with a radius fixed at construction and converted from
 * dp to px. Glide calls transform on each bitmap and uses equals, hashCode and updateDiskCacheKey
 * to tell cached results apart, so all three must depend on the same ID and px radius.
 */
package com.norlara.fresh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角 The radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.norlara.fresh.utils.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private int mRadius;

    public GlideRoundTransform(Context context, int radius) {
        mRadius = UIUtils.dp2px(context, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the corners are cut on the bitmap Glide has already
        // sized.
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as four big-endian bytes, so 8px adds 00 00 00 08 and each radius
        // gets its own disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadius).array());
    }
}
