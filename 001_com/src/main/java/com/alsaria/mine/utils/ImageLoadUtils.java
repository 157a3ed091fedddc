/*
 * Loads an image into an ImageView cropped to a circle, turning addresses without an http: or
 * https: prefix into paths on a fixed picture host. A null or blank address shows the default
 * drawable instead.
 */
package com.alsaria.mine.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;

public class ImageLoadUtils {

	/**
	 * 加载圆形图片，地址为空时显示默认图片
	 * @param imageView
	 * @param imgUrl
	 * @param defaultImg
	 */
	public static void loadImage(ImageView imageView, String imgUrl, @DrawableRes int defaultImg) {
		if (imageView == null) {
			return;
		}
		if (imgUrl != null&&imgUrl.trim().length()>0) {
			if (imgUrl != null
					&& (!imgUrl.startsWith("http:") && !imgUrl.startsWith("https:"))) {
				imgUrl = "http://pics.example/pics/" + imgUrl;
			}
			ImageLoader.displayWithOptions(imgUrl, imageView, new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap, ImageView imageView) {
					Bitmap bit = bitmap;
					if (bit != null) {
						// The processor sets the circular copy on the view itself and hands the
						// original bitmap back to the loader.
						imageView.setImageBitmap(BitmapUtils.toCircle(bit));
					}
					return bitmap;
				}
			}, defaultImg);
		} else {
			imageView.setImageResource(defaultImg);
		}
	}

}
