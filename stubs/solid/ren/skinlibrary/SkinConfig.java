/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): SkinConfig, the table of
 * skinnable attribute names. Built in: "background", "textColor" and "src"; the app adds its own
 * with addSupportAttr.
 */
package solid.ren.skinlibrary;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import f.a.a.a.a.c_2;
import solid.ren.skinlibrary.attr.BackgroundAttr;
import solid.ren.skinlibrary.attr.ImageViewSrcAttr;
import solid.ren.skinlibrary.attr.TextColorAttr;

public class SkinConfig {

    private static final Map<String, c_2> sSupportAttrs = new HashMap<>();

    static {
        sSupportAttrs.put("background", new BackgroundAttr());
        sSupportAttrs.put("textColor", new TextColorAttr());
        sSupportAttrs.put("src", new ImageViewSrcAttr());
    }

    private SkinConfig() {
    }

    /**
     * Registers (or replaces) an attribute name. The attr is a prototype: each view gets a copy.
     */
    public static synchronized void addSupportAttr(String attrName, c_2 attr) {
        if (attrName == null || attr == null) {
            return;
        }
        sSupportAttrs.put(attrName, attr);
    }

    /**
     * A new attr for one view: the registered prototype copied with the resource's id, entry
     * name and type name. Null when the attribute name is not registered.
     */
    public static synchronized c_2 createAttr(Resources resources, String attrName,
            int attrValueRefId) {
        c_2 prototype = sSupportAttrs.get(attrName);
        if (prototype == null) {
            return null;
        }
        String entryName = resources.getResourceEntryName(attrValueRefId);
        String typeName = resources.getResourceTypeName(attrValueRefId);
        return prototype.newInstance(attrName, attrValueRefId, entryName, typeName);
    }
}
