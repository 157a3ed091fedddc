/*
 * Sends the two network requests for the personal common-info screens through HttpRequestUtil.
 * Each request gets a fresh RequestParams and the caller's HttpCallback, so all response handling
 * belongs to that callback.
 */
package com.tellevio.android.mine.commoninfo.biz;

import android.content.Context;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpRequestUtil;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.networksdk.RequestParams;

/**
 * 
 * 个人（乘客）信息
 * 
 */
public class MineCommonInfoBiz {
    public MineCommonInfoBiz() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 获取常用游客信息
     * 
     * @param callback
     */
    public void requestContacts(Context context, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The contacts endpoint is asked only for receivers of type CONTACT, while the address
        // request sends no parameters at all.
        params.put("receiversType", "CONTACT");
        HttpRequestUtil.request(context, Urls.UrlEnum.MINE_CONTACT, params, callback);
    }

    /**
     * 获取常用地址信息
     * 
     * @param callback
     */
    public void requestAddresses(Context context, HttpCallback callback) {
        RequestParams params = new RequestParams();
        HttpRequestUtil.request(context, Urls.UrlEnum.MINE_GET_ADDRESS, params, callback);
    }
}
