/*
 * Holds one static IWXAPI for the whole app, created and registered with the app id on the first
 * getInstance call.
 */
package com.tellevio.android.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信API客户端
 * */
@Deprecated
public class WeChatClient {
	
	public static IWXAPI api;
	
	public static void register(Context context){
	}

	/**
	 * 返回一个IWXAPI实例。
	 * 
	 * @param context
	 * */
	public static IWXAPI getInstance(Context context){
		// Only the first caller's context is used; later calls return the same instance whatever
		// context they pass.
		if(api == null) {
	    	api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
	    	api.registerApp("YOUR_WECHAT_APP_ID");
		}
		
		return api;
	}
}
