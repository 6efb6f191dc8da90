/*
 * Static helpers load an image from a URL or resource into an ImageView through Glide. Each one
 * returns silently when the view is null or the context is a finishing or destroyed Activity.
 * Otherwise it builds RequestOptions from a disk cache choice (ALL, or NONE plus skipping the
 * memory cache), an optional placeholder or fixed size, and an optional shape transform
 * (CircleTransform, Glide's RoundedCorners, or RoundTransform with a border), then decodes as a
 * Bitmap into the view. preload fills Glide's caches without any view. The class holds no state,
 * so calls can come in any order.
 */
package com.syrafen.aiclock.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * glide工具类
 */

public class GlideUtil {

    /**
     * Fetches the URL with DiskCacheStrategy.ALL and no target, so the data is already on disk
     * when a display call later asks for it.
     */
    public static void preload(Context context, String url){
        // Glide.with throws for a destroyed Activity, so the load is dropped instead of crashing.
        if (!isActivityExist(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .preload();
    }

    public static void display(Context context, ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        // asBitmap decodes a still Bitmap, so an animated GIF URL shows one frame and does not
        // play.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }

    /**
     * The annotations accept a drawable or a raw resource id, and Glide loads either one.
     */
    public static void display(Context context, ImageView iv, @DrawableRes @RawRes int resourceId) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(resourceId)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }

    public static void display(Context context, ImageView iv, String url, int placeholderRes) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        // The placeholder resource shows in the view until the decoded bitmap replaces it.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderRes);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * With no disk cache and memory cache skipped, every call fetches the URL again, so changed
     * content at the same URL is shown.
     */
    public static void displayNoCache(Context context, ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(iv);
    }

    public static void displayCircle(Context context, ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }
        // ALL also caches the transformed circle result, so repeat loads of this URL with the same
        // transform skip the transform step.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                transform(new CircleTransform());
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void displayCircleNoCache(Context context, ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }
        // The circle is still applied here, but neither the source nor the result is kept in any
        // cache.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).transform(new CircleTransform());
        Glide.with(context).asBitmap().load(url).apply(options)
                .into(iv);
    }

    public static void displayCircle(Context context, ImageView iv, int resId) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                transform(new CircleTransform());
        Glide.with(context)
                .asBitmap()
                .load(resId)
                .apply(options)
                .into(iv);
    }

    /**
     * override decodes at the given pixel size instead of the ImageView's measured size.
     */
    public static void display(Context context, ImageView iv, String url, int width, int height) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height))
                .into(iv);
    }

    public static void display(Context context, ImageView iv, String url, int width, int height, int placeholderRes) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderRes).override(width, height);
    }

    /**
     * radius is handed unchanged to RoundedCorners.
     */
    public static void displayRound(Context context, ImageView iv, String url, final int radius) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        // RoundedCorners takes its radius in pixels of the decoded bitmap, so the rounding looks
        // larger or smaller as the ImageView scales that bitmap.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                transform(new RoundedCorners(radius));
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void displayRoundNoCache(Context context, ImageView iv, String url, final int radius) {
        if (iv == null) {
            return;
        }

        if (!isActivityExist(context)) {
            return;
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new RoundedCorners(radius));
        Glide.with(context).asBitmap()
                .load(url).apply(options)
                .into(iv);
    }

    /**
     * RoundTransform crops to a centered square and draws a border strokeWidth pixels wide, white
     * unless a color is given.
     */
    public static void displayRoundStroke(Context context, ImageView iv, String url, final int radius, final int strokeWidth) {
        if (iv == null) {
            return;
        }
        if (!isActivityExist(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundTransform(radius,strokeWidth));
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * strokeColor goes straight to Paint.setColor, so it must be an ARGB color int, not an R.color
     * resource id.
     */
    public static void displayRoundStroke(Context context, ImageView iv, String url, final int radius, final int strokeWidth, final int strokeColor) {
        if (iv == null) {
            return;
        }
        if (!isActivityExist(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundTransform(radius,strokeWidth,strokeColor));
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Returns true for any non-Activity context, such as an Application or Service, because only
     * an Activity's lifecycle is checked.
     */
    private static boolean isActivityExist(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older devices can only check
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

}
