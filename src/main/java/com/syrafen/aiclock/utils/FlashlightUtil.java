/*
 * Switches the flash LED as a torch in two ways: from API 23 through CameraManager's torch mode on
 * the first camera with a flash, and below that by holding an open Camera in torch mode with its
 * preview running until closeFlashlight releases it. Failures are logged and otherwise ignored, so
 * a missing permission or a busy camera leaves the light as it was.
 */
package com.syrafen.aiclock.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.log.Loger;

/**
 * Turns the camera flash on and off as a torch. Needs the CAMERA permission.
 */
public class FlashlightUtil {

    private static final String TAG = "FlashlightUtil";

    /**
     * Below API 23 the torch is held through an open camera, kept here until it is closed.
     */
    private Camera mCamera;

    public void openFlashlight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTorchMode(true);
        } else {
            try {
                // Reused across calls, so opening twice does not try to open the camera a second
                // time.
                if (mCamera == null) {
                    mCamera = Camera.open();
                }
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (Exception e) {
                Loger.e(TAG, "openFlashlight", e);
            }
        }
    }

    public void closeFlashlight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTorchMode(false);
        } else if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                mCamera.stopPreview();
            } catch (Exception e) {
                Loger.e(TAG, "closeFlashlight", e);
            }
            // Released even when switching off failed, and cleared so the next openFlashlight
            // opens the camera afresh.
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Switches the torch of the first camera that has a flash.
     */
    private void setTorchMode(boolean on) {
        CameraManager manager = (CameraManager) GOApplication.getAppContext().getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                // The value can be null, which Boolean.TRUE.equals treats as no flash.
                Boolean hasFlash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    manager.setTorchMode(id, on);
                    // Stops at the first match, so only one camera's torch is switched.
                    return;
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "setTorchMode " + on, e);
        }
    }
}
