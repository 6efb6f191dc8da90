/*
 * Shows a two-column grid of alarm scene presets, such as custom, breakfast and wake-up, and opens
 * the add-alarm screen for the preset that is tapped. onCreateView builds the preset list, gives
 * it to HomeSceneAdapter with this fragment as the click listener, and registers the grid with the
 * skin manager.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.bean.SceneInfo;
import com.syrafen.aiclock.function.clock.activity.AddAlarmActivity;
import com.syrafen.aiclock.function.home.adapter.HomeSceneAdapter;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.base.a_2;

/**
 * Serves as its own adapter click listener, which is set in onCreateView.
 */
public class HomeExploreFragment extends a_2 implements HomeSceneAdapter.OnSceneItemClickListener {
    private HomeSceneAdapter mHomeSceneAdapter;

    private RecyclerView mSceneRecyclerView;
    private View mRootView;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Builds a new list of eight presets on each call. The list order is the grid order, and each
     * entry has a localized name, an icon and its clock style as an int.
     */
    private List<SceneInfo> getSceneData() {
        List<SceneInfo> list = new ArrayList<>();

        SceneInfo custom = new SceneInfo();
        custom.setSceneName(getString(R.string.add_alarm_clock_name_custom));
        custom.setIconResId(R.mipmap.icon_home_explore_custom);
        custom.setClockStyle(AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt());
        list.add(custom);

        SceneInfo breakfast = new SceneInfo();
        breakfast.setSceneName(getString(R.string.add_alarm_clock_name_breakfast));
        breakfast.setIconResId(R.mipmap.icon_home_explore_breakfast);
        breakfast.setClockStyle(AlarmDataBean.CLOCK_STYLE.BREAKFAST.asInt());
        list.add(breakfast);

        SceneInfo wakeUp = new SceneInfo();
        wakeUp.setSceneName(getString(R.string.add_alarm_clock_name_wakeup));
        wakeUp.setIconResId(R.mipmap.icon_home_explore_wake_up);
        wakeUp.setClockStyle(AlarmDataBean.CLOCK_STYLE.WAKE_UP.asInt());
        list.add(wakeUp);

        SceneInfo bathTime = new SceneInfo();
        bathTime.setSceneName(getString(R.string.add_alarm_clock_name_bath));
        bathTime.setIconResId(R.mipmap.icon_home_explore_bath_time);
        bathTime.setClockStyle(AlarmDataBean.CLOCK_STYLE.BATH_TIME.asInt());
        list.add(bathTime);

        SceneInfo lunch = new SceneInfo();
        lunch.setSceneName(getString(R.string.add_alarm_clock_name_lunch));
        lunch.setIconResId(R.mipmap.icon_home_explore_lunch);
        lunch.setClockStyle(AlarmDataBean.CLOCK_STYLE.LUNCH.asInt());
        list.add(lunch);

        SceneInfo exercise = new SceneInfo();
        exercise.setSceneName(getString(R.string.add_alarm_clock_name_exercise));
        exercise.setIconResId(R.mipmap.icon_home_explore_exercise);
        exercise.setClockStyle(AlarmDataBean.CLOCK_STYLE.EXERCISE.asInt());
        list.add(exercise);

        SceneInfo eyes = new SceneInfo();
        eyes.setSceneName(getString(R.string.add_alarm_clock_name_eyes));
        eyes.setIconResId(R.mipmap.icon_home_explore_eyes);
        eyes.setClockStyle(AlarmDataBean.CLOCK_STYLE.PROTECT_EYES.asInt());
        list.add(eyes);

        SceneInfo bedTime = new SceneInfo();
        bedTime.setSceneName(getString(R.string.add_alarm_clock_name_bed));
        bedTime.setIconResId(R.mipmap.icon_home_explore_bedtime);
        bedTime.setClockStyle(AlarmDataBean.CLOCK_STYLE.BED_TIME.asInt());
        list.add(bedTime);

        return list;
    }

    /**
     * 关于皮肤切换，需要将组件加入皮肤管理器中，
     * 通过dynamicAddView()函数进行动态注册。
     */
    private void initSkinView() {
        dynamicAddView(mSceneRecyclerView, "listItem", android.R.color.transparent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_explore, container, false);

        mSceneRecyclerView = mRootView.findViewById(R.id.scene_recycler_view);
        // Two columns, so the eight presets fill four rows.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mSceneRecyclerView.setLayoutManager(mGridLayoutManager);
        mHomeSceneAdapter = new HomeSceneAdapter(getActivity());
        mHomeSceneAdapter.setOnSceneItemClickListener(this);
        // The listener and the data are both set before the adapter is attached to the grid.
        mHomeSceneAdapter.setSceneInfos(getSceneData());
        mSceneRecyclerView.setAdapter(mHomeSceneAdapter);

        // Runs after mSceneRecyclerView is found, because this is the view it registers.
        initSkinView();
        return mRootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(SceneInfo sceneInfo) {
        // Passes the preset's add type, clock style and update position through unchanged.
        // getSceneData sets only the style among these three, so the other two keep whatever
        // values SceneInfo holds.
        AddAlarmActivity.startActivity(getActivity(), sceneInfo.getAddType(), sceneInfo.getClockStyle(), sceneInfo.getUpdatePosition());
    }
}
