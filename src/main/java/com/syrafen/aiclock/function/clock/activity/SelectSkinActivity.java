/*
 * Shows one skin's preview, starts downloading its file into the skin folder as soon as the screen
 * opens, and applies it when the apply row is tapped. onCreate reads the SkinBean from the intent,
 * then builds the title and views, then starts the download. The download callback and the apply
 * click share mSkinBean and mRotateAnimation. Applying plays a spin on the loading view, and only
 * when that spin ends is a ChangeSkinEvent posted and the screen closed, so a skin still
 * downloading keeps spinning until its download completes.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.SkinBean;
import com.syrafen.aiclock.function.clock.event.ChangeSkinEvent;
import com.syrafen.aiclock.utils.DownloadManager;
import com.syrafen.aiclock.utils.SkinMainManager;
import com.syrafen.aiclock.utils.glide.GlideUtil;

import downloader.core.task.DownloadTask;
import downloader.core.task.DownloadCallback;

import app.storage.file.util.PathUtils;

import java.io.File;
import java.util.Random;

public class SelectSkinActivity extends BaseActivity {
    private static final String TAG = "SelectSkinActivity";

    private static final String EXTRA_SKIN = "skin";
    private SkinBean mSkinBean;
    private LinearLayout mLlApply;
    private View mLoadingView;
    private TextView mTvApply;
    private ImageView mIvImage;
    /**
     * Null until the first apply tap. The download callback reads it to end an endless spin, and
     * onDestroy clears it.
     */
    private Animation mRotateAnimation;
    private Random mRandom = new Random();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_skin);
        // initIntent has already called finish() on bad input, but onCreate must still return here
        // because every later step dereferences mSkinBean.
        if (!initIntent()) {
            return;
        }
        initTitle();
        initView();
        initDownload();
    }

    private void initDownload() {
        // The target path is the skin folder plus the skin name, so skins with the same name share
        // one file. On completion both the bean and SkinMainManager are marked as downloaded, the
        // latter by name.
        DownloadManager.getInstance().download(mSkinBean.getSkinUrl(), PathUtils.getSkinDir(this) + File.separator + mSkinBean.getName(), new DownloadCallback() {
            @Override
            protected void completed(DownloadTask task) {
                super.completed(task);
                Loger.i(TAG, "download completed: " + mSkinBean.getName());
                mSkinBean.setDownloaded(true);
                SkinMainManager.getInstance().setDownloaded(mSkinBean.getName());
                // A repeat count of 0 lets an endless spin, started while downloading, end after
                // its current turn, which runs onAnimationEnd and applies the skin. If no tap has
                // happened yet, the downloaded flag makes a later tap use a finite spin.
                if (mRotateAnimation != null) {
                    mRotateAnimation.setRepeatCount(0);
                }
            }

            @Override
            protected void error(DownloadTask task, Throwable e) {
                // A skin already in the skin folder (or built in) stays usable; otherwise the
                // failure is shown and the screen closes, which also ends a spin.
                if (!mSkinBean.isDownloaded()) {
                    Toast.makeText(SelectSkinActivity.this, getString(R.string.skin_download_failed), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    private boolean initIntent() {
        Intent intent = getIntent();
        if (intent == null || intent.getParcelableExtra(EXTRA_SKIN) == null) {
            finish();
            return false;
        }
        mSkinBean = intent.getParcelableExtra(EXTRA_SKIN);
        return true;
    }

    private void initTitle() {
        TextView title = findViewById(R.id.top_title);
        title.setText(mSkinBean.getName());
        findViewById(R.id.top_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void initView() {
        mLlApply = findViewById(R.id.ll_apply);
        mLoadingView = findViewById(R.id.v_loading);
        mTvApply = findViewById(R.id.tv_apply);
        mIvImage = findViewById(R.id.iv_image);
        if (mSkinBean.isLocal()) {
            // For a local skin the image URL field holds a number, parsed with Integer.valueOf for
            // the int overload of GlideUtil.display. A non-numeric value throws
            // NumberFormatException.
            GlideUtil.display(this,mIvImage,Integer.valueOf(mSkinBean.getImageUrl()).intValue());
        } else {
            GlideUtil.display(this,mIvImage,mSkinBean.getImageUrl());
        }
        // An already selected skin shows the applying text on a disabled label, and the click
        // handler below ignores it.
        mTvApply.setText(getString(mSkinBean.isSelected() ? R.string.applying : R.string.apply_it));
        mTvApply.setEnabled(!mSkinBean.isSelected());
        mLlApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSkinBean.isSelected()) {
                    // A downloaded skin gets a finite spin. Otherwise the spin repeats until the
                    // download callback stops it or an error closes the screen.
                    if (mSkinBean.isDownloaded()) {
                        startLoadingAnim(false);
                    } else {
                        startLoadingAnim(true);
                    }
                }
            }
        });
    }


    private void onBack() {
        super.onBackPressed();
    }

    public static void startActivity(Context context, SkinBean skinBean) {
        Intent intent = new Intent(context, SelectSkinActivity.class);
        intent.putExtra(EXTRA_SKIN, skinBean);
        context.startActivity(intent);
    }

    /**
     * When downloading is true, the spin repeats with no limit.
     */
    private void startLoadingAnim(boolean downloading) {
        // nextInt(1080) gives 0 to 1079, so the sum is 1080 to 2159 and integer division yields 3
        // to 5 repeats, which is 4 to 6 turns. Example: 500 gives (500 + 1080) / 360 = 4, so 5
        // turns of 360 ms, 1800 ms in all.
        int repeats = (mRandom.nextInt(1080) + 1080) / 360;
        mRotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // -1 is Animation.INFINITE.
        mRotateAnimation.setRepeatCount(downloading ? -1 : repeats);
        mRotateAnimation.setDuration(360);
        mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(SelectSkinActivity.this, getString(R.string.apply_success), Toast.LENGTH_SHORT).show();
                GOEventBus.post(new ChangeSkinEvent(mSkinBean.getName()));
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLoadingView.setAnimation(mRotateAnimation);
        mLoadingView.startAnimation(mRotateAnimation);
        mLoadingView.setVisibility(View.VISIBLE);
        mTvApply.setText(getString(R.string.applying));
        // Disabling the row stops a second tap from starting another animation over this one.
        mLlApply.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        if (mRotateAnimation != null) {
            // The listener is removed before cancel() because cancelling a running animation
            // reports its end, which would show the success toast, post the skin change and call
            // finish() during destruction.
            mRotateAnimation.setAnimationListener(null);
            mRotateAnimation.cancel();
            mRotateAnimation = null;
        }
        super.onDestroy();
    }
}
