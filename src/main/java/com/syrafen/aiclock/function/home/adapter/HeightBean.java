/*
 * Holds two public int fields that start at zero; no behavior.
 */
package com.syrafen.aiclock.function.home.adapter;

public class HeightBean {
    public int mHeightExtent = 0;
    //item展开的高度范围
    public int mHeightRangeWithoutLast = 0;
}
