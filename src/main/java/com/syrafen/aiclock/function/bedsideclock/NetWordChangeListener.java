/*
 * Lets a receiver tell its owner whether Wi-Fi is now connected.
 */
package com.syrafen.aiclock.function.bedsideclock;

public interface NetWordChangeListener {
    void onWifiChange(boolean wifiConnected);
}
