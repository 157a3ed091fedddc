/*
 * Holds shared static state for a comment image picker and loads photos as size-limited, upright
 * bitmaps. loadScaledBitmap reads the EXIF orientation and decodes only the bounds to choose a
 * power-of-two sample size that keeps each side at or under 1000 pixels. It then decodes the
 * sampled image and rotates it when the orientation calls for it. The static lists are shared by
 * all callers; CommentWriteFileUtil.saveBitmap appends to savedPaths and imageNames together.
 */
package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 *
 *点评【写点评】 Bitmap类操作处理类
 *
 */
public class CommentWriteBitmapUtil {
	/**图片层数*/
	public static int imageIndex = 0;
	/**图片路径的集合*/
	public static List<String> imagePaths = new ArrayList<String>();
	/**
	 * File names with the .JPEG suffix, appended in step with savedPaths by
	 * CommentWriteFileUtil.saveBitmap.
	 */
	public static List<String> imageNames = new ArrayList<String>();
	/**图片路径的集合*/
	public static List<String> selectedPaths = new ArrayList<String>();
	/**已保存图片路径的集合*/
	public static List<String> savedPaths = new ArrayList<String>();
	/**一次可选用的图片最大个数*/
	public static int maxImages = 5;
	
	
	/** 加载Bitmap */
	public static Bitmap loadScaledBitmap(String srcPath) {
		int degree=0;
		Bitmap bitmap = null;
		try {
			if (!StringUtils.isEmpty(srcPath)) {
				Logger.log("revitionImageSize.... " + srcPath);
				// Read before decoding; 0 means no rotation is applied.
				degree = readExifDegree(srcPath);
				Logger.log("revitionImageSize.... degree: " + degree);
				BufferedInputStream bufIn = new BufferedInputStream(new FileInputStream(new File(srcPath)));
				BitmapFactory.Options ops = new BitmapFactory.Options();
				// This bounds-only pass fills outWidth and outHeight without allocating pixels. It
				// consumes the stream, so a new stream is opened for the real decode.
				ops.inJustDecodeBounds = true;
				NBSBitmapFactoryInstrumentation.decodeStream(bufIn, null, ops);
				bufIn.close();
				Logger.log("revitionImageSize.... options.outWidth: " + ops.outWidth + ",,,, options.outHeight: " + ops.outHeight);
				int scale = 0;
				// Finds the smallest shift that keeps both sides at or under 1000. For 4000x3000,
				// a shift of 1 leaves 2000 and a shift of 2 gives 1000x750, so inSampleSize is 4.
				while ((ops.outWidth >> scale > 1000) || (ops.outHeight >> scale > 1000)) {
					scale++;
				}
				bufIn = new BufferedInputStream(new FileInputStream(new File(srcPath)));
				ops.inSampleSize = (int) Math.pow(2.0D, (double) scale);
				Logger.log("revitionImageSize.... options.inSampleSize.... " + ops.inSampleSize);
				ops.inJustDecodeBounds = false;
				if (0 == degree) {
					bitmap = NBSBitmapFactoryInstrumentation.decodeStream(bufIn, null, ops);
					Logger.log("revitionImageSize.... 0 == degree... " + degree);
				} else {
					bitmap = NBSBitmapFactoryInstrumentation.decodeStream(bufIn, null, ops);
					// rotateBitmap returns its input unchanged when that bitmap is null or has no
					// size.
					bitmap = rotateBitmap(degree, bitmap);
					Logger.log("revitionImageSize....  0 != degree... " + degree);
				}
				bufIn.close();
				// A null decode result throws here; the catch logs it and the method returns null.
				Logger.log("revitionImageSize.... bitmap  width : " + bitmap.getWidth() + " ,,,bitmap  height: " + bitmap.getHeight());
				return bitmap;
			}
		} catch (Exception exp) {
			if (bitmap != null) {
				bitmap.recycle();
			}
			exp.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 * 图片位置
	 * @return 返回旋转角度
	 */
	public static int readExifDegree(String path) {
		int degree = 0;
		try {

			ExifInterface exifInterface = new ExifInterface(path);
			// Any orientation other than the three rotations, including mirrored values and a
			// missing tag, gives 0; an unreadable file also gives 0.
			int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转Bitmap
	 * 
	 * @param angle
	 *            旋转角度
	 * @param bitmap
	 *            旋转目标
	 * @return 旋转之后的bitmap
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		if (null != bitmap && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			Matrix matrix = new Matrix();
			// createBitmap with this matrix yields a new bitmap sized to the rotated bounds, so
			// 800x600 rotated by 90 becomes 600x800.
			matrix.postRotate((float) angle);
			Logger.log("revitionImageSize.... 旋转角度是：" + angle);
			Bitmap returnBm = null;
			try {
				returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				bitmap = returnBm;
			} catch (Exception e) {
				returnBm.recycle();
				e.printStackTrace();
			}
		}
		// Returns the rotated copy on success, otherwise the input as it was passed in.
		return bitmap;
    }
}
