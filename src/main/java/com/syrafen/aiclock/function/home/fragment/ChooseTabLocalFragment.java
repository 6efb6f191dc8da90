/*
 * Lists rings found on external storage, taken from ClockAlarmManager's SD ring list, using tab
 * index 2. It has the same empty-image fallback, tap handling and cross-tab refresh as the app and
 * system ring tabs. Before building the list, it adds a storage permission listener and asks
 * PermissionManager to check storage permission; on success it calls initSdRing. The list is
 * refreshed when an SdMusicLoadingDoneEvent arrives or when another tab posts a RingChosenEvent.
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
import com.syrafen.aiclock.function.clock.event.SdMusicLoadingDoneEvent;
import com.syrafen.aiclock.listener.CheckPermissionStateListener;
import com.syrafen.aiclock.utils.PermissionManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地铃声显示
 */
public class ChooseTabLocalFragment extends Fragment {

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private MediaAdapter mMediaAdapter;

    private View mRootView;
    private View mBgEmpty;
    private final int mTabIndex = 2;
    /**
     * Shared singleton; the listener added in initPermission is removed through it in onDestroy.
     */
    private PermissionManager mPermissionManager;

    private void init() {
        mBgEmpty = mRootView.findViewById(R.id.iv_choose_empty);
        mRecyclerView = mRootView.findViewById(R.id.rv_choose_tab);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mMediaAdapter = new MediaAdapter(getActivity());
        mMediaAdapter.setMediaInfos(ClockAlarmManager.getInstance().getSdRingList());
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

    private void initPermission(){
        mPermissionManager = PermissionManager.getInstance();
        mPermissionManager.addCheckPermissionStateListener(new CheckPermissionStateListener() {
            @Override
            public void onCheckPermissionStateSuccess(List<String> unauthorizedPermissionList) {
                // Only the success path starts loading. The list is not redrawn here; updateList
                // runs again when an SdMusicLoadingDoneEvent arrives.
                ClockAlarmManager.getInstance().initSdRing();
            }

            // On denial nothing is loaded, so the tab keeps what updateList showed at init, which
            // is the empty image if the SD list was empty.
            @Override
            public void onAlwaysDeniedPermission(List<String> unauthorizedPermissionList) {
            }

            @Override
            public void onCheckPermissionStateFail(List<String> unauthorizedPermissionList) {
            }
        });
        mPermissionManager.checkStoragePermission();
    }

    private void updateList() {
        // The empty-state choice uses the manager's list size at call time. With no SD rings yet,
        // the RecyclerView is hidden and the empty image shown.
        if (ClockAlarmManager.getInstance().getSdRingList().size() == 0) {

            mRecyclerView.setVisibility(View.GONE);
            mBgEmpty.setVisibility(View.VISIBLE);
        } else {

            mBgEmpty.setVisibility(View.GONE);

            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_choose_tab, container, false);
        initPermission();
        init();
        // Registered after init because both onEvent handlers call updateList, which needs
        // mRecyclerView, mBgEmpty and mMediaAdapter to be set.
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
        mPermissionManager.removeCheckPermissionStateListener();
        GOEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RingChosenEvent ringChosenEvent) {
        if (mTabIndex != ringChosenEvent.mTabIndex) {
            updateList();
        }
    }

    /**
     * Redraws after the SD ring scan reports completion, whether or not any rings were found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SdMusicLoadingDoneEvent sdMusicLoadingDoneEvent) {
        updateList();
    }

}
