/*
 * Draws two analog clock faces for the current local time into new square ARGB_4444 bitmaps. Each
 * method reads the hour and minute from Calendar on every call and paints through a Canvas. Each
 * rotation is wrapped in save and restore, so the next shape starts from the unrotated canvas.
 * Sizes are converted from dp by DensityUtil, either once in static fields or per call. getTime is
 * a separate helper that pads a number to two digits.
 */
package com.syrafen.aiclock.utils.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.utils.DensityUtil;

import java.util.Calendar;

public class DialBitmapUtils {

    private static Context sContext = GOApplication.getAppContext();

    /**
     * Sizes for the small dial are fixed when the class loads: a 65dp bitmap side, a 14dp hour
     * hand and a 28dp minute hand.
     */
    private static int sClock1Width = DensityUtil.dip2px(sContext, 65);
    private static int sClock1HourWidth = DensityUtil.dip2px(sContext, 14);
    private static int sClock1MinuteWidth = DensityUtil.dip2px(sContext, 28);


    @SuppressWarnings("ResourceType")
    public static Bitmap getCircleClockWidgetBitmap() {


        int width = DensityUtil.dip2px(sContext, 200);

        // ARGB_4444 stores 4 bits per channel, so the corners outside the circle stay transparent
        // at half the memory of ARGB_8888.
        Bitmap out = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(out);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);//充满
        paint.setColor(Color.parseColor("#0A111C"));
        paint.setAntiAlias(true);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);

        Paint triangleInside = new Paint();
        triangleInside.setStrokeWidth(DensityUtil.dip2px(sContext, 0.5f));
        triangleInside.setStyle(Paint.Style.FILL);//充满
        triangleInside.setColor(Color.parseColor("#8850cd"));
        triangleInside.setAntiAlias(true);
        // Draws twelve ticks in 30 degree steps. Each tick is a 5dp line at the top edge, rotated
        // about the centre, and i = 12 gives 360 degrees, which is the tick at 12 o'clock.
        for (int i = 1; i <= 12; i++) {
            canvas.save();
            canvas.rotate(30 * i, width / 2, width / 2);
            canvas.drawLine(width / 2, 0, width / 2, DensityUtil.dip2px(sContext, 5), triangleInside);
            canvas.restore();
        }

        Paint circle = new Paint();
        circle.setStyle(Paint.Style.FILL);//充满
        circle.setColor(Color.parseColor("#00E4FF"));
        circle.setAntiAlias(true);
        // A small dot 7dp below the top edge, centred horizontally, marks 12 o'clock.
        canvas.drawCircle(width / 2, DensityUtil.dip2px(sContext, 7), DensityUtil.dip2px(sContext, 2), circle);

        Paint strip = new Paint();
        strip.setStrokeWidth(DensityUtil.dip2px(sContext, 14));
        strip.setStyle(Paint.Style.FILL);//充满
        strip.setColor(Color.parseColor("#323944"));
        strip.setAntiAlias(true);
        // A grey disc is drawn 14dp inside the edge, then the dark disc again 28dp inside. This
        // leaves a 14dp grey ring between them, and both hands below are drawn inside that ring.
        canvas.drawCircle(width / 2, width / 2, width / 2 - DensityUtil.dip2px(sContext, 14), strip);
        canvas.drawCircle(width / 2, width / 2, width / 2 - DensityUtil.dip2px(sContext, 28), paint);

        // 获取当前时间指针位置
        Calendar calendar = Calendar.getInstance();
        // HOUR runs from 0 to 11, so noon and midnight both give 0.
        int hour = calendar.get(Calendar.HOUR);
        calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        Paint hourLine = new Paint();
        hourLine.setStrokeWidth(DensityUtil.dip2px(sContext, 2));
        hourLine.setStyle(Paint.Style.FILL);//充满
        hourLine.setColor(Color.parseColor("#F110AF"));
        hourLine.setAntiAlias(true);
        // 画小时
        canvas.save();
        // The hour angle adds the minutes' share of one 30 degree step. At 3:30 it is 90 + 15 =
        // 105 degrees clockwise from 12.
        canvas.rotate(30 * hour + 30 * minute / 60f, width / 2, width / 2);
        canvas.drawLine(width / 2, DensityUtil.dip2px(sContext, 14), width / 2, DensityUtil.dip2px(sContext, 28), hourLine);
        canvas.restore();

        canvas.save();
        // The minute angle is 6 degrees per minute. For example, 45 minutes gives 270 degrees,
        // pointing at 9.
        canvas.rotate(360 * minute / 60f, width / 2, width / 2);
        Paint minuteLine = new Paint();
        minuteLine.setStrokeWidth(DensityUtil.dip2px(sContext, 2));
        minuteLine.setStyle(Paint.Style.FILL);//充满
        minuteLine.setColor(Color.parseColor("#ffffff"));
        minuteLine.setAntiAlias(true);
        canvas.drawLine(width / 2, DensityUtil.dip2px(sContext, 14), width / 2, DensityUtil.dip2px(sContext, 28), minuteLine);

        canvas.restore();

        return out;
    }

    @SuppressWarnings("ResourceType")
    public static Bitmap getDialOneByCurrentTime() {

        Bitmap out = Bitmap.createBitmap(sClock1Width, sClock1Width, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(out);

        Calendar calendar = Calendar.getInstance();
        // Both values are read as floats so that min / 60 below keeps its fraction.
        float min = calendar.get(Calendar.MINUTE);
        float hour = calendar.get(Calendar.HOUR);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);

        // The origin moves to the centre, and the hands are drawn along the positive x axis, which
        // points at 3 o'clock. This is why each rotation subtracts 90 degrees.
        canvas.translate(sClock1Width / 2, sClock1Width / 2);

        // The dot radius of 7 and the stroke width of 5 are raw pixels, not dp, so their size on
        // screen changes with density.
        canvas.drawCircle(0, 0, 7, paint);
        canvas.save();
        // At 9:20 this gives 9*30 + 20/60*30 - 90 = 190 degrees from the x axis, just past 9
        // o'clock.
        canvas.rotate(hour * 30 + min / 60 * 30 - 90, 0, 0);
        canvas.drawLine(0, 0, sClock1HourWidth, 0, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(min * 6 - 90, 0, 0);
        canvas.drawLine(0, 0, sClock1MinuteWidth, 0, paint);
        canvas.restore();

        return out;
    }

    /**
     * Pads to two digits: 7 gives "07", and 12 gives "12".
     */
    public static String getTime(int timeValue) {
        if (timeValue < 10) {
            return "0" + timeValue;
        }
        return String.valueOf(timeValue);
    }


}
