/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): SkinResourcesUtils. Each
 * method answers the skin in use's value for the resource of the same entry name (looked up with
 * getResources().getResourceEntryName(id)), else the app's own resource. Needs
 * f.a.a.b.d_2.getInstance().init(Context) first.
 */
package f.a.a.c;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import f.a.a.b.d_2;

public class h {

    private h() {
    }

    public static int getColor(int resId) {
        Context context = context();
        Integer skinColor = d_2.getInstance().getSkinColor(entryName(context, resId));
        if (skinColor != null) {
            return skinColor;
        }
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Like getColor, but the app's own value keeps its states (e.g. a selector).
     */
    public static ColorStateList getColorStateList(int resId) {
        Context context = context();
        Integer skinColor = d_2.getInstance().getSkinColor(entryName(context, resId));
        if (skinColor != null) {
            return ColorStateList.valueOf(skinColor);
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * The skin's picture, or its colour as a flat drawable, else the app's drawable.
     */
    public static Drawable getDrawable(int resId) {
        Context context = context();
        String name = entryName(context, resId);
        Bitmap skinBitmap = decodeSkinPicture(name);
        if (skinBitmap != null) {
            return new BitmapDrawable(context.getResources(), skinBitmap);
        }
        Integer skinColor = d_2.getInstance().getSkinColor(name);
        if (skinColor != null) {
            return new ColorDrawable(skinColor);
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A new bitmap each call: the skin's picture, else the app's picture (a drawable that is no
     * picture is drawn at its own size).
     */
    public static Bitmap getBitmap(int resId) {
        Context context = context();
        Bitmap skinBitmap = decodeSkinPicture(entryName(context, resId));
        if (skinBitmap != null) {
            return skinBitmap;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap decodeSkinPicture(String name) {
        byte[] png = d_2.getInstance().getSkinPicture(name);
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static Context context() {
        Context context = d_2.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("SkinManager.init(Context) was not called");
        }
        return context;
    }

    private static String entryName(Context context, int resId) {
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
