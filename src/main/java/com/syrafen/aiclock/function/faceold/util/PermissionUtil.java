/*
 * Checks and requests runtime permissions. Below API 23 every check reports granted.
 * requestPermissions keeps only the names not yet granted. If none are left, it calls the callback
 * at once with an all-granted array. Otherwise it stores the callback in a static list and starts
 * the page for ACTION_PAGE_REQUEST_PERMISSIONS, which must then pass the outcome to setResults;
 * that call delivers the results, shows a toast if the first result was denied, and drops the
 * callback.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sollavex.astrology.horoscope.signs.global.util.ToastUtil;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.faceold.basic.BasicFragment;
import com.syrafen.aiclock.function.faceold.config.Actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 6.0 以后的获取权限回调
 *
 */
public class PermissionUtil {

    /**
     * Holds at most one callback, since registerCallback clears the list before adding. It is null
     * between requests and shared by every caller in the process.
     */
    private static List<OnRequestPermissionsResultCallback> mRequestPages;
    private static final String TAG = "PermissionUtil";

    /**
     * 权限请求结果回调
     */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasSelfPermission(Fragment fragment, String permName) {
        Activity activity;
        // BasicFragment supplies its own activity lookup; other fragments use getActivity(). A
        // fragment with no activity reads as not granted.
        if (fragment instanceof BasicFragment) {
            activity = ((BasicFragment) fragment).getAvailableActivity();
        } else {
            activity = fragment.getActivity();
        }
        return activity != null && hasSelfPermission(activity, permName);
    }

    public static boolean hasSelfPermission(Context context, String permName) {
        // Below API 23 permissions are granted at install time, so true is returned without asking
        // the context.
        if (!isM()) {
            return true;
        }
        return context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permName) {
        return activity.shouldShowRequestPermissionRationale(permName);
    }

    /**
     * Below API 23 the only check is whether the back camera opens. The camera is released at once
     * so it is not held. From API 23 on, this returns true without probing.
     */
    public static boolean isCameraAvailableBeforeM() {
        if (!isM()) {
            Camera camera = null;
            try {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } catch (Exception e) {
                Loger.e(TAG, "isCameraAvailableBeforeL", e);
                return false;
            }
            // A null result from Camera.open is also treated as unavailable.
            if (camera == null) {
                return false;
            }
            // A failure during release is ignored, because the camera already opened, which is the
            // fact being tested.
            try {
                camera.release();
            } catch (Exception ignore) {
            }
            return true;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String permName) {
        return fragment.shouldShowRequestPermissionRationale(permName);
    }

    /**
     * A null callback returns before clearing, so any earlier registration is kept.
     */
    private static void registerCallback(OnRequestPermissionsResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (mRequestPages == null) {
            mRequestPages = new ArrayList<>();
        } else {
            mRequestPages.clear();
        }
        mRequestPages.add(callback);
    }

    /**
     * For example, size 3 gives {PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED}, one
     * entry for each requested name.
     */
    private static int[] grantedArray(int size) {
        int[] granted = new int[size];
        for (int i = 0; i < size; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * Does nothing if no callback is registered. Otherwise it notifies the stored callback, and
     * grantResults must then have at least one element.
     */
    public static void setResults(Activity activity, String[] permissions, int[] grantResults) {
        if (mRequestPages == null) {
            return;
        }
        for (OnRequestPermissionsResultCallback callback : mRequestPages) {
            if (callback != null) {
                callback.onRequestPermissionsResult(permissions, grantResults);
            }
        }
        // Only the first result decides whether the deny toast appears; later denials show
        // nothing.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showShort(activity, R.string.permission_deny);
        }
        // Clearing and then nulling the list means a later setResults is a no-op, and the next
        // request starts a fresh list.
        mRequestPages.clear();
        mRequestPages = null;
    }

    public static void requestPermissions(Activity activity, String permission, OnRequestPermissionsResultCallback callback) {
        // A null or empty name is rejected before the array overload runs.
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("权限不能为空");
        }
        requestPermissions(activity, new String[]{permission}, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, OnRequestPermissionsResultCallback callback) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("权限不能为空");
        }

        List<String> ungrantedPermission = new ArrayList<>();
        for (String permission : permissions) {
            // Checks each name separately, so a mixed request asks only for the missing
            // permissions.
            if (!hasSelfPermission(activity, permission)) {
                ungrantedPermission.add(permission);
            }
        }
        if (ungrantedPermission.isEmpty()) {
            Loger.d(TAG, "Permissions granted.Call callback.");
            if (callback != null) {
                // Gets the full original array, not only a filtered copy, with every entry marked
                // granted.
                callback.onRequestPermissionsResult(permissions, grantedArray(permissions.length));
            }
        } else {
            String[] ungranted = new String[ungrantedPermission.size()];
            ungrantedPermission.toArray(ungranted);
            Loger.d(TAG, "Permissions requesting " + Arrays.toString(ungranted));
            // Registered before the page starts, so the callback is already stored when that page
            // passes its results to setResults.
            registerCallback(callback);
            Intent intent = new Intent(Actions.ACTION_PAGE_REQUEST_PERMISSIONS);
            // The "permissions" extra carries only the names still ungranted, so the request page
            // asks for these alone.
            intent.putExtra("permissions", ungranted);
            activity.startActivity(intent);
        }
    }

    public static void requestPermissions(Fragment fragment, String permission, OnRequestPermissionsResultCallback callback) {
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("权限不能为空");
        }
        requestPermissions(fragment, new String[]{permission}, callback);
    }

    /**
     * Same flow as the Activity overload, but checks through the fragment's activity and starts
     * the page from the fragment.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, OnRequestPermissionsResultCallback callback) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("权限不能为空");
        }
        List<String> ungrantedPermission = new ArrayList<>();
        for (String permission : permissions) {
            // If the fragment has no activity, every name counts as ungranted and the request page
            // is started for all of them.
            if (!hasSelfPermission(fragment, permission)) {
                ungrantedPermission.add(permission);
            }
        }

        if (ungrantedPermission.isEmpty()) {
            Loger.d(TAG, "Permissions granted.Call callback.");
            if (callback != null) {
                callback.onRequestPermissionsResult(permissions, grantedArray(permissions.length));
            }
        } else {
            String[] ungranted = new String[ungrantedPermission.size()];
            ungrantedPermission.toArray(ungranted);
            Loger.d(TAG, "Permissions requesting " + Arrays.toString(ungranted));
            registerCallback(callback);
            Intent intent = new Intent(Actions.ACTION_PAGE_REQUEST_PERMISSIONS);
            intent.putExtra("permissions", ungranted);
            fragment.startActivity(intent);
        }
    }
}
