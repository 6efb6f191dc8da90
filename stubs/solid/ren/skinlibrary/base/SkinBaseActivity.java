/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): SkinBaseActivity, an
 * AppCompat activity whose views registered with dynamicAddView follow the skin.
 */
package solid.ren.skinlibrary.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinViews;

public class SkinBaseActivity extends AppCompatActivity implements ISkinUpdate {

    private final SkinViews mSkinViews = new SkinViews(this);

    /** The view follows the skin until this activity is destroyed. */
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        mSkinViews.add(view, attrName, attrValueResId);
    }

    @Override
    public void onThemeUpdate() {
        mSkinViews.applyAll();
    }

    @Override
    protected void onDestroy() {
        mSkinViews.clear();
        super.onDestroy();
    }
}
