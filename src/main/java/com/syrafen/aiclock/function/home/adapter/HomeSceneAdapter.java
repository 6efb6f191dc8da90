/*
 * Shows a grid or list of scene tiles, each with a name and an icon. setSceneInfos replaces the
 * whole list and refreshes every row. A click passes the tapped SceneInfo to an optional listener.
 */
package com.syrafen.aiclock.function.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.bean.SceneInfo;

import f.a.a.c.h;

import java.util.ArrayList;
import java.util.List;

public class HomeSceneAdapter extends RecyclerView.Adapter<HomeSceneAdapter.ViewHolder>  {

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data is set.
     */
    private List<SceneInfo> sceneInfos;
    private OnSceneItemClickListener onItemClickListener;

    public HomeSceneAdapter(Context context) {
        this.mContext = context;
        sceneInfos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return sceneInfos.size();
    }

    public void setOnSceneItemClickListener(OnSceneItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * The caller's list is stored itself, not copied, so later changes to it appear on the next
     * notify.
     */
    public void setSceneInfos(List<SceneInfo> sceneInfos) {
        this.sceneInfos = sceneInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener can capture the SceneInfo bound to this row.
        final SceneInfo sceneInfo = sceneInfos.get(position);
        holder.itemName.setText(sceneInfo.getSceneName());
        holder.itemName.setTextColor(h.getColor(R.color.home_item_clock_text_color));
        holder.itemImage.setImageDrawable(h.getDrawable(sceneInfo.getIconResId()));
        holder.itemView.setBackground(h.getDrawable(R.drawable.scene_item_selector));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing when no listener has been registered.
                if (null != onItemClickListener){
                    onItemClickListener.onItemClick(sceneInfo);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_scene, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static, so holders carry no reference to the adapter; the item view ids are looked up once
     * per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public ImageView itemImage;
        public ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemImage = itemView.findViewById(R.id.item_image);
        }
    }

    public interface OnSceneItemClickListener{
        void onItemClick(SceneInfo info);
    }
}
