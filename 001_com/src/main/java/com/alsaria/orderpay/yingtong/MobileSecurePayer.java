/*
 * Prepares an order request string and starts a payment on a background thread. Each public entry
 * point calls the seven-argument pay with a fixed product code and sign flag. pay merges those
 * flags into the order JSON and binds the payment service when none is held. It then hands the
 * string, the what code and the Handler to a new PayRunnable. The mbPaying flag makes pay refuse a
 * call while a payment is marked as running, and the connection and callback built in the
 * constructor both keep a reference to this payer.
 */
package com.alsaria.orderpay.yingtong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;
import com.yintong.secure.service.PayService;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MobileSecurePayer {
    Integer lock = 0;
    /**
     * pay binds the service only while this is null, so a non-null value skips binding.
     */
    IPayService payService = null;
    IRemoteServiceCallback mCallback;
    ServiceConnection mSecurePayConnection;
    /**
     * pay sets this to true before any other work and checks it first on each call; while it is
     * true, every pay variant returns false at once.
     */
    boolean mbPaying = false;// 互斥作用
    static final String TAG = "MobileSecurePayer";
    Activity mActivity = null;

    /**
     * Both helpers get this payer and are built once, so every bind in pay reuses the same
     * connection object.
     */
    public MobileSecurePayer() {
        /**
         * 绑定服务的通道
         */
        mSecurePayConnection = new SecurePayConnection(this);
        mCallback = new RemoteServiceCallback(this);
    }

    public boolean payPreAuth(String strOrderInfo, Handler callback, int myWhat, Activity activity, boolean bTestMode) {
        return pay(strOrderInfo, callback, myWhat, activity, "2", false, bTestMode);
    }

    public boolean payTravle(String strOrderInfo, Handler callback, int myWhat, Activity activity, boolean bTestMode) {
        return pay(strOrderInfo, callback, myWhat, activity, "3", false, bTestMode);
    }

    /**
     * Uses the same product code as plain pay, but also adds sign_mode to the order.
     */
    public boolean paySign(String strOrderInfo, Handler callback, int myWhat, Activity activity, boolean bTestMode) {
        return pay(strOrderInfo, callback, myWhat, activity, "0", true, bTestMode);
    }

    public boolean payAuth(String strOrderInfo, Handler callback, int myWhat, Activity activity, boolean bTestMode) {
        return pay(strOrderInfo, callback, myWhat, activity, "1", false, bTestMode);
    }

    public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity, boolean bTestMode) {
        return pay(strOrderInfo, callback, myWhat, activity, "0", false, bTestMode);
    }

    /**
     * 调用快捷支付服务；
     *
     * @param strOrderInfo 请求报文 json 串；
     * @param callback     用于获取得到的返回结果
     * @param myWhat       用于 callback 的识别
     * @param activity     传的活动
     * @param payProduct   支付产品，认证支付：1，快捷支付：0
     * @param bSign        是否签约
     * @param bTestMode    是否测试模式
     * @return 返回调用结果，true 表示调用成功，调用结果在 callback 异步返回； false 表示调用失败，失败原因一般是客户端已经存在同样的支付在进行中。
     */
    public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity, String payProduct,
                       boolean bSign, boolean bTestMode) {
        boolean bRet = false;
        if (mbPaying)
            return false;
        else
            mbPaying = true;

        try {
            // Each step reparses the current string and writes it back, so the flags stack: test
            // mode plus sign on product "0" yields an order carrying test_mode "1", sign_mode "1"
            // and pay_product "0".
            if (bTestMode) {
                JSONObject object = NBSJSONObjectInstrumentation.init(strOrderInfo);
                object.put("test_mode", "1");
                strOrderInfo = !(object instanceof JSONObject) ? object.toString() :
                        NBSJSONObjectInstrumentation.toString((JSONObject) object);
            }
            if (bSign) {
                JSONObject object = NBSJSONObjectInstrumentation.init(strOrderInfo);
                object.put("sign_mode", "1");
                strOrderInfo = !(object instanceof JSONObject) ? object.toString() :
                        NBSJSONObjectInstrumentation.toString((JSONObject) object);
            }
            JSONObject object = NBSJSONObjectInstrumentation.init(strOrderInfo);
            object.put("pay_product", payProduct);
            strOrderInfo = !(object instanceof JSONObject) ? object.toString() :
                    NBSJSONObjectInstrumentation.toString((JSONObject) object);

        } catch (JSONException e) {
            // A JSON failure skips the remaining steps and the payment still starts. The string
            // keeps what the last finished step produced, or the raw input if the first parse
            // failed.
            e.printStackTrace();
        }
        mActivity = activity;
        if (null == payService) {
            mActivity.getApplicationContext().bindService(new Intent(activity, PayService.class), mSecurePayConnection,
                    Context.BIND_AUTO_CREATE);
        }

        // The thread starts right after the bind request without waiting for the connection, so a
        // true result means only that the request was started.
        PayRunnable payRunnable = new PayRunnable(this, strOrderInfo, myWhat, callback);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        bRet = true;
        return bRet;
    }

}
