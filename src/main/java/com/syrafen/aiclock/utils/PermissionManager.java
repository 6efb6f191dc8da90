/*
 * Keeps two queues of runtime permissions between a check and its answer: a check puts ungranted
 * ones in mToRequest, requestPermissions moves them to mRequested when it shows the system dialog,
 * and checkRequested empties mRequested when the asking activity resumes. ActivityTracker,
 * registered by the singleton's constructor, drives both steps and keeps the resumed activity in a
 * weak reference. Listeners and queues have no lock; the lifecycle callbacks that drive them come
 * on the main thread.
 */
package com.syrafen.aiclock.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.listener.CheckPermissionStateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and reports the result to the registered listeners, on the main
 * thread. Permissions not yet granted are asked for through ActivityCompat in the activity in
 * front; when none is in front yet (a check made in onCreate) they are asked for when the next
 * activity resumes. The answer is read when the asking activity resumes after the system dialog,
 * and reported then.
 */
public class PermissionManager {

    /**
     * Passed to ActivityCompat only; the answer is read from the grant state on resume, not from a
     * result callback with this code.
     */
    private static final int REQUEST_CODE = 0x5e;

    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile PermissionManager sInstance;

    private final Context mContext;
    private final List<CheckPermissionStateListener> mListeners = new ArrayList<>();
    /**
     * The resumed activity, if any.
     */
    private WeakReference<Activity> mResumedActivity;
    /**
     * Not granted, to be asked for in the next resumed activity.
     */
    private final List<String> mToRequest = new ArrayList<>();
    /**
     * Asked for; the answer is read on the next resume.
     */
    private final List<String> mRequested = new ArrayList<>();

    public static PermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (PermissionManager.class) {
                if (sInstance == null) {
                    sInstance = new PermissionManager();
                }
            }
        }
        return sInstance;
    }

    private PermissionManager() {
        // The application context is kept for grant checks since it outlives every screen; the
        // tracker below is registered once because only the single instance runs this constructor.
        mContext = GOApplication.getAppContext();
        ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        // Made from a screen already resumed (a pager's tab is made after the resume): start from it.
        Activity current = GOApplication.getAppStateManager().getCurrentActivity();
        if (current != null) {
            mResumedActivity = new WeakReference<>(current);
        }
    }

    public void addCheckPermissionStateListener(CheckPermissionStateListener listener) {
        // A listener added twice is kept once, so it hears each answer once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Drops every listener, and the questions not yet answered, since nobody waits for them now.
     * The manager is shared, so a screen calls this when it goes away.
     */
    public void removeCheckPermissionStateListener() {
        mListeners.clear();
        // Clearing mRequested also means the next resume reports nothing for a dialog already on
        // screen.
        mToRequest.clear();
        mRequested.clear();
    }

    /**
     * Reading and switching Wi-Fi.
     */
    public void checkWifiPermission() {
        checkPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    }

    /**
     * The camera, which the flashlight needs.
     */
    public void checkCameraPermission() {
        checkPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Reading music files on the shared storage.
     */
    public void checkStoragePermission() {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Granted ones are reported at once; the others are asked for.
     */
    private void checkPermissions(String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // Granted ones are reported before anything is asked, so a listener can hear success now
        // and a refusal later from one check.
        notifySuccess(granted);
        if (denied.isEmpty()) {
            return;
        }
        for (String permission : denied) {
            // A permission already queued or already asked is not added again: two camera checks
            // before the next resume give one dialog entry.
            if (!mToRequest.contains(permission) && !mRequested.contains(permission)) {
                mToRequest.add(permission);
            }
        }
        Activity activity = mResumedActivity != null ? mResumedActivity.get() : null;
        // With no resumed activity the queue waits for onActivityResumed.
        if (activity != null) {
            requestPermissions(activity);
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions(Activity activity) {
        if (mToRequest.isEmpty()) {
            return;
        }
        String[] permissions = mToRequest.toArray(new String[0]);
        // Moved to mRequested before asking: the dialog pauses the activity, and the resume that
        // follows reads them in checkRequested.
        mRequested.addAll(mToRequest);
        mToRequest.clear();
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Reads the answers to the last request. A refused permission whose rationale the system no
     * longer offers was refused with "don't ask again".
     */
    private void checkRequested(Activity activity) {
        if (mRequested.isEmpty()) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> alwaysDenied = new ArrayList<>();
        for (String permission : mRequested) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // For a permission just asked and refused, a false rationale means the system will
                // not show the dialog for it again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    alwaysDenied.add(permission);
                }
            }
        }
        // Cleared before the listeners run, so a listener that checks the same permission again
        // gets it queued rather than skipped as already asked.
        mRequested.clear();
        notifySuccess(granted);
        if (!denied.isEmpty()) {
            // Every refused permission gets onCheckPermissionStateFail before the always-denied
            // subset gets onAlwaysDeniedPermission.
            for (CheckPermissionStateListener listener : new ArrayList<>(mListeners)) {
                listener.onCheckPermissionStateFail(denied);
            }
        }
        if (!alwaysDenied.isEmpty()) {
            for (CheckPermissionStateListener listener : new ArrayList<>(mListeners)) {
                listener.onAlwaysDeniedPermission(alwaysDenied);
            }
        }
    }

    private void notifySuccess(List<String> granted) {
        if (granted.isEmpty()) {
            return;
        }
        // Iterates a copy, so a listener may call removeCheckPermissionStateListener inside its
        // callback without breaking the loop.
        for (CheckPermissionStateListener listener : new ArrayList<>(mListeners)) {
            listener.onCheckPermissionStateSuccess(granted);
        }
    }

    /**
     * Keeps the resumed activity. The system permission dialog pauses it, so its next resume
     * brings the answer.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            mResumedActivity = new WeakReference<>(activity);
            // Answers are read before the queue is asked for, so permissions requested on this
            // same resume are not read back at once as refused.
            checkRequested(activity);
            requestPermissions(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the kept activity is dropped, so a late pause of an older activity cannot clear
            // a newer one.
            if (mResumedActivity != null && mResumedActivity.get() == activity) {
                mResumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
