/*
 * Fetches one page of QR-code entries by posting pageSize and pageNum to the list URL and handing
 * the caller's callback straight to ApiProvider.
 */
package com.alsaria.mine.qrcode.model.impl;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.qrcode.model.QRCodeListSource;

public class HttpQRCodeListSource implements QRCodeListSource {

    @Override
    public void fetchList(Context context, long pageNum, long pageSize, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // Both values are sent as long parameters, while the presenter's loadListInLayout sends
        // pageNum as an int.
        params.addLongParam("pageSize", pageSize);
        params.addLongParam("pageNum", pageNum);
        ApiProvider.postUrl(context, MineUrls.MINE_QRCODE_LISTURL, params, callback);
    }

}
