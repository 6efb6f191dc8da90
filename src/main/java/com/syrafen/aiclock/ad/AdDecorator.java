/*
 * Wraps a loaded ad result with its type and the time it was loaded, so callers can drop results
 * older than thirty minutes.
 */
package com.syrafen.aiclock.ad;

import c.a.b.c_2;

public class AdDecorator {
    private c_2 adResult;
    private int type;
    private long loadedTime;

    public AdDecorator() {
    }

    public c_2 getAdResult() {
        return adResult;
    }

    public void setAdResult(c_2 adResult) {
        this.adResult = adResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Valid for 30 * 60 * 1000 = 1,800,000 ms after loadedTime. If setLoadedTime was never called,
     * loadedTime is 0 and the result reads as expired.
     */
    public boolean isValid() {
        return System.currentTimeMillis() - loadedTime < 30 * 60 * 1000;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }
}
