/*
 * A Glide BitmapTransformation that turns any bitmap into a square with rounded corners and an
 * optional colored border. It center-crops the source to a square on its shorter side. If the
 * stroke width is positive it fills a rounded rectangle in the stroke color, then paints the
 * cropped image over it in a rounded rectangle inset by the stroke width, leaving a ring of the
 * border showing.
 */
package com.syrafen.aiclock.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角
 */

public class RoundTransform extends BitmapTransformation {
    /**
     * Used as both the x and y corner radius in every drawRoundRect, in bitmap pixels.
     */
    private int mRadius;
    private int mStrokeWidth;
    /**
     * Created by initStrokePaint in each constructor after mStrokeColor is set, so a custom color
     * is in place before the paint reads it.
     */
    private Paint mStrokePaint;
    // 默认白色
    private int mStrokeColor = Color.WHITE;

    public RoundTransform(int radius,int strokeWidth){
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        this.initStrokePaint();
    }

    public RoundTransform(int radius,int strokeWidth,int strokeColor){
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
        this.initStrokePaint();
    }

    private void initStrokePaint(){
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(mStrokeColor);
        // FILL paints a solid shape behind the image, and only the band the inset image leaves
        // uncovered shows as the border.
        mStrokePaint.setStyle(Paint.Style.FILL);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 400x300 source gives size 300, x = 50 and y = 0, taking the middle 300x300.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Glide's BitmapPool.get hands back a transparent bitmap, and ARGB_8888 keeps that alpha,
        // so the area outside the rounded corners stays see-through.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        if(mStrokeWidth > 0){
            // Integer division insets the border by half the stroke. With size 300 and stroke 4
            // the border spans 2 to 298.
            RectF borderRange = new RectF(mStrokeWidth/2, mStrokeWidth/2, size-mStrokeWidth/2, size-mStrokeWidth/2);
            canvas.drawRoundRect(borderRange, mRadius, mRadius, mStrokePaint);
        }

        Paint paint = new Paint();
        // The shader has no matrix, so the squared bitmap sits at the canvas origin. The inset
        // rectangle therefore hides its outer stroke-wide band instead of scaling the image down.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // With size 300 and stroke 4 the image spans 4 to 296, so a 2 px band of the border
        // rectangle (2 to 298) stays visible.
        RectF range = new RectF(mStrokeWidth, mStrokeWidth, size-mStrokeWidth, size-mStrokeWidth);
        canvas.drawRoundRect(range, mRadius, mRadius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output size comes only from the source's shorter side; outWidth and outHeight play
        // no part.
        return roundCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
