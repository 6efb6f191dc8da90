/*
 * Glide bitmap transformation that center-crops to the target size and then draws the result with
 * rounded corners. The corner radius is set once at construction, in pixels, from a dp value and
 * the system display density. getId builds a string from the class name and that radius.
 */
package com.syrafen.aiclock.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {

    private float radius = 0f;

    public RoundTransform() {
        this(4);
    }

    public RoundTransform(int dp) {
        super();
        // Example: 4 dp on a screen with density 3.0 gives a 12 px radius. Resources.getSystem()
        // supplies the system density, not that of an app context.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rounded rectangle covers the whole bitmap, so CLAMP tiling never takes effect;
        // pixels outside the rounded corners are simply not drawn.
        paint.setShader(
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        //这里radius是圆角的弧度，值越大，角就画的越圆
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public String getId() {
        // Example: a radius of 12.0 gives the class name followed by 12.
        return RoundTransform.class.getName() + Math.round(radius);
    }
}
