/*
 * Shows the home screen's calendar event list and an add button. onCreateView builds the
 * RecyclerView and adapter first, then registers for events and fills the adapter from
 * CalendarEventManager, then hands the button and list to dynamicAddView. Each CalendarDataEvent
 * reloads the whole list from the manager. The add button and a row tap both open
 * AddCalendarEventActivity, passing null or the tapped bean. Show, add-click and item-click
 * statistics are uploaded along the way.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.function.clock.CalendarEventManager;
import com.syrafen.aiclock.function.clock.activity.AddCalendarEventActivity;
import com.syrafen.aiclock.function.clock.event.CalendarDataEvent;
import com.syrafen.aiclock.function.home.adapter.HomeCalendarEventListAdapter;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.base.a_2;

/**
 * 首页公历事件模块显示
 */

public class HomeCalendarEventFragment extends a_2 implements View.OnClickListener,
        HomeCalendarEventListAdapter.OnCalendarEventClickListener {

    private View mRootView;

    private View calendarEventAddBtn;

    private RecyclerView mCalendarEventList;

    private HomeCalendarEventListAdapter mHomeCalendarEventListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_calendar_event, container, false);
        // Order matters: initOtherEvent uses the adapter built by initView, and initSkinView
        // passes views that initView looks up.
        initView();
        initOtherEvent();
        initSkinView();
        return mRootView;
    }

    private void initOtherEvent() {
        GOEventBus.register(this);
        List<CalendarEventDataBean> calendarEventDataBeans = CalendarEventManager.getInstance().getCalendarDataList();
        // The first fill skips a null or empty list, leaving the adapter as constructed.
        if (calendarEventDataBeans != null && calendarEventDataBeans.size() > 0) {
            mHomeCalendarEventListAdapter.updateDatas(calendarEventDataBeans);
        }
    }

    private void initSkinView() {
        dynamicAddView(calendarEventAddBtn, "background", R.drawable.home_clock_add_selector);
        dynamicAddView(mCalendarEventList, "listItem", android.R.color.transparent);

    }

    private void initView() {

        mCalendarEventList = mRootView.findViewById(R.id.calendarEventList);
        mCalendarEventList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHomeCalendarEventListAdapter = new HomeCalendarEventListAdapter(getActivity());
        mHomeCalendarEventListAdapter.setOnCalendarEventClickListener(this);
        mCalendarEventList.setAdapter(mHomeCalendarEventListAdapter);

        calendarEventAddBtn = mRootView.findViewById(R.id.calendarEventAddBtn);
        calendarEventAddBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only on the first display.
        StatisticsTools.uploadData("event_show");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView to pair with the registration done in onCreateView, so each
        // new view registers once.
        GOEventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarEventAddBtn:
                StatisticsTools.uploadData("event_add_click");
                // A null bean is passed for the add button; onCalendarEventClick passes the tapped
                // bean instead.
                AddCalendarEventActivity.newInstance(getActivity(), null);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarDataEvent event) {
        List<CalendarEventDataBean> calendarEventDataBeans = CalendarEventManager.getInstance().getCalendarDataList();
        // Unlike the first fill, an empty list is passed on here, so the rows clear when the
        // manager's list becomes empty. Only null is skipped.
        if (calendarEventDataBeans != null) {
            mHomeCalendarEventListAdapter.updateDatas(calendarEventDataBeans);
        }
    }

    @Override
    public void onCalendarEventClick(CalendarEventDataBean calendarEventDataBean) {
        // A null bean is ignored: no statistic is sent and no screen is opened.
        if (calendarEventDataBean != null) {
            StatisticsTools.uploadData("event_item_click");
            AddCalendarEventActivity.newInstance(getActivity(), calendarEventDataBean);
        }
    }

}
