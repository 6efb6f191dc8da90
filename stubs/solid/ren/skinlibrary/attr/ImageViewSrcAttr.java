/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): the built-in attribute
 * "src" of an ImageView (its picture, or a colour).
 */
package solid.ren.skinlibrary.attr;

import android.view.View;
import android.widget.ImageView;

import f.a.a.a.a.c_2;
import f.a.a.c.h;

public class ImageViewSrcAttr extends c_2 {

    @Override
    protected void applySkin(View view) {
        if (view instanceof ImageView && (isDrawable() || isColor())) {
            ((ImageView) view).setImageDrawable(h.getDrawable(attrValueRefId));
        }
    }
}
