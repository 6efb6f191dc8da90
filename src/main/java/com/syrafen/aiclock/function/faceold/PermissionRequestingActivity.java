/*
 * Requests the permissions named in the "permissions" string-array extra, reports them through
 * PermissionUtil.setResults and closes itself. A missing or empty array finishes at once with no
 * report. Below Android M every permission is reported as granted without asking; from M on,
 * requestPermissions runs with request code 1 and the callback forwards the system's answer.
 */
package com.syrafen.aiclock.function.faceold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.syrafen.aiclock.function.faceold.util.PermissionUtil;

/**
 * 申请权限的Activity
 */
public class PermissionRequestingActivity extends Activity {
    private String[] mPermissions;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissions = getIntent().getStringArrayExtra("permissions");
        if ((mPermissions == null) || (mPermissions.length == 0)) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int[] grantResults = new int[mPermissions.length];
            for (int i = 0; i < mPermissions.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            PermissionUtil.setResults(this, mPermissions, grantResults);
            finish();
            return;
        }

        requestPermissions(mPermissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system may return empty arrays when the request is interrupted; then nothing is
        // reported, but the activity still finishes.
        if ((requestCode == 1) && (permissions.length > 0) && (grantResults.length > 0)) {
            PermissionUtil.setResults(this, permissions, grantResults);
        }
        finish();
    }
}
