package com.syrafen.aiclock.function.faceold.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.sollavex.astrology.horoscope.signs.global.util.ToastUtil;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.faceold.basic.BasicActivity;
import com.syrafen.aiclock.function.faceold.config.Config;
import com.syrafen.aiclock.function.faceold.face.bean.FaceDetectResult;
import com.syrafen.aiclock.function.faceold.face.factory.FacePresenterFactory;
import com.syrafen.aiclock.function.faceold.face.view.FaceView;
import com.syrafen.aiclock.function.faceold.faceplus.FaceplusPresenter;
import com.syrafen.aiclock.function.faceold.oldify.OldifyUtil;
import com.syrafen.aiclock.function.faceold.util.FileUtil;

import io.reactivex.disposables.Disposable;

/**
 * Scan screen. The face CropActivity saved as image 1 is sent to detection. A face detected as 15
 * or under is aged by the presenter's template merge; an older one has its landmarks drawn over it
 * step by step, then is aged here with the local filter at the chosen age. The aged picture is
 * saved again as image 1 and shown by FaceOlderResultActivity (103). That screen's result
 * (retest or done) goes back through CropActivity to CameraActivity. Any error toasts and closes.
 */
public class FaceDetectActivity extends BasicActivity implements FaceContract.View,
        FaceView.OnDrawFinishListener {

    /** 选择的老化年龄 */
    private static final String EXTRA_KEY_AGE = "extra_key_age";

    private FaceView mFaceView;
    private FaceContract.Presenter mPresenter;
    private Disposable mDisposable;
    private FaceDetectResult mDetectResult;
    private Bitmap mBitmap;
    private String mPath;
    private int mType;
    private int mAge;

    public static void startActivityForResult(Activity activity, int type, int age, int requestCode) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra(activity.getResources().getString(R.string.extra_key_face_type), type);
        intent.putExtra(EXTRA_KEY_AGE, age);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Without a chosen age the default 40 of the age list is used.
     */
    public static void startActivityForResult(Activity activity, int type, int requestCode) {
        startActivityForResult(activity, type, Config.TYPE_AGE_40, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_face_detect);
        mTitlebar.showSetting(false);
        mType = getIntent().getIntExtra(getString(R.string.extra_key_face_type), 0);
        mAge = getIntent().getIntExtra(EXTRA_KEY_AGE, Config.TYPE_AGE_40);

        mPath = FileUtil.getCropImage1Path(this);
        mBitmap = BitmapFactory.decodeFile(mPath);
        mFaceView = findViewById(R.id.face_view);
        mFaceView.setImageBitmap(mBitmap);
        mFaceView.setMOnDrawFinishListener(this);

        mPresenter = FacePresenterFactory.INSTANCE.createFacePresenter(this, FaceplusPresenter.class);
        mDisposable = mPresenter.faceDetect(mPath, mType);
    }

    @Override
    public void showDetectResult(FaceDetectResult result) {
        // The landmarks are drawn over the photo first; ageing starts when the drawing ends.
        mDetectResult = result;
        mFaceView.setMFace(result);
        mFaceView.startDrawTask();
    }

    @Override
    public void onDrawFinish() {
        if (isFinishing()) {
            return;
        }
        Bitmap older = OldifyUtil.getOldify(this, mBitmap, mDetectResult, mAge);
        // null: the head is turned too far to place the mask.
        if (older == null) {
            detectError();
            return;
        }
        FileUtil.saveCropImage1(this, older);
        showResult();
    }

    /**
     * 人脸合成结果，Base64 的 JPEG
     */
    @Override
    public void showDetectResult(String result) {
        FileUtil.saveCropImage1(this, Base64.decode(result, Base64.DEFAULT));
        showResult();
    }

    private void showResult() {
        startActivityForResult(new Intent(this, FaceOlderResultActivity.class),
                Config.REQUEST_CODE_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retest or done is passed on unchanged.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void detectError() {
        showError("No face found, please try another photo");
    }

    @Override
    public void netError() {
        showError("No network connection");
    }

    @Override
    public void serverError() {
        showError("Server error, please try again later");
    }

    private void showError(String message) {
        ToastUtil.showShort(this, message);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFaceView.release();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
