package com.tellevio.android.mine.qrcode.biz;

import android.content.Context;

import com.alsaria.base.http.ResponseCallback;

/**
 * Loads the QR code list.
 */
public interface IQRCodeBiz {
    /**
     * Gets the QRCode list.
     *
     * @param context  the context
     * @param startRow the page number
     * @param endRow   the page size
     * @param callback the callback
     */
    void loadQRCodeList(Context context, long startRow, long endRow, ResponseCallback callback);
}
