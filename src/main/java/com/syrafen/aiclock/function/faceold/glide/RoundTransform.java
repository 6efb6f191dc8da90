/*
 * Glide bitmap transformation that center-crops an image to a square and draws it as a rounded
 * rectangle, optionally over a filled rounded border. Both constructors set the radius and stroke
 * width and then build the border paint, so the paint always carries the chosen color. The disk
 * cache key includes radius, stroke width and color.
 */
package com.syrafen.aiclock.function.faceold.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角裁剪、绘制
 */

public class RoundTransform extends BitmapTransformation {
    private int mRadius;
    /**
     * White unless the three-argument constructor supplies another color.
     */
    private int mStrokeColor = Color.WHITE;
    private int mStrokeWidth;
    private Paint mStrokePaint;

    public RoundTransform(int radius, int strokeWidth) {
        super();
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        initStrokePaint();
    }

    public RoundTransform(int radius, int strokeWidth, int strokeColor) {
        super();
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
        initStrokePaint();
    }

    private void initStrokePaint(){
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(mStrokeColor);
        // With FILL style the border is a solid rounded shape drawn behind the image. The visible
        // ring is the part the inset image leaves uncovered.
        mStrokePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored. The output side length is always the shorter side of
        // the source.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // These offsets center the crop. For example, a 300x200 source gives size 200, x 50 and y
        // 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (mStrokeWidth > 0) {
            // Integer division halves the stroke. A stroke of 5 insets the border rectangle by 2
            // px.
            RectF rect = new RectF(mStrokeWidth / 2 , mStrokeWidth / 2, size - mStrokeWidth / 2 , size - mStrokeWidth / 2);
            canvas.drawRoundRect(rect, mRadius, mRadius, mStrokePaint);
        }
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The image is inset by the full stroke width. With stroke 4 and size 200 it covers 4 to
        // 196, leaving a 4 px band of border around it.
        RectF rect = new RectF(mStrokeWidth, mStrokeWidth, size - mStrokeWidth, size - mStrokeWidth);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius and stroke go into the key, so each look is cached on its own.
        messageDigest.update((getClass().getName() + mRadius + "," + mStrokeWidth + "," + mStrokeColor).getBytes(CHARSET));
    }
}
