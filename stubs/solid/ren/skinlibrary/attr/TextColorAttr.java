/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): the built-in attribute
 * "textColor" of a TextView (a colour, or a colour list such as a selector).
 */
package solid.ren.skinlibrary.attr;

import android.view.View;
import android.widget.TextView;

import f.a.a.a.a.c_2;
import f.a.a.c.h;

public class TextColorAttr extends c_2 {

    @Override
    protected void applySkin(View view) {
        if (view instanceof TextView && isColor()) {
            ((TextView) view).setTextColor(h.getColorStateList(attrValueRefId));
        }
    }
}
