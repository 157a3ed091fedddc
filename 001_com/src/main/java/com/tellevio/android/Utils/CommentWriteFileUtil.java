/*
 * Manages a cache directory for comment images on external storage. initDirectory must run first,
 * because it sets the static directory under the storage card path and every other method builds
 * paths by appending names to it. saveBitmap writes a bitmap there as a JPEG and records the path
 * and name in CommentWriteBitmapUtil's static lists. clearAllImages deletes the files in the
 * directory tree.
 */
package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 *
 *【点评写评论】 缓存文件操作类
 *
 */
public class CommentWriteFileUtil {
	
	/**缓存目录*/
	public static String directory = null;
	/**是否存在存储卡*/
	public static boolean sdCardAvailable = false;
	/**是否创建了根目录*/
	public static boolean dirCreated = false;
	//===================================================================
    /**
     * 初始化保存路径
     * @return 图片根目录路径
     */
    public static String initDirectory() {
    	// A null path is treated as no storage card; directory then keeps whatever value it had
    	// before.
    	String isSdCardAvailable = Utils.getSdCardPath();
    	if(isSdCardAvailable !=null){
    		sdCardAvailable = true;
    		// The trailing slash lets the other methods append file names directly.
    		directory = isSdCardAvailable + "/alsaria/imagecachedir/comment_images/";
    		Logger.log("存储卡存在..." + isSdCardAvailable + ",,,,,,: " + directory);
    		return directory;
    	}else{
    		Logger.log("存储卡不存在");
    		sdCardAvailable = false;
    		return null;
    	}
    }
    
    /**
     * 保存图片到指定路径
     * @param mBitmap 位图
     * @param bitName 文件名
     */
    public static void saveBitmap(Bitmap mBitmap, String bitName) {
    	File fileImag;
    	FileOutputStream fout = null;
		try {
			Logger.log("保存图片");
			// An empty name makes these calls test and create the directory itself; mkdir creates
			// only the last level, so the parent directories must already exist.
			if(!fileExists("")) {
				getOrCreateDir("");
			}
			// A name flagged by StringUtils.needsEncoding is replaced by the result of MD5.encode
			// before use.
			if(StringUtils.needsEncoding(bitName)){
				bitName = MD5.encode(bitName);
			}
			Logger.log("saveBitmap ... picName:" + bitName );
			// Example: bitName photo1 becomes photo1.JPEG inside directory, and an existing file
			// with that name is replaced.
			fileImag = new File(directory, bitName + ".JPEG");
			if (fileImag.exists()) {
				fileImag.delete();
			}
			fout = new FileOutputStream(fileImag);
			if (mBitmap != null) {
				// Compresses at JPEG quality 90; a null bitmap still leaves an empty file, which
				// is recorded in the lists.
				mBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fout);
			}
			fout.flush();
			fout.close();
			// Paths are appended only after the stream closes, so a failed save leaves the lists
			// unchanged.
			CommentWriteBitmapUtil.savedPaths.add(fileImag.toString());
			CommentWriteBitmapUtil.imageNames.add(bitName + ".JPEG");
			Logger.log("已经保存");
		} catch (Exception e) { 
			// On failure the stream is closed and the bitmap recycled, so the caller must not use
			// the bitmap afterwards.
			FileUtils.closeQuietly(fout);
			if (null != mBitmap) {
				mBitmap.recycle();
			}
		}
	}
    
    /**
     * 在缓存目录下创建指定文件夹
     * @param sdDir 指定文件夹名
     * @return 创建的文件夹
     */
    public static File getOrCreateDir(String sdDir) {
		File dir = new File(directory + sdDir);
		// Creation is attempted only when external storage is mounted; the File is returned either
		// way.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Logger.log("createSDDir:" + dir.getAbsolutePath());
			Logger.log("createSDDir:" + dir.mkdir());
		}
		return dir;
	}
    
    /**
     * 检查文件是否存在
     * @param bitName 图片名称
     * @return 图片是否存在
     */
    public static boolean fileExists(String bitName) {
		File file = new File(directory + bitName);
		file.isFile();
		// Also true for a directory, since only existence is checked.
		return file.exists();
	}
    
    /**
     *  删除文件
     *  @param bitName 文件名称
     */
    public static void deleteFile(String bitName) {
		try {
			File file = new File(directory + bitName);
			// Only a plain file is deleted; a directory with that name is left in place.
			if (file.isFile()) {
				file.delete();
			}
			file.exists(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * 清空本次暂存的所有图片
     */
    public static void clearAllImages() {
    	File directoryFile = null;
		try {
			// If directory was never set, the File constructor throws on null and the catch logs
			// it.
			directoryFile = new File(directory);
			if (null != directoryFile 
				&& directoryFile.exists() 
				&& directoryFile.isDirectory()) {
				// Deletes files recursively but leaves the directory and its subdirectories in
				// place.
				clearFiles(directoryFile);
				Logger.log("onKeyDown()...111,,,, backInit()...删除图片");
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
    private static void clearFiles(File dir) {
		File[] children = dir.listFiles();
		// listFiles returns null when the path is not a readable directory.
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isFile()) {
				child.delete();
			} else if (child.isDirectory()) {
				clearFiles(child);
			}
		}
	}
    
    /**
     * 保证指定路径的文件夹存在
     * @param path 路径
     */
    public static void ensureDirectory(String path) {
		try {
			File f = new File(path);
			// mkdir creates only the last path segment, and nothing is done when something already
			// exists at the path.
			if (!f.exists()) {
				f.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
