/*
 * Checks whether the WeChat SDK can be used for payment before a payment starts.
 */
package com.tellevio.android.orderpay.util;

import android.app.Activity;

import com.tellevio.android.R;
import com.alsaria.base.util.DialogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OrderPaymentUtils {
	/**
	 * 检测微信是否安装和是否支持支付
	 * @return 微信未安装或版本不支持支付时提示并返回true
	 */
	public static boolean checkWeixinPayAvailable(Activity activity,int paychannl){
		// Any channel other than 6 returns false at once. For channel 6, a missing app or an API
		// level below the threshold shows a message and returns true, so a true result means a
		// message was shown.
		if (paychannl == 6) {// 微信
			final IWXAPI mApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
			mApi.registerApp("YOUR_WX_APP_ID");
			
			if(!mApi.isWXAppInstalled()){
				DialogUtil.showMessage(activity, activity.getResources().getString(R.string.pay_order_weixin_an));
				return true;
			}else if(mApi.getWXAppSupportAPI()<570425345){
				DialogUtil.showMessage(activity, activity.getResources().getString(R.string.pay_order_weixin_up));
				return true;
			}
			mApi.unregisterApp();
		}
		return false;
	}
}
