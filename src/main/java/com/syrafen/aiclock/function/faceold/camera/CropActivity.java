/*
 * Lets the user position a photo under a crop frame, then cuts out the framed area and saves it
 * before moving to face detection. The photo path, face type, face count and current face index
 * arrive as intent extras written by startActivityForResult. For the older type a horizontal age
 * list is shown and the chosen age is passed on; otherwise a plain crop button is shown. With two
 * faces, the first crop is saved and the screen returns at once with a flag for the second crop,
 * while the last crop opens FaceDetectActivity. Whatever result comes back from there is handed to
 * the caller and the screen closes.
 */
package com.syrafen.aiclock.function.faceold.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollavex.astrology.horoscope.signs.global.util.BitmapUtil;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.faceold.basic.BasicActivity;
import com.syrafen.aiclock.function.faceold.config.Config;
import com.syrafen.aiclock.function.faceold.face.FaceDetectActivity;
import com.syrafen.aiclock.function.faceold.face.FaceType;
import com.syrafen.aiclock.function.faceold.face.bean.FaceAgeItem;
import com.syrafen.aiclock.function.faceold.face.decoration.ChooseAgeDecoration;
import com.syrafen.aiclock.function.faceold.util.FileUtil;
import com.syrafen.aiclock.function.faceold.util.MachineUtil;
import com.syrafen.aiclock.function.faceold.view.CoverView;
import com.syrafen.aiclock.function.faceold.view.GuideView;
import com.syrafen.aiclock.utils.glide.GlideUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import uk.co.senab.photoview.PhotoView;

public class CropActivity extends BasicActivity implements
    ChooseAgeAdapter.OnItemClickListener {

  private static final String TAG = "CropActivity";

  @BindView(R.id.tv_choose_age)
  View mTvChooseAge;
  @BindView(R.id.iv_crop)
  View mCropView;
  @BindView(R.id.photo_view)
  PhotoView mPhotoView;
  @BindView(R.id.cover_view)
  CoverView mCoverView;
  @BindView(R.id.ll_older)
  View mOlderLayout;
  @BindView(R.id.rv_age)
  RecyclerView mAgeList;
  @BindView(R.id.ll_gray)
  LinearLayout mGrayLayout;
  @BindView(R.id.et_gray_base)
  EditText mGrayBase;
  @BindView(R.id.et_gray_level)
  EditText mGrayLevel;

  private ChooseAgeAdapter
      mAdapter;
  private ArrayList<FaceAgeItem>
      mAgeItems;

  /**
   * Face type from the intent. TYPE_OLDER switches the layout to the age picker and passes the
   * chosen age on to detection.
   */
  private int mType;
  private String mPath = "";
  /**
   * Values above one select the 142 dp two-face path in crop; otherwise a single 250 dp crop is
   * saved.
   */
  public int mFaceNumber;
  /**
   * 1-based index of the face being cropped; it defaults to 1.
   */
  private int mSelectFaceIndex;

  private int
      mChooseAge; // 选择的老化年龄段

  private GuideView guideView;

  private void initGuideView() {
    guideView = findViewById(R.id.guide_view);
    // The guide has two steps per face plus one, and this screen sits at the index times two. With
    // two faces the total is 5, and the second face starts at step 4.
    guideView.setTotalStep(mFaceNumber * 2 + 1);
    guideView.setCurrentStep(mSelectFaceIndex * 2);
  }

  private void initIntent() {
    Intent intent = getIntent();
    if (intent != null) {
      // getStringExtra returns null when the path extra is absent, which replaces the empty
      // default. Missing ints fall back to type 0, index 1 and one face.
      mPath = intent.getStringExtra(getString(R.string.extra_key_path));
      mType = intent.getIntExtra(getString(R.string.extra_key_face_type), 0);
      mSelectFaceIndex = intent.getIntExtra(getString(R.string.extra_key_current_index), 1);
      mFaceNumber = intent.getIntExtra(getString(R.string.extra_key_face_number), 1);
    }
  }

  private void initTitlebar() {
    mTitlebar.showSetting(false);
  }

  private void initView() {
    mCoverView.setImage(R.drawable.cover_crop);
    mPhotoView.setMinimumScale(0.5f);
    RelativeLayout.LayoutParams
        params =
        (RelativeLayout.LayoutParams) mPhotoView.getLayoutParams();
    params.width = MachineUtil.getScreenWidth(this);
    // Height follows width at 4:3, so a screen 1080 px wide gives a photo view 1440 px tall.
    params.height = params.width * 4 / 3; //3 : 4 宽高比
    mPhotoView.setLayoutParams(params);
    GlideUtil.displayNoCache(this, mPhotoView, mPath); //不用缓存

    //老化策略
    if (mType == FaceType.TYPE_OLDER) {
      mOlderLayout.setVisibility(View.VISIBLE);
      mCropView.setVisibility(View.GONE);

      mAgeItems = new ArrayList<>();
      mAgeItems.add(new FaceAgeItem(Config.TYPE_AGE_20, false));
      mAgeItems.add(new FaceAgeItem(Config.TYPE_AGE_30, false));
      // Age 40 starts selected, matching the mChooseAge value set below, so the list and the value
      // agree until the user taps another item.
      mAgeItems.add(new FaceAgeItem(Config.TYPE_AGE_40, true));
      mAgeItems.add(new FaceAgeItem(Config.TYPE_AGE_50, false));
      mAgeItems.add(new FaceAgeItem(Config.TYPE_AGE_60, false));

      mAdapter = new ChooseAgeAdapter(this, mAgeItems, this);
      mAgeList.setLayoutManager(
          new LinearLayoutManager(
              this, LinearLayoutManager.HORIZONTAL, false));
      mAgeList.addItemDecoration(new ChooseAgeDecoration());
      mAgeList.setAdapter(mAdapter);

      mChooseAge = Config.TYPE_AGE_40;
    } else {
      mOlderLayout.setVisibility(View.GONE);
      mCropView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The extra keys are string resources, the same ones initIntent reads, so both sides must use
   * the same resource ids.
   */
  public static void startActivityForResult(Activity activity,
      int type, String path, int faceNumber, int selectIndex, int requestCode) {
    Intent intent = new Intent(activity, CropActivity.class);
    intent.putExtra(activity.getResources().getString(R.string.extra_key_path), path);
    intent.putExtra(activity.getResources().getString(R.string.extra_key_face_type), type);
    intent.putExtra(activity.getResources().getString(R.string.extra_key_current_index), selectIndex);
    intent.putExtra(activity.getResources().getString(R.string.extra_key_face_number), faceNumber);
    activity.startActivityForResult(intent, requestCode);
  }

  @OnClick({R.id.iv_crop, R.id.tv_choose_age})
  public void crop() {
    // The pressed button is disabled so a second tap cannot crop again while the next screen
    // opens. onResume, or a crop that runs out of memory, enables it again.
    if (mType == FaceType.TYPE_OLDER) {
      mTvChooseAge.setEnabled(false);
    } else {
      mCropView.setEnabled(false);
    }
    // 抽取用户的选择区域
    Bitmap viewBitmap = null;
    try {
      // The snapshot captures the PhotoView as it is currently zoomed and panned, so the crop
      // matches what the user sees under the frame.
      viewBitmap = BitmapUtil.getBitmapFromView(mPhotoView);
    } catch (OutOfMemoryError e) {
      Loger.e(TAG, e);
      enableCropButtons();
      return;
    }

    // The frame's float rectangle is truncated to whole pixels, so a left edge of 40.7 becomes 40.
    // createBitmap needs this rectangle to lie inside the snapshot.
    int width = (int) mCoverView.getRectF().width();
    int height = (int) mCoverView.getRectF().height();
    int left = (int) mCoverView.getRectF().left;
    int top = (int) mCoverView.getRectF().top;
    Bitmap croppedBitmap = null;
    try {
      croppedBitmap = Bitmap.createBitmap(viewBitmap, left, top, width, height);
    } catch (OutOfMemoryError e) {
      Loger.e(TAG, e);
      System.gc();
      enableCropButtons();
      return;
    }
    // The full snapshot is recycled only after the crop succeeds.
    BitmapUtil.recycle(viewBitmap);
    Bitmap scaledBitmap;
    if (mFaceNumber > 1) {
      // First of two faces: the crop is saved to the first slot, and the screen returns RESULT_OK
      // with the choose-second flag set instead of going to detection.
      if (mSelectFaceIndex == 1) {
        try {
          scaledBitmap = Bitmap.
              createScaledBitmap(croppedBitmap,
                  MachineUtil.dp2px(142), MachineUtil.dp2px(142), false);
        } catch (OutOfMemoryError e) {
          Loger.e(TAG, e);
          System.gc();
          enableCropButtons();
          return;
        }
        BitmapUtil.recycle(croppedBitmap);
        FileUtil.saveCropImage1(this, scaledBitmap);
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.extra_key_choose_second), true);
        setResult(Activity.RESULT_OK, intent);
        finish();
      } else if (mSelectFaceIndex == 2) {
        try {
          scaledBitmap =
              Bitmap.createScaledBitmap(croppedBitmap, MachineUtil.dp2px(142), MachineUtil.dp2px(142),
                  false);
        } catch (OutOfMemoryError e) {
          Loger.e(TAG, e);
          System.gc();
          enableCropButtons();
          return;
        }
        BitmapUtil.recycle(croppedBitmap);
        FileUtil.saveCropImage2(this, scaledBitmap);
        toFaceDetect();
      }
    } else {
      // A single face is saved as a 250 dp square into the first slot.
      try {
        scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap,
            MachineUtil.dp2px(250), MachineUtil.dp2px(250), false);
      } catch (OutOfMemoryError e) {
        Loger.e(TAG, e);
        System.gc();
        enableCropButtons();
        return;
      }
      BitmapUtil.recycle(croppedBitmap);
      FileUtil.saveCropImage1(this, scaledBitmap);
      toFaceDetect();
    }
  }

  private void toFaceDetect() {
    // The guide moves one step forward before detection starts.
    guideView.goForward();
    // Only the older type passes the chosen age.
    if (mType == FaceType.TYPE_OLDER) {
      FaceDetectActivity.startActivityForResult(this, mType, mChooseAge, Config.REQUEST_CODE_DETECT);
    } else {
      FaceDetectActivity.startActivityForResult(this, mType, Config.REQUEST_CODE_DETECT);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result from the next screen, whatever its request code, is handed back unchanged and
    // this screen closes, so the chain of screens unwinds together.
    setResult(resultCode, data);
    finish();
  }

  @Override
  public boolean isImmersionBarEnabled() {
    return false;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.old_activity_crop);
    ButterKnife.bind(this);

    // initIntent has to run first, because initView reads the path and type and initGuideView
    // reads the face counts.
    initIntent();
    initTitlebar();
    initView();
    initGuideView();
  }

  @Override
  public String getBackAnalyticsKey() {
    return null;
  }

  @Override
  public void onItemClick(@NotNull View view, @NotNull FaceAgeItem itemBean, int position) {
    // Tapping the age that is already chosen changes nothing.
    if (mChooseAge == itemBean.getAge()) {
      return;
    }
    mChooseAge = itemBean.getAge();

    // Only the tapped position is marked chosen and all the others are cleared, then the whole
    // list redraws.
    for (int i = 0; i < mAgeItems.size(); i++) {
      mAgeItems.get(i).setChoose(i == position);
    }
    mAdapter.notifyDataSetChanged();
  }

  /** A crop that ran out of memory leaves the buttons to be tapped again, so the user can retry. */
  private void enableCropButtons() {
    mCropView.setEnabled(true);
    mTvChooseAge.setEnabled(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returning from a later screen re-enables both crop buttons that crop disabled.
    if(mCropView !=null ){
      mCropView.setEnabled(true);
    }
    if(mTvChooseAge!=null){
      mTvChooseAge.setEnabled(true);
    }
  }
}
