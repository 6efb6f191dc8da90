/*
 * Adds and multiplies longs; a result past the long range wraps around silently.
 */
package com.syrafen.aiclock.utils;

/**
 * Whole-number arithmetic for the quiz answers of the ring screen.
 */
public class Arith {

    public static long add(long v1, long v2) {
        return v1 + v2;
    }

    public static long mul(long v1, long v2) {
        return v1 * v2;
    }
}
