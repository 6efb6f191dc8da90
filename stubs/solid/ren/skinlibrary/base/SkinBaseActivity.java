/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): SkinBaseActivity, an
 * AppCompat activity whose views registered with dynamicAddView follow the skin.
 */
package solid.ren.skinlibrary.base;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import f.a.a.a.a.c_2;
import f.a.a.b.d_2;
import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinItem;

public class SkinBaseActivity extends AppCompatActivity implements ISkinUpdate {

    private static final String TAG = "SkinBaseActivity";

    private final List<SkinItem> mSkinItems = new ArrayList<>();

    /**
     * Registers the view's attribute (a name known to SkinConfig) with its default resource, and
     * skins it at once. The view is skinned again on every skin change until this activity is
     * destroyed. An unknown attribute name is logged and ignored.
     */
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        if (view == null) {
            return;
        }
        c_2 attr = SkinConfig.createAttr(getResources(), attrName, attrValueResId);
        if (attr == null) {
            Log.w(TAG, "attribute not supported: " + attrName);
            return;
        }
        SkinItem item = new SkinItem(view, attr);
        mSkinItems.add(item);
        d_2.getInstance().attach(this);
        item.apply();
    }

    @Override
    public void onThemeUpdate() {
        for (SkinItem item : new ArrayList<>(mSkinItems)) {
            item.apply();
        }
    }

    @Override
    protected void onDestroy() {
        d_2.getInstance().detach(this);
        mSkinItems.clear();
        super.onDestroy();
    }
}
