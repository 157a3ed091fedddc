/*
 * Saves a displayed image to the photo library. saveImageFromView takes the bitmap from an
 * ImageView and names it after the last path segment of its URL. downloadAndSave then writes a
 * JPEG on an io thread and inserts it into MediaStore. Back on the main thread, it resolves the
 * returned content URI to a file path and broadcasts a media scan. Success and failure each show a
 * toast and dismiss the optional loading dialog, and showPrivacyDialog separately opens one of
 * four agreement pages.
 */
package com.alsaria.android.foundation.business.imagegallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.dialog.LoadingDialogHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ImageSaver {

    /**
     * A URL ending in "/a/pic.jpg" yields the file name "pic.jpg". A URL made only of slashes
     * splits to an empty array, which the second check catches.
     */
    public static void saveImageFromView(final Context context, ImageView imageView, final String imageUrl) {
        if(StringUtils.isEmpty(imageUrl) || imageUrl.split("/").length == 0) {
            return;
        }
        String fileName = imageUrl.split("/")[imageUrl.split("/").length-1];
        // The drawable must be a BitmapDrawable; in the gallery, this runs only for views whose
        // load succeeded.
        Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        downloadAndSave(context, bitmap, fileName, null);
    }


    /**
     * @param context   context
     * @param bitmap    bitmap Instance
     */
    public static void downloadAndSave(final Context context, final Bitmap bitmap, final String fileName,
                                       final LoadingDialogHelper helper) {
        // Returns without saving when no SD card path is reported or the bitmap is missing or
        // recycled.
        if (DisplayUtils.getSdCardPath() == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The file write runs on Schedulers.io(), and both callbacks run on the main thread
        // because they show toasts and dismiss the dialog.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onNext(saveBitmap(context, fileName, bitmap));
                    subscriber.onCompleted();
                } catch (FileNotFoundException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // path is the content URI string from insertImage; it is mapped back to a
                        // file path through MediaStore before the scan broadcast.
                        notifyMediaScan(new File(getRealPathFromUri(Uri.parse(path), context)), context);
                        if (helper != null) {
                            helper.dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (helper != null) {
                            helper.dismiss();
                        }
                        Toast.makeText(context, "下载图片失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private static String saveBitmap(Context context, String fileName, Bitmap bitmap) throws FileNotFoundException {
        // Files go to a fixed folder under external storage, which is created on first use.
        File dir = new File(Environment.getExternalStorageDirectory(), "alsaria/downloadPic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (StringUtils.isEmpty(fileName)) {
            // Without a name, the current time in milliseconds supplies one, in the form
            // "<millis>.jpg".
            fileName = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(dir, fileName);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and a false result from compress is turned
            // into an exception so the catch below reports it.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                throw new IOException("Bitmap compress failed");
            }
            fout.flush();
            fout.close();
            fout = null;
        } catch (Exception e) {
            // Every failure is rethrown as FileNotFoundException, with the original exception as
            // its cause, because that is the checked type the subscriber catches and forwards to
            // onError.
            FileNotFoundException error = new FileNotFoundException(e.getMessage());
            error.initCause(e);
            throw error;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ignored) {
                }
            }
        }
        // insertImage copies the file into MediaStore and returns its content URI as a string, or
        // null on failure. Any write error above is raised before this call.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
    }

    /**
     * Shows the success toast, then asks the media scanner to index the file.
     */
    private static void notifyMediaScan(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        Toast.makeText(context, "成功下载到相册", Toast.LENGTH_SHORT).show();
        context.sendBroadcast(intent);
    }

    /**
     * Reads the DATA column of the first row returned for the content URI.
     */
    private static String getRealPathFromUri(Uri contentUri, Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(column_index);
        cursor.close();
        return filePath;
    }

    /**
     * Index 0 to 3 picks the page: the string resource is formatted with index + 1, so 1 to 4, and
     * the matching title is used. Any other index opens nothing.
     */
    public static void showPrivacyDialog(Context context, int index) {
        String url = context.getString(R.string.privacy_agreement, index + 1);
        switch (index) {
            case 0:
                HybridNavigator.startActivityWithUrl(context, url, "免责声明", false);
                break;
            case 1:
                HybridNavigator.startActivityWithUrl(context, url, "隐私保护声明", false);
                break;
            case 2:
                HybridNavigator.startActivityWithUrl(context, url, "会员服务协议", false);
                break;
            case 3:
                HybridNavigator.startActivityWithUrl(context, url, "超级会员协议", false);
                break;
        }
    }

}
