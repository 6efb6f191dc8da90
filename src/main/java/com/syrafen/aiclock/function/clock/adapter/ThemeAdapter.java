/*
 * Binds ThemeBean entries to rows showing an image, a name, a selected mark and download progress,
 * and passes row taps to an OnItemClickListener. Besides the full bind there is a partial bind for
 * changes sent with a payload. It refreshes only the progress and the selected mark, so a
 * downloading row can update without reloading its image.
 */
package com.syrafen.aiclock.function.clock.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.bean.ThemeBean;
import com.syrafen.aiclock.utils.glide.GlideUtil;
import com.syrafen.aiclock.view.DownLoadProgressView;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    private Context context;
    private List<ThemeBean> themeBeans;
    private OnItemClickListener listener;

    public ThemeAdapter(Context context, List<ThemeBean> themeBeans) {
        this.context = context;
        this.themeBeans = themeBeans;
    }

    @Override
    public int getItemCount() {
        return themeBeans.size();

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ThemeBean themeBean = themeBeans.get(position);
        // A null or empty image URL falls back to a bundled default picture.
        if (TextUtils.isEmpty(themeBean.getImageUrl())) {
            GlideUtil.display(context, holder.theme_image, R.mipmap.pic_defaul_big);
        } else {
            GlideUtil.display(context, holder.theme_image, themeBean.getImageUrl());
        }
        holder.theme_name.setText(themeBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before a tap. The position passed is the one
                // captured at bind time.
                listener.onItemClick(themeBean, position);
            }
        });
        // Downloaded themes hide the progress view. For others, the theme's own progress is shown,
        // 0 included, so a reused view drops another theme's value.
        if (themeBean.isDownloaded()) {
            holder.theme_progress.setVisibility(View.GONE);
        } else {
            holder.theme_progress.setVisibility(View.VISIBLE);
            holder.theme_progress.setProgress(themeBean.getProgress());
        }
        if (themeBean.isSelected()) {
            holder.theme_ok.setVisibility(View.VISIBLE);
        } else {
            holder.theme_ok.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The payload's content is never read. Any non-empty payload takes the partial path, and
        // an empty one does a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final ThemeBean themeBean = themeBeans.get(position);
            if(themeBean.isDownloaded()) {
                holder.theme_progress.setVisibility(View.GONE);
            }else {
                holder.theme_progress.setVisibility(View.VISIBLE);
                // Progress is pushed only once it is above 0. The row's click is then removed so a
                // theme already downloading can't be tapped again, and a later full bind puts the
                // listener back.
                if (themeBean.getProgress() > 0) {
                    holder.theme_progress.setProgress(themeBean.getProgress());
                    holder.itemView.setOnClickListener(null);
                }
            }
            // Selection is refreshed on the partial path too, so a payload update can move the
            // mark as well as the progress.
            if(themeBean.isSelected()) {
                holder.theme_ok.setVisibility(View.VISIBLE);
            }else {
                holder.theme_ok.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView theme_image;
        ImageView theme_ok;
        DownLoadProgressView theme_progress;
        TextView theme_name;

        public ViewHolder(View view) {
            super(view);
            theme_image = view.findViewById(R.id.theme_image);
            theme_ok = view.findViewById(R.id.theme_ok);
            theme_progress = view.findViewById(R.id.theme_progress);
            theme_name = view.findViewById(R.id.theme_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ThemeBean themeBean, int position);
    }
}
