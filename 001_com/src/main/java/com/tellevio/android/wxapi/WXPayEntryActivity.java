/*
 * Handles two kinds of start. When the app starts it with a WeiXinPayInfoModel extra, the model is
 * copied into a PayReq and sent to WeChat. A missing model, no WeChat installed, or a failed send
 * reports not paid at once. When WeChat delivers its answer, in onCreate or onNewIntent, the SDK
 * calls onResp. Only a pay command with ERR_OK counts as paid. paid() uses the current intent's
 * from, orderId and related extras to pick the result page.
 */
package com.tellevio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay entry: sends the pay order it is started with (extra prePayId) to WeChat and takes
 * WeChat's answer. Paid opens the pay result page (a wallet recharge its success page); anything
 * else, or no WeChat to pay with, says the payment is not done and goes back to the cashier.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID);
        // When the intent is WeChat's answer, handleIntent dispatches it and onCreate stops here,
        // so no new pay request is sent.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        WeiXinPayInfoModel model = (WeiXinPayInfoModel) getIntent().getSerializableExtra("prePayId");
        if (model == null) {
            model = (WeiXinPayInfoModel) getIntent().getSerializableExtra("");
        }
        // notPaid also finishes the screen, so the app's own start never leaves this activity open
        // without a pending payment.
        if (model == null || !sendPayRequest(model)) {
            notPaid();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Returns false without sending when WeChat is not installed. Otherwise it returns what
     * sendReq reports.
     */
    private boolean sendPayRequest(WeiXinPayInfoModel model) {
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(WXEntryActivity.APP_ID);
        PayReq req = new PayReq();
        // The fields are copied unchanged from the model, because WeChat checks the signature in
        // sign against them.
        req.appId = model.appid;
        req.partnerId = model.partnerid;
        req.prepayId = model.prepayid;
        req.nonceStr = model.noncestr;
        req.timeStamp = model.timestamp;
        req.packageValue = model.packageValue;
        req.sign = model.sign;
        return api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response of any other type, or any error or cancel code, goes to notPaid.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            paid();
        } else {
            notPaid();
        }
    }

    private void paid() {
        Intent in = getIntent();
        // A "BONUSMONEY" from value means a wallet recharge. The amount extra is passed on to the
        // recharge success page and this screen finishes.
        if ("BONUSMONEY".equals(in.getStringExtra("from"))) {
            Intent intent = new Intent();
            intent.putExtra("BONUSMONEY", in.getStringExtra("BONUSMONEY"));
            SchemaRouter.openSchemaWithIntent(this, "mine/BonusChongzhiSuccessActivity", intent);
            finish();
            return;
        }
        // Every other source goes to the order pay result page with the order ids and routing
        // extras as they are found on the intent.
        OrderPayUtils.openOrderPayFinish(this, in.getStringExtra("from"), in.getStringExtra("orderId"),
                in.getStringExtra("orderMainId"), in.getStringExtra("queryType"), in.getStringExtra("FatherCategoryCode"),
                in.getStringExtra("Traffic_H5Url"));
    }

    private void notPaid() {
        // The toast is shown and the screen finishes, returning to whatever screen started it.
        Toast.makeText(this, "微信支付未完成", Toast.LENGTH_SHORT).show();
        finish();
    }
}
