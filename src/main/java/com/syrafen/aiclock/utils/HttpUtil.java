/*
 * Performs a blocking GET with HttpURLConnection and hands back the whole body as a string,
 * turning every failure into null after logging it.
 */
package com.syrafen.aiclock.utils;

import com.syrafen.aiclock.base.log.Loger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests. They block, so callers run them off the main thread.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Returns the body as UTF-8 text, or null when the request fails or the reply is not 200.
     */
    public static String requestGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200, other 2xx codes included, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Loger.w(TAG, "requestGet " + url + " : " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            // The body is gathered as bytes and decoded once at the end, so a multi-byte character
            // split across two reads stays whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the reply declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Loger.e(TAG, "requestGet " + url, e);
            return null;
        } finally {
            // Disconnects on every path, the early null return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
