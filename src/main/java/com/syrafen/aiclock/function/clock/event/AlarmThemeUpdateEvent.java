package com.syrafen.aiclock.function.clock.event;

/**
 * 更新主题事件
 */

public class AlarmThemeUpdateEvent {
    public int index;
    public String themeThum; //主题的缩略图
    public String videoUrl;  //主题的视频地址

    /**
     * index is not set here: the poster sets it to the theme's position in the sorted list.
     */
    public AlarmThemeUpdateEvent(String themeThum, String videoUrl) {
        this.themeThum = themeThum;
        this.videoUrl = videoUrl;
    }
}
