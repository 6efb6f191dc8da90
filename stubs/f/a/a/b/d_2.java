/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): SkinManager, a small
 * working replacement written from its callers.
 *
 * Skin file format (this stand-in's own): a skin is ONE file in the skin folder
 * (f.a.a.c.c_2.getSkinDir), named by the skin's name, e.g. "<skin dir>/Metal texture". The file
 * is a zip archive holding
 *   - colors.properties: one line per colour, <resource entry name>=#AARRGGBB (or #RRGGBB),
 *     e.g. color_wheelview_text_selected=#FFC9CED3;
 *   - <resource entry name>.png: a picture that replaces the same-named drawable or mipmap,
 *     e.g. icon_home_indicator.png.
 * Both parts are optional. A colour given for a drawable's name stands for that drawable as a
 * flat colour. Names not in the skin keep the app's own resources (see f.a.a.c.h).
 *
 * The skins in the app's assets under assets/skin/ are copied to the skin folder by init. The
 * loaded skin's name is kept in the shared preferences "skin_library" and loaded again by init
 * on the next start; restoreDefaultTheme forgets it.
 */
package f.a.a.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import f.a.a.c.c_2;
import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinLoaderListener;

public class d_2 {

    private static final String TAG = "SkinManager";
    private static final String PREFS_NAME = "skin_library";
    private static final String KEY_SKIN_NAME = "skin_name";
    private static final String ASSET_SKIN_DIR = "skin";
    private static final String COLORS_ENTRY = "colors.properties";
    private static final String PICTURE_SUFFIX = ".png";

    private static volatile d_2 sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<ISkinUpdate> mObservers = new ArrayList<>();
    private Context mContext;
    /** The loaded skin; null while the app's own resources are in use. */
    private volatile Skin mSkin;

    /**
     * One loaded skin file.
     */
    private static final class Skin {
        final String name;
        final Map<String, Integer> colors;
        final Map<String, byte[]> pictures;

        Skin(String name, Map<String, Integer> colors, Map<String, byte[]> pictures) {
            this.name = name;
            this.colors = colors;
            this.pictures = pictures;
        }
    }

    private d_2() {
    }

    public static d_2 getInstance() {
        if (sInstance == null) {
            synchronized (d_2.class) {
                if (sInstance == null) {
                    sInstance = new d_2();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the app context, copies the shipped skins (assets/skin/) to the skin folder and loads
     * the skin that was in use last time. Later calls with the same application do nothing (a new
     * application, as each Robolectric test has, starts over, without the screens of the old one).
     */
    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (mContext == appContext) {
            return;
        }
        mContext = appContext;
        mSkin = null;
        synchronized (mObservers) {
            mObservers.clear();
        }
        copyAssetSkins();
        String saved = getPrefs().getString(KEY_SKIN_NAME, null);
        if (saved != null) {
            try {
                mSkin = readSkin(saved);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "saved skin unreadable: " + saved, e);
                getPrefs().edit().remove(KEY_SKIN_NAME).apply();
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Loads the skin file of that name from the skin folder and re-skins every registered view.
     * On failure the current skin stays. The listener may be null.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener) {
        checkInit();
        if (listener != null) {
            listener.onStart();
        }
        Skin skin;
        try {
            skin = readSkin(skinName);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot load skin " + skinName, e);
            if (listener != null) {
                listener.onFailed(skinName + ": " + e.getMessage());
            }
            return;
        }
        mSkin = skin;
        getPrefs().edit().putString(KEY_SKIN_NAME, skinName).apply();
        notifySkinUpdate();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Back to the app's own resources; every registered view is re-skinned.
     */
    public void restoreDefaultTheme() {
        checkInit();
        mSkin = null;
        getPrefs().edit().remove(KEY_SKIN_NAME).apply();
        notifySkinUpdate();
    }

    /**
     * True while a skin file is in use.
     */
    public boolean isExternalSkin() {
        return mSkin != null;
    }

    /**
     * The name of the skin in use, or null for the app's own resources.
     */
    public String getCurrentSkinName() {
        Skin skin = mSkin;
        return skin == null ? null : skin.name;
    }

    /**
     * The skin's colour for a resource entry name, or null when the skin in use has none.
     */
    public Integer getSkinColor(String resourceName) {
        Skin skin = mSkin;
        return skin == null || resourceName == null ? null : skin.colors.get(resourceName);
    }

    /**
     * The skin's PNG bytes for a resource entry name, or null when the skin in use has none.
     */
    public byte[] getSkinPicture(String resourceName) {
        Skin skin = mSkin;
        return skin == null || resourceName == null ? null : skin.pictures.get(resourceName);
    }

    public void attach(ISkinUpdate observer) {
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void detach(ISkinUpdate observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * Calls onThemeUpdate of every attached screen, on the main thread (at once when called
     * there).
     */
    public void notifySkinUpdate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchSkinUpdate();
        } else {
            mMainHandler.post(this::dispatchSkinUpdate);
        }
    }

    private void dispatchSkinUpdate() {
        List<ISkinUpdate> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }
        for (ISkinUpdate observer : observers) {
            observer.onThemeUpdate();
        }
    }

    private void checkInit() {
        if (mContext == null) {
            throw new IllegalStateException("SkinManager.init(Context) was not called");
        }
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private Skin readSkin(String skinName) throws IOException {
        if (skinName == null || skinName.isEmpty()) {
            throw new IOException("no skin name");
        }
        File file = new File(c_2.getSkinDir(mContext), skinName);
        if (!file.isFile()) {
            throw new IOException("no skin file " + file);
        }
        Map<String, Integer> colors = new HashMap<>();
        Map<String, byte[]> pictures = new HashMap<>();
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String path = entry.getName();
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                if (COLORS_ENTRY.equals(fileName)) {
                    Properties properties = new Properties();
                    try (InputStream in = zip.getInputStream(entry)) {
                        properties.load(in);
                    }
                    for (String name : properties.stringPropertyNames()) {
                        // Color.parseColor throws IllegalArgumentException for a bad value.
                        colors.put(name, Color.parseColor(properties.getProperty(name).trim()));
                    }
                } else if (fileName.endsWith(PICTURE_SUFFIX)) {
                    String name = fileName.substring(0, fileName.length() - PICTURE_SUFFIX.length());
                    try (InputStream in = zip.getInputStream(entry)) {
                        pictures.put(name, readAll(in));
                    }
                }
            }
        }
        return new Skin(skinName, Collections.unmodifiableMap(colors),
                Collections.unmodifiableMap(pictures));
    }

    private void copyAssetSkins() {
        AssetManager assets = mContext.getAssets();
        String[] names;
        try {
            names = assets.list(ASSET_SKIN_DIR);
        } catch (IOException e) {
            Log.w(TAG, "cannot list assets/" + ASSET_SKIN_DIR, e);
            return;
        }
        if (names == null) {
            return;
        }
        File skinDir = new File(c_2.getSkinDir(mContext));
        for (String name : names) {
            File target = new File(skinDir, name);
            try (InputStream in = assets.open(ASSET_SKIN_DIR + "/" + name);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot copy skin " + name, e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
