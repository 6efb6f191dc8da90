/*
 * Lists stopwatch laps from a list passed in by the caller and numbers them in reverse, so
 * position 0 gets the highest number. Each bind sets the lap number, the count time and the lap
 * time together with their colours.
 */
package com.syrafen.aiclock.function.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.greendao.entity.StopWatchDataEntity;

import f.a.a.c.h;

import java.util.List;

public class HomeStopWatchAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<StopWatchDataEntity> mDataList;
    /**
     * The list is kept by reference, so after changing it the caller must notify the adapter.
     */
    public HomeStopWatchAdapter(Context context, List<StopWatchDataEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ly_stopwatch_item,parent,false);
        // Return a new holder instance
        return new StopWatchHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder creates only StopWatchHolder instances, so this cast always matches.
        StopWatchHolder stopWatchHolder = (StopWatchHolder) holder;

        // With 12 laps, position 0 shows 12 and position 11 shows 1.
        int num = mDataList.size() - position;
        stopWatchHolder.mTvNumber.setTextColor(h.getColor(R.color.home_stopwatch_list_number));

        //设置序号，01,02……这样写死的
        stopWatchHolder.mTvNumber.setText((num<10?"#0":"#")+num);

        stopWatchHolder.mTvCountTime.setTextColor(h.getColor(R.color.home_stopwatch_list_time));
        stopWatchHolder.mTvCountTime.setText(mDataList.get(position).mStrCountTime);

        stopWatchHolder.mTvLapTime.setTextColor(h.getColor(R.color.home_stopwatch_list_time));
        stopWatchHolder.mTvLapTime.setText(mDataList.get(position).mStrLastTimePlus);
    }



    class StopWatchHolder extends RecyclerView.ViewHolder {
        public View mRootView;
        public TextView mTvNumber;
        public TextView mTvCountTime;
        public TextView mTvLapTime;

        public StopWatchHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTvNumber = itemView.findViewById(R.id.tv_stopwatch_item_1);
            mTvCountTime = itemView.findViewById(R.id.tv_stopwatch_item_2);
            mTvLapTime = itemView.findViewById(R.id.tv_stopwatch_item_3);
        }
    }
}
