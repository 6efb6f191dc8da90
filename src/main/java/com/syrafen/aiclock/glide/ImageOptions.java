/*
 * Data holder that describes one image request for ImageLoader. ImageLoader uses at most one of
 * url, filePath and bytes, checking them in that order, and also reads the error and placeholder
 * images and the crop flag. Builder collects the same fields, and build copies them into a fresh
 * ImageOptions, so later Builder changes leave options already built untouched; arrays and
 * drawables are shared by reference.
 */
package com.syrafen.aiclock.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageOptions {
    public static final int TYPE_IMG = 0;
    public static final int TYPE_GIF = 1;
    /**
     * In ImageLoader, TYPE_GIF selects a GIF request; every other value, including the default
     * TYPE_IMG, loads a plain drawable.
     */
    public int type = TYPE_IMG;//0 图片
    public String url;
    public String filePath;
    public byte[] bytes;
    public Drawable errorD;
    /**
     * Zero means no resource; a non-zero errorId takes precedence over errorD.
     */
    @DrawableRes
    public int errorId;
    public Drawable placeholder;
    /**
     * Zero means no resource; a non-zero placeholderId takes precedence over placeholder.
     */
    @DrawableRes
    public int placeholderId;
    /**
     * ImageLoader applies this only together with a transform passed to load, as a CenterCrop that
     * runs before that transform.
     */
    public boolean centerCrop = false;
    public BitmapTransformation transform;


    public static class Builder {
        /**
         * Defaults to 0, which equals TYPE_IMG.
         */
        public int type;
        String url;
        String filePath;
        private byte[] bytes;
        Drawable errorD;
        int errorId;
        Drawable placeholder;
        int placeholderId;
        boolean centerCrop = false;
        public BitmapTransformation transform;

        public ImageOptions build() {
            ImageOptions option = new ImageOptions();
            option.type = this.type;
            option.url = this.url;
            option.filePath = this.filePath;
            option.errorD = this.errorD;
            option.errorId = this.errorId;
            option.placeholder = this.placeholder;
            option.placeholderId = this.placeholderId;
            option.centerCrop = this.centerCrop;
            option.transform = this.transform;
            option.bytes = this.bytes;
            return option;
        }

        /**
         * Same effect as setBytes; both store the array without copying it.
         */
        public Builder setByte(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public Builder setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder setErrorD(Drawable errorD) {
            this.errorD = errorD;
            return this;
        }

        public Builder setErrorId(@DrawableRes int errorId) {
            this.errorId = errorId;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setPlaceholderId(@DrawableRes int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setTransform(BitmapTransformation transform) {
            this.transform = transform;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
