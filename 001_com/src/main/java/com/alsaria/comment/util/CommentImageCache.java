/*
 * Manages a comment image cache directory held in static fields. initCacheDir derives the
 * directory from the SD card path. saveBitmap writes a bitmap there as JPEG and records its path
 * and name in CommentImageUtil's shared lists, while deleteCacheFile and clearCache remove files.
 * The other methods build their paths from cacheDir, so initCacheDir has to run first, and
 * exceptions are caught and logged rather than passed to callers.
 */
package com.alsaria.comment.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.imageloader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 点评图片缓存
 */
public class CommentImageCache {
	public static boolean cacheAvailable;              //外部存储卡是否存在，初始值为false

	public static boolean cacheWritable;
	public static String cacheDir;                     //缓存目录初始值为null

	/**
	 * Returns the new directory, or null when no SD card path is available; in the null case
	 * cacheAvailable becomes false and cacheDir keeps its old value.
	 */
	public static String initCacheDir() {
		String sdCardDir = DisplayUtils.getSdCardPath();
		if (sdCardDir != null) {
			cacheAvailable = true;
			cacheDir = sdCardDir + "/alsaria/imagecachedir/comment_images/";   //需要缓存时的目录变量
			AppLogger.logInfo("存储卡存在..." + sdCardDir + ",,,,,,: " + cacheDir);
			return cacheDir;
		} else {
			AppLogger.logInfo("存储卡不存在");
			cacheAvailable = false;
			return null;
		}
	}
	/**
	 * On success the caller keeps the bitmap; on any exception it is recycled here.
	 */
	public static void saveBitmap(Bitmap bitmap, String picName) {
		try {
			AppLogger.logInfo ("保存图片");
			ComponentManager2 componentManager2 = ComponentManager2.getInstance();
			File dir = new File(ImageLoader.getCacheDirPath(componentManager2.getContext()));
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					AppLogger.logWarnWithTag("myTag", dir.toString() + "文件夹创建失败");
				}
			}

			// Creates only the last level of cacheDir, and only while external storage is mounted.
			boolean sdCardDirExit = fileExists("");
			if (!sdCardDirExit) {
				//创建路径
				createDir("");
			}
			// Names that StringUtils.needsHash flags are replaced by their short MD5, so the file
			// name and the recorded name both use the hash.
			if (StringUtils.needsHash(picName)) {
				picName=Md5Utils.md5Short(picName);
			}
			AppLogger.logInfo("saveBitmap ... picName:" + picName);
			File file = new File(cacheDir, picName+".JPEG");
			// A file with the same name is replaced, but the lists are appended on every call, so
			// saving one name twice records it twice.
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (bitmap != null) {
					// Writes JPEG at quality 90; with a null bitmap an empty file is created and
					// still recorded.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
				out.flush();
			} finally {
				out.close();
			}
			CommentImageUtil.cachedPaths.add(file.toString());
			CommentImageUtil.selectedNames.add(picName+".JPEG");
			AppLogger.logInfo ("已经保存");
		} catch (Exception e) {
			// If the write failed after the file was created, its path and name are still
			// recorded.
			File file = new File(cacheDir, picName+".JPEG");
			if (file.exists()) {
				CommentImageUtil.cachedPaths.add(file.toString());
				CommentImageUtil.selectedNames.add(picName+".JPEG");
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

	}

	/** 
	 * 在SD卡上创建目录 
	 *  
	 * @throws IOException 
	 */  
	private static File createDir(String dirName) throws IOException {
		// cacheDir ends with a slash, so dirName is appended directly; an empty name means
		// cacheDir itself.
		File dir = new File(cacheDir + dirName);
		if (Environment.getExternalStorageState().equals(  
				Environment.MEDIA_MOUNTED)) {
			AppLogger.logInfo( "createSDDir:" + dir.getAbsolutePath());
			AppLogger.logInfo( "createSDDir:" + dir.mkdir());
		}

		return dir;  
	}

	/** 
	 * 判断SD卡上的文件夹是否存在 
	 */  
	private static boolean fileExists(String fileName) {
		File file = new File(cacheDir+fileName);
		file.isFile();
		return file.exists();  
	}

	/**
	 * 删除文件
	 */
	public static void deleteCacheFile(String fileName) {
		try {
			// fileName is relative to cacheDir, and only plain files are deleted, not directories.
			File saveFile = new File(cacheDir + fileName);
			if (saveFile.isFile()) {
				saveFile.delete();
			}
			boolean exist = saveFile.exists();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public static void clearCache(){
         try {
			 File getcacheFile =  new File(cacheDir);
			 // Deletes only plain files directly inside cacheDir; subdirectories and the lists in
			 // CommentImageUtil are left untouched.
			 if (!getcacheFile.exists() || !getcacheFile.isDirectory()) return;
			 File[] files = getcacheFile.listFiles();
			 for (File file : files) {
				 if (file.isFile()) {
					 file.delete();
				 } else if (file.isDirectory()) {
					 continue;
				 }
			 }
			 AppLogger.logInfo("onKeyDown()...111,,,, backInit()...删除图片");
		 }catch (Exception e){
		 e.printStackTrace();
		   }
    }

	public static void ensureDirectory(String filepath) {
		try {
			File saveDir = new File(filepath);
			if (!saveDir.exists()) {
				// Also creates any missing parent directories; failures are printed and ignored.
				saveDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
