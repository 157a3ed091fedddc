/*
 * Sends the paged request for the code list. It wraps page number and page size in request
 * parameters and passes them with the list endpoint to RequestSender, which reports back through
 * the given callback.
 */
package com.tellevio.android.mine.wealth.biz.impl;

import android.content.Context;

import com.tellevio.android.mine.wealth.biz.IQRCodeBiz;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.RequestSender;

/**
 * com.tellevio.android.mine.wealth.biz.impl 电子码biz实现类
 */
public class QRCodeBiz implements IQRCodeBiz {

    /**
     * 加载电子码列表
     *
     * @param page     加载第几页
     * @param number   多少项
     */
    @Override
    public void loadQRCodeList(Context context, long page,long number, HttpCallback loadingCallback) {
        RequestParams params = new RequestParams();
        // Page size is sent as pageSize and page number as pageNum; the presenter's loadIntoLayout
        // builds the same pair by hand.
        params.put("pageSize", number);
        params.put("pageNum", page);
        RequestSender.request(context, CmsConstants.ApiEndpointType.MINE_QRCODE_LISTURL, params, loadingCallback);
    }
}
