/*
 * Runs a camera preview screen and hands captured photos to a host listener. onResume checks that
 * the camera is available and that camera and storage permissions are granted, then restarts the
 * CameraView; onPause and onStop stop it again. Button taps switch the facing, open the album or
 * take a picture. The CameraView callback drives the rest: onStartTake fades a black view out as a
 * shutter flash, and onPictureTaken hides that view and passes the bytes and facing to the
 * listener set through setActivityListener. Errors while opening the camera or setting up the
 * preview close the screen.
 */
package com.syrafen.aiclock.function.faceold.camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.cameraview.CameraView;
import com.sollavex.astrology.horoscope.signs.global.util.ToastUtil;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.faceold.basic.BasicFragment;
import com.syrafen.aiclock.function.faceold.config.Config;
import com.syrafen.aiclock.function.faceold.util.AlbumUtil;
import com.syrafen.aiclock.function.faceold.util.MachineUtil;
import com.syrafen.aiclock.function.faceold.util.PermissionUtil;
import com.syrafen.aiclock.function.faceold.view.CoverView;

/**
 * Camera screen. It shows the preview under a cover overlay and flashes a black view when a
 * capture starts. The captured bytes and facing go to the CameraListener the host sets through
 * setActivityListener.
 */
public class CameraFragment extends BasicFragment implements CameraBasicListener {

  private static final String TAG = "CameraFragment";

  @BindView(R.id.camera)
  CameraView mCameraView;
  @BindView(R.id.cover_view)
  CoverView mCoverView;
  @BindView(R.id.v_black)
  View mBlackView;

  /**
   * Set only when the fragment is attached to a CameraActivity; any other host leaves it null.
   */
  private CameraActivity mActivity;
  /**
   * Receives each non-null capture from onPictureTaken.
   */
  protected CameraListener mCameraListener;

  /**
   * Holds the latest flash animator so onDetach can cancel it; each playBlackAnim call replaces it
   * with a new one.
   */
  private ValueAnimator mBlackAnimator;

  private void initView() {
    mCoverView.setImage(R.drawable.old_cover_pic);
  }

  private void setListener() {
    // Registers mCallback so capture, error and open or close events reach this fragment.
    mCameraView.addCallback(mCallback);
    mCameraView.setMaxPictureSize(false);
    mCameraView.setManualFocusable(true);
  }

  @OnClick(R.id.iv_change_camera)
  public void changeCamera() {
    // Switching is ignored until the camera reports it is open, and any facing other than back
    // switches to back.
    if (mCameraView != null && mCameraView.isCameraOpened()) {
      if (mCameraView.getFacing() == CameraView.FACING_BACK) {
        mCameraView.setFacing(CameraView.FACING_FRONT);
      } else {
        mCameraView.setFacing(CameraView.FACING_BACK);
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof CameraActivity) {
      mActivity = (CameraActivity) context;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.old_fragment_camera, container, false);
    // Binding has to run before setListener and initView, because both use the bound CameraView
    // and CoverView.
    ButterKnife.bind(this, v);
    setListener();
    initView();
    return v;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cancelling fires onAnimationCancel, which hides the black view. The field is then cleared so
    // a later detach does not cancel it again.
    if (mBlackAnimator != null) {
      mBlackAnimator.cancel();
      mBlackAnimator = null;
    }
  }

  @Override
  public void onPause() {
    // Stopping the camera before super.onPause releases it whenever the screen leaves the
    // foreground; onResume starts it again.
    mCameraView.stop();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    Loger.d(TAG, "onResume");
    // The availability check runs first. If it fails, the user sees a denial message and the
    // screen closes without asking for permissions.
    if (!PermissionUtil.isCameraAvailableBeforeM()) {
      ToastUtil.showShort(getActivity(), R.string.permission_deny);
      finish();
      return;
    }
    // Both camera and storage permission are needed. stop is called before start so a camera left
    // running is closed before it is opened again.
    if (PermissionUtil.hasSelfPermission(this, Manifest.permission.CAMERA)
        && PermissionUtil.hasSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      mCameraView.stop();
      mCameraView.start();
    } else {
      PermissionUtil.requestPermissions(
          this, new String[]{
              Manifest.permission.CAMERA,
              Manifest.permission.WRITE_EXTERNAL_STORAGE},
          (permissions, grantResults) -> {
            // granted unless some result is not PERMISSION_GRANTED
            boolean granted = true;
            // A null result array counts as granted, and so does an empty one, since the loop then
            // finds no refusal.
            if (grantResults != null) {
              for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                  granted = false;
                  break;
                }
              }
            }
            if (granted) {
              mCameraView.stop();
              mCameraView.start();
            } else {
              // Any refused permission closes the screen.
              finish();
            }
          });
    }
  }

  @Override
  public void onStop() {
    mCameraView.stop();
    super.onStop();
  }

  @OnClick(R.id.iv_album)
  public void openAlbum() {
    // When getAvailableActivity returns null the tap does nothing. Otherwise the album opens with
    // Config.REQUEST_CODE_ALBUM, so the host can match the result.
    Activity activity = getAvailableActivity();
    if (activity != null) {
      AlbumUtil.openAlbum(activity, Config.REQUEST_CODE_ALBUM);
    }
  }

  public void playBlackAnim() {
    // The animated value runs from 0 to 1 and the alpha is its complement, so the black view
    // starts opaque and fades out: at value 0.25 the alpha is 0.75.
    mBlackAnimator = ValueAnimator.ofFloat(0f, 1f);
    mBlackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float v = (float) valueAnimator.getAnimatedValue();
        mBlackView.setAlpha(1f - v);
      }
    });

    mBlackAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        Loger.d(TAG, "onAnimationStart");
        mBlackView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        Loger.d(TAG, "onAnimationEnd");
        // Ending or cancelling hides the view again, so it does not stay over the preview once the
        // animator stops.
        mBlackView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animator) {
        mBlackView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });

    Loger.d(TAG,"MODE:" + MachineUtil.getSystemModel());
    // One device model gets a 100 ms fade; every other model gets 300 ms.
    if ("SM-J7108".equals(MachineUtil.getSystemModel())) {
      mBlackAnimator.setDuration(100);
    } else {
      mBlackAnimator.setDuration(300);
    }
    mBlackAnimator.start();
  }

  private CameraView.Callback mCallback = new CameraView.Callback() {
    @Override
    public void onCameraClosed(CameraView view) {
      Loger.d(TAG, "onCameraClosed");
    }

    @Override
    public void onCameraOpened(CameraView view) {
      Loger.d(TAG, "onCameraOpened");
    }

    @Override
    public void onOpenCameraError(RuntimeException e) {
      // A failure to open the camera closes the whole host activity, not just this fragment.
      Loger.e(TAG, e);
      if (getActivity() != null) {
        getActivity().finish();
      }
    }

    @Override
    public void onSetUpPreviewError() {
      // A preview setup failure closes the screen through BasicFragment.finish before the default
      // handling runs.
      finish();
      super.onSetUpPreviewError();
    }

    @Override
    public void onPictureTaken(CameraView cameraView, byte[] data, int facing) {
      // A null capture restarts the camera and returns without calling the listener, so the user
      // can take another picture.
      if (data == null) {
        cameraView.stop();
        cameraView.start();
        return;
      }
      // The flash may still be running when the bytes arrive; hiding the view here stops it from
      // covering the preview.
      if(mBlackView.getVisibility() == View.VISIBLE){
        Loger.d(TAG,"mBlackView setInvisible");
        mBlackView.setVisibility(View.GONE);
      }
      Loger.d(TAG, "onPictureTaken " + data.length);
      // mCameraListener is used without a null check, so setActivityListener has to be called
      // before any capture completes.
      mCameraListener.onPictureTaken(data, facing);
    }

    @Override
    public void onStartTake() {
      Loger.d(TAG, "onStartTake");
      // The flash starts when capture begins, before the bytes arrive in onPictureTaken.
      playBlackAnim();
    }

    @Override
    public void onFocusArea(float offX, final float offY) {
    }

    @Override
    public void onUseCamera1() {
      // This callback closes the host activity, the same way an open error does.
      if (getActivity() != null) {
        getActivity().finish();
      }
    }
  };

  @OnClick(R.id.iv_take_picture)
  public void takePicture() {
    Loger.d(TAG, "takePicture");
    // Capture runs only once the camera is open. Autofocus is switched on first so the shot is
    // taken with it enabled.
    if (mCameraView != null && mCameraView.isCameraOpened()) {
      mCameraView.setAutoFocus(true);
      mCameraView.takePicture();
    }
  }

  @Override
  public void setActivityListener(CameraListener listener){
    // Called by the host; the listener is kept until it is replaced.
    mCameraListener = listener;
  }
}
