/*
 * Describes how one image should be loaded and shown: URL, placeholder and error resource ids,
 * scaling, target size and a click listener. Values are gathered on Builder and copied once by
 * build(), so the model has getters only and its fields never change afterwards; each build() call
 * makes a new, independent instance.
 */
package com.alsaria.base.bean;

import android.view.View;

public class ImageInfoModel {

	private String imageUrl;
	/**
	 * -1 marks a resource id that was never set; the builder uses the same default, so an id whose
	 * setter was not called arrives here as -1.
	 */
	private int defaultResId = -1;
	private int errorResId = -1;
	private boolean shouldScale;
	private View.OnClickListener mClickListener;
	/**
	 * Width and height stay 0 unless Builder.resize was called.
	 */
	private int width = 0;
	private int height = 0;

	/**
	 * Private, and only the Builder-taking constructor is used, so build() is the one way to get
	 * an instance.
	 */
	private ImageInfoModel() {
	}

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

		public Builder setShouldScale(boolean shouldScale) {
			this.shouldScale = shouldScale;
			return this;
		}

		public Builder setClickListener(View.OnClickListener listener) {
			this.mClickListener = listener;
			return this;
		}

		public Builder setErrorResId(int errorResId) {
			this.errorResId = errorResId;
			return this;
		}

		/**
		 * Sets both sizes together; there is no setter for just one, so resize(300, 0) leaves the
		 * height at 0.
		 */
		public Builder resize(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public ImageInfoModel build() {
			return new ImageInfoModel(this);
		}
	}

	static class ConstructorAccessTag {
	}

}
