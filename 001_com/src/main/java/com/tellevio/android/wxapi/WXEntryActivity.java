/*
 * onCreate chooses between two paths. If a share caller set isShare or isFromWebView, the flags
 * are cleared, a webpage share is built from the intent extras and sent to WeChat, and the screen
 * finishes at once. Otherwise the intent is given to the WeChat SDK, which calls back onReq or
 * onResp. Those callbacks turn the answer into a broadcast and always finish the screen.
 */
package com.tellevio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's entry screen: sends a share the app asked for (extras title, shareContent, productURL,
 * weixinSendTo), and receives WeChat's answers; a login's auth code goes to the login page, a
 * share's result to the share panel, by broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String ACTION_AUTH = "com.tellevio.android.wxapi.AUTH";

    /** Set by the share callers before they start this screen. */
    public static boolean isShare;
    public static boolean isClickToShare;
    public static boolean isFromWebView;
    public static boolean launchedFromWebView;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // The flags are static and outlive this screen. Clearing them before sharing stops
        // WeChat's later callback to this activity from being treated as another share.
        if (isShare || isFromWebView) {
            isShare = false;
            isFromWebView = false;
            isClickToShare = false;
            share(getIntent().getExtras());
            finish();
            return;
        }
        // handleIntent returns false when the intent carries no WeChat message. The screen then
        // closes instead of staying open and blank.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest delivery, which is then passed to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void share(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Without WeChat installed, only the toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(APP_ID);
        // Missing extras come back as null for the URL, title or description.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(bundle.getString("productURL")));
        message.title = bundle.getString("title");
        message.description = bundle.getString("shareContent");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time makes each request's transaction id distinct from earlier ones.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // the share panel's WXAction sends 0/1/2, the older callers a name
        String sendTo = String.valueOf(bundle.get("weixinSendTo"));
        if ("weixin_share_timeline".equals(sendTo) || "1".equals(sendTo)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if ("weixin_share_favourite".equals(sendTo) || "2".equals(sendTo)) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful login sends the code. A cancelled or failed login sends no broadcast
        // at all.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(ACTION_AUTH);
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            // The auth code goes out by local broadcast, so only receivers inside this app get it.
            // The share result below uses a global broadcast.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (resp instanceof SendMessageToWX.Resp) {
            // WXAction waits for this: 1 shared, -1 cancelled
            Intent intent = new Intent("SHARE_WEIXIN");
            // Any errCode other than ERR_OK, whether a cancel or an error, is reported as -1.
            intent.putExtra("PARAM_CODE", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : -1);
            sendBroadcast(intent);
        }
        finish();
    }
}
