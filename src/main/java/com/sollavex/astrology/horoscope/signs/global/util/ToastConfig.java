/*
 * Holds the duration, gravity and offsets that ToastUtil applies over its defaults. Nothing in
 * this class assigns them, so each getter returns zero.
 */
package com.sollavex.astrology.horoscope.signs.global.util;

/**
 * Toast配置类
 */

public class ToastConfig {

    public int getDuration() {
        return duration;
    }

    public int getGravity() {
        return gravity;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    private int duration;
    private int gravity;
    private int xOffset;
    private int yOffset;
}
