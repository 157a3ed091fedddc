/*
 * Describes how one image should be loaded: its URL, placeholder and error resource ids, scaling
 * flag, target size and a click listener. Values are gathered on the nested Builder through
 * chained setters. build() then copies them into a new model. The model exposes only getters, so a
 * built model's fields cannot be reassigned.
 */
package com.alsaria.resource.other;

import android.view.View;

/**
 * 图片信息的封装Model，可根据这个model 加载网络图片
 *
 */
public class ImageInfoModel {
    private String imageUrl;
    /**
     * Stays -1 unless the builder supplied another id; the same holds for errorResId.
     */
    private int defaultResId = -1;
    private int errorResId = -1;
    private boolean shouldScale;
    /**
     * Width and height stay 0 unless Builder.resize was called, which sets both at once.
     */
    private int width = 0;
    private int height = 0;
    private View.OnClickListener mClickListener;

    private ImageInfoModel() {
    }

    /**
     * Copies each builder field; the listener is the same object the builder held, not a copy.
     */
    private ImageInfoModel(Builder builder) {
        this.imageUrl = builder.imageUrl;
        this.defaultResId = builder.defaultResId;
        this.errorResId = builder.errorResId;
        this.shouldScale = builder.shouldScale;
        this.mClickListener = builder.mClickListener;
        this.width = builder.width;
        this.height = builder.height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public boolean isShouldScale() {
        return shouldScale;
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private String imageUrl;
        private int defaultResId = -1;
        private int errorResId = -1;
        private boolean shouldScale;
        private View.OnClickListener mClickListener;
        private int width = 0;
        private int height = 0;

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setDefaultResId(int defaultResId) {
            this.defaultResId = defaultResId;
            return this;
        }

        /**
         * 是否放大，默认为false
         *
         * @param shouldScale
         * @return
         */
        public Builder setShouldScale(boolean shouldScale) {
            this.shouldScale = shouldScale;
            return this;
        }

        /**
         * 设置图片的点击事件
         *
         * @param clickListener
         * @return
         */
        public Builder setClickListener(View.OnClickListener clickListener) {
            this.mClickListener = clickListener;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Each call makes a fresh model, so changing the builder afterwards does not alter models
         * already built.
         */
        public ImageInfoModel build() {
            return new ImageInfoModel(this);
        }
    }
}
