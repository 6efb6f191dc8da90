/*
 * Holds one ring or audio item: a path, a display name and a checked flag. Each has its own getter
 * and setter, and the flag stays false until set.
 */
package com.syrafen.aiclock.function.bean;

import java.io.Serializable;

/**
 * 铃声或音频
 *
 */
public class MediaInfo implements Serializable {
    private String mediaPath;
    private String mediaName;
    private boolean isChecked;

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
