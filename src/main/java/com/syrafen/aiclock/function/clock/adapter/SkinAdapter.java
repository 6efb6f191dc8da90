/*
 * Binds a list of SkinBean entries to rows showing a thumbnail, the skin name and a mark on the
 * selected skin, and passes row taps to an OnItemClickListener. The list is held by reference, so
 * its owner changes it and calls the notify methods itself.
 */
package com.syrafen.aiclock.function.clock.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.bean.SkinBean;
import com.syrafen.aiclock.utils.glide.GlideUtil;

import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.ViewHolder> {
    private Context context;
    private List<SkinBean> skinBeans;
    private OnItemClickListener listener;

    public SkinAdapter(Context context, List<SkinBean> skinBeans) {
        this.context = context;
        this.skinBeans = skinBeans;
    }

    @Override
    public int getItemCount() {
        return skinBeans.size();

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final SkinBean skinBean = skinBeans.get(position);
        if (skinBean.isLocal()) {
            // Local skins keep a number in the thumb field. It is parsed with Integer.valueOf for
            // the int overload of GlideUtil.display, and a non-numeric value throws
            // NumberFormatException.
            GlideUtil.display(context,holder.theme_image,Integer.valueOf(skinBean.getThumb()).intValue());
        } else {
            GlideUtil.display(context,holder.theme_image,skinBean.getThumb());
        }
        holder.theme_name.setText(skinBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before any row is tapped. The position passed
                // is the one captured at bind time.
                listener.onItemClick(skinBean, position);
            }
        });
        if (skinBean.isSelected()) {
            holder.theme_ok.setVisibility(View.VISIBLE);
        } else {
            // The mark is reset to GONE for unselected skins because a reused row may still show
            // it from another skin.
            holder.theme_ok.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView theme_image;
        ImageView theme_ok;
        TextView theme_name;
        public ViewHolder(View view) {
            super(view);
            theme_image=view.findViewById(R.id.theme_image);
            theme_ok=view.findViewById(R.id.theme_ok);
            theme_name=view.findViewById(R.id.theme_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SkinBean skinBean, int position);
    }
}
