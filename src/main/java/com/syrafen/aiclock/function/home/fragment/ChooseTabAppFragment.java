/*
 * Shows the app's built-in rings from ClockAlarmManager's inner ring list in a RecyclerView, or an
 * empty-state image when that list is empty. Tapping a row hands the ring to
 * ClockAlarmManager.changeAddDataBeanRing and posts a RingChosenEvent tagged with tab index 0. The
 * sibling tab fragments post the same event with their own index. Each fragment refreshes only on
 * events from the other tabs, so all open ring tabs redraw after a choice in any one of them.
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

/**
 * app应用内铃声显示
 */
public class ChooseTabAppFragment extends Fragment {

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private MediaAdapter mMediaAdapter;

    private View mRootView;
    private View mBgEmpty;
    /**
     * Index carried in every RingChosenEvent this tab posts; the system tab uses 1 and the local
     * tab 2. Example: a tap here posts index 0, which onEvent here ignores, while the other two
     * tabs see a different index and refresh.
     */
    private final int mTabIndex = 0;

    private void init() {
        mBgEmpty = mRootView.findViewById(R.id.iv_choose_empty);
        mRecyclerView = mRootView.findViewById(R.id.rv_choose_tab);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mMediaAdapter = new MediaAdapter(getActivity());
        // The adapter keeps the list handed over here. updateList later only re-checks the
        // manager's list size and calls notifyDataSetChanged; it never passes the adapter a new
        // list.
        mMediaAdapter.setMediaInfos(ClockAlarmManager.getInstance().getInnerRingList());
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
        if (ClockAlarmManager.getInstance().getInnerRingList().size() == 0){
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
        // Registered only after init, so an incoming event never reaches updateList before
        // mRecyclerView, mBgEmpty and mMediaAdapter exist.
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
