/*
 * Lists calendar events in a RecyclerView, one item per event. updateDatas replaces the adapter's
 * own list and redraws everything; binding fills name, formatted date, a passed-or-upcoming label
 * and a countdown started toward the event time. Tapping an item hands its bean to the listener
 * set through setOnCalendarEventClickListener.
 */
package com.syrafen.aiclock.function.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.utils.TimeFormatUtils;
import com.syrafen.aiclock.view.CalendarEventCountdownTextView;

import f.a.a.c.h;

import java.util.ArrayList;
import java.util.List;

public class HomeCalendarEventListAdapter extends RecyclerView.Adapter<HomeCalendarEventListAdapter.Holder> {

    private Context mContext;
    /**
     * Owned list: updateDatas copies the elements in, so later changes to the caller's list appear
     * only on the next update.
     */
    private List<CalendarEventDataBean> mBeans;
    private OnCalendarEventClickListener mOnCalendarEventClickListener;

    public HomeCalendarEventListAdapter(Context context) {
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    /**
     * 点击事件监听
     */
    public void setOnCalendarEventClickListener(OnCalendarEventClickListener listener){
        this.mOnCalendarEventClickListener = listener;
    }

    /**
     * 刷新数据
     */
    public void updateDatas(List<CalendarEventDataBean> datas){
        // The list is cleared before addAll, so a null argument throws from addAll and leaves the
        // adapter empty.
        mBeans.clear();
        mBeans.addAll(datas);
        // A full refresh rebinds every visible item, which restarts each countdown.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CalendarEventDataBean dataBean = mBeans.get(position);
        // The clock is read once per bind: an event at 10:00 bound at 09:59 reads Will arrive in
        // and keeps that text until the item is bound again.
        long current = System.currentTimeMillis();
        long eventTime = dataBean.getCalendarEventTime();

        holder.eventName.setTextColor(h.getColor(R.color.home_item_clock_text_color));
        holder.eventName.setText(dataBean.getCalendarEventName());

        holder.eventTime.setTextColor(h.getColor(R.color.home_item_clock_text_color));
        holder.eventTime.setText(TimeFormatUtils.getSimpleDateByCurrentTime(eventTime));

        String status;
        // An event time equal to the current millisecond counts as upcoming.
        if (eventTime < current){
            status = "Time has passed";
        } else {
            status = "Will arrive in";
        }
        holder.eventStatus.setTextColor(h.getColor(R.color.home_item_clock_text_color));
        holder.eventStatus.setText(status);


        holder.eventCountDown.setTextColor(h.getColor(R.color.home_item_clock_text_color));
        // The target is set before starting, so a recycled holder counts toward its new event on
        // rebind.
        holder.eventCountDown.setCountdownTime(eventTime);
        holder.eventCountDown.startCountdown();

        holder.mVLine.setBackgroundColor(h.getColor(R.color.line_item));

        holder.eventBg.setBackground(h.getDrawable(R.drawable.bg_home_item_selector));
        // The listener is read at click time, so one set after binding still gets clicks.
        holder.eventBg.setOnClickListener(v -> {
            if (mOnCalendarEventClickListener != null){
                mOnCalendarEventClickListener.onCalendarEventClick(dataBean);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; parent is still
        // passed so the item's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_calendar_event, parent, false);
        return new Holder(view);
    }

    /**
     * Looks up the item's subviews once per holder so binding avoids repeated findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder{
        private final ConstraintLayout eventBg;
        private final TextView eventName;
        private final TextView eventTime;
        private final ImageView eventIcon;
        private final TextView eventStatus;
        private final CalendarEventCountdownTextView eventCountDown;
        private final View mVLine;

        public Holder(View v) {
            super(v);
            eventBg = v.findViewById(R.id.eventBg);
            eventName = v.findViewById(R.id.eventName);
            eventTime = v.findViewById(R.id.eventTime);
            eventIcon = v.findViewById(R.id.eventIcon);
            eventStatus = v.findViewById(R.id.eventStatus);
            eventCountDown = v.findViewById(R.id.eventCountDown);
            mVLine = v.findViewById(R.id.v_line);
        }
    }

    public interface OnCalendarEventClickListener{
        void onCalendarEventClick(CalendarEventDataBean dataBean);
    }
}
