/*
 * Integer codes for the lifecycle of one ad key, stored per key by AdStateManager and compared by
 * value in AdPresenter.
 */
package com.syrafen.aiclock.ad;

/**
 * STATE_INIT is also what AdStateManager returns for keys it has never stored.
 */
public class AdState {
    //空
    public static final int STATE_INIT = 0;
    //请求中
    public static final int STATE_LOADING = 1;
    //请求失败
    public static final int STATE_LOAD_FAILED = 2;
    //请求成功，加载完成
    public static final int STATE_LOADED = 3;
    //展示ing
    public static final int STATE_SHOWING = 4;
    //被点击
    public static final int STATE_CLICKED = 5;
    //打开
    public static final int STATE_OPENED = 6;
    //关闭
    public static final int STATE_CLOSED = 7;
    //奖励完毕
    public static final int STATE_REWARDED = 8;
}
