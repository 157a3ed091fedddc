/*
 * Holds static helpers and shared state for preparing travel photos. initCacheDir picks an image
 * cache folder on the SD card. decodeScaledBitmap loads a photo downscaled by powers of two until
 * neither side exceeds 1000 px, then turns it upright using its EXIF orientation. saveBitmap
 * writes a bitmap as a JPEG into the cache folder and records its path. saveBitmap builds its file
 * from imageCacheDir, so initCacheDir has to run first.
 */
package com.alsaria.travelnote.travel.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.ComponentManager2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TravelBitmapUtils {

    public static int pickedCount;
    public static List<String> selectedPaths = new ArrayList<>();
    public static List<String> uploadPaths = new ArrayList<>();
    public static List<String> cachedPaths = new ArrayList<>();
    /**
     * Grows on every saveBitmap call that succeeds, and on every failed call that still left a
     * file; nothing here ever removes entries.
     */
    public static List<String> savedPaths = new ArrayList<>();
    public static int maxImageCount = 9;
    public static int currentCount = 0;
    /**
     * Set by initCacheDir and ending in a slash, so cacheFileExists and createSdDir append names
     * to it directly.
     */
    public static String imageCacheDir;
    public static boolean sdCardAvailable;
    public static int uploadedCount = 0;

    /**
     * Only builds the path string and does not create any folder; when no SD card path is reported
     * it sets sdCardAvailable to false, returns null and leaves imageCacheDir as it was.
     */
    public static String initCacheDir() {
        String sdcardPath = DisplayUtils.getSdCardPath();
        if (sdcardPath != null) {
            sdCardAvailable = true;
            imageCacheDir = sdcardPath + "/acmetravel/imagecachedir/travel_images/";
            AppLogger.logInfo("存储卡存在..." + sdcardPath + ",,,,,,: " + imageCacheDir);
            return imageCacheDir;
        } else {
            AppLogger.logInfo("存储卡不存在");
            sdCardAvailable = false;
            return null;
        }
    }


    /**
     * Creates the folder and any missing parents; the mkdirs result is ignored and exceptions are
     * only printed, so callers cannot tell that it failed.
     */
    public static void ensureDir(String path) {
        try {
            File cacheDir = new File(path);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty path or on any exception; the file is opened twice, first to read
     * only the bounds and then to decode the pixels.
     */
    public static Bitmap decodeScaledBitmap(String imagePath) {
        Bitmap rotatedBitmap = null;
        try {
            int degree;
            if (!StringUtils.isEmpty(imagePath)) {
                AppLogger.logInfo("revitionImageSize.... " + imagePath);
                degree = readExifRotation(imagePath);
                AppLogger.logInfo("revitionImageSize.... degree: " + degree);
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(imagePath)));
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bis, null, opts);
                bis.close();
                AppLogger.logInfo("revitionImageSize.... options.outWidth: " + opts.outWidth + ",,,, options.outHeight: " + opts.outHeight);

                // halve until both sides fit within 1000 px
                int scaleRatio = 0;
                // Example: a 4000x3000 image stops at scaleRatio 2, since 4000>>2 is 1000, which
                // is not above 1000, and 3000>>2 is 750; that gives inSampleSize 4 and roughly
                // 1000x750.
                while ((opts.outWidth >> scaleRatio) > 1000 || (opts.outHeight >> scaleRatio) > 1000) {
                    scaleRatio++;
                }
                BufferedInputStream bis2 = new BufferedInputStream(new FileInputStream(new File(imagePath)));
                opts.inSampleSize = (int) Math.pow(2, scaleRatio);
                AppLogger.logInfo("revitionImageSize.... options.inSampleSize.... " + opts.inSampleSize);
                // Must be reset to false, or the second decode would again return only the size
                // and no pixels.
                opts.inJustDecodeBounds = false;
                // An unrotated image is returned exactly as decoded; any other goes through
                // rotateBitmap, which returns its input unchanged when rotation fails.
                if (0 == degree) {
                    rotatedBitmap = BitmapFactory.decodeStream(bis2, null, opts);
                    AppLogger.logInfo("revitionImageSize.... 0 == degree... " + degree);
                } else {
                    Bitmap originalBitmap = BitmapFactory.decodeStream(bis2, null, opts);
                    rotatedBitmap = rotateBitmap(degree, originalBitmap);
                    AppLogger.logInfo("revitionImageSize....  0 != degree... " + degree);
                }
                bis2.close();
                // If decoding returned null, this line throws, and the catch then makes the method
                // return null.
                AppLogger.logInfo("revitionImageSize.... bitmap  width : " + rotatedBitmap.getWidth() + " ,,,bitmap  height: " + rotatedBitmap.getHeight());
            }
        } catch (Exception e) {
            // Any bitmap built before the failure is recycled, so a half-finished result is never
            // returned.
            if (null != rotatedBitmap) {
                rotatedBitmap.recycle();
                rotatedBitmap = null;
            }
            e.printStackTrace();
        }
        return rotatedBitmap;
    }

    /**
     * Writes a quality-90 JPEG named after filename, or after its short MD5 when StringUtils finds
     * the name too long, into imageCacheDir, replacing any existing file, and appends the path to
     * savedPaths.
     */
    public static void saveBitmap(Bitmap bitmap, String filename) {
        String picName = filename;
        try {
            AppLogger.logInfo("保存图片");

            ComponentManager2 componentManager = ComponentManager2.getInstance();
            File cacheDirFile = new File(ImageLoader.getCacheDirPath(componentManager.getApplication()));
            // mkdirs runs only when the folder is missing; a failure is logged and the save
            // carries on.
            if (!cacheDirFile.exists() && !cacheDirFile.mkdirs()) {
                AppLogger.logWarnWithTag("myTag", cacheDirFile.toString() + "文件夹创建失败");
            }

            // With an empty name this checks imageCacheDir itself and creates it with mkdir, which
            // makes only the last path level.
            if (!cacheFileExists("")) {
                createSdDir("");
            }

            if (StringUtils.isTooLong(filename)) {
                picName = Md5Utils.md5Short(filename);
            }
            AppLogger.logInfo("saveBitmap ... picName:" + picName);

            // Appends the suffix to the name, so "abc" becomes "abc.JPEG".
            File imageFile = new File(imageCacheDir, picName + ".JPEG");
            if (imageFile.exists()) {
                imageFile.delete();
            }
            FileOutputStream out = new FileOutputStream(imageFile);
            try {
                // A null bitmap still leaves an empty file, and that file's path is then recorded
                // in savedPaths.
                if (null != bitmap) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                out.flush();
            } finally {
                out.close();
            }
            savedPaths.add(imageFile.toString());
            AppLogger.logInfo("已经保存");
        } catch (Exception e) {

            // On failure the path is still recorded whenever a file exists, even a partly written
            // one, and the bitmap is recycled, so the caller must not use it afterwards.
            File imageFile = new File(imageCacheDir, picName + ".JPEG");
            if (imageFile.exists()) {
                savedPaths.add(imageFile.toString());
            }
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Reports whether imageCacheDir plus filename exists, either as a file or as a directory; the
     * isFile result is discarded.
     */
    private static boolean cacheFileExists(String filename) {
        File file = new File(imageCacheDir + filename);
        file.isFile();
        return file.exists();
    }

    /**
     * Makes the single folder only when external storage is mounted; the mkdir result is only
     * logged, and the File is returned either way.
     */
    private static File createSdDir(String dirName) throws IOException {
        File dir = new File(imageCacheDir + dirName);
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            AppLogger.logInfo("createSDDir:" + dir.getAbsolutePath());
            AppLogger.logInfo("createSDDir:" + dir.mkdir());
        }
        return dir;
    }

    /**
     * 计算旋转角度
     */
    public static int readExifRotation(String imagePath) {
        // Mirrored or unknown orientations, a missing tag and an unreadable file all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            String exifOrientation = ExifInterface.TAG_ORIENTATION;

            int orientation = exifInterface.getAttributeInt(exifOrientation,
                    ExifInterface.ORIENTATION_NORMAL);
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
                // 没有旋转
                default:
                    degree = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 图片旋转
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // A null or zero-sized bitmap is returned as it is; otherwise a new filtered bitmap is
        // made, and the input bitmap is not recycled here.
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotatedBitmap = null;
            AppLogger.logInfo("revitionImageSize.... 旋转角度是：" + degree);
            try {
                // A rotation of 90 or 270 swaps width and height, so 1000x750 becomes 750x1000.
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                return rotatedBitmap;
            } catch (Exception e) {
                if (rotatedBitmap != null) {
                    rotatedBitmap.recycle();
                    rotatedBitmap = null;
                }
                e.printStackTrace();
            }
        }
        // Reached when the input is invalid or when createBitmap throws.
        return bitmap;
    }
}
