/*
 * Shared constants: two credential strings, integer request codes for the album, crop, detect,
 * result, camera and sub-page steps, and age values used to pick an aging effect.
 */
package com.syrafen.aiclock.function.faceold.config;

public class Config {
    public static final String Faceplus_ApiKey = "YOUR_FACEPLUS_API_KEY"; // TODO 请将此处替换为自己的ApiKey；
    public static final String Faceplus_ApiSecret = "YOUR_FACEPLUS_API_SECRET"; // TODO 请将此处替换为自己的ApiSecret；

    /**
     * Every request code is distinct (100 to 105, plus 200), so a switch on a returned code
     * matches exactly one case.
     */
    public static final int REQUEST_CODE_ALBUM = 100; // 从相册获取图片
    public static final int REQUEST_CODE_CROP = 101; // 裁切图片
    public static final int REQUEST_CODE_DETECT = 102; // 检测图片
    public static final int REQUEST_CODE_RESULT = 103; // 显示识别结果
    public static final int REQUEST_CODE_CAMERA = 104; // 拍照
    public static final int REQUEST_CODE_BABY_RESULT = 105; // 显示识别结果
    public static final int REQUEST_CODE_MAIN_TO_SUBS = 200;

    /** 20岁效果 */
    public static final int TYPE_AGE_20 = 20;
    /** 30岁效果 */
    public static final int TYPE_AGE_30 = 30;
    /** 40岁效果 */
    public static final int TYPE_AGE_40 = 40;
    /** 50岁效果 */
    public static final int TYPE_AGE_50 = 50;
    /** 60岁效果 */
    public static final int TYPE_AGE_60 = 60;

}
