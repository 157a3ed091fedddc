/*
 * Decodes a QR code from a picture file on whatever thread runs it. run loads the file downsampled
 * toward 256x256, converts it to NV21 through QrImageUtils, decodes the luminance plane with
 * QRCodeReader, and reports the outcome to the listener. When a listener is set, every path,
 * including an empty path or an unreadable file, ends in exactly one callback.
 */
package com.alsaria.android.lvmmqrcode.decode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.Result;

/**
 * Decodes the QR code of a picture file and reports the result to a {@link DecodeListener}.
 */
public class DecodeTask implements Runnable {

    /**
     * Stays null from the constructor, so run always loads from picturePath; once filled, it is
     * QrImageUtils' shared static buffer rather than an array owned by this task.
     */
    private byte[] pixels;
    private int width;
    private int height;
    private String picturePath;
    private DecodeListener callback;

    public DecodeTask(String picturePath, DecodeListener callback) {
        this.picturePath = picturePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result result;

        if (pixels == null && !TextUtils.isEmpty(picturePath)) {
            Bitmap bitmap = QrImageUtils.decodeSampledBitmap(picturePath, 256, 256);
            if (bitmap != null) {
                pixels = QrImageUtils.bitmapToNv21(bitmap.getWidth(), bitmap.getHeight(), bitmap);
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
        }

        // Zero width or height means no bitmap was decoded. Both failure branches send errorCode 0
        // with the same message, so a listener cannot tell an unreadable file from an image that
        // has no code.
        if (pixels != null && pixels.length != 0 && width != 0
                && height != 0) {
            result = QrImageUtils.decodeYuvImage(pixels, width, height);
            if (callback != null) {
                if (result != null) {
                    callback.onDecodeSucceeded(picturePath, result);
                } else {
                    callback.onDecodeFailed(picturePath, 0, "Decode image failed.");
                }
            }
        } else {
            if (callback != null) {
                callback.onDecodeFailed(picturePath, 0, "Decode image failed.");
            }
        }

    }
}
