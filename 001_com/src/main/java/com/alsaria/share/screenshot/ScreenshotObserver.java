/*
 * Detects new screenshots by observing media-store changes. Each onChange queries external images
 * added within four seconds of now whose path matches a screenshot pattern. It takes the newest
 * row and checks that the MIME type names an image and that the file is larger than one byte. If
 * so, it reports the path to the listener, unless that path is the one reported last. The cursor
 * is closed after every query.
 */
package com.alsaria.share.screenshot;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alsaria.android.foundation.utils.FileUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 监听截屏
 * <p/>
 * 查询android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
 * <p/>
 * 截图新增到Media中
 */

public class ScreenshotObserver extends ContentObserver {

    private final ScreenshotListener listener;
    private final Context context;
    /**
     * Holds the path reported last, so that repeated change notifications for the same new row
     * report it only once.
     */
    private String lastPath = null;

    public ScreenshotObserver(Context context, ScreenshotListener listener) {
        // new Handler() binds to the Looper of the constructing thread, so the observer must be
        // built on a thread that has one; change callbacks are delivered there.
        super(new Handler());
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // DATE_ADDED is in seconds, so the window is an open span around now. For example, a time
        // of 1000 matches rows added at 997 through 1003.
        long time = System.currentTimeMillis() / 1000;
        String sql = MediaStore.Images.Media.DATE_ADDED + " > "
                + (time - 4) + " and "
                + MediaStore.Images.Media.DATE_ADDED + " < "
                + (time + 4) + " and ( "
                + MediaStore.Images.Media.DATA + " like ? or "
                + MediaStore.Images.Media.DATA + " like ? or "
                + MediaStore.Images.Media.DATA + " like ? )";
        Cursor cursor =null;

        // Without both storage permissions, the cursor stays null and the method does nothing.
        if( EasyPermissions.hasPermissions(context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})){
            // 查询图片中
            cursor  =context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, sql, new String[]{"%Screenshot%", "%screenshot%", "%截屏%"}, MediaStore.Images.Media.DATE_ADDED);

        }

        try {
            if (null != cursor) {
                if (cursor.getCount() <= 0) {
                } else {
                    // Rows are sorted by DATE_ADDED ascending, so the last row is the most recent
                    // screenshot.
                    cursor.moveToLast();
                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

                    boolean notEmpty = !TextUtils.isEmpty(mimeType);
                    boolean isImageType = mimeType.contains("image") || mimeType.contains("Image");
                    if (notEmpty && isImageType) {
                        // A size of 0 in the index is re-read from the file itself; only files
                        // over 1 byte are reported.
                        if (fileSize == 0) {
                            fileSize = FileUtils.getFileSize(imagePath);
                        }
                        if (fileSize > 1) {
                            if (!imagePath.equals(lastPath)) {
                                lastPath = imagePath;
                                if (null != listener) {
                                    listener.onScreenshot(imagePath);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Closed outside the try, so the cursor is released even when reading a column throws.
        if (cursor != null) {
            cursor.close();
        }
    }

    public interface ScreenshotListener {
        void onScreenshot(String imagePath);
    }
}
