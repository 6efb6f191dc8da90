/*
 * Base for skin attributes that each set one bitmap part of a GLClockView, plus a factory mapping
 * a key string to the matching subclass. createGlClockAttr accepts one of the ten KEY constants
 * and returns a new instance on each call. Any other key yields null, so callers must check the
 * result before using it.
 */
package com.syrafen.aiclock.base.attr.glclock;

import f.a.a.a.a.c_2;

/**
 * 时钟换肤
 */

public abstract class GlClockAttr extends c_2 {


    /**
     * The factory switch compares against these exact strings, so changing a value changes which
     * input keys are accepted.
     */
    public static final String KEY_GlClockView_Panel = "key_glclockview_panel";

    public static final String KEY_GlClockView_HourPointer = "key_glclockview_hourpointer";

    public static final String KEY_GlClockView_MinutePointer = "key_glclockview_minutepointer";

    public static final String KEY_GlClockView_SecondPointer = "key_glclockview_secondpointer";


    /**
     * Each key pairs with one case in createGlClockAttr; a new key needs a new case there as well.
     */
    public static final String KEY_GlClockView_Gear_0 = "key_glclockview_gear_0";
    public static final String KEY_GlClockView_Gear_1 = "key_glclockview_gear_1";
    public static final String KEY_GlClockView_Gear_2 = "key_glclockview_gear_2";
    public static final String KEY_GlClockView_Axis = "key_glclockview_axis";
    public static final String KEY_GlClockView_Dot = "key_glclockview_dot";
    public static final String KEY_GlClockView_Cover = "key_glclockview_cover";




    public static GlClockAttr createGlClockAttr(String key) {
        GlClockAttr attr = null;
        // A String switch throws NullPointerException on a null key, so null never reaches the
        // default branch.
        switch (key) {
            case KEY_GlClockView_Panel:
                attr = new GlClockPanelAttr();
                break;
            case KEY_GlClockView_HourPointer:
                attr = new GlClockHourPointerAttr();
                break;
            case KEY_GlClockView_MinutePointer:
                attr = new GlClockMinutePointerAttr();
                break;
            case KEY_GlClockView_SecondPointer:
                attr = new GlClockSecondPointerAttr();
                break;
            case KEY_GlClockView_Gear_0:
                attr = new GlClockGear0Attr();
                break;
            case KEY_GlClockView_Gear_1:
                attr = new GlClockGear1Attr();
                break;
            case KEY_GlClockView_Gear_2:
                attr = new GlClockGear2Attr();
                break;
            case KEY_GlClockView_Axis:
                attr = new GlClockAxisAttr();
                break;
            case KEY_GlClockView_Dot:
                attr = new GlClockDotAttr();
                break;
            case KEY_GlClockView_Cover:
                attr = new GlClockCoverAttr();
                break;
            // Unrecognised keys end here and give null rather than an exception.
            default:
                attr = null;
                break;
        }
        return attr;
    }
}
