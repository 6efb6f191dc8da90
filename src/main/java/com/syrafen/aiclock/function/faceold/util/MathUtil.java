/*
 * Finds the largest value, or its index, in a double array by a linear scan that starts from
 * element 0. An empty array throws ArrayIndexOutOfBoundsException, and because the comparison is
 * strict, ties keep the first occurrence.
 */
package com.syrafen.aiclock.function.faceold.util;

/**
 * MathUtil
 * <p>
 * 与数学计算相关的工具类
 */

public class MathUtil {

    public static double getMax(double[] confidences) {
        Double maxConfidence = confidences[0];
        for (int i = 1; i < confidences.length; i++) {
            if (maxConfidence < confidences[i]) {
                maxConfidence = confidences[i];
            }
        }
        return maxConfidence;
    }

    /**
     * For example, {0.2, 0.7, 0.7} returns 1, since the later 0.7 is not strictly greater.
     */
    public static int getMaxIndex(double[] confidences) {
        Double maxConfidence = confidences[0];
        int resultIndex = 0;
        for (int i = 1; i < confidences.length; i++) {
            if (maxConfidence < confidences[i]) {
                maxConfidence = confidences[i];
                resultIndex = i;
            }
        }
        return resultIndex;
    }
}
