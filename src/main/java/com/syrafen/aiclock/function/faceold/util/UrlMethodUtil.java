/*
 * Three ways to get image bytes: PNG-encode a bitmap in memory, read a local file through
 * FileUtil, or fetch a URL through IoUtil.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class UrlMethodUtil {
    public static byte[] bitmap2byte(Bitmap bitmap){
        // The buffer is pre-sized to the raw pixel byte count. PNG is lossless, so the quality
        // value of 100 has no effect.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static byte[] local2byte(String localPath){
        return FileUtil.readFileByBytes(localPath);
    }

    public static byte[] url2byte(String url){
        return IoUtil.getImageFromNetByUrl(url);
    }
}
