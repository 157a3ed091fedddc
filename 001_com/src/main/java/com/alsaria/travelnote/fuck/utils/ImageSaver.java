/*
 * Downloads a picture on a new background thread into a "travel" folder under the public pictures
 * directory. It reports the outcome as a single message to the given handler, so the result
 * arrives on that handler's thread. The file takes its name from the last path segment of the URL.
 * Any exception anywhere from folder creation through the copy becomes the failure message.
 */
package com.alsaria.travelnote.fuck.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a travel note's picture to the phone's pictures folder. The result goes to the handler as
 * one message: what 1 and the saved path, or what 0 and the failure, obj being the text to show.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    public static void saveImage(final Context context, final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "travel");
                    // The result of mkdirs is not checked. If the folder can't be made, opening
                    // the file throws and the failure message is sent.
                    dir.mkdirs();
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    // A URL ending in a slash leaves an empty name, so the current time in
                    // milliseconds plus ".jpg" is used instead. An existing file of the same name
                    // is overwritten.
                    File file = new File(dir, name.length() == 0 ? System.currentTimeMillis() + ".jpg" : name);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both streams close at the end of this block, and the connection is then
                    // disconnected even when the copy throws.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // what 1 and the saved path are set only after the whole copy has succeeded.
                    msg.what = 1;
                    msg.obj = "图片已保存到" + file.getAbsolutePath();
                } catch (Exception e) {
                    msg.what = 0;
                    msg.obj = "图片保存失败";
                }
                handler.sendMessage(msg);
            }
        }).start();
    }
}
