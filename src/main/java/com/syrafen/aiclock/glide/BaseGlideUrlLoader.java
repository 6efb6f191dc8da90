package com.syrafen.aiclock.glide;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.t;
import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.g_2;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces a "__w-<width>-<width>...__" marker in the model string with the listed width that fits
 * the requested size. Strings without the marker load unchanged.
 */
public class BaseGlideUrlLoader extends com.bumptech.glide.load.b.a.a_2<String> {
    /**
     * A single static cache passed to every loader that Factory builds.
     */
    private static final t<String, l> urlCache = new t<String, l>(150L);
    /**
     * Example: with "img__w-100-200-400__.jpg", width 150 gives "imgw200.jpg", and width 500 gives
     * "imgw400.jpg".
     */
    private static final Pattern PATTERN = Pattern.compile("__w-((?:-?\\d+)+)__");

    public BaseGlideUrlLoader(u<l, InputStream> concreteLoader, t<String, l> urlCache) {
        super(concreteLoader, urlCache);
    }

    @Override
    protected String getUrl(String model, int width, int height, g_2 options) {
        Matcher matcher = PATTERN.matcher(model);
        if (matcher.find()) {
            int selected = 0;
            String group = matcher.group(1);
            String[] split = group.split("-");
            // first width not smaller than requested, otherwise the last one listed
            for (String ws : split) {
                selected = Integer.parseInt(ws);
                if (selected >= width) {
                    break;
                }
            }
            // A chosen width of 0 or below leaves the model as it was.
            if (selected > 0) {
                return matcher.replaceFirst("w" + selected);
            }
        }
        return model;
    }

    @Override
    public boolean handles(String model) {
        // Every string model is accepted, including those without the marker.
        return true;
    }

    public static class Factory implements v<String, InputStream> {

        @Override
        public u<String, InputStream> build(y multiFactory) {
            return new BaseGlideUrlLoader(multiFactory.build(l.class, InputStream.class), urlCache);
        }

        @Override
        public void teardown() {

        }
    }
}
