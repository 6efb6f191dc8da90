/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): one view registered with
 * dynamicAddView, with its attribute.
 */
package solid.ren.skinlibrary;

import android.view.View;

import f.a.a.a.a.c_2;

public class SkinItem {

    public final View view;
    public final c_2 attr;

    public SkinItem(View view, c_2 attr) {
        this.view = view;
        this.attr = attr;
    }

    public void apply() {
        attr.apply(view);
    }
}
