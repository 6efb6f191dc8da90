/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): SkinBaseFragment, a
 * support fragment whose views registered with dynamicAddView follow the skin.
 */
package solid.ren.skinlibrary.base;

import android.support.v4.app.Fragment;
import android.view.View;

import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinViews;

/**
 * Views registered through dynamicAddView get their skin reapplied on each theme update and are
 * dropped when the fragment's view is destroyed.
 */
public class a_2 extends Fragment implements ISkinUpdate {

    private final SkinViews mSkinViews = new SkinViews(this);

    /** The view follows the skin until this fragment's view is destroyed. */
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        mSkinViews.add(view, attrName, attrValueResId);
    }

    @Override
    public void onThemeUpdate() {
        mSkinViews.applyAll();
    }

    @Override
    public void onDestroyView() {
        mSkinViews.clear();
        super.onDestroyView();
    }
}
