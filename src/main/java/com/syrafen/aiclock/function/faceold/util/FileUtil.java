/*
 * Finds an app cache directory and reads and writes files in it: raw bytes, JPEG-compressed
 * bitmaps, and UTF-8 text from assets. The two crop image paths are string-resource names joined
 * to cacheDir, so the get and save methods for the same resource point at one file. Each method
 * resolves cacheDir again on every call, so the directory follows the current storage state. I/O
 * errors are logged through Loger and not rethrown: readers return an empty string or array, and
 * writers leave whatever was written.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.log.Loger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>
 *  文件工具类
 *
 */

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 缓存路径
     */
    public static File cacheDir() {
        // Tries the external cache, then external files while external storage is mounted, then
        // the internal cache, so it never returns null.
        File cache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cache = GOApplication.getAppContext().getExternalCacheDir();
            if (null == cache) {
                cache = GOApplication.getAppContext().getExternalFilesDir(null);
                if (null == cache) {
                    cache = GOApplication.getAppContext().getCacheDir();
                }
            }
        }
        // Reached when external storage is not mounted, and also when every external lookup came
        // back null.
        if (null == cache) {
            cache = GOApplication.getAppContext().getCacheDir();
        }
        return cache;
    }

    /**
     * Reads the asset line by line as UTF-8 and joins the lines with no separator, so "a\nb" comes
     * back as "ab". If opening fails the result is "". If a later read fails, the lines read so
     * far are returned.
     */
    public static String getAssetsTxt(Context context, String fileName) {
        StringBuilder sb = new StringBuilder("");
        InputStream is = null;
        InputStreamReader isr = null;
        try {
            is = context.getAssets().open(fileName);
            isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String nextLine;
            while ((nextLine = br.readLine()) != null) {
                sb.append(nextLine);
            }
        } catch (IOException e) {
            Loger.e(TAG, e);
        } finally {
            // Each stream is closed in its own try block, so a failure closing the first still
            // lets the second be closed; each failure is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
        }
        return sb.toString();
    }


    /**
     * 获取缓存下一张图片的绝对路径
     *
     * @param name 文件名称
     */
    public static String getCacheFilePath(String name) {
        // The name is resolved against cacheDir on every call, so the directory picked can change
        // between calls if the external storage state changes.
        File file = new File(cacheDir(), name);
        return file.getAbsolutePath();
    }

    public static String getCropImage1Path(Context context) {
        // Same resource name as saveCropImage1, so this returns the path those overloads write to.
        return getCacheFilePath(context.getString(R.string.image_1));
    }

    public static String getCropImage2Path(Context context) {
        return getCacheFilePath(context.getString(R.string.image_2));
    }

    /**
     * 读取本地图片
     */
    public static byte[] readFileByBytes(String filePath) {
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        // An empty array, not null, means either "no such file" or "read failed", because result
        // is replaced only after a full read.
        byte[] result = new byte[0];
        File file = new File(filePath);
        if (!file.exists()) {
            return result;
        }
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            // Sized to the file length so a normal read fills the buffer without regrowing it.
            out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[1024];
            int len;
            // Each pass reads up to 1024 bytes and copies only the len bytes actually read. For
            // example, a 2500-byte file takes passes of 1024, 1024 and 452 bytes.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, len);
            }
            // Assigned only after the loop ends, so an IOException part way through returns the
            // empty array, never partial data.
            result = out.toByteArray();
        } catch (IOException e) {
            Loger.e(TAG, e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
            if (null != out) {

                try {
                    out.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * 将图片写入到磁盘
     *
     * @param img      图片数据流
     * @param fileName 文件保存时的名称
     */
    public static void saveBitmapToCacheFile(Bitmap img, String fileName, boolean isRecycle) {
        File file = new File(cacheDir(), fileName);
        // An existing file with this name is deleted first, so each save replaces the file.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file.getAbsolutePath());
            // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
            img.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (OutOfMemoryError | IOException e) {
            Loger.e(TAG, e);
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
            // Runs in finally, so with isRecycle true the bitmap is recycled even when the write
            // failed, and the caller must not use img afterwards.
            if (isRecycle) {
                BitmapUtil.recycle(img);
            }
        }
    }

    /**
     * 将图片写入到磁盘
     *
     * @param data     字节数据
     * @param fileName 文件保存时的名称
     */
    public static void saveBytesToCacheFile(byte[] data, String fileName) {
        File file = new File(cacheDir(), fileName);
        // Replaces any earlier file, as saveBitmapToCacheFile does.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        ByteArrayInputStream in = null;
        try {
            out = new FileOutputStream(file.getAbsolutePath());
            in = new ByteArrayInputStream(data);

            byte[] buffer = new byte[1024];
            int len;
            // Copies the array in chunks of up to 1024 bytes until ByteArrayInputStream reports
            // the end with -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Loger.e(TAG, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
        }
    }

    public static void saveCropImage1(Context context, Bitmap img) {
        // Goes through the two-argument overload, which recycles img after saving.
        saveBitmapToCacheFile(img, context.getString(R.string.image_1));
    }

    public static void saveCropImage2(Context context, Bitmap img) {
        saveBitmapToCacheFile(img, context.getString(R.string.image_2));
    }

    public static void saveCropImage1(Context context, byte[] data) {
        // Writes the bytes as they are, so they land at the same path as the Bitmap overload but
        // without JPEG compression.
        saveBytesToCacheFile(data, context.getString(R.string.image_1));
    }

    public static void saveCropImage2(Context context, byte[] data) {
        saveBytesToCacheFile(data, context.getString(R.string.image_2));
    }

    public static void saveBitmapToCacheFile(Bitmap img, String fileName) {
        // Recycling is the default, so callers that still need the bitmap must call the
        // three-argument form with false.
        saveBitmapToCacheFile(img, fileName, true);
    }

    @Nullable
    public static String cameraPathExample() {
        return null;
    }
}
