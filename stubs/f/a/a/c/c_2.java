/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): SkinFileUtils, the place
 * of the skin folder. Skins are files in this folder, named by skin name (see f.a.a.b.d_2).
 */
package f.a.a.c;

import android.content.Context;

import java.io.File;

public class c_2 {

    private static final String SKIN_DIR_NAME = "skin";

    private c_2() {
    }

    /**
     * The skin folder, <files dir>/skin, made if missing.
     */
    public static String getSkinDir(Context context) {
        File dir = new File(context.getFilesDir(), SKIN_DIR_NAME);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
