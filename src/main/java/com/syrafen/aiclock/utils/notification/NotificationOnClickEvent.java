/*
 * Carries the type code of a tapped notification button over GOEventBus.
 */
package com.syrafen.aiclock.utils.notification;

/**
 * 通知栏点击事件
 */

public class NotificationOnClickEvent {
    public int mType = -1;

    public NotificationOnClickEvent(int type){
        mType = type;
    }
}
