/*
 * Turns a push message's string data into a FirebasePushExtra and posts it on the app event bus.
 * parseRemoteMessage copies each data entry into a Bundle and hands it to getBundleExtras.
 * getBundleExtras copies the Bundle into a JSON object and lets Gson map that JSON onto the bean's
 * fields. A message with no data entries posts nothing.
 */
package com.syrafen.aiclock.base.service;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.FirebasePushExtra;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 消息处理工具类
 *
 */

public class SyrafenFirebaseServiceUtils {

    /**
     * 解析数据
     */
    public static FirebasePushExtra getBundleExtras(Bundle extras) {
        FirebasePushExtra customDataFromFirebase = null;
        if (extras == null) return null;
        JSONObject json = new JSONObject();
        Set<String> keys = extras.keySet();
        try {
            for (String key : keys) {
                // Here every value is a String, because parseRemoteMessage only uses putString.
                json.put(key, extras.get(key));
            }
            String customValues = json.toString();
            Gson gson = new Gson();
            // Gson matches JSON keys to FirebasePushExtra fields and ignores keys that match no
            // field.
            customDataFromFirebase = gson.fromJson(customValues, FirebasePushExtra.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or parsing the JSON gives null instead of a partly filled
            // bean.
            return null;
        }
        return customDataFromFirebase;
    }

    /**
     * 解析RemoteMessage
     */
    public static void parseRemoteMessage(RemoteMessage message) {
        Bundle extras = new Bundle();
        if (message.getData().size() > 0) {
            Loger.v("Firebase push Message data payload: " + message.getData());
            Map<String, String> map = message.getData();
            for (Object key : map.keySet()) {
                extras.putString(key + "", map.get(key));
            }

            FirebasePushExtra bundleExtras = SyrafenFirebaseServiceUtils.getBundleExtras(extras);
            // bundleExtras is null when the parse in getBundleExtras failed, and that null is what
            // gets posted.
            GOEventBus.post(bundleExtras);
        }
    }
}
