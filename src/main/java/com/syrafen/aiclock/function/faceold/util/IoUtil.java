/*
 * Downloads a resource over HTTP GET and drains input streams into byte arrays.
 * getImageFromNetByUrl opens the connection and passes the response stream to readInputStream,
 * which reads it to the end and closes it.
 */
package com.syrafen.aiclock.function.faceold.util;

import com.sollavex.astrology.horoscope.signs.global.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 输入输出工具类
 */
public class IoUtil {
    private static final String TAG = "IoUtil";

    /**
     * 从网络Url中下载文件
     */
    public static byte[] getImageFromNetByUrl(String urlString) {
        // Any exception is logged and gives null, so null means failure: a bad URL, a timeout, or
        // an error status raised by getInputStream. An empty body gives an empty array instead.
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // 10 * 1000 ms is a 10-second limit on connecting only; no read timeout is set here.
            conn.setConnectTimeout(10 * 1000);
            InputStream inputStream = conn.getInputStream();
            //通过输入流获取图片数据
            return readInputStream(inputStream);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }


    /**
     * 读取输入流的全部数据，读取完成后关闭输入流
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
        // Reads to end of stream, then closes in, also when a read fails. The caller must not use
        // the stream afterwards.
        byte[] buffer = new byte[1024];
        int len;
        // Grows as data arrives, so the stream length does not need to be known in advance.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }


}
