/*
 * Stops a text field from bringing up the soft keyboard when it gains focus.
 */
package com.syrafen.aiclock.utils;

import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /**
     * The field still takes focus and shows its cursor, but focusing it no longer opens the soft
     * keyboard (the ring screen has its own digit buttons).
     */
    public static void disableShowSoftInput(EditText editText) {
        // A null field is ignored, so callers need no check.
        if (editText == null) {
            return;
        }
        editText.setShowSoftInputOnFocus(false);
    }
}
