/*
 * Shows and edits the extra alarm times of the alarm being added, held as millisecond timestamps.
 * The list is the mSubAlarmList of ClockAlarmManager's add-alarm bean itself, so deleting a row or
 * picking a new time changes that bean directly. Each row shows the time in 24-hour or 12-hour
 * form and has a delete button that keeps at least one entry. Tapping a row opens a time picker
 * that rejects a time equal to another entry's.
 */
package com.syrafen.aiclock.function.clock.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.view.timepicker.CustomTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubAlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SimpleDateFormat mTimeFormat;

    private List<Long> mDataList;
    private Context mContext;

    public SubAlarmListAdapter(Context context) {
        mContext = context;
        mDataList = ClockAlarmManager.getInstance().getAddAlarmBean().mSubAlarmList;
        // The preference defaults to true, so 24-hour display applies until the key is stored as
        // false. Locale.US keeps digits and the AM/PM marker the same whatever the device
        // language.
        boolean is24HourFormat = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat", true);
        if (is24HourFormat) {
            mTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        } else {
            mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SubHolder subHolder = (SubHolder) holder;
        final long alarmTime = mDataList.get(position);
        subHolder.mTvTime.setText(mTimeFormat.format(new Date(alarmTime)));
        subHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one time must remain, so a delete with one entry left only shows a tip.
                if (mDataList.size() <= 1) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.add_alarm_clock_tips_cant_remove), Toast.LENGTH_SHORT).show();
                    return;
                }
                mDataList.remove(position);
                notifyDataSetChanged();
            }
        });
        subHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog(position);
            }
        });
    }

    /**
     * 显示时间选择器，修改列表中该位置的时间
     * @param dataPos 列表位置，
     */
    private void showPickDialog(final int dataPos) {
        // mContext must be an Activity because the dialog takes one. Any other context throws
        // ClassCastException here.
        final CustomTimePickerDialog dialog = new CustomTimePickerDialog((Activity) mContext, true);
        dialog.setOnConfirmListener(new CustomTimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isSaved) {
                if (!isSaved) {
                    return;
                }
                Calendar pickTime = dialog.getPickTime();
                int hour = pickTime.get(Calendar.HOUR_OF_DAY);
                int minute = pickTime.get(Calendar.MINUTE);
                boolean isCanAdd = true;
                Calendar tmpCalendar = Calendar.getInstance();
                // Only hour and minute are compared, and the slot being edited is skipped, so
                // picking its own time again is allowed. Example: with 07:00 and 07:30, changing
                // 07:00 to 07:30 matches index 1 and shows the tip, while keeping 07:00 passes.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (i == dataPos) {
                        continue;
                    }
                    tmpCalendar.setTimeInMillis(mDataList.get(i));
                    int tmpHour = tmpCalendar.get(Calendar.HOUR_OF_DAY);
                    int tmpMinute = tmpCalendar.get(Calendar.MINUTE);
                    if (hour == tmpHour && minute == tmpMinute) {
                        isCanAdd = false;
                        break;
                    }
                }
                if (!isCanAdd) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.add_alarm_clock_tips_cant_add), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 先删除，再添加，再排序
                mDataList.remove(dataPos);
                // The new time is appended at the end, so the sort on the owning bean, which holds
                // this same list, puts it back in order before the redraw.
                mDataList.add(pickTime.getTimeInMillis());
                ClockAlarmManager.getInstance().getAddAlarmBean().sortSubList();
                notifyDataSetChanged();
            }
        });
        // The picker opens preset to the entry's current time.
        dialog.showWithSetTime(mDataList.get(dataPos));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ly_sub_list_item, parent, false);
        return new SubHolder(itemView);
    }

    class SubHolder extends RecyclerView.ViewHolder {
        public View mRootView;
        public TextView mTvTime;
        public View mBtnDelete;

        public SubHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTvTime = mRootView.findViewById(R.id.tv_sub_text);
            mBtnDelete = mRootView.findViewById(R.id.btn_sub_delete);
        }
    }
}
