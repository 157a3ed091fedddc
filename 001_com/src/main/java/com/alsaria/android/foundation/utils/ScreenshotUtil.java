/*
 * Saves a bitmap, or a snapshot of a view, as a PNG under the alsaria/screen folder of the storage
 * path. It then registers the file with the media store and the media scanner, and reports the
 * outcome as a toast. Each save runs on a new thread. A shared handler delivers message 0 for
 * success or 1 for failure to the context it holds weakly. The static savedFile holds the latest
 * target file: saveBitmapToFile writes it and the following steps read it, so both run inside one
 * lock on the class.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class ScreenshotUtil {
    /**
     * Written by each saveBitmapToFile call and read by the media-store steps that follow; it is
     * only consistent while the class lock is held.
     */
    public static File savedFile;

    /**
     * Rebuilt when a save is called with a different context than the one it holds, or after that
     * context has been collected. A save that is already running posts through whichever handler
     * is current when it finishes.
     */
    private static Handler resultHandler;

    public static void saveBitmap(final Context context, final Bitmap bitmap){
        if (resultHandler == null || ((ResultHandler) resultHandler).contextRef.get() != context){
            resultHandler = new ResultHandler(context);
        }

        Runnable task = new Runnable() {

            @Override
            public void run() {
                // The millisecond timestamp names the file. Two saves in the same millisecond get
                // the same name, and the second writes over the first.
                String name=System.currentTimeMillis() + ".png";
                // Holding the class lock from the file write through the broadcast keeps another
                // save from replacing savedFile in between.
                synchronized (ScreenshotUtil.class) {
                if(saveBitmapToFile(bitmap,name,context)){
                    try {
                        // A failure in these media steps reports failure, even though the PNG file
                        // has already been written.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), savedFile.getAbsolutePath(), name, null);

                        // 更新图库
                        context. sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse( "file://" + savedFile)));//广播通知相册更新
                        resultHandler.sendEmptyMessage(0);//保存成功
                    } catch (FileNotFoundException e) {
                        resultHandler.sendEmptyMessage(1); //保存失败
                    } catch (Exception e) {
                        resultHandler.sendEmptyMessage(1);
                    }
                }else{
                    resultHandler.sendEmptyMessage(1);//保存失败
                }
                }
            }
        };

        new Thread(task).start();
    }

    public static void saveView(final Context context, final View view){
        if (resultHandler == null || ((ResultHandler) resultHandler).contextRef.get() != context){
            resultHandler = new ResultHandler(context);
        }

        Runnable task = new Runnable() {

            @Override
            public void run() {
                String name=System.currentTimeMillis() + ".png";
                synchronized (ScreenshotUtil.class) {
                // A null snapshot makes saveBitmapToFile return false, which reports failure.
                if(saveBitmapToFile(captureView(view),name,context)){
                    try {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), savedFile.getAbsolutePath(), name, null);

                        // 更新图库
                        context. sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse( "file://" + savedFile)));//广播通知相册更新
                        resultHandler.sendEmptyMessage(0);//保存成功
                    } catch (FileNotFoundException e) {
                        resultHandler.sendEmptyMessage(1); //保存失败
                    } catch (Exception e) {
                        resultHandler.sendEmptyMessage(1);
                    }
                }else{
                    resultHandler.sendEmptyMessage(1);//保存失败
                }
                }
            }
        };

        new Thread(task).start();
    }

    public static Bitmap captureView(View view) {
        // Focus and pressed state are cleared so their highlights are not drawn into the snapshot.
        view.clearFocus();
        view.setPressed( false );
        boolean willNotCache =view.willNotCacheDrawing();
        view.setWillNotCacheDrawing( false );
        // The cache background is set to 0 for the capture. An old cache built with a non-zero
        // background is destroyed so it is rebuilt with the new one. The previous settings are
        // restored on both exit paths.
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor( 0 );
        if(color != 0){
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null){
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor( color );
            return null;
        }
        // The copy is taken before destroyDrawingCache, which releases the cached bitmap.
        Bitmap bitmap= Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor( color );
        return bitmap;
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String name,Context context) {
        if (bitmap == null){
            return false;
        }
        boolean result = false;
        try {
            // The folder is created when it is missing. A failure in mkdirs, file creation or the
            // stream is swallowed and shows only as a false result.
            String path=DisplayUtils.getStoragePath()+"/alsaria/screen/";
            File folder = new File(path);
            savedFile=new File(path+name);
            if(!folder.exists()){
                folder.mkdirs();
            }
            if(!savedFile.exists()){
                savedFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(savedFile);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            result =true;
        } catch (Exception e) {
        }
        return result;
    }

    private static class ResultHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the context alive; once the context is
         * collected, the message is dropped.
         */
        private final WeakReference<Context> contextRef;

        private ResultHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context =  contextRef.get();
            if (context == null){
                return;
            }
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(context, R.drawable.comm_face_success, "离线保存成功，可在相册中查看", 0);
                    break;
                case 1:
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "离线保存失败", 0);
                    break;

                default:
                    break;
            }
        }
    }
}
