package com.alsaria.android.lvmmqrcode.decode;

import com.google.zxing.Result;

public interface DecodeListener {

    /**
     * Decode qr image succeeded.
     */
    void onDecodeSucceeded(String bitmapPath, Result result);

    /**
     * Decode qr image failed.
     */
    void onDecodeFailed(String bitmapPath, int errorCode, String errorInfo);
}
