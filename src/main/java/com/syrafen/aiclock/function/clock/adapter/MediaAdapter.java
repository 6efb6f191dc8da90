/*
 * Lists MediaInfo entries, each with a name and a check mark, and keeps the check on one name.
 * Tapping a row checks every entry with that name, unchecks the rest and redraws, then tells the
 * registered OnMediaClickListener. The list starts empty until setMediaInfos supplies one.
 */
package com.syrafen.aiclock.function.clock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.bean.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
    private Context mContext;
    private List<MediaInfo> mMediaInfos;
    private OnMediaClickListener mOnMediaClickListener;
    public MediaAdapter(Context context) {
        mContext = context;
        mMediaInfos = new ArrayList<>();
    }

    public static interface OnMediaClickListener {
        void onMediaClick(MediaInfo mediaInfo);
    }

    /**
     * Matching uses equals on the name, so entries sharing a name are all checked. A null name on
     * any entry throws NullPointerException.
     */
    private void setOtherUnCheck(String currentMediaName) {
        for (MediaInfo info : mMediaInfos) {
            if (info.getMediaName().equals(currentMediaName)) {
                info.setChecked(true);
            } else {
                info.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMediaInfos.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final MediaInfo mediaInfo = mMediaInfos.get(position);
        viewHolder.itemMediaName.setText(mediaInfo.getMediaName());
        if (mediaInfo.isChecked()) {
            viewHolder.itemMediaCheck.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check's space, so names stay aligned whether
            // checked or not.
            viewHolder.itemMediaCheck.setVisibility(View.INVISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check state changes before the listener runs, so the listener sees the new
                // selection. Without a listener the tap still moves the check.
                setOtherUnCheck(mediaInfo.getMediaName());
                if (mOnMediaClickListener != null) {
                    mOnMediaClickListener.onMediaClick(mediaInfo);
                }
            }
        });
    }

    public void setOnMediaClickListener(OnMediaClickListener onMediaClickListener) {
        mOnMediaClickListener = onMediaClickListener;
    }

    public void setMediaInfos(List<MediaInfo> mediaInfos) {
        // The caller's list is kept, not copied, so later changes to it appear on the next redraw.
        mMediaInfos = mediaInfos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_media, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemMediaName;
        public ImageView itemMediaCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            itemMediaName = itemView.findViewById(R.id.item_media_name);
            itemMediaCheck = itemView.findViewById(R.id.item_media_check);
        }
    }
}
