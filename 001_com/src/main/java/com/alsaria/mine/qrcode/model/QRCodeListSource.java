/*
 * Abstracts fetching one page of QR-code entries, with the raw result reported through an
 * ApiCallback.
 */
package com.alsaria.mine.qrcode.model;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;

public interface QRCodeListSource {

    void fetchList(Context context, long pageNum, long pageSize, ApiCallback callback);

}
