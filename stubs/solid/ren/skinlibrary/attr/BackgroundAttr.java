/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): the built-in attribute
 * "background" (a colour or a drawable as the view's background).
 */
package solid.ren.skinlibrary.attr;

import android.view.View;

import f.a.a.a.a.c_2;
import f.a.a.c.h;

public class BackgroundAttr extends c_2 {

    @Override
    protected void applySkin(View view) {
        if (isColor()) {
            view.setBackgroundColor(h.getColor(attrValueRefId));
        } else if (isDrawable()) {
            view.setBackground(h.getDrawable(attrValueRefId));
        }
    }
}
