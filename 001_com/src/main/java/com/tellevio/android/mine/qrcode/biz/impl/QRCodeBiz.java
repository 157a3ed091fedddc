/*
 * Requests one page of QR code items. startRow is sent as pageNum and endRow as pageSize, so
 * callers pass a page number and a page size, not row bounds.
 */
package com.tellevio.android.mine.qrcode.biz.impl;

import android.content.Context;

import com.tellevio.android.mine.qrcode.biz.IQRCodeBiz;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.ResponseCallback;
import com.alsaria.networksdk.RequestParams;

public class QRCodeBiz implements IQRCodeBiz {

    @Override public void loadQRCodeList(Context context, long startRow, long endRow, ResponseCallback callback) {

        RequestParams params = new RequestParams();
        params.put("pageSize", endRow);
        params.put("pageNum", startRow);
        RequestSender.sendRequestWithParams(context, ApiEndpoints.ApiEndpoint.MINE_QRCODE_LISTURL, params, callback);
    }

}
