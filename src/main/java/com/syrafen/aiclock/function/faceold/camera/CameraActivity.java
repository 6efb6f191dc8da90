/*
 * Runs a capture-then-crop loop for one or two faces: a CameraFragment in camera_layout returns
 * each photo through mCameraListener, toCrop(byte[], int) saves it to crop slot 1 or 2, and
 * toCrop(String) advances the GuideView and starts CropActivity. The crop result in
 * onActivityResult moves on to the second face, back to the first, or ends the activity; album
 * picks enter the same crop step. mSelectFaceIndex is the shared state that picks the save slot,
 * the title and what back does. Each call to finish() returns RESULT_OK, so callers read outcomes
 * from the intent's extras.
 */
package com.syrafen.aiclock.function.faceold.camera;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.faceold.basic.BasicActivity;
import com.syrafen.aiclock.function.faceold.config.Config;
import com.syrafen.aiclock.function.faceold.face.FaceType;
import com.syrafen.aiclock.function.faceold.util.AlbumUtil;
import com.syrafen.aiclock.function.faceold.util.BitmapUtil;
import com.syrafen.aiclock.function.faceold.util.FileUtil;
import com.syrafen.aiclock.function.faceold.view.GuideView;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class CameraActivity extends BasicActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Values of mSelectFaceIndex: 1 means the first face and crop slot 1, 2 the second face and
     * crop slot 2.
     */
    public static final int

            SELECT_FIRST = 1,

    SELECT_SECOND = 2;
    private final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Face type from the launching intent, 0 if absent; decides titles and how crop results end
     * the activity.
     */
    public int mType;
    /**
     * Faces to capture, 1 if the extra is missing; sizes the GuideView.
     */
    public int mFaceNumber;
    private Fragment fragment;
    /**
     * Created on the first back press from the second face and reused afterwards; cleared in
     * onDestroy.
     */
    private Animator mFakeAnimator;
    private GuideView guideView;
    public int mSelectFaceIndex = SELECT_FIRST;

    /**
     * Puts the type and face count under resource-string keys, the same keys initIntent reads
     * back.
     */
    public static void startActivityForResult(Activity activity, int type, int faceNumber, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(activity.getResources().getString(
                R.string.extra_key_face_type), type);
        intent.putExtra(activity.getResources().getString(
                R.string.extra_key_face_number), faceNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Always reports RESULT_OK with the current intent, so the caller tells outcomes apart by
     * extras, not by result code.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    /**
     * Makes data the result intent before finishing; null keeps the launching intent, which is
     * then returned as is.
     */
    public void finish(Intent data) {
        if (data != null) {
            setIntent(data);
        }
        finish();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Attached to the fragment in initFragment; each captured picture and its camera facing go to
     * toCrop.
     */
    private CameraListener mCameraListener = new CameraListener() {
        @Override
        public void onPictureTaken(byte[] data, int facing) {
            Loger.d(TAG, "onPictureTaken " + data.length);
            toCrop(data, facing);
        }
    };

    /**
     * Only front-camera shots are decoded and rewritten; other facings save the raw bytes. If
     * mSelectFaceIndex is neither 1 nor 2, nothing is saved and CropActivity still starts with an
     * empty path.
     */
    private void toCrop(byte[] data, int facing) {
        String path = "";
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            ByteArrayInputStream inputStream = null;
            int degree;
            // EXIF orientation is read from a separate stream over the same bytes; any failure
            // falls back to 0, meaning no rotation.
            try {
                inputStream = new ByteArrayInputStream(data);
                degree = BitmapUtil.getExifOrientation(inputStream);
                Loger.d(TAG, "getExifOrientation:" + degree);
            } catch (Exception e) {
                Loger.e(TAG, e);
                degree = 0;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 前置摄像头的照片需要水平镜像
            Matrix matrix = new Matrix();
            // preScale puts the mirror first and postRotate after it, so a 90 degree EXIF value
            // mirrors the image and then turns it by -90.
            matrix.preScale(-1, 1);
            if (degree != 0) {
                matrix.postRotate(-degree);
            }
            Bitmap bitmap;
            // On OutOfMemoryError in either allocation the capture is dropped: no file is written,
            // the guide does not advance and no crop starts.
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }catch (OutOfMemoryError e){
                Loger.e(TAG,e);
                System.gc();
                return;
            }

            Bitmap newBitmap;
            try {
                newBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }catch (OutOfMemoryError e){
                Loger.e(TAG,e);
                BitmapUtil.recycle(bitmap);
                System.gc();
                return;
            }
            // The decoded source is freed once the transformed copy exists; only newBitmap is
            // written to the slot.
            BitmapUtil.recycle(bitmap);
            if (mSelectFaceIndex == SELECT_FIRST) {
                FileUtil.saveCropImage1(this, newBitmap);
                path = FileUtil.getCropImage1Path(this);
            } else if (mSelectFaceIndex == SELECT_SECOND) {
                FileUtil.saveCropImage2(this, newBitmap);
                path = FileUtil.getCropImage2Path(this);
            }
        } else {
            // Other facings store the captured bytes unchanged, with no mirroring or rotation.
            if (mSelectFaceIndex == SELECT_FIRST) {
                FileUtil.saveCropImage1(this, data);
                path = FileUtil.getCropImage1Path(this);
            } else if (mSelectFaceIndex == SELECT_SECOND) {
                FileUtil.saveCropImage2(this, data);
                path = FileUtil.getCropImage2Path(this);
            }
        }
        toCrop(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent must precede initGuideView, which sizes its steps from mFaceNumber; it also
        // sets the first face's title before the title bar is styled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_camera);
        initIntent();
        ButterKnife.bind(this);
        initTitlebar();
        initFragment();
        initGuideView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFakeAnimator != null) {
            // Cancelling ends the animation, and its end callback must not commit on a saved state.
            mFakeAnimator.removeAllListeners();
            mFakeAnimator.cancel();
            mFakeAnimator = null;
        }
    }

    /**
     * Sets the slot that toCrop saves into and that onBackPressed checks; values other than 1 and
     * 2 change no title.
     */
    private void choosePlayer(int faceIndex) {
        mSelectFaceIndex = faceIndex;
        if (mSelectFaceIndex == SELECT_FIRST) {
            // Only these types set the player's title; others leave the title unchanged.
            if (mType == FaceType.TYPE_DUEL || mType == FaceType.TYPE_SIMILARITY || mType == FaceType.TYPE_BABY
                    || mType == FaceType.TYPE_OLDER || mType == FaceType.TYPE_ARTIST_NEW) {
                setTitle(R.string.the_first_player);
            }
        } else if (mSelectFaceIndex == SELECT_SECOND) {
            if (mType == FaceType.TYPE_DUEL || mType == FaceType.TYPE_SIMILARITY || mType == FaceType.TYPE_BABY
                    || mType == FaceType.TYPE_OLDER || mType == FaceType.TYPE_ARTIST_NEW) {
                setTitle(R.string.the_second_player);
            }
        }
    }

    /**
     * Falls back to type 0 and one face when there is no intent or extra, and always begins on the
     * first face.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra(getString(
                    R.string.extra_key_face_type), 0);
            mFaceNumber = intent.getIntExtra(getString(
                    R.string.extra_key_face_number), 1);
        }
        choosePlayer(SELECT_FIRST);
    }

    private void initTitlebar() {
        mTitlebar.showSetting(false);
        mTitlebar.setTitleSize(18);
        mTitlebar.setTitleInCenter();
    }

    /**
     * Reuses a fragment the manager restored instead of adding a second one; the listener is set
     * on new and restored fragments alike.
     */
    private void initFragment() {
        fragment = getSupportFragmentManager().findFragmentById(R.id.camera_layout);
        if (fragment == null) {
            fragment = new CameraFragment();
            getSupportFragmentManager().beginTransaction().
                    add(R.id.camera_layout, fragment).commit();
        } else if (fragment.isHidden()) {
            // Saved during the back animation (fakeAnim), which had hidden it; the back ends here.
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
        if (fragment instanceof CameraBasicListener) {
            ((CameraBasicListener) fragment).setActivityListener(mCameraListener);
        }
    }

    private void initGuideView() {
        guideView = findViewById(R.id.guide_view);
        // Two steps per face plus one: one face gives 3 steps, two faces give 5.
        guideView.setTotalStep(mFaceNumber * 2 + 1);
    }

    @Override
    public void onBackPressed() {
        // From the second face, back returns to the first face through fakeAnim instead of leaving
        // the activity.
        if (mSelectFaceIndex == SELECT_SECOND) {
            fakeAnim();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Animates a bare 0 to 1 value for 300 ms only for its callbacks: hide the fragment at start,
     * then show it, reset the guide to step 1 and select the first face at the end.
     */
    private void fakeAnim() {
        if (mFakeAnimator == null) {
            mFakeAnimator = ObjectAnimator.ofInt(new int[]{0, 1});
            mFakeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    getSupportFragmentManager().beginTransaction()
                            .hide(fragment).commit();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    getSupportFragmentManager().beginTransaction()
                            .show(fragment).commit();
                    guideView.setCurrentStep(1);
                    choosePlayer(SELECT_FIRST);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mFakeAnimator.setDuration(300);
        }
        mFakeAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Non-null data alone triggers the crop step; null data leaves the state untouched.
            case Config.REQUEST_CODE_ALBUM:
                if (data != null) {
                    String path = AlbumUtil.getSelectPicFromAlbum(this, data);
                    toCrop(path);
                    Loger.d(TAG, "选中的相册图片：" + path);
                }
                break;
            // Extras from CropActivity choose the next step: choose_second moves on, choose_first
            // restarts or ends for ARTIST_NEW, and neither ends the activity; a non-OK result
            // steps the guide back.
            case Config.REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getBooleanExtra(getString(R.string.extra_key_choose_second), false)) {
                        guideView.goForward();
                        choosePlayer(SELECT_SECOND);
                    } else if (data != null && data.getBooleanExtra(getString(R.string.extra_key_choose_first), false)) {
                        if (mType == FaceType.TYPE_ARTIST_NEW) {
                            finish();
                        } else {
                            guideView.setCurrentStep(1);
                            choosePlayer(SELECT_FIRST);
                        }
                    }else {
                        // For ARTIST_NEW the result carries extra_key_close_artist_select set to
                        // true, creating an intent when the crop returned none.
                        if(mType == FaceType.TYPE_ARTIST_NEW){
                            if(data == null ){
                                data = new Intent();
                            }
                            data.putExtra(getString(R.string.extra_key_close_artist_select),true);
                            finish(data);
                        }else {
                            finish();
                        }
                    }
                } else {
                    // Undoes the goForward made in toCrop(String) when cropping is not confirmed.
                    guideView.goBack();
                }
                break;
        }
    }

    /**
     * Each crop launch advances the guide one step and passes the current face slot; the answer
     * returns under REQUEST_CODE_CROP.
     */
    private void toCrop(String path) {
        guideView.goForward();
        CropActivity.startActivityForResult(this, mType, path, mFaceNumber, mSelectFaceIndex, Config.REQUEST_CODE_CROP);
    }

    public int getSelectFaceIndex() {
        return mSelectFaceIndex;
    }

    public int getType() {
        return mType;
    }
}
