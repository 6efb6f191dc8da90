/*
 * Builds a SpannableStringBuilder over a whole string and styles each listed substring, with a
 * text color, with a color plus an absolute size, or with a RadiusBackgroundSpan. All three
 * overloads share one search: marked strings are looked for in argument order, each search
 * starting where the previous match ended. A null context, string or marked array returns null.
 */
package com.syrafen.aiclock.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class TextColorSizeHelper {

    public static SpannableStringBuilder getTextSpan(Context context, int color, String originalStr, String... markedStrs) {
        if (context == null || originalStr == null || markedStrs == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(originalStr);
        // Moves past each match, so repeated text is marked at successive places. Example: in "5
        // of 5" with marks "5","5", the first span covers 0 to 1 and the second starts at 5.
        int from = 0;
        String markedStr = null;
        for (int i = 0; i < markedStrs.length; i++) {
            markedStr = markedStrs[i];
            int start = originalStr.indexOf(markedStr, from);
            int end = start + markedStr.length();
            // A string not found gets no span; start is then -1, so from becomes its length minus
            // one for the next search.
            if (start != -1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = end;
        }
        return builder;
    }

    public static SpannableStringBuilder getTextSpan(Context context, int color, int size, String originalStr, String... markedStrs) {
        if (context == null || originalStr == null || markedStrs == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(originalStr);
        int from = 0;
        String markedStr = null;
        for (int i = 0; i < markedStrs.length; i++) {
            markedStr = markedStrs[i];
            int start = originalStr.indexOf(markedStr, from);
            int end = start + markedStr.length();
            if (start != -1) {
                // The one-argument AbsoluteSizeSpan takes the size in pixels; both spans cover the
                // same range.
                builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = end;
        }
        return builder;
    }

    public static SpannableStringBuilder getTextSpan(Context context, int color, int size, int radius, String originalStr, String... markedStrs) {
        if (context == null || originalStr == null || markedStrs == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(originalStr);
        int from = 0;
        String markedStr = null;
        for (int i = 0; i < markedStrs.length; i++) {
            markedStr = markedStrs[i];
            int start = originalStr.indexOf(markedStr, from);
            int end = start + markedStr.length();
            if (start != -1) {
                // Color, size and radius all go to a single RadiusBackgroundSpan.
                builder.setSpan(new RadiusBackgroundSpan(color, size, radius), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = end;
        }
        return builder;
    }
}
