/*
 * Glide model loader for string URLs that can pick an image width encoded in the URL itself.
 * getUrl looks for a __w-...__ marker that lists candidate widths, chooses one against the width
 * Glide requests, and writes it back as w followed by the width. GlideUrl conversions are kept in
 * one static cache that is shared by every loader the Factory builds.
 */
package com.syrafen.aiclock.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseGlideUrlLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader<String> {
    /**
     * Holds up to 150 model-to-GlideUrl conversions; because it is static, it outlives each loader
     * instance.
     */
    private static final ModelCache<String, GlideUrl> urlCache = new ModelCache<String, GlideUrl>(150L);
    private static final Pattern PATTERN = Pattern.compile("__w-((?:-?\\d+)+)__");

    public BaseGlideUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader, ModelCache<String, GlideUrl> urlCache) {
        super(concreteLoader, urlCache);
    }

    @Override
    protected String getUrl(String model, int width, int height, Options options) {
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
            // Example: for a model containing __w-100-200-400__ and a width of 150, the loop stops
            // at 200 and the whole marker, underscores included, becomes w200. A width of 500 ends
            // on 400. A chosen width of 0 leaves the model unchanged.
            if (selected > 0) {
                return matcher.replaceFirst("w" + selected);
            }
        }
        return model;
    }

    @Override
    public boolean handles(String model) {
        // Accepts every string, so this loader is offered any String model it is registered for.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new BaseGlideUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class), urlCache);
        }

        @Override
        public void teardown() {

        }
    }
}
