/*
 * Keeps the clock's skin catalogue in one process-wide instance: a list of usable skin keys, made
 * of two built-in keys plus file names found in the skin directory, and a list of SkinBean entries
 * for display. downloadSkin fetches a JSON list on a worker thread and merges it into the bean
 * list on the main thread, at most once. It then tells OnLoadSkinListener whether the JSON holds a
 * skin URL missing from the copy saved by the previous download. The chosen key lives in shared
 * preferences; setSkinByKey and switchBySort save it, hand it to mManager and send a statistics
 * event.
 */
package com.syrafen.aiclock.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.base.preferences.SharedPreferencesManager;
import com.syrafen.aiclock.function.bean.SkinBean;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

import f.a.a.b.d_2;
import f.a.a.c.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkinMainManager {

    /**
     * Number of built-in beans added by initSkin; a bean list longer than this means a downloaded
     * list was already merged, and downloadSkin then refuses to run.
     */
    private static final int DEFAULT_SKIN_SIZE = 2;

    /**
     * A system property of this name overrides the built-in default address of the skin JSON.
     */
    private static final String SKIN_URL = System.getProperty("aiclock.skin.url", "https://dwz.cn/KyP4TEv0");

    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance to
     * another thread.
     */
    private static volatile SkinMainManager mInstance;
    private d_2 mManager;
    /**
     * Usable keys in switching order: Gradient, Metal texture, skin-directory files, then keys
     * added by setDownloaded.
     */
    private List<String> mSkinNames;
    private List<SkinBean> mSkinBeanList;
    /**
     * Bound to the main looper, so posted work runs on the main thread whichever thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Preference key holding the last downloaded JSON, which hasNewTheme compares the next
     * download against.
     */
    private static final String LOCAL_THEME_JSON = "local_theme_json";

    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    /**
     * Written by the download thread; volatile makes that write visible to readers on other
     * threads. Stays STATE_LOADING until a download finishes.
     */
    private volatile int state = STATE_LOADING;

    private SharedPreferencesManager mSpManager;
    private Context mContext;

    public static final String KEY_SKIN_BLACK = "Metal texture";
    //初始化的皮肤方案
    public static final String KEY_SKIN_SIMPLE = "Gradient";
    /**
     * Preference key of the chosen skin; a missing value reads as Gradient.
     */
    private static final String KEY_CURRENT_SKIN = "KEY_CURRENT_SKIN_NEW";


    private SkinMainManager() {
        mSpManager = LauncherModel.getInstance().getSharedPreferencesManager();
        mContext = GOApplication.getAppContext();
        d_2.getInstance().init(mContext);
        mManager = d_2.getInstance();
        // initSkin fills both lists, so every other method can rely on them being non-null once
        // getInstance returns.
        initSkin();
    }

    private boolean contains(String key) {
        return mSkinNames.contains(key);
    }

    public static SkinMainManager getInstance() {
        // The unlocked check skips the lock after the first call; the second check inside the lock
        // stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (SkinMainManager.class) {
                if (mInstance == null) {
                    mInstance = new SkinMainManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断是否有新的主题
     */
    private boolean hasNewTheme(Context context, String skinJsonData) {
        // An empty result returns before the saved copy is touched, so the previous JSON stays for
        // the next comparison.
        if (TextUtils.isEmpty(skinJsonData)) {
            return false;
        }
        SharedPreferencesManager sp = new SharedPreferencesManager(context);
        String old = sp.getString(LOCAL_THEME_JSON, "");
        // The new JSON is saved before comparing, so each call compares with the previous
        // download; calling again with the same JSON returns false.
        sp.commitString(LOCAL_THEME_JSON, skinJsonData);
        // With nothing saved yet, any non-empty JSON counts as new.
        if (TextUtils.isEmpty(old)) {
            return true;
        }
        List<SkinBean> local = SkinBean.parseSkinBean(context, old);
        List<SkinBean> remote = SkinBean.parseSkinBean(context, skinJsonData);
        if (local == null || local.isEmpty()) {
            if (remote == null || remote.isEmpty()) {
                return false;
            }
            else {
                return true;
            }
        }
        if (remote == null || remote.isEmpty()) {
            return false;
        }
        // Matches by skin URL and returns true at the first remote URL equal to no local URL.
        // Example: local a,b with remote a,c gives true at c; remote b alone gives false.
        for (int i = 0; i < remote.size(); i++) {
            SkinBean remoteBean = remote.get(i);
            for (int j = 0; j < local.size(); j++) {
                SkinBean localBean = local.get(j);
                if (remoteBean.getSkinUrl().equals(localBean.getSkinUrl())) {
                    break;
                }
                // Only reached when no earlier local bean matched, because a match breaks out
                // first.
                if (j == local.size() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initDownloadTheme() {
        // File.list gives no fixed order, so the order of these keys, and so the switchBySort
        // cycle, follows the directory listing.
        File skinDir = new File(c_2.getSkinDir(mContext));
        if (skinDir.isDirectory()) {
            String[] files = skinDir.list();
            if (files != null) {
                for (String file : files) {
                    Loger.d("SkinMainManager", "file : " + file);
                    if (file.endsWith(".temp")) {
                        continue;
                    }
                    // Skipped so the built-in Metal texture key is not listed twice.
                    if ("theme-black.skin".equals(file) || KEY_SKIN_BLACK.equals(file)) {
                        continue;
                    }
                    mSkinNames.add(file);
                }
            }
        }
    }

    private void initSkin() {
        // Built-ins come first, so index 0 is Gradient and switchBySort wraps back to it.
        mSkinNames = new ArrayList<>();
        mSkinNames.add(KEY_SKIN_SIMPLE);
        mSkinNames.add(KEY_SKIN_BLACK);
        initDownloadTheme();

        mSkinBeanList = new ArrayList<>();
        // Built-in beans take indexes 0 and 1 and carry drawable resource ids as strings.
        mSkinBeanList.add(new SkinBean(0, KEY_SKIN_SIMPLE, String.valueOf(R.mipmap.icon_skin_gradient), String.valueOf(R.mipmap.bg_skin_gradient), "", true));
        mSkinBeanList.add(new SkinBean(1, KEY_SKIN_BLACK, String.valueOf(R.mipmap.icon_skin_metal_texture), String.valueOf(R.mipmap.bg_skin_metal_texture), "", true));
    }

    private void statisticsSkinChange(boolean isBlack) {
        StatisticsBean bean = new StatisticsBean("clock_themes");
        if (isBlack) {
            bean.mRemark = KEY_SKIN_BLACK;
        } else {
            bean.mRemark = KEY_SKIN_SIMPLE;
        }
        StatisticsTools.uploadData(bean);
    }

    /**
     * 下载网络主题列表，并回调是否有新主题
     */
    public void downloadSkin(final Context context,OnLoadSkinListener onLoadSkinListener) {
        // The list already holds more than the built-ins, so no request is made and the listener
        // gets failed().
        if (mSkinBeanList.size() > DEFAULT_SKIN_SIZE) {
            if (onLoadSkinListener != null) {
                onLoadSkinListener.failed();
            }
            return;
        }
        new Thread(() -> {
            String result = HttpUtil.requestGet(SKIN_URL);
            List<SkinBean> skinBeans = SkinBean.parseSkinBean(context, result);
            // The list is changed on the main thread, where the screens read it, and only by the
            // first of two overlapping calls.
            mHandler.post(() -> {
                if (mSkinBeanList.size() > DEFAULT_SKIN_SIZE) {
                    return;
                }
                boolean hasSelected = false;
                // If no remote bean arrives selected, the first bean after sorting is selected
                // below.
                if (skinBeans != null && skinBeans.size() > 0) {
                    for (int i = 0; i < skinBeans.size(); i++) {
                        if (skinBeans.get(i).isSelected()) {
                            hasSelected = true;
                            break;
                        }
                    }
                    mSkinBeanList.addAll(skinBeans);
                    // Collections.sort is stable, so beans sharing an index keep their order; a
                    // remote bean with index 2 lands after both built-ins.
                    Collections.sort(mSkinBeanList, (o1, o2) -> o1.getIndex() - o2.getIndex());
                }
                // Also runs when nothing was downloaded, selecting Gradient at index 0.
                if (!hasSelected) {
                    mSkinBeanList.get(0).setSelected(true);
                }
            });
            boolean hasUpdate = hasNewTheme(context, result);
            // state reflects only whether parsing yielded beans, not whether they were merged.
            if (skinBeans == null || skinBeans.isEmpty()) {
                state = STATE_FAIL;
            }
            else {
                state = STATE_SUCCESS;
            }
            // success() is posted to the main thread, after the list change above, even when state
            // is STATE_FAIL. failed() is only reached through the early return.
            mHandler.post(() -> {
                if (onLoadSkinListener != null) {
                    onLoadSkinListener.success(hasUpdate);
                }
            });
        }).start();
    }

    public String getCurrentSkinKey() {
        // Not checked against mSkinNames; getCurrentSkinName does that check.
        return mSpManager.getString(KEY_CURRENT_SKIN, KEY_SKIN_SIMPLE);
    }

    public String getCurrentSkinName() {
        String key = mSpManager.getString(KEY_CURRENT_SKIN, KEY_SKIN_SIMPLE);
        // A stored key that is not usable gives an empty string.
        if (!mSkinNames.contains(key)) {
            return "";
        }
        return key;
    }

    public List<SkinBean> getSkinBeanList() {
        // The live list itself, so callers see the merge and selection changes.
        return mSkinBeanList;
    }

    public String getSkinNameByKey(String key) {
        if (!mSkinNames.contains(key)) {
            return "";
        }
        return key;
    }

    public int getState() {
        return state;
    }

    public boolean isCurrentSkinSimple() {
        // True also before any skin was saved, because the default is Gradient.
        return getCurrentSkinKey().equals(KEY_SKIN_SIMPLE);
    }

    public boolean isKeyCanUse(String key) {
        return mSkinNames.contains(key);
    }

    public void setDownloaded(String key) {
        // A new key is appended, so switchBySort reaches it after every earlier key.
        if (!mSkinNames.contains(key)) {
            mSkinNames.add(key);
        }
        for (int i = 0; i < mSkinBeanList.size(); i++) {
            if (mSkinBeanList.get(i).getName().equals(key)) {
                mSkinBeanList.get(i).setDownloaded(true);
                break;
            }
        }
    }

    public void setSelected(String key) {
        // The bean named key is selected and all others cleared; an unknown key leaves none
        // selected.
        for (int i = 0; i < mSkinBeanList.size(); i++) {
            if (mSkinBeanList.get(i).getName().equals(key)) {
                mSkinBeanList.get(i).setSelected(true);
                continue;
            }
            mSkinBeanList.get(i).setSelected(false);
        }
    }

    public void setSkinByKey(String key) {
        // Gradient is saved without the isKeyCanUse check.
        if (key.equals(KEY_SKIN_SIMPLE)) {
            mSpManager.commitString(KEY_CURRENT_SKIN, key);
            mManager.restoreDefaultTheme();
            statisticsSkinChange(false);
            return;
        }
        // Any other key missing from mSkinNames is ignored: nothing is saved or loaded. Unlike
        // switchBySort, bean selection flags are left unchanged.
        if (isKeyCanUse(key)) {
            mSpManager.commitString(KEY_CURRENT_SKIN, key);
            mManager.loadSkin(key, null);
            if (key.equals(KEY_SKIN_BLACK)) {
                statisticsSkinChange(true);
            }
        }
    }

    public void switchBySort() {
        String key = getCurrentSkinKey();
        // indexOf gives -1 for an unlisted key, which becomes 0, Gradient. Example: keys Gradient,
        // Metal texture, X: from index 1 it moves to X; from X, the last index, it wraps to 0.
        int index = mSkinNames.indexOf(key);
        if (index < mSkinNames.size() - 1) {
            index++;
        } else {
            index = 0;
        }
        String newKey = mSkinNames.get(index);
        mSpManager.commitString(KEY_CURRENT_SKIN, newKey);
        setSelected(newKey);
        if (newKey.equals(KEY_SKIN_SIMPLE)) {
            mManager.restoreDefaultTheme();
            statisticsSkinChange(false);
        } else {
            mManager.loadSkin(newKey, null);
            // As in setSkinByKey, only Metal texture has a statistics remark; another downloaded
            // skin is not counted as Gradient.
            if (newKey.equals(KEY_SKIN_BLACK)) {
                statisticsSkinChange(true);
            }
        }
    }

    /**
     * failed() is called only when a merge already happened; success(hasNew) follows every
     * download that starts.
     */
    public interface OnLoadSkinListener {

        void failed();

        void success(boolean hasNew);
    }
}
