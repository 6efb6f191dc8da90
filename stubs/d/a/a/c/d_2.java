/*
 * Stand-in for a private screen-density helper (no registry serves it). resetDensity puts back
 * the display density that the helper would have changed; this stand-in changes none, so it has
 * nothing to do.
 */
package d.a.a.c;

import android.content.Context;

public class d_2 {

    private d_2() {
    }

    public static void resetDensity(Context context) {
    }
}
