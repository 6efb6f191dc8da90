/*
 * Connects a CropActivity to its layout. The fields get the photo, cover, age list and gray input
 * views, and both the crop icon and the choose-age text get debounced listeners that call crop.
 * The one-argument constructor binds against the activity's window decor view. unbind clears every
 * field and removes both listeners, and it throws if called a second time.
 */
package com.syrafen.aiclock.function.faceold.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.faceold.view.CoverView;

import uk.co.senab.photoview.PhotoView;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  private View viewCrop;

  private View viewChooseAge;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // Using the decor view lets the lookups search the whole window, so binding must come after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    this.target = target;

    View view;
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
    // This view is stored both as mCropView, which crop enables and disables, and as the clicked
    // view, so the same button is toggled by crop and triggers it.
    view = Utils.findRequiredView(source, R.id.iv_crop, "field 'mCropView' and method 'crop'");
    target.mCropView = view;
    viewCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crop();
      }
    });
    // The choose-age text calls the same crop method as the crop icon; crop itself picks the path
    // by face type.
    view = Utils.findRequiredView(source, R.id.tv_choose_age, "field 'mTvChooseAge' and method 'crop'");
    target.mTvChooseAge = view;
    viewChooseAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crop();
      }
    });
    // Each required lookup throws when the id is absent or the view has another type, so the
    // layout must define every bound id.
    target.mOlderLayout = Utils.findRequiredView(source, R.id.ll_older, "field 'mOlderLayout'");
    target.mAgeList = Utils.findRequiredViewAsType(source, R.id.rv_age, "field 'mAgeList'", RecyclerView.class);
    target.mGrayLayout = Utils.findRequiredViewAsType(source, R.id.ll_gray, "field 'mGrayLayout'", LinearLayout.class);
    target.mGrayBase = Utils.findRequiredViewAsType(source, R.id.et_gray_base, "field 'mGrayBase'", EditText.class);
    target.mGrayLevel = Utils.findRequiredViewAsType(source, R.id.et_gray_level, "field 'mGrayLevel'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mCoverView = null;
    target.mCropView = null;
    target.mTvChooseAge = null;
    target.mOlderLayout = null;
    target.mAgeList = null;
    target.mGrayLayout = null;
    target.mGrayBase = null;
    target.mGrayLevel = null;

    // The listeners are removed so taps after unbind cannot call crop on an activity whose view
    // fields are null.
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewChooseAge.setOnClickListener(null);
    viewChooseAge = null;
  }
}
