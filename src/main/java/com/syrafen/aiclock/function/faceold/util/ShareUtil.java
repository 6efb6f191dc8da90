/*
 * Builds a shareable image and opens the system share sheet. getShareBitmap renders the given view
 * group into a bitmap through ViewGroupUtil, then adds a white footer strip beneath it holding the
 * launcher icon, the app name and a Google Play badge. shareDefault sends an image path through an
 * ACTION_SEND chooser. The two methods never call each other, so turning the bitmap into a path is
 * left to the caller.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.ViewGroup;

import com.sollavex.astrology.horoscope.signs.global.util.ViewGroupUtil;
import com.syrafen.aiclock.R;

public class ShareUtil {

    public static Bitmap getShareBitmap(Context context, ViewGroup viewGroup, int mode) {
        // mode is passed to ViewGroupUtil unchanged, and the rendered content sets the width of
        // the result.
        Bitmap normal = ViewGroupUtil.getViewGroupBitmap(viewGroup, mode);
        int footerHeight = MachineUtil.dp2px(50);
        int width = normal.getWidth();
        // The canvas is the content height plus the footer. If the content is 1080x1920 and
        // dp2px(50) gives 150, the result is 1080x2070.
        int height = normal.getHeight() + footerHeight;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A new ARGB_8888 bitmap starts transparent, so filling it with white gives the footer and
        // any transparent content an opaque background.
        canvas.drawColor(Color.WHITE);
        // The content sits at the top-left, so every footer element is placed at an offset below
        // normal.getHeight().
        canvas.drawBitmap(normal, 0, 0, null);
        // logo
        canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), MachineUtil.dp2px(12), normal.getHeight() + MachineUtil.dp2px(9), null);
        // app name
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(MachineUtil.sp2px(16));

        // The x value of 55 dp puts the name to the right of the logo, which starts at 12 dp. The
        // y value of 32 dp is the text baseline measured from the top of the footer.
        canvas.drawText(context.getResources().getString(R.string.app_name), MachineUtil.dp2px(55), normal.getHeight() + MachineUtil.dp2px(32), paint);

        // google play store
        Bitmap google = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_googleplay_store);
        // The badge is right-aligned: its right edge sits 11 dp in from the bitmap's right edge,
        // whatever the badge's pixel width.
        canvas.drawBitmap(google, width - google.getWidth() - MachineUtil.dp2px(11), normal.getHeight() + MachineUtil.dp2px(12), null);

        return result;
    }

    /**
     * imagePath is parsed as a URI string, so it must already be in URI form. The MIME type is
     * always image/jpeg, whatever the file holds.
     */
    public static void shareDefault(Context activity, String imagePath){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
