/*
 * Glide helper that loads images into ImageViews or hands back bitmaps. The overloaded load calls
 * that take an ImageView funnel into the five-argument form, which drops requests for a finishing
 * or destroyed activity and turns an ImageOptions into RequestOptions. It then chooses a GIF or
 * drawable request, and loadImageView picks the source. The single instance is created by class
 * initialization of InstanceInner on the first getInstance call.
 */
package com.syrafen.aiclock.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syrafen.aiclock.GlideApp;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.log.Loger;

import java.io.File;

/**
 * 使用glide加载图片的工具类
 * <p>
 */
public class ImageLoader {

    private final static String TAG = "ImageLoader";
    private GOApplication mApp;
    private static final String SUFFIX = ".png";

    public static ImageLoader getInstance() {
        return InstanceInner.instance;
    }

    /**
     * The JVM initializes this holder, and so creates the instance, only when getInstance first
     * touches it.
     */
    private static class InstanceInner {
        private static ImageLoader instance = new ImageLoader();
    }

    private ImageLoader() {

    }

    //判断context是否存在
    public static boolean isActivityExist(Context context) {

        // Returns false for a null context, or for an Activity that is finishing or, on API 17 and
        // later where isDestroyed exists, destroyed. Any other context, such as an application
        // context, counts as alive.
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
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

    //加载图片 网络 或本地(文件路径)
    public void load(Context context, ImageView imageView, ImageOptions options) {
        load(context, imageView, options, null);
    }

    public void load(Context context, ImageView imageView, ImageOptions options, BitmapTransformation transform) {
        load(context, imageView, options, transform, null);
    }

    public void load(Context context, ImageView imageView, ImageOptions options, BitmapTransformation transform, RequestListener listener) {

        // A finishing activity, or on API 17 and later a destroyed one, makes the call return
        // without loading anything or calling the listener.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
        }

        if (imageView == null) {
            return;
        }


        // options must be non-null because its fields are read directly. Resource IDs win over
        // drawables: a non-zero errorId is used even when errorD is set, and placeholderId wins
        // over placeholder in the same way; 0 means no resource.
        RequestOptions requestOptions = new RequestOptions();
        if (options.errorId != 0) {
            requestOptions = requestOptions.error(options.errorId);
        } else if (options.errorD != null) {
            requestOptions = requestOptions.error(options.errorD);
        }
        if (options.placeholderId != 0) {
            requestOptions = requestOptions.placeholder(options.placeholderId);
        } else if (options.placeholder != null) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        // centerCrop matters only when a transform is passed; the crop then runs before the
        // transform.
        if (transform != null) {
            if (options.centerCrop) {
                requestOptions = requestOptions.transforms(new CenterCrop(), transform);
            } else {
                requestOptions = requestOptions.transform(transform);
            }
        }
        // Only TYPE_GIF asks for a GIF decode; any other type value falls back to a generic
        // drawable request.
        if (options.type == ImageOptions.TYPE_GIF) {
            RequestBuilder requestBuilder = GlideApp.with(context).asGif();
            if (listener != null) {
                loadImageView(requestBuilder.listener(listener), options, requestOptions, imageView);
            } else {
                loadImageView(requestBuilder, options, requestOptions, imageView);
            }
        } else {
            RequestBuilder requestBuilder = GlideApp.with(context).asDrawable();
            if (listener != null) {
                loadImageView(requestBuilder.listener(listener), options, requestOptions, imageView);
            } else {
                loadImageView(requestBuilder, options, requestOptions, imageView);
            }
        }
    }

    /**
     * Picks one source in priority order: a non-empty url, else a non-empty filePath loaded as a
     * File, else non-null bytes. With none set it only logs an error and leaves the ImageView as
     * it is.
     */
    private void loadImageView(RequestBuilder requestBuilder, ImageOptions options, RequestOptions requestOptions, ImageView imageView) {
        if (!TextUtils.isEmpty(options.url)) {
            requestBuilder.load(options.url).apply(requestOptions).into(imageView);
        } else if (!TextUtils.isEmpty(options.filePath)) {
            requestBuilder.load(new File(options.filePath)).apply(requestOptions).into(imageView);
        } else if (options.bytes != null) {
            requestBuilder.load(options.bytes).apply(requestOptions).into(imageView);
        } else {
            Loger.e(TAG, "load resoure null");
        }
    }

    //按指定尺寸加载图片，以Bitmap回调结果
    @Deprecated
    public void load(Context context, String url, int width, int height, final ILoaderImageListener listener) {

        // If the context is gone or the url is empty, this returns without ever calling the
        // listener.
        if (!isActivityExist(context)) {

            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // If either dimension is zero or negative, nothing is loaded and the listener is never
        // called.
        if (width > 0 && height > 0) {

            // The launcher icon serves as the error drawable, the result is resized to width x
            // height, and both the source data and the resized result are disk cached.
            RequestOptions requestOptions =
                    new RequestOptions()
                            .error(com.syrafen.aiclock.R.mipmap.ic_launcher)
                            .override(width, height)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

            GlideApp.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(requestOptions).into(new SimpleTarget(width, height) {
                @Override
                public void onLoadFailed(@Nullable Drawable e) {
                    if (listener != null) {
                        listener.onLoadBitmapFail();
                    }
                    super.onLoadFailed(e);
                }

                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {

                    if (listener != null) {
                        // Only a BitmapDrawable yields a bitmap; any other drawable, such as a
                        // GIF, is passed on as a null bitmap rather than reported as a failure.
                        if (resource instanceof BitmapDrawable) {
                            listener.onLoadBitmapReady(((BitmapDrawable) resource).getBitmap());
                        } else {
                            listener.onLoadBitmapReady(null);
                        }
                    }
                }
            });
        }
    }


    /**
     * Callback for the sized load: onLoadBitmapFail on failure, otherwise onLoadBitmapReady with
     * the bitmap or null.
     */
    public interface ILoaderImageListener {
        void onLoadBitmapReady(Bitmap bitmap);

        void onLoadBitmapFail();
    }
}
