/*
 * Holds one alarm scene entry: an icon resource, a name, a style code, an add-type code and a
 * position used when editing. Each value has a getter and setter, and the class has no other
 * logic.
 */
package com.syrafen.aiclock.function.bean;

import java.io.Serializable;

/**
 * 闹钟中心场景(模式)
 *
 */
public class SceneInfo implements Serializable {
    /**
     * Starts at 10001 until setAddType is called.
     */
    private int addType = 10001;  //判断添加何种闹钟
    /**
     * Stays -1 until setUpdatePosition is called.
     */
    private int updatePosition = -1;  //修改场景的位置
    private int iconResId; //场景的图标
    private String sceneName; //场景的名称
    private int clockStyle; //场景的标识

    public int getAddType() {
        return addType;
    }

    public int getClockStyle() {
        return clockStyle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getUpdatePosition() {
        return updatePosition;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setClockStyle(int clockStyle) {
        this.clockStyle = clockStyle;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setUpdatePosition(int updatePosition) {
        this.updatePosition = updatePosition;
    }
}
