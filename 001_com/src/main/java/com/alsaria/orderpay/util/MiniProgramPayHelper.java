/*
 * Checks whether a WeChat mini-program payment can be offered and starts one through the PayPlugin
 * H5 entry point. isPaymentAvailable asks the WeChat check only for pay-way codes 6 and 25.
 * launchMiniProgramPay copies a MiniProgramPayModel into a RequestMsg before handing it to
 * PayPlugin.unifiedH5Pay.
 */
package com.alsaria.orderpay.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.pay.pbc.bean.MiniProgramPayModel;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

/**
 * 小程序支付帮助类
 * */
public class MiniProgramPayHelper {
    /**
     * 小程序支付是否可用
     * */
    public static  boolean  isPaymentAvailable(Activity activity, final int getWay){
        // Any other getWay returns false without querying WeChat.
        if(getWay == 6 || getWay == 25) {
            return PayNavigationHelper.checkWeChatAvailable(activity);
        }
        return false;
    }
    /**
     * 启动微信小程序
     */
    public static void launchMiniProgramPay(Activity activity, final MiniProgramPayModel m) {
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(m.tokenId); //支付认证ID
        // When the model has a null or empty app id, a fixed app id is used instead.
        msg.setAppId(!TextUtils.isEmpty(m.appId) ? m.appId : "YOUR_WECHAT_APP_ID");//微信应用APPID
        msg.setMiniProgramId(m.miniProgramId);//小程序id
        // Debug builds pick type 2 and other builds type 0, matching the inline note.
        msg.setMiniProgramType( FrameworkConfig.DebugConfig.isDebug ? 2 : 0 );//小程序类型 0正式版,2开发版
        msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);    //支付产品类型
        msg.setIsBack("1");      //跳回到支付app
        msg.setPathVersion("1");     //路径版本
        PayPlugin.unifiedH5Pay(activity, msg);
    }
}
