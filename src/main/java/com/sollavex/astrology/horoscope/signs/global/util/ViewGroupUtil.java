package com.sollavex.astrology.horoscope.signs.global.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * 布局工具类
 */
public class ViewGroupUtil {

    /**
     * Draws the view group over a background of bgColor into a bitmap of its size.
     */
    public static Bitmap getViewGroupBitmap(ViewGroup viewGroup, int bgColor) {
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        viewGroup.draw(canvas);
        return bitmap;
    }
}
