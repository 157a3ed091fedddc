/*
 * Turns a tapped push notification into navigation and schedules the push-token upload.
 * handleClickEvent is the entry point: it acknowledges the message id to the server, parses the
 * payload as a URI whose query parameters fill a PushMessageModel, routes by its type against
 * PUSHTYPE wire names, then reports the click. Most routes open a page through SchemaRouter and
 * return; a few build an Intent that is started directly at the end, and routes that produce
 * nothing fall back to the main activity. scheduleRedPointSync and markSyncStep share a static
 * latch that delays PushTokenManager.uploadTokens until two steps are marked or 15 seconds pass.
 */
package com.alsaria.android.foundation.business.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.config.DebugConfig;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.core.PushLogReporter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PushUtil {

    /**
     * Created on the first schedule call and then reused, so queued upload tasks run one after
     * another on a single thread.
     */
    private static ExecutorService executor;
    /**
     * Reset to 2 by each schedule call and decremented with every marked step, in step with the
     * latch.
     */
    private static int pendingCount = 2;
    /**
     * Replaced by every schedule call. The queued task reads this field when it starts, not when
     * it is queued, so it waits on the newest latch.
     */
    private static CountDownLatch latch;

    // Waits up to 15s for both sync steps, then uploads the push tokens
    public static void scheduleRedPointSync(final Context context) {
        // Both counters start at 2, so markSyncStep must be called twice to release the waiting
        // task early.
        pendingCount = 2;
        latch = new CountDownLatch(2);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boolean from await is ignored, so the upload runs whether both steps
                    // finished or the 15000 ms timeout expired.
                    latch.await(15000, TimeUnit.MILLISECONDS);
                    PushTokenManager.uploadTokens(context);
                } catch (InterruptedException e) {
                    if (DebugConfig.debug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Synchronized so concurrent steps change pendingCount one at a time. Calls beyond the second
     * leave the latch at zero, since countDown does nothing once the count is zero.
     */
    public static synchronized void markSyncStep() {
        // Before the first schedule call there is no latch, so a marked step is dropped rather
        // than counted.
        if (latch == null) {
            return;
        }
        pendingCount--;
        latch.countDown();
    }

    /**
     * Returns the device token from DisplayUtils in lower case; a null or empty token comes back
     * unchanged.
     */
    public static String getLowerDeviceToken() {
        String deviceToken = DisplayUtils.getDeviceToken();
        if (!TextUtils.isEmpty(deviceToken)) {
            deviceToken = deviceToken.toLowerCase();
        }

        return deviceToken;
    }

    public static void handleClickEvent(Context context, String msg, String msgId) {
        AppLogger.logInfo("PushUtil===handleClickEvent--msg:" + msg + ",,msgId:" + msgId);
        // The server acknowledgement goes out before parsing, so it is sent even when the payload
        // is empty and only the main page opens.
        sendRedPointCallback(context, msgId);
        PushMessageModel model = parsePushMessage(msg);
        // parsePushMessage returns null only for a null or empty message; the main activity is
        // then opened as a cleared top task.
        if (model == null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SchemaRouter.openSchemaWithIntent(context,"app/MainActivity", intent);
            return;
        }

        startTargetPage(context, model);

        // The click is reported after navigation. It carries the payload's tailCode, the current
        // time in epoch milliseconds as text, and the device uuid.
        if (model != null) {
            // 上报点击事件
            PushLogReporter.report(model.tailCode, null,
                    String.valueOf(new Date().getTime()), CommonRequestParams.getUuid(context));
        }
    }

    /**
     * Tells the server a message was opened, keyed by the device uuid and the message id; a
     * missing id sends nothing.
     */
    public static void sendRedPointCallback(final Context context, String msgId) {
        if (StringUtils.isNullOrEmpty(msgId)) {
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("deviceToken", CommonRequestParams.getUuid(context));
        params.addParam("mipushMsgId", msgId);

        ApiProvider.post(context, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                // On success, a broadcast with hasMessage false lets listeners clear the red
                // point; failures are ignored and leave it unchanged.
                context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", false));
            }

            @Override
            public void onFailure(int code, Throwable exception) {
            }
        });
    }

    private static PushMessageModel parsePushMessage(String message) {

        AppLogger.logInfo("PushUtil===getPushMessageModel--message:" + message);
        if (StringUtils.isNullOrEmpty(message)) {
            return null;
        }

        Uri uri = Uri.parse(message);
        PushMessageModel model = new PushMessageModel();
        model.id = uri.getQueryParameter("id");
        model.productDestId = uri.getQueryParameter("productDestId");
        model.content = uri.getQueryParameter("content");
        model.title = uri.getQueryParameter("title");
        model.type = uri.getQueryParameter("type");
        model.url = uri.getQueryParameter("url");
        // The url parameter holds unwrapped Base64 text. It is replaced by the decoded bytes, read
        // with the platform default charset.
        if (!StringUtils.isNullOrEmpty(model.url)) {
            try {
                byte[] bytes = Base64.decode(model.url,Base64.NO_WRAP);
                model.url = new String(bytes);
            } catch (Exception e) {
                if (DebugConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
        model.jobId = uri.getQueryParameter("jobId");
        model.targetLvVersion = uri.getQueryParameter("targetLvVersion");
        model.minVersion = uri.getQueryParameter("minVersion");
        model.orderType = uri.getQueryParameter("orderType");
        model.orderItemId = uri.getQueryParameter("orderItemId");
        model.tailCode = uri.getQueryParameter("tailCode");
        model.categoryId = uri.getQueryParameter("categoryId");

        return model;
    }

    /**
     * Compares type case-sensitively with each PUSHTYPE wire name. Most branches open a route and
     * return. BROWER and unrecognised types leave an Intent for the direct start at the end.
     * BROWER, H5ORDER, WEBVIEW, HOTEL, GROUPBUY and SECKILL return without opening anything when
     * url is empty. pushModel must be non-null.
     */
    public static void startTargetPage(Context context, PushMessageModel pushModel) {
        String type = pushModel.getType();
        String id = pushModel.getId();
        String url = pushModel.getUrl();
        String title = pushModel.getTitle();
        String orderType = pushModel.getOrderType();
        AppLogger.logInfo("PushUtil...startIntent()...type:" + type + ",,id:" + id + ",,url:" + url + ",,title:" + title
                + ",,orderType:" + orderType);

        Intent intent = null;
        if (!StringUtils.isEmpty(type)) {
            if (type.equals(PUSHTYPE.ORDER.getCnName())) {    //安卓专属订单详情
                // Order detail needs a signed-in user. Otherwise AppState.pageIndex is set to 4
                // and the main activity opens; H5ORDER, PASSCODE and TRAVEL follow the same
                // pattern.
                if (UserManager.isLoggedIn(context)) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("orderId", id);
                    intent.putExtra("bizType", "BIZ_VST");
                    intent.putExtra("order_catecode", orderType);
                    intent.putExtra("tailCode", pushModel.tailCode);
                    SchemaRouter.openSchemaWithIntent(context,"mine/MineOrderDetailActivity", intent);
                }else{
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppState.pageIndex = 4;
                    SchemaRouter.openSchemaWithIntent(context,"app/MainActivity", intent);
                 }
                return;

            } else if (type.equals(PUSHTYPE.H5ORDER.getCnName())) {    //H5订单详情
                // Unlike ORDER, an empty url here opens nothing, not even the main activity; the
                // decoded url is passed along with the order extras.
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                if (UserManager.isLoggedIn(context)) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("orderId", id);
                    intent.putExtra("bizType", "BIZ_VST");
                    intent.putExtra("order_catecode", orderType);
                    intent.putExtra("url", url);
                    intent.putExtra("tailCode", pushModel.tailCode);
                    SchemaRouter.openSchemaWithIntent(context,"mine/MineOrderDetailActivity", intent);
                }else{
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppState.pageIndex = 4;
                    SchemaRouter.openSchemaWithIntent(context,"app/MainActivity", intent);
                }
                return;
            } else if (type.equals(PUSHTYPE.BROWER.getCnName())) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                // This VIEW intent is not started here. It falls through to the end, where its
                // flags are replaced and it is started directly, so another app can handle the
                // url.
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
            } else if (type.equals(PUSHTYPE.HOLIDAY.getCnName())) {
                // productId comes from the payload id, and productDestId from its own query
                // parameter.
                Bundle bundle = new Bundle();
                bundle.putString("productId", id);
                bundle.putString("productDestId", pushModel.getProductDestId());//产品目的地
                bundle.putString("tailCode", pushModel.tailCode);
                intent = new Intent();
                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,"route/HolidayDetailActivity", intent);
                return;
            } else if (type.equals(PUSHTYPE.TICKET.getCnName())) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", id);
                bundle.putString("tailCode", pushModel.tailCode);
                intent = new Intent();
                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,"ticket/TicketDetailActivity", intent);
                return;

            } else if (type.equals(PUSHTYPE.WEBVIEW.getCnName())) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // tailCode is appended only when the url already has a query. For tailCode "T1",
                // "p?a=1" becomes "p?a=1&tailCode=T1", while "p" stays unchanged.
                if (url.contains("?")) {
                    url = url + "&tailCode=" + pushModel.tailCode;
                }
                intent.putExtra("url", url);
                // title is optional; when it is empty the extra is not set at all.
                if (!StringUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,"hybrid/WebViewActivity", intent);
                return;

            } else if (type.equals(PUSHTYPE.HOTEL.getCnName())) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                String startDate = "";
                String endDate = "";
                String pId = "";
                // Takes everything after "hotel/"; its first "/" segment is the product id. For a
                // url ending "hotel/77/?time=12345678-12345699", tmp is
                // "77/?time=12345678-12345699" and pId is "77".
                String tmp = url.substring(url.indexOf("hotel/") + 6);
                String[] strArr = tmp.split("/");
                // split gives an empty array when tmp holds only slashes, and pId then stays
                // empty.
                if (strArr.length >= 1) {
                    pId = strArr[0];
                }
                // The check looks for "/?time=" after "hotel/", and parsing reads what follows
                // it. With a single date and no dash, only startDate is set.
                if (tmp.contains("/?time=")) {
                    // Skips the seven characters of "/?time=" and keeps text up to the next "/".
                    // The example yields "12345678-12345699", so startDate is "12345678" and
                    // endDate is "12345699".
                    tmp = tmp.substring(tmp.indexOf("/?time=") + 7);
                    tmp = tmp.split("/")[0];
                    String[] dateStr = tmp.split("-");
                    if (dateStr.length >= 2) {
                        startDate = dateStr[0];
                        endDate = dateStr[1];
                    } else if (dateStr.length >= 1) {
                        startDate = dateStr[0];
                    }
                }
                // insertDashes turns "12345678" into "1234-56-78"; values that fail its checks
                // become empty strings.
                if (!StringUtils.isEmpty(startDate)) {
                    startDate = insertDashes(startDate);
                }
                if (!StringUtils.isEmpty(endDate)) {
                    endDate = insertDashes(endDate);
                }
                // Unlike most other branches, the hotel bundle carries no tailCode.
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", pId);
                bundle.putString("liveIn", startDate);
                bundle.putString("liveOut", endDate);
                intent.putExtra("bundle", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SchemaRouter.openSchemaWithIntent(context,"hotel/HotelDetailActivity", intent);
                return;
            } else if (type.equals(PUSHTYPE.HOTSALE.getCnName())) {
                // The hot-sale list ignores id and url and always opens.
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,"special/SpecialSaleSecKillActivity", intent);
                return;
            } else if (type.equals(PUSHTYPE.GROUPBUY.getCnName())) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                String id_tmp = "";
                String branchType = "";
                // "product-" is checked first, so a url with both markers is read as a product.
                // For "g/product-555?x=1/more", id_tmp is "555?x=1/more", its first segment is
                // "555?x=1", and branchId is "555".
                if (url.contains("product-")) {
                    id_tmp = url.substring(url.indexOf("product-") + 8);
                    branchType = "PROD";
                } else if (url.contains("item-")) {
                    id_tmp = url.substring(url.indexOf("item-") + 5);
                    branchType = "BRANCH";
                }
                // With neither marker, id_tmp stays empty and split yields one empty element.
                // branchId is then empty, intent stays null, and the end of the method opens the
                // main activity.
                String[] strArr = id_tmp.split("/");
                if (strArr.length < 1) {
                    return;
                }
                String branchId = extractPathSegment(strArr[0]);
                if (branchId != null && branchId.trim().length() > 0) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // A product id is stored under productId and an item id under suppGoodsId;
                    // branchType tells the detail page which key was set.
                    if (branchType.equals("PROD")) {
                        bundle.putString("productId", branchId);
                    } else if (branchType.equals("BRANCH")) {
                        bundle.putString("suppGoodsId", branchId);
                    }
                    bundle.putString("branchType", branchType);
                    bundle.putString("tailCode", pushModel.tailCode);
                    intent.putExtra("bundle", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SchemaRouter.openSchemaWithIntent(context,"special/SpecialDetailActivity", intent);
                    return;
                }
            } else if (type.equals(PUSHTYPE.SECKILL.getCnName())) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                String id_tmp = "";
                String branchType = "";

                // Works like groupbuy, but the markers must follow "seckill/". The id is still
                // read after the first "product-" or "item-" anywhere in the url.
                if (url.contains("seckill/product-")) {
                    id_tmp = url.substring(url.indexOf("product-") + 8);
                    branchType = "PROD";
                } else if (url.contains("seckill/item-")) {
                    id_tmp = url.substring(url.indexOf("item-") + 5);
                    branchType = "BRANCH";
                }
                String[] strArr = id_tmp.split("/");
                if (strArr.length < 1) {
                    return;
                }
                String branchId = extractPathSegment(strArr[0]);
                if (branchId != null && branchId.trim().length() > 0) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    if (branchType.equals("PROD")) {
                        bundle.putString("productId", branchId);
                    } else if (branchType.equals("BRANCH")) {
                        bundle.putString("suppGoodsId", branchId);
                    }
                    bundle.putString("tailCode", pushModel.tailCode);
                    bundle.putString("branchType", branchType);
                    intent.putExtra("bundle", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SchemaRouter.openSchemaWithIntent(context,"special/SpecialDetailActivity", intent);
                    return;
                }
            } else if (type.equals(PUSHTYPE.CRUISE.getCnName())) {
                // The cruise page is a web page built from the payload id and shown without an
                // action bar; the payload's url is not used.
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", "http://m.travelapp.example/youlun/cruise-" + id);
                intent.putExtra("isShowActionBar", false);
                SchemaRouter.openSchemaWithIntent(context,"hybrid/WebViewActivity", intent);
                return;
            } else if (type.equals(PUSHTYPE.PASSCODE.getCnName())) {

                // For a signed-in user, the QR code detail gets the order item id as productId and
                // the payload id as passCodeId.
                if(UserManager.isLoggedIn(context)) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", pushModel.getOrderItemId());
                    bundle.putString("passCodeId", pushModel.getId());
                    bundle.putString("tailCode", pushModel.tailCode);
                    bundle.putString("from", "QRCODELIST");
                    intent.putExtra("bundle", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SchemaRouter.openSchemaWithIntent(context,"mine/QRCodeDetailActivity", intent);
                }else{
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppState.pageIndex = 4;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SchemaRouter.openSchemaWithIntent(context,"app/MainActivity", intent);
                }

                return;
            } else if (type.equals(PUSHTYPE.COMMENT.getCnName())) {
                 intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", pushModel.getId());
                bundle.putString("comefrom", "from_push");
                bundle.putString("tailCode", pushModel.tailCode);
                intent.putExtra("bundle",bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,"comment/MineCommentWriteActivity", intent);
                return;
            }else if (type.equals(PUSHTYPE.TRAVEL.getCnName())) {
                // Signed-in users go to the travel assistant detail, or to its ship variant when
                // categoryId is exactly "8". Both paths share the flag setting and route call
                // below.
                String page = "";
                if(UserManager.isLoggedIn(context)) {
                    page = "main/TravelAssistantDetailActivity";
                    if(TextUtils.equals("8",pushModel.getCategoryId())){
                        page = "main/ShipTravelAssistantDetailActivity";
                    }
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", pushModel.getId());
                    intent.putExtra("bundle", bundle);
                }else{
                    page = "app/MainActivity";
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppState.pageIndex = 4;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,page, intent);
                return;
            }else if (type.equals(PUSHTYPE.ASSOCIATION.getCnName())) {
                // The payload id is passed as orderId to the React Native route, with from set to
                // "PUSH".
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", id);
                bundle.putString("from", "PUSH");
                intent.putExtra("bundle",bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,"reactnative/ReactNativeActivity", intent);
                return;
            } else {
                // GUIDE and any unrecognised type land here: an explicit component with a VIEW
                // action, started directly at the end of the method.
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.tellevio.android", "com.tellevio.android.activity.splash.WelcomeActivity"));
                intent.setAction("android.intent.action.VIEW");
            }
        } else {    //没有type字段
            // Without a type, a non-empty url opens the in-app web view exactly as the WEBVIEW
            // branch does. An empty url falls through to the main activity.
            if (!StringUtils.isNullOrEmpty(url)) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (url.contains("?")) {
                    url = url + "&tailCode=" + pushModel.tailCode;
                }
                intent.putExtra("url", url);
                if (!StringUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SchemaRouter.openSchemaWithIntent(context,"hybrid/WebViewActivity", intent);
                return;
            }
        }

        // Only reached by branches that did not return. A null intent comes from a groupbuy or
        // seckill url with no usable id, or a payload with neither type nor url, so the main
        // activity opens. Otherwise setFlags replaces the built intent's flags before it is
        // started through the context.
        if (intent == null) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SchemaRouter.openSchemaWithIntent(context,"app/MainActivity", intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }


    /**
     * Cuts a path at its first "?", then at its first "/", so "555?x=1" and "555/a" both give
     * "555". An empty input comes back unchanged.
     */
    private static String extractPathSegment(String path) {
        if (StringUtils.isEmpty(path)) {
            return path;
        }

        String segment = path;

        if (segment.contains("?")) {
            segment = segment.substring(0, segment.indexOf("?"));
        }

        if (segment.contains("/")) {
            segment = segment.substring(0, segment.indexOf("/"));
        }

        return segment;
    }

    /**
     * Each constant's cnName is the wire value sent in the payload's type parameter, and
     * startTargetPage matches against it. getCode and toString return the constant name instead.
     */
    public enum PUSHTYPE {
        WEBVIEW("webview"),      //内嵌网页
        TICKET("place"),      //门票详情
        HOLIDAY("route"),       //度假详情
        /**
         * GUIDE has no branch of its own in startTargetPage, so it takes the unrecognised-type
         * path.
         */
        GUIDE("guide"),        //城市指南
        BROWER("webbrower"),      //外嵌网页
        HOTEL("hotel"),        //酒店详情
        HOTSALE("hotSale"),       //今日特价列表
        GROUPBUY("groupbuy"),      //团购详情
        SECKILL("seckill"),       //秒杀详情
        CRUISE("cruise"),        //邮轮详情
        ORDER("order"),        //安卓专属订单详情
        H5ORDER("h5order"),       //H5订单详情
        PASSCODE("passcode"),      //可打印二维码列表
        COMMENT("comment"),       //去点评
        TRAVEL("travel"),//行程助手
        ASSOCIATION("association");//协会


        private String cnName;

        PUSHTYPE(String cnname) {
            cnName = cnname;
        }

        public String getCode() {
            return this.name();
        }

        public String getCnName() {
            return cnName;
        }

        /**
         * Maps a constant name to its wire value, for example "BROWER" to "webbrower". A code that
         * matches no constant name, including a wire value itself, comes back unchanged.
         */
        public static String getCnName(String code) {
            PUSHTYPE[] types = PUSHTYPE.values();
            for (PUSHTYPE type : types) {
                if (type.getCode().equals(code)) {
                    return type.getCnName();
                }
            }

            return code;
        }

        @Override
        public String toString() {
            return this.name();
        }

    }

    /**
     * Treats the last four digits as month and day and the rest as year, so "1234567" gives
     * "123-45-67". Input containing a dash, or failing StringUtils.isNumeric, gives an empty
     * string.
     */
    private static String insertDashes(String dateString) {
        String result = "";
        try {
            if (dateString.contains("-") || !StringUtils.isNumeric(dateString)) {
                return result;
            }
            int len = dateString.length();
            // With fewer than four characters, len - 4 is negative, so substring throws and the
            // catch leaves the result empty.
            String yyyy = dateString.substring(0, len - 4);
            String mm = dateString.substring(len - 4, len - 2);
            String dd = dateString.substring(len - 2, len);
            StringBuffer fullDate = new StringBuffer().append(yyyy).append("-")
                    .append(mm).append("-").append(dd);
            result = fullDate.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
