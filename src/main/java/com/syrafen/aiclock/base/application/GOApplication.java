package com.syrafen.aiclock.base.application;

import android.app.Application;
import android.content.Context;

import com.syrafen.aiclock.base.attr.CircularRevealAttr;
import com.syrafen.aiclock.base.attr.ClockChangeAttr;
import com.syrafen.aiclock.base.attr.CustomViewAttr;
import com.syrafen.aiclock.base.attr.ListItemAttr;
import com.syrafen.aiclock.base.attr.glclock.GlClockAttr;
import com.syrafen.aiclock.base.attr.wheelview.WheelViewAttr;
import com.syrafen.aiclock.function.faceold.config.Config;

import app.config.ApiConfig;

import f.a.a.b.d_2;
import solid.ren.skinlibrary.SkinConfig;

/**
 * The application: keeps the app context, opens preferences and the database, starts the skin
 * library with the app's own skin attributes, then posts GlobalDataLoadingDoneEvent so that
 * FunctionInitManager starts the alarm manager and the SDKs.
 */
public class GOApplication extends Application {

    private static Context sAppContext;
    private static AppStateManager sAppStateManager;

    public static Context getAppContext() {
        return sAppContext;
    }

    public static AppStateManager getAppStateManager() {
        return sAppStateManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        sAppStateManager = new AppStateManager(this);
        ApiConfig.init(Config.Faceplus_ApiKey, Config.Faceplus_ApiSecret);

        // Preferences and the database are ready before the done event goes out.
        LauncherModel.init(this);
        DBManager.init(this);

        d_2.getInstance().init(this);
        initSkinAttrs();

        // Registers for the done event, so it must come before the post below.
        FunctionInitManager.INSTANCE.init(this);
        GOEventBus.post(new GlobalDataLoadingDoneEvent());
    }

    /**
     * The attribute names used with dynamicAddView for the app's own views.
     */
    private void initSkinAttrs() {
        SkinConfig.addSupportAttr("key_circular_reveal", new CircularRevealAttr());
        SkinConfig.addSupportAttr("key_change_clock", new ClockChangeAttr());
        SkinConfig.addSupportAttr("key_customview", new CustomViewAttr());
        SkinConfig.addSupportAttr("listItem", new ListItemAttr());

        String[] glClockKeys = {
                GlClockAttr.KEY_GlClockView_Panel,
                GlClockAttr.KEY_GlClockView_HourPointer,
                GlClockAttr.KEY_GlClockView_MinutePointer,
                GlClockAttr.KEY_GlClockView_SecondPointer,
                GlClockAttr.KEY_GlClockView_Gear_0,
                GlClockAttr.KEY_GlClockView_Gear_1,
                GlClockAttr.KEY_GlClockView_Gear_2,
                GlClockAttr.KEY_GlClockView_Axis,
                GlClockAttr.KEY_GlClockView_Dot,
                GlClockAttr.KEY_GlClockView_Cover
        };
        for (String key : glClockKeys) {
            SkinConfig.addSupportAttr(key, GlClockAttr.createGlClockAttr(key));
        }

        String[] wheelViewKeys = {
                WheelViewAttr.KEY_WheelView_TextColor,
                WheelViewAttr.KEY_WheelView_SelectedTextColor
        };
        for (String key : wheelViewKeys) {
            SkinConfig.addSupportAttr(key, WheelViewAttr.createWheelViewAttr(key));
        }
    }
}
