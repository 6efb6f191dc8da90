/*
 * A Glide bitmap transformation that delegates the crop to TransformationUtils.circleCrop and
 * gives Glide a fixed identity for caching.
 */
package com.syrafen.aiclock.utils.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形裁剪: the largest centred circle of the image, scaled to the target size; the corners are
 * transparent.
 */
public class CircleTransform extends BitmapTransformation {

    private static final String ID = "com.syrafen.aiclock.utils.glide.CircleTransform";
    /**
     * Encoded once; these bytes are the transformation's whole part of the disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    /**
     * Every instance crops the same way, so all share one cache key.
     */
    @Override
    public boolean equals(Object o) {
        // equals and hashCode agree: every instance is equal and hashes to ID's hash, as Glide's
        // memory cache keys need.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Changing ID changes the disk key, so results cached under the old one are no longer
        // found.
        messageDigest.update(ID_BYTES);
    }
}
