package com.tellevio.android.mine.wealth.biz;

import android.content.Context;

import com.alsaria.base.http.HttpCallback;

/**
 * com.tellevio.android.mine.wealth.biz 电子码biz接口
 */
public interface IQRCodeBiz {

    /**
     * 加载电子码列表
     * @param page 加载第几页
     * @param number 多少项
     */
    public void loadQRCodeList(Context context, long page, long number, HttpCallback loadingCallback);

}
