/*
 * Shows the system rings from ClockAlarmManager's OS ring list, or an empty-state image when there
 * are none, using tab index 1. A row tap sets the ring through changeAddDataBeanRing and posts a
 * RingChosenEvent. Events from the app tab (0) or the local tab (2) make this tab call updateList,
 * while its own posts are ignored.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.bean.MediaInfo;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.adapter.MediaAdapter;
import com.syrafen.aiclock.function.clock.event.RingChosenEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseTabSysFragment extends Fragment {

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private MediaAdapter mMediaAdapter;

    private View mRootView;
    private View mBgEmpty;
    /**
     * Example: choosing a ring here posts index 1. In onEvent, 1 != 1 is false, so this tab skips
     * the refresh that tabs 0 and 2 perform.
     */
    private final int mTabIndex = 1;

    private void init() {
        mBgEmpty = mRootView.findViewById(R.id.iv_choose_empty);
        mRecyclerView = mRootView.findViewById(R.id.rv_choose_tab);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mMediaAdapter = new MediaAdapter(getActivity());
        mMediaAdapter.setMediaInfos(ClockAlarmManager.getInstance().getOsRingList());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMediaAdapter);
        mMediaAdapter.setOnMediaClickListener(new MediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(MediaInfo mediaInfo) {
                ClockAlarmManager.getInstance().changeAddDataBeanRing(mediaInfo);
                GOEventBus.post(new RingChosenEvent(mediaInfo, mTabIndex));
            }
        });

        updateList();
    }

    private void updateList() {
        // When the list is empty, the RecyclerView is hidden and the empty image shown. Otherwise
        // the image is hidden, the RecyclerView is made visible again if an earlier call hid it,
        // and the adapter is told to rebind all rows.
        if (ClockAlarmManager.getInstance().getOsRingList().size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            mBgEmpty.setVisibility(View.VISIBLE);
        } else {
            mBgEmpty.setVisibility(View.GONE);

            if (mRecyclerView.getVisibility() == View.GONE){
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            mMediaAdapter.notifyDataSetChanged();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_choose_tab, container, false);
        init();
        // Registered after init, because updateList, reached from onEvent, needs the views and
        // adapter that init sets up.
        GOEventBus.register(this);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GOEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RingChosenEvent ringChosenEvent) {

        if (mTabIndex != ringChosenEvent.mTabIndex) {
            updateList();
        }
    }

}
