/*
 * Opens the skin list, taps a skin by its shown name and checks what applying it does on the
 * preview screen. One skin is added to SkinMainManager's list with a file address the server
 * lacks, and it must end in a failure toast with nothing applied; a built-in skin must still apply
 * although its own download fails at once. The waits poll isFinishing with real sleeps because the
 * downloads run on real threads.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.SkinBean;
import com.syrafen.aiclock.utils.SkinMainManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.file.util.PathUtils;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The download behind the skin preview: its failure, and the built-in skins that need none. */
@RunWith(RobolectricTestRunner.class)
public class SelectSkinActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void failedDownloadIsReportedAndNothingIsApplied() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // a listed skin whose file the server does not have
        String missing = System.getProperty("aiclock.skin.url") + "/files/99";
        // Added straight to the manager's list before the skin list opens, so the list screen
        // shows it.
        SkinMainManager.getInstance().getSkinBeanList().add(new SkinBean(2, "Lost", "", "", missing, false));
        SelectSkinActivity select = openFromList("Lost");
        select.findViewById(R.id.ll_apply).performClick();
        // At most 500 rounds of 20 ms sleep and 16 ms idle while the failed download comes back.
        for (int i = 0; i < 500 && !select.isFinishing(); i++) {
            Thread.sleep(20);
            TestApp.idle(16);
        }

        assertTrue(select.isFinishing());
        assertEquals(context.getString(R.string.skin_download_failed), ShadowToast.getTextOfLatestToast());
        // Only the existing skin's entry is in the skin folder, so no partial file of the failed
        // skin is left behind.
        assertArrayEquals(new String[]{"Metal texture"}, new File(PathUtils.getSkinDir(context)).list());
        assertFalse(SkinMainManager.getInstance().isKeyCanUse("Lost"));
        // The current skin stays the simple one, since nothing was applied.
        assertEquals(SkinMainManager.KEY_SKIN_SIMPLE, SkinMainManager.getInstance().getCurrentSkinKey());
    }

    @Test
    public void builtInSkinStaysUsableWithoutDownload() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        SelectSkinActivity select = openFromList(SkinMainManager.KEY_SKIN_BLACK);
        // its address is empty, so its download fails at once
        Thread.sleep(500);
        TestApp.idle(100);
        assertFalse(select.isFinishing());

        select.findViewById(R.id.ll_apply).performClick();
        // Up to 300 idle passes with no sleeping, enough here because applying a built-in skin
        // needs no download.
        for (int i = 0; i < 300 && !select.isFinishing(); i++) {
            TestApp.idle(16);
        }
        assertTrue(select.isFinishing());
        assertEquals(context.getString(R.string.apply_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the list screen, idles so its RecyclerView lays out, and clicks the laid-out cell
     * whose name matches. Only cells already laid out are searched, and a name not found fails
     * with AssertionError.
     */
    private static SelectSkinActivity openFromList(String name) {
        ChangeSkinActivity list = Robolectric.buildActivity(ChangeSkinActivity.class).setup().get();
        TestApp.idle(100);
        RecyclerView skins = list.findViewById(R.id.rv_change_skin);
        for (int i = 0; i < skins.getChildCount(); i++) {
            TextView text = skins.getChildAt(i).findViewById(R.id.theme_name);
            // contentEquals compares with the CharSequence a TextView gives, whatever its type.
            if (name.contentEquals(text.getText())) {
                skins.getChildAt(i).performClick();
                return TestApp.follow(list, SelectSkinActivity.class);
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
