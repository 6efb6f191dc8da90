/*
 * Turns connectivity broadcasts into a yes/no answer on whether Wi-Fi is connected, for a
 * NetWordChangeListener. On API 21 and up it walks every network and reports the connected state
 * of the first one whose type name is WIFI, or false if there is none. Below 21 it reads the Wi-Fi
 * network info directly.
 */
package com.syrafen.aiclock.function.bedsideclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.syrafen.aiclock.base.log.Loger;

public class NetWordBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWordBroadcastReceiver";
    /**
     * When this is null, broadcasts are ignored.
     */
    private NetWordChangeListener netWordChangeListener;

    public NetWordBroadcastReceiver(NetWordChangeListener netWordChangeListener) {
        this.netWordChangeListener = netWordChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && netWordChangeListener != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                System.out.println("API level 大于23");
                boolean isWifi = false;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The loop stops at the first WIFI entry, so with two Wi-Fi networks only the
                // first one's state counts.
                Network[] networks = connectivityManager.getAllNetworks();
                NetworkInfo netInfo = null;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < networks.length; i++) {
                    netInfo = connectivityManager.getNetworkInfo(networks[i]);
                    // A null info (a network that just went away) is skipped; the scan goes on.
                    if (netInfo == null) {
                        Loger.i(TAG, "网络不可用");
                        continue;
                    }
                    sb.append(netInfo.getTypeName() + " connect is "
                            + netInfo.isConnected());
                    // Type names are compared exactly: "WIFI" matches, while an entry such as
                    // "MOBILE" is passed over.
                    if (TextUtils.equals(netInfo.getTypeName(), "WIFI")) {
                        isWifi = netInfo.isConnected();
                        break;
                    }
                }
                // isWifi stays false when no Wi-Fi network is listed, so a lost connection is
                // reported as false.
                netWordChangeListener.onWifiChange(isWifi);
            } else {
                NetworkInfo wifiNetworkInfo;
                NetworkInfo mobNetworkInfo;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (!(mobNetworkInfo != null && mobNetworkInfo.isConnected())
                        && !(wifiNetworkInfo != null && wifiNetworkInfo.isConnected())) {
                }

                // Below API 21 the listener hears whether Wi-Fi is connected, so a drop reaches it
                // too.
                netWordChangeListener.onWifiChange(wifiNetworkInfo != null && wifiNetworkInfo.isConnected());

            }

        }

    }
}
