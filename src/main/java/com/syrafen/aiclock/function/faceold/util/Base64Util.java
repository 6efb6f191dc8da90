/*
 * Turns bytes, or the raw bytes of a drawable resource, into single-line Base64 text.
 * drawableResToStrByBase64 reads the whole resource through IoUtil, encodes it, and logs an
 * IOException instead of passing it on.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.support.annotation.DrawableRes;
import android.util.Base64;

import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.log.Loger;

import java.io.IOException;

/**
 * Base64 编码工具类
 */
public class Base64Util {
    private static final String TAG = "Base64Util";

    /**
     * One line without breaks, as the Face++ *_base64 form fields take it.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 将图片资源（如合成模板）的文件内容转成 Base64。An unreadable resource gives "".
     */
    public static String drawableResToStrByBase64(@DrawableRes int resId) {
        try {
            // openRawResource gives the file's bytes as packaged, not a decoded bitmap, so the
            // Base64 text holds the encoded image file.
            return encode(IoUtil.readInputStream(
                    GOApplication.getAppContext().getResources().openRawResource(resId)));
        } catch (IOException e) {
            Loger.e(TAG, e);
            return "";
        }
    }
}
