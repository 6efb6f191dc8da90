/*
 * Five-star rating row: the star images are looked up by id once the layout has inflated. A tap
 * fills the tapped star and all stars before it, then reports the 1-based count to the listener.
 * setStar can also be called directly to show a rating without notifying. Children with ids star1
 * to star5 must exist, or setOnClickListener throws NullPointerException.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrafen.aiclock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 星星选择器
 */

public class StarBar extends LinearLayout implements View.OnClickListener {
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private List<ImageView> starList;//五个图片集合
    /**
     * Maps each star's view id to its rating from 1 to 5 for onClick.
     */
    private Map<Integer, Integer> starMap;

    private void init() {

    }

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so the lookups are done here rather than in the
        // constructors.
        super.onFinishInflate();

        starList = new ArrayList<>();
        star1 = findViewById(R.id.star1);
        star1.setOnClickListener(this);
        star2 = findViewById(R.id.star2);
        star2.setOnClickListener(this);
        star3 = findViewById(R.id.star3);
        star3.setOnClickListener(this);
        star4 = findViewById(R.id.star4);
        star4.setOnClickListener(this);
        star5 = findViewById(R.id.star5);
        star5.setOnClickListener(this);

        starList.add(star1);
        starList.add(star2);
        starList.add(star3);
        starList.add(star4);
        starList.add(star5);

        starMap = new HashMap<>();
        starMap.put(R.id.star1, 1);
        starMap.put(R.id.star2, 2);
        starMap.put(R.id.star3, 3);
        starMap.put(R.id.star4, 4);
        starMap.put(R.id.star5, 5);

    }

    @Override
    public void onClick(View v) {
        // Only the five stars have this class as their click listener, so the lookup always finds
        // an entry before it is unboxed.
        int star = starMap.get(v.getId());
        setStar(star);
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(star);
        }
    }

    /**
     * 设置星星
     *
     * @param currentStar(最小1最大5)
     */
    public void setStar(int currentStar) {
        // Example: 3 fills indices 0 to 2 and empties 3 and 4. A value above 5 returns with the
        // display unchanged, and 0 or less empties every star.
        int count = starList.size();
        if (currentStar > count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView iv = starList.get(i);
            if (i < currentStar) {
                iv.setImageResource(R.mipmap.icon_star_full);
            } else {
                iv.setImageResource(R.mipmap.icon_star_empty);
            }
        }
    }

    public interface OnStarChangeListener {
        void onStarChange(int star);
    }


    private OnStarChangeListener onStarChangeListener;

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }
}
