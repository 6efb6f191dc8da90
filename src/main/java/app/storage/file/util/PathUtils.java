package app.storage.file.util;

import android.content.Context;

import f.a.a.c.c_2;

/**
 * Folders the app stores files in.
 */
public class PathUtils {

    /**
     * The skin library's skin folder: a skin file saved here is listed by SkinMainManager and can
     * be loaded by the skin library.
     */
    public static String getSkinDir(Context context) {
        return c_2.getSkinDir(context);
    }
}
