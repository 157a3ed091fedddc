/*
 * Locates app assets, measures files and folders, and reads and writes files kept in the "alsaria"
 * folder under the app cache directory. startDownload creates the target file and hands the
 * transfer to a FileDownloadThread, so it returns before any data is written. readCacheFile later
 * reads a file from that same folder by name. Several helpers print or swallow errors and return
 * false, 0, -1 or null instead of throwing.
 */
package com.tellevio.android.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.tellevio.android.LvmmApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Static helpers for files under the app cache directory, mostly inside the "alsaria" subfolder.
 */
public class FileUtil {


    /**
     * Shared by startDownload and readCacheFile, so a name saved by one is found by the other.
     */
    private static final String FOLDER_NAME = "alsaria";

    /**
     * Checks only the top level of the assets, so names inside subfolders never match. The asked
     * name is trimmed before comparing, and an IOException from listing gives false.
     */
    public static boolean isAssetExists(Context context, String assetName) {
        boolean ret = false;
        try {
            String[] names = context.getAssets().list("");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(assetName.trim())) {
                    ret = true;
                    break;
                }
            }
        } catch (IOException ex) {

        }
        return ret;
    }

    /**
     * 获取目录大小
     */


    public static long getFolderSize(File dir) {
        // Sums file sizes recursively through subfolders; an argument that is not a folder gives
        // 0.
        long size = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    size += getFolderSize(file);
                } else {
                    size += getFileSize(file);
                }
            }
        }
        return size;
    }

    /**
     * Returns 0 for folders, missing files or any exception. Otherwise it takes the count from
     * available() on a freshly opened stream, which the finally block always closes.
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.isFile() && file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    size = fileInputStream.available();
                } finally {
                    fileInputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return size;
    }

    /**
     * Non-overwriting form of startDownload.
     */
    public static void saveFile(String fileName, String sessionId) {
        startDownload(fileName, sessionId, false);
    }

    // 下载
    public static void startDownload(String fileName, String sessionId, boolean isOverwriteDownload) {
        // A null session id does nothing at all.
        if (sessionId != null) {

            try {
                String saveDirectory = LvmmApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator;
                File lBaseDirFile = new File(saveDirectory);
                if (!lBaseDirFile.exists())
                    lBaseDirFile.mkdirs();
                saveDirectory += FOLDER_NAME + File.separator;
                File localFile = new File(saveDirectory + fileName);
                // Creates an empty file if none exists. A creation failure is printed and the
                // download thread still starts.
                if (!localFile.exists()) {
                    try {
                        localFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The thread gets the folder and the name separately, plus the overwrite flag and
                // the session id, and does its work after this method has returned.
                FileDownloadThread fdt = new FileDownloadThread(saveDirectory, fileName, isOverwriteDownload, sessionId);
                fdt.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file is missing or reading fails. Lines are joined without their
     * terminators, e.g. "a\nb" on disk is read back as "ab".
     */
    public static String readCacheFile(String fileName) {
        String saveDirectory = LvmmApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator;
        String result = null;
        File localFile = new File(saveDirectory + FOLDER_NAME + File.separator + fileName);
        if (!localFile.exists()) {
        } else {
            try {
                FileInputStream fis = new FileInputStream(saveDirectory + FOLDER_NAME
                        + File.separator + fileName);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                isr.close();
                fis.close();
                result = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns -1 for an empty path, a missing file or a folder, so 0 means an existing empty file.
     */
    public static long getFileLength(String path) {
        long ret = -1;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                ret = file.length();
            }
        }
        return ret;
    }

    /**
     * Alias of isAssetExists.
     */
    public static boolean assetExists(Context context, String assetName) {
        return isAssetExists(context, assetName);
    }

}
