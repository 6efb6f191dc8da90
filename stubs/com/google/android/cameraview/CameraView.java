/*
 * Stand-in for the camera view com.google.android.cameraview.CameraView (a fork of Google's
 * CameraView that no registry serves). There is no camera device behind it: start "opens" the
 * camera at once, the preview stays empty, and takePicture hands back a plain picture, a
 * solid grey JPEG of the view's size (PICTURE_WIDTH x PICTURE_HEIGHT before layout).
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private static final int PICTURE_WIDTH = 480;
    private static final int PICTURE_HEIGHT = 640;
    private static final int PICTURE_COLOR = Color.rgb(128, 128, 128);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new ArrayList<>();
    private boolean mOpened;
    private int mFacing = FACING_BACK;
    private boolean mAutoFocus;
    private boolean mMaxPictureSize;
    private boolean mManualFocusable;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void setMaxPictureSize(boolean maxPictureSize) {
        mMaxPictureSize = maxPictureSize;
    }

    public void setManualFocusable(boolean manualFocusable) {
        mManualFocusable = manualFocusable;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public boolean isCameraOpened() {
        return mOpened;
    }

    public int getFacing() {
        return mFacing;
    }

    /**
     * An open camera is closed and opened again on the new side.
     */
    public void setFacing(int facing) {
        if (mFacing == facing) {
            return;
        }
        mFacing = facing;
        if (mOpened) {
            stop();
            start();
        }
    }

    public void start() {
        if (mOpened) {
            return;
        }
        mOpened = true;
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * onStartTake at once, then, from the message queue, onPictureTaken with the JPEG bytes and
     * the side that took it (FACING_BACK or FACING_FRONT, the same values as
     * android.hardware.Camera.CameraInfo's CAMERA_FACING_*). Nothing happens while closed.
     */
    public void takePicture() {
        if (!mOpened) {
            return;
        }
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onStartTake();
        }
        final int facing = mFacing;
        mMainHandler.post(() -> {
            byte[] jpeg = makePicture();
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onPictureTaken(this, jpeg, facing);
            }
        });
    }

    private byte[] makePicture() {
        int width = getWidth() > 0 ? getWidth() : PICTURE_WIDTH;
        int height = getHeight() > 0 ? getHeight() : PICTURE_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICTURE_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Camera events. Every method does nothing unless overridden.
     */
    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onOpenCameraError(RuntimeException e) {
        }

        public void onSetUpPreviewError() {
        }

        /**
         * @param data  the picture as JPEG, or null when none could be taken
         * @param facing the side that took it
         */
        public void onPictureTaken(CameraView cameraView, byte[] data, int facing) {
        }

        public void onStartTake() {
        }

        public void onFocusArea(float offX, float offY) {
        }

        public void onUseCamera1() {
        }
    }
}
