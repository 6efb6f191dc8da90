/*
 * Item decoration that gives each RecyclerView item 5 dp of space on its left and right and none
 * above or below, converting dp to pixels through MachineUtil.
 */
package com.syrafen.aiclock.function.faceold.face.decoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrafen.aiclock.function.faceold.util.MachineUtil;

public class ChooseAgeDecoration extends RecyclerView.ItemDecoration {

    /** 将dp转成对应设备下px */
    private int dp2px(float dpValue) {
        return MachineUtil.dp2px(dpValue);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 位置与数量目前不影响间距
        parent.getChildAdapterPosition(view);
        parent.getAdapter().getItemCount();

        outRect.top = dp2px(0f);
        outRect.bottom = dp2px(0f);
        // Neighbouring items end up 10 dp apart, because each one adds 5 dp on its own side.
        outRect.left = dp2px(5f);
        outRect.right = dp2px(5f);
    }
}
