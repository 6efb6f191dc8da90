/*
 * Stand-in for the skin library ThemeSkinning (solid.ren.skinlibrary; no registry serves it):
 * SkinAttr, one skinnable attribute of one view. A small working replacement written from its
 * callers.
 *
 * A subclass registered with solid.ren.skinlibrary.SkinConfig.addSupportAttr is a prototype:
 * each dynamicAddView gets its own copy (newInstance), with the attribute name and the resource
 * it was registered with filled in. applySkin then sets the view from that resource, read through
 * f.a.a.c.h so that the loaded skin's value wins over the app's own.
 */
package f.a.a.a.a;

import android.view.View;

public abstract class c_2 implements Cloneable {

    /** The attribute name given to dynamicAddView, e.g. "background". */
    public String attrName;
    /** The resource id given to dynamicAddView. */
    public int attrValueRefId;
    /** That resource's entry name, e.g. "icon_home_menu". */
    public String attrValueRefName;
    /** That resource's type name: "color", "drawable", "mipmap", ... */
    public String attrValueTypeName;

    /**
     * Sets the view from attrValueRefId as the current skin has it.
     */
    protected abstract void applySkin(View view);

    /**
     * Runs applySkin for the view; called by the library whenever the view is (re)skinned.
     */
    public void apply(View view) {
        if (view != null) {
            applySkin(view);
        }
    }

    public boolean isColor() {
        return "color".equals(attrValueTypeName);
    }

    public boolean isDrawable() {
        return "drawable".equals(attrValueTypeName) || "mipmap".equals(attrValueTypeName);
    }

    /**
     * A copy of this prototype for one view and one resource.
     */
    public c_2 newInstance(String attrName, int attrValueRefId, String attrValueRefName,
            String attrValueTypeName) {
        c_2 copy;
        try {
            copy = (c_2) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.attrName = attrName;
        copy.attrValueRefId = attrValueRefId;
        copy.attrValueRefName = attrValueRefName;
        copy.attrValueTypeName = attrValueTypeName;
        return copy;
    }
}
