/*
 * Small bitmap helpers: one reads from a JPEG header how far the picture must be turned, the other
 * frees a bitmap's pixels without failing on null or on repeated calls.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 读取 JPEG 的 EXIF 方向，返回需要旋转的角度（0、90、180、270）。Glide's header parser reads it
     * on every API level; a picture without the tag gives 0.
     */
    public static int getExifOrientation(InputStream inputStream) throws IOException {
        // A new LruArrayPool on each call serves as the parser's scratch buffer pool; the raw EXIF
        // value is then mapped to degrees.
        int orientation = new DefaultImageHeaderParser().getOrientation(inputStream, new LruArrayPool());
        return TransformationUtils.getExifOrientationDegrees(orientation);
    }

    public static void recycle(Bitmap bitmap) {
        // The isRecycled check makes a second recycle of the same bitmap do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
