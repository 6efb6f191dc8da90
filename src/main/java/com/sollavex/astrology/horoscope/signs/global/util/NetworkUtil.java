/*
 * Reports whether the device has an active network that is connected. It queries the
 * ConnectivityManager of the application context, and the caller needs the ACCESS_NETWORK_STATE
 * permission.
 */
package com.sollavex.astrology.horoscope.signs.global.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;

import com.sollavex.astrology.horoscope.signs.global.GlobalApplication;

public class NetworkUtil {

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo() {
        Context context = GlobalApplication.get();
        ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        // A missing connectivity service is treated the same as having no active network.
        if (manager == null) {
            return null;
        }

        return manager.getActiveNetworkInfo();
    }

    /**
     * 判断当前网络是否有效
     *
     * 该方法不保证不会返回假，当返回false时不应进行联网操作
     * @return {@code true}: 联网可用<br>{@code false}: 联网不可用
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // False when there is no active network, and also when the active network exists but is
        // not yet connected, for example while it is still connecting.
        return info != null && info.isConnected();
    }
}
