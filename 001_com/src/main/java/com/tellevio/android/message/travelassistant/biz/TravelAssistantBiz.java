/*
 * Requests the assistant message list. The Context is passed on each call instead of being stored,
 * so one instance can serve any caller.
 */
package com.tellevio.android.message.travelassistant.biz;

import android.content.Context;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;

public class TravelAssistantBiz {

    public TravelAssistantBiz(){}

    /**
     * 获取旅游助手列表
     */
    public void getTravelAssistantList(Context context, HttpCallback callback){
        // The request carries no parameters.
        RequestParams params = new RequestParams();
        HttpClient.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_ASSISTANT_LIST,params,callback);
    }
}
