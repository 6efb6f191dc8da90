/*
 * Lets the user browse ring choices on a three-tab pager and previews each chosen ring in a
 * looping player. When a RingChosenEvent arrives, onEvent resets the single MediaPlayer, loads the
 * path either from the app's assets or through MediaPlayerHelper, and starts playback. The pager
 * and the title view stay in step: scrolling moves the tab indicator, page selection recolours the
 * titles, and tab clicks move the pager. On destroy the player is released, a statistics record
 * with the ring of the alarm being edited is uploaded, and UpdateMusicAndRepeatEvent is posted.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.bean.MediaInfo;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.adapter.ChooseMusicPagerAdapter;
import com.syrafen.aiclock.function.clock.event.RingChosenEvent;
import com.syrafen.aiclock.function.clock.event.UpdateMusicAndRepeatEvent;
import com.syrafen.aiclock.utils.MediaPlayerHelper;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.ChooseMusicTitleView;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseRingActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ChooseMusicPagerAdapter mAdapter;
    private ImageView mTopBg, mClose;
    private TextView mTopTitle;
    private ChooseMusicTitleView mTitleView;
    /**
     * Tracks the selected page so the tab click handlers skip re-selecting the page already shown;
     * it is updated only in onPageSelected.
     */
    private int mPagerCurrentPosition = 0;
    /**
     * Created in onCreate and nulled in onDestroy; onEvent ignores events while it is null.
     */
    private MediaPlayer mMediaPlayer;

    private void init() {
        mTopBg = findViewById(R.id.top_bg);
        mClose = findViewById(R.id.top_close);
        mTopTitle = findViewById(R.id.top_title);
        mAdapter = new ChooseMusicPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.ly_choose_viewpager);
        mViewPager.setAdapter(mAdapter);
        mTitleView = findViewById(R.id.view_choose_title);
        // Keeps up to two pages on each side of the current one in memory, so swiping between tabs
        // does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 during a drag, letting the indicator slide
                // between tabs rather than jump.
                mTitleView.updateTabIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mPagerCurrentPosition = position;
                mTitleView.updateTitleColorByPosition(position);
                // Each selected page uploads its own statistics key; positions outside 0 to 2
                // upload nothing.
                if (position == 0) {
                    StatisticsTools.uploadData("clock_show");
                } else if (position == 1) {
                    StatisticsTools.uploadData("timer_show");
                } else if (position == 2) {
                    StatisticsTools.uploadData("stopwatch_show");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTitleView.setTab1OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPagerCurrentPosition != 0) {
                    mViewPager.setCurrentItem(0);
                }
            }
        });
        mTitleView.setTab2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPagerCurrentPosition != 1) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        mTitleView.setTab3OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPagerCurrentPosition != 2)
                    mViewPager.setCurrentItem(2);
            }
        });
        mTopTitle.setText(R.string.media_play_title);


        mClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSkinView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_ring);
        GOEventBus.register(this);
        init();
        initSkinView();
        mMediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GOEventBus.unregister(this);
        // Stopping then releasing frees the native player; nulling the field makes any later
        // onEvent call a no-op.
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Defaults used when no alarm is being added or edited: an empty ring and entrance "0".
        String ring = "";
        String entrance = "0";
        if (null != ClockAlarmManager.getInstance().getAddAlarmBean()) {
            ring = ClockAlarmManager.getInstance().getAddAlarmBean().mStrRing;
            // Entrance is "0" for a new alarm and "1" when editing an existing one.
            entrance = ClockAlarmManager.getInstance().getAddAlarmBean().mFlagIsNewClock ? "0" : "1";
        }
        StatisticsBean bean = new StatisticsBean("setclock_click_ring");
        bean.mStatisticsObject = ring;
        bean.mEntrance = entrance;
        StatisticsTools.uploadData(bean);
        // Posted after unregistering, so this activity does not receive its own event.
        GOEventBus.post(new UpdateMusicAndRepeatEvent(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RingChosenEvent event) {
        MediaInfo info = event.mMediaInfo;
        if (null != info) {
            if (null != mMediaPlayer) {
                try {
                    // Stopping and resetting returns the player to its idle state, which
                    // setDataSource requires; reusing one player means only one preview plays at a
                    // time.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.reset();
                    if (ClockAlarmManager.getInstance().musicIsFromInner(info.getMediaPath())) {
                        // Bundled rings live inside the APK, so they are opened as an asset
                        // descriptor with offset and length rather than a file path; the
                        // descriptor is closed once setDataSource has taken it.
                        AssetFileDescriptor afd = getAssets().openFd(info.getMediaPath());
                        mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        afd.close();
                    } else {
                        MediaPlayerHelper.setMediaPlayerDataSource(this, mMediaPlayer, info.getMediaPath());
                    }
                    mMediaPlayer.setLooping(true);
                    // prepare is synchronous, so loading the file blocks the main thread until
                    // playback can start.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
