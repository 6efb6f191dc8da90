/*
 * Connects a CameraFragment to its inflated layout. The constructor looks up the camera, cover and
 * black views into the fragment's fields and attaches debounced click listeners that call
 * takePicture, changeCamera and openAlbum. unbind reverses this by clearing the fields and
 * removing the listeners, and it may be called only once.
 */
package com.syrafen.aiclock.function.faceold.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.cameraview.CameraView;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.faceold.view.CoverView;

public class CameraFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind sees null and throws.
   */
  private CameraFragment target;

  private View viewTakePicture;

  private View viewChangeCamera;

  private View viewAlbum;

  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing or has
    // the wrong type, so the layout must contain all six ids.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
    target.mBlackView = Utils.findRequiredView(source, R.id.v_black, "field 'mBlackView'");
    view = Utils.findRequiredView(source, R.id.iv_take_picture, "method 'takePicture'");
    viewTakePicture = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double press does not take two pictures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_camera, "method 'changeCamera'");
    viewChangeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_album, "method 'openAlbum'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAlbum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mCoverView = null;
    target.mBlackView = null;

    // Removing the listeners stops taps after unbind from calling into a fragment whose view
    // fields are now null.
    viewTakePicture.setOnClickListener(null);
    viewTakePicture = null;
    viewChangeCamera.setOnClickListener(null);
    viewChangeCamera = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
  }
}
