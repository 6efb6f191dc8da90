/*
 * ImageView that clips its image to a rounded rectangle and strokes a white border along that same
 * outline. onMeasure rebuilds the inset rectangle and the clip path from the measured size. onDraw
 * clips, lets the image draw, and adds the border inside a saved canvas state.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.syrafen.aiclock.utils.DensityUtil;

/**
 * 带圆角轮廓的imageview
 */

public class StrokeCircleImageView extends AppCompatImageView {
    private Context mContext;

    public StrokeCircleImageView(Context context) {
        this(context, null);
    }

    public StrokeCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Paint mStrokePaint;//画轮廓的笔
    private int mStrokeWidth;//轮廓宽度
    private int mStrokeColor;//轮廓颜色

    public StrokeCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private Path mPath;
    private RectF mStrokeRectF;

    private void init() {
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokeColor = Color.WHITE;
        // 5dp border width in pixels, also used as the corner radius of both the clip and the
        // border.
        mStrokeWidth = DensityUtil.dip2px(mContext, 5);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        mStrokeRectF = new RectF();
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The clip is applied before super.onDraw so the image's corners are cut; before the first
        // measure the path is empty, so nothing draws.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // The stroke is centred on the clip outline, so its outer half is clipped away and about
        // half of mStrokeWidth shows inside the edge.
        canvas.drawRoundRect(mStrokeRectF, mStrokeWidth, mStrokeWidth, mStrokePaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rectangle is inset by half the stroke width using integer division, so 15px gives an
        // inset of 7.
        mStrokeRectF.top = mStrokeWidth / 2;
        mStrokeRectF.left = mStrokeWidth / 2;
        mStrokeRectF.right = getMeasuredWidth() - mStrokeWidth / 2;
        mStrokeRectF.bottom = getMeasuredHeight() - mStrokeWidth / 2;
        mPath.reset();
        mPath.addRoundRect(mStrokeRectF, mStrokeWidth, mStrokeWidth, Path.Direction.CW);
    }

}
