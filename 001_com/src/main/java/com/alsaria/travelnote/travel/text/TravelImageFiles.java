/*
 * Saves bitmaps as quality-100 JPEGs under download/travel_images on external storage, naming each
 * file after the current time in milliseconds. getTravelImageDir checks the mount state, creates
 * the folder when it is missing and returns its path, or null. saveBitmap returns the written
 * file's path, or null when there is no folder or the write fails.
 */
package com.alsaria.travelnote.travel.text;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image file storage utilities
 */
public class TravelImageFiles {

    private static String downloadDir = File.separator + "download" + File.separator;

    /**
     * Starts with a separator, so it is appended directly to the storage root's absolute path.
     */
    private static String travelImageDir = downloadDir + "travel_images" + File.separator;

    /**
     * 获取外部存取状态
     */
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取游记相关的存储目录
     */
    public static String getTravelImageDir() {
        // The path is returned even when mkdirs fails; only an unmounted state or an exception
        // yields null.
        String travelImageDirName = null;
        try {
            if (!isExternalStorageMounted())
                return null;

            File externalDir = Environment.getExternalStorageDirectory();
            File travelImageDirFile = new File(externalDir.getAbsolutePath() + travelImageDir);
            if (!travelImageDirFile.exists())
                travelImageDirFile.mkdirs();
            travelImageDirName = travelImageDirFile.getPath();
        } catch (Exception e) {
        }
        return travelImageDirName;
    }

    /**
     * 保存Bitmap
     *
     * @return file path, or null on failure
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Two saves within the same millisecond get the same name, and the later one overwrites
        // the earlier.
        String fileName = System.currentTimeMillis() + ".jpg";
        String dir = getTravelImageDir();
        if (dir == null)
            return null;
        File file = new File(dir);
        String filePath = file + File.separator + fileName;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream again in every case, which also covers the exception path that
            // returns null.
            TravelDialogUtils.close(out);
        }
        return filePath;
    }


}
