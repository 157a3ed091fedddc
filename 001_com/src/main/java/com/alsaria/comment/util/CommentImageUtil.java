/*
 * Holds comment-image selection state in static lists shared across the module, and decodes photos
 * at reduced size and upright orientation. decodeSampledBitmap reads the EXIF orientation with
 * readExifRotation and measures the image. It then decodes with a power-of-two sample size and,
 * when needed, turns the result with rotateBitmap.
 */
package com.alsaria.comment.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 点评图片相关的状态与处理方法
 */
public class CommentImageUtil {

	/**
	 * Set through CommentServiceImpl.selectTab.
	 */
	public static int selectionMode;
	/**
	 * CommentServiceImpl returns these lists as they are, so its callers read and change this same
	 * shared state.
	 */
	public static List<String> selectedPaths = new ArrayList<String>();
	public static List<String> selectedNames = new ArrayList<String>();//已保存图片的文件名
	public static List<String> pendingPaths = new ArrayList<String>();
	public static List<String> cachedPaths = new ArrayList<String>();//已保存图片的文件路径
	public static int maxImageCount = 9;

	/**
	 * Returns null for an empty path or on any exception, including one caused by a failed decode.
	 */
	public static Bitmap decodeSampledBitmap(String picPath) {
		Bitmap bitmap = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			if (StringUtils.isEmpty(picPath)) {
				return null;
			}
			AppLogger.logInfo("revitionImageSize.... " + picPath);
			int degree = readExifRotation(picPath);
			AppLogger.logInfo("revitionImageSize.... degree: " + degree);
			bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(picPath)));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This first pass only fills outWidth and outHeight and consumes the stream, so a
			// second stream is opened for the real decode.
			BitmapFactory.decodeStream(bufferedInputStream, null, options);
			bufferedInputStream.close();

			AppLogger.logInfo("revitionImageSize.... options.outWidth: " + options.outWidth + ",,,, options.outHeight: " + options.outHeight);
			int factor = 0;
			// Finds the smallest shift that brings both sides to 1000 or less. For 4000×3000,
			// factor 1 still leaves 2000, but factor 2 gives 1000 and 750, so inSampleSize is 4
			// and the result is about 1000×750.
			while (true) {
				if ((options.outWidth >> factor) > 1000
						|| (options.outHeight >> factor) > 1000) {
					factor++;
				} else {
					break;
				}
			}

			/* Set back to raw image stream. */
			bufferedInputStream = new BufferedInputStream(new FileInputStream(
					new File(picPath)));
			options.inSampleSize = (int) Math.pow(2.0D, factor);
			AppLogger.logInfo("revitionImageSize.... options.inSampleSize.... " + options.inSampleSize);
			options.inJustDecodeBounds = false;
            if ( 0 == degree) {

				bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
				AppLogger.logInfo("revitionImageSize.... 0 == degree... " + degree);
			} else {

				bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
				// rotateBitmap returns a new bitmap, which replaces the unrotated one in this
				// variable.
				bitmap = rotateBitmap(degree, bitmap);
				AppLogger.logInfo("revitionImageSize....  0 != degree... " + degree);
			}

			AppLogger.logInfo("revitionImageSize.... bitmap  width : " + bitmap.getWidth() + " ,,,bitmap  height: " + bitmap.getHeight());
		} catch (Exception e) {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			e.printStackTrace();
		} finally {
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees; any other value, including mirrored
	 * orientations, and any read failure give 0.
	 */
	public static int readExifRotation(String url) {

		int rotation = 0;
		ExifInterface exifInterface ;
		try {  
			exifInterface = new ExifInterface(url);

			int value = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (value) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotation;
	}
	/**
	 * Returns backStr itself when it is null, has a zero side, or createBitmap throws; otherwise
	 * it returns a new filtered, rotated copy and does not recycle backStr.
	 */
	public static Bitmap rotateBitmap(int rotateDegree, Bitmap backStr) {

		if (null == backStr || 0==backStr.getWidth()|| 0==backStr.getHeight()) {
			return backStr;  // bitmap not exist, or bitmap width==0, or bitmap height==0
		}
		Bitmap bitmap = null;

		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);

		AppLogger.logInfo("revitionImageSize.... 旋转角度是："+rotateDegree);

		try {
			bitmap = Bitmap.createBitmap(backStr, 0, 0, backStr.getWidth(), backStr.getHeight(), matrix, true);
			return bitmap;
		} catch (Exception e) {
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = null;
			e.printStackTrace();
			return backStr;
		}
	}
}
