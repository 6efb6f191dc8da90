/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): the views that one screen
 * registered with dynamicAddView, skinned again on every skin change until cleared.
 */
package solid.ren.skinlibrary;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import f.a.a.a.a.c_2;
import f.a.a.b.d_2;

public class SkinViews {

    private static final String TAG = "SkinViews";

    private final List<SkinItem> mSkinItems = new ArrayList<>();
    private final ISkinUpdate mOwner;

    public SkinViews(ISkinUpdate owner) {
        mOwner = owner;
    }

    /**
     * Registers the view's attribute (a name known to SkinConfig) with its default resource, and
     * skins it at once. An unknown attribute name is logged and ignored.
     */
    public void add(View view, String attrName, int attrValueResId) {
        if (view == null) {
            return;
        }
        c_2 attr = SkinConfig.createAttr(view.getResources(), attrName, attrValueResId);
        if (attr == null) {
            Log.w(TAG, "attribute not supported: " + attrName);
            return;
        }
        SkinItem item = new SkinItem(view, attr);
        mSkinItems.add(item);
        d_2.getInstance().attach(mOwner);
        item.apply();
    }

    public void applyAll() {
        for (SkinItem item : new ArrayList<>(mSkinItems)) {
            item.apply();
        }
    }

    public void clear() {
        d_2.getInstance().detach(mOwner);
        mSkinItems.clear();
    }
}
