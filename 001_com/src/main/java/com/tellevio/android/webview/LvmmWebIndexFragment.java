/*
 * Runs the home-page WebView, turning links the page tries to open into native actions.
 * IndexWebViewClient checks listed phone numbers, then "method" commands on two site hosts, then
 * login, share, tel: and weixin: schemes; other links load normally. onActivityResult sends login
 * outcomes back to the page through the JavaScript callbacks named in the stored uriParseModel, or
 * pushes chosen hotel dates into both the dialog and the page. Share data comes from page elements
 * named 'share' and 'shareFree' through injected JavaScript. The shareFree read repeats every 90
 * ms via shareInfoTask until one of the three share launchers or onDestroy cancels it.
 */
package com.tellevio.android.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tellevio.android.R;
import com.tellevio.android.webview.bean.UriParseModel;
import com.tellevio.android.wxapi.WXEntryActivity;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.base.bean.user.UserInfo;
import com.alsaria.base.constant.PrefConstants;
import com.alsaria.base.constant.ProductConstants;
import com.alsaria.base.navigation.WebNavigator;
import com.alsaria.base.user.util.UserUtil;
import com.alsaria.hotel.views.HotelGoodsDetailDialog;
import com.alsaria.share.ShareActivitySina;
import com.alsaria.share.ShareManager;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 
 * WEB页面---首页的webview
 * 
 */
public class LvmmWebIndexFragment extends LvmmWebFragment {

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment;
     * it runs shareInfoTask, and each share launcher and onDestroy remove the task from it so the
     * 90 ms loop stops.
     */
    private Handler handler2;
    /**
     * Reused for every hotel request: hotelGoodsDetail overwrites arrivalDate, departureDate,
     * goodsId and from, while date results overwrite only the two dates, so goodsId from the last
     * detail request stays.
     */
    private HashMap<String, String> hotelParams = new HashMap<String, String>();
    /**
     * Created on the first hotelGoodsDetail command and kept afterwards; while it is null, date
     * results only update the page.
     */
    private HotelGoodsDetailDialog hotelView;
    /**
     * Set from the last lvmmlogin URL and never cleared, so every later login result is also
     * routed to its onsuccess/onfail JavaScript callbacks.
     */
    private UriParseModel uriParseModel;

    public LvmmWebIndexFragment() {
        handler2 = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ShareManager.unbind() in onDestroy.
        ShareManager.getInstance().bind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on every link and page-finished event of webView goes through
        // IndexWebViewClient.
        webView.setWebViewClient(new IndexWebViewClient());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting share poll before the fragment goes away.
        handler2.removeCallbacks(shareInfoTask);
        ShareManager.unbind();
    }

    /**
     * Reports a successful login to the page: reads the saved user-info JSON, copies the
     * "session_id" preference into loginData, serializes loginData and calls the page function
     * named by getOnsuccess with it, e.g. onsuccess "done" gives javascript:done({...}); it does
     * nothing when there is no model, no user info or no loginData.
     */
    private void initIntentExtra2() {
        if (null != uriParseModel) {
            UserInfo userInfo = JsonUtil.fromJson(SharedPrefsUtil.getString(getActivity(), PrefConstants.PrefKey.USER_INFOR.name()), UserInfo.class);
            if (null != userInfo && null != userInfo.loginData) {
                String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
                userInfo.loginData.sessionId = sessionId;
                String userObject = JsonUtil.toJson(userInfo.loginData);
                LogUtil.log("LvmmWebIndexFragment onSucessLogin");
                lvmmWebView.loadPage("javascript:" + uriParseModel.getOnsuccess() + "(" + userObject + ")");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("LvmmWebIndexFragment onActivityResult resultCode:" + resultCode + ",,requestCode:" + requestCode);
        // Clears the WebView loading state first, whatever the request code.
        lvmmWebView.setLoading(false);
        switch (requestCode) {
        case 0x1000:
            // 0x1000 is both the request code passed to LoginActivity and its callBackFlag, and
            // 0x2000 its callBackFlagFail, matching the bundle built in shouldOverrideUrlLoading.
            if (resultCode == 0x1000) { // login success
                LogUtil.log("LvmmWebIndexFragment onActivityResult 0x1000 upm:" + uriParseModel);
                if (null != uriParseModel) {
                    initIntentExtra2();
                } else if (null != data) {
                    // Without a stored model the result's "bundle" extra must hold an h5Url; it is
                    // URL-decoded, and if decoding throws, the undecoded value is loaded.
                    String h5Url = data.getBundleExtra("bundle").getString("h5Url");
                    LogUtil.log("LvmmWebIndexFragment onActivityResult 0x1000 h5Url:" + h5Url);
                    try {
                        h5Url = URLDecoder.decode(h5Url, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lvmmWebView.loadPage(h5Url);
                }
            } else if (resultCode == 0x2000) { // login fail
                LogUtil.log("LvmmWebIndexFragment onActivityResult 0x2000 upm:" + uriParseModel);
                if (null != uriParseModel) {
                    // The fail callback gets no arguments, e.g. onfail "cancel" gives
                    // javascript:cancel().
                    lvmmWebView.loadPage("javascript:" + uriParseModel.getOnfail() + "()");
                }
            }
            break;
        case 4353:
            // This request code needs RESULT_OK, whereas 4369 below accepts any result code as
            // long as data is present.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle b = data.getBundleExtra("bundle");
                if (null != b) {
                    String start = b.getString("liveIn");
                    String end = b.getString("liveOut");
                    if (null != hotelView) {
                        // The nights label puts daysBetween(start, end) inside 共…晚; afterwards the
                        // nights view is tagged with start and the date view with end.
                        hotelView.getNightsView().setText("共" + DateUtils.daysBetween(start, end) + "晚");
                        hotelView.getDateView().setText(DateUtils.formatDisplayDate(start));
                        hotelView.getNightsView().setTag(start);
                        hotelView.getDateView().setTag(end);
                        hotelParams.put("arrivalDate", start);
                        hotelParams.put("departureDate", end);
                        hotelView.setParams(hotelParams);
                    }
                    // The page is told the new dates even when no dialog exists, as two
                    // single-quoted arguments.
                    lvmmWebView.loadPage("javascript:setHotelDate('" + start + "','" + end + "')");
                }
            }
            break;
        case 4369:
            if (data != null) {
                Bundle b = data.getBundleExtra("bundle");
                if (null != b) {
                    String start = b.getString("liveIn");
                    String end = b.getString("liveOut");
                    if (null != hotelView) {
                        hotelView.getNightsView().setText("共" + DateUtils.daysBetween(start, end) + "晚");
                        hotelView.getDateView().setText(DateUtils.formatDisplayDate(start));
                        hotelView.getNightsView().setTag(start);
                        hotelView.getDateView().setTag(end);
                        hotelParams.put("arrivalDate", start);
                        hotelParams.put("departureDate", end);
                        hotelView.setParams(hotelParams);
                    }
                    lvmmWebView.loadPage("javascript:setHotelDate('" + start + "','" + end + "')");
                }
            }
            break;
        }
    }

    /**
     * Adds URL routing in shouldOverrideUrlLoading and share-data injection in onPageFinished to
     * the base client.
     */
    class IndexWebViewClient extends MyWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log("LvmmWebIndexFragment shouldOverrideUrlLoading url:" + url);
            if (!openJsResource(url)) {
                if (!handleInterceptUrl(url)) {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (url.contains("travel-site.example")) {
                            // Site links go to WebNavigator first; the WebView loads the page
                            // itself only when WebNavigator returns false.
                            if (WebNavigator.handleUrl(getActivity(), url, title, true)) {
                                LogUtil.log("LvmmWebIndexFragment shouldOverrideUrlLoading url----2");
                            } else {
                                LogUtil.log("LvmmWebIndexFragment shouldOverrideUrlLoading url--1");
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else if (url.startsWith("LvmmLogin") || url.startsWith("lvmmlogin")) {// 如果登录成功则带回原页面
                        // A login request is acted on only when the current page's host passes
                        // isTrustedPage; otherwise the URL is consumed with no action.
                        if (!isTrustedPage(view.getUrl())) {
                            return true;
                        }
                        // Drops the first 13 characters and the final one and treats the rest as
                        // JSON; a URL of 13 or 14 characters gives an empty string.
                        String str = url.length() > 13 ? url.substring(13, url.length() - 1) : "";
                        LogUtil.log("LvmmWebIndexFragment LvmmLogin str: " + str);
                        uriParseModel = JsonUtil.fromJson(str, UriParseModel.class);
                        if (uriParseModel == null) {
                            // A null parse result leaves the URL consumed and nothing started.
                            return true;
                        }
                        // If not logged in, LoginActivity reports back through onActivityResult
                        // with 0x1000 or 0x2000; if already logged in, the success callback fires
                        // at once.
                        if (!UserUtil.isLogin(getActivity())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "webview");
                            bundle.putInt("callBackFlag", 0x1000);
                            bundle.putInt("callBackFlagFail", 0x2000);
                            // The value stored under login_third is the inverse of isLogin_third.
                            bundle.putBoolean("login_third", uriParseModel.isLogin_third() ? false : true);
                            bundle.putBoolean("isStartForResult", true);
                            intent.putExtra("bundle", bundle);
                            startActivityForResult(intent, 0x1000);
                        } else {
                            initIntentExtra2();
                        }
                    } else if (url.startsWith("lvmmshare")) {
                        LogUtil.log("LvmmWebIndexFragment lvmmshare types: " + extraValue);
                        // Starts the share poll: createActionBarView2 injects the shareFree read
                        // and reposts itself.
                        createActionBarView2();
                    } else if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("weixin:")) {
                        LogUtil.log("LvmmWebIndexFragment weixin...");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return false;
                    }
                }
            }
            // Any URL that reaches here was handled above, whether by a command, a number dialled
            // or a scheme branch.
            return true;
        }

        /**
         * 前端js打开本地拨打电话的功能
         */
        private boolean openJsResource(String url) {
            // Matches the listed phone-number spellings anywhere in the URL, not only in tel:
            // URLs; a match dials at once and consumes the URL before any other check.
            LogUtil.log("LvmmWebIndexFragment goTel url:" + url);
            if (!StringUtils.isEmpty(url)
                    && (url.contains("4005550100") || url.contains("4005-550-100") 
                    		|| url.contains("1010-5550") || url.contains("02110105550-1-5") || url.contains("10105550-1-5") || url.contains("10105550,1,5")
                    		|| url.contains("10105550-1-6") || url.contains("10105550,1,6"))) {
                dialTelPhone(url);
                return true;
            }
            return false;
        }

        /**
         * 拨打电话
         */
        private void dialTelPhone(String url) {
            // Picks one of two numbers: any of the six spellings tested here dials 10105550, and
            // the other two spellings accepted by openJsResource dial 4005550100. Example: a URL
            // containing 10105550,1,6 calls startCall("10105550").
            LogUtil.log("LvmmWebIndexFragment telPhone url:" + url);
            if (url.contains("1010-5550") || url.contains("02110105550-1-5") || url.contains("10105550-1-5")
            		|| url.contains("10105550,1,5") || url.contains("10105550-1-6") || url.contains("10105550,1,6")) {
                startCall("10105550");
            } else {
                startCall("4005550100");
            }
        }

        private void startCall(String tel) {
            // ACTION_CALL places the call directly rather than opening the dialer, which needs the
            // CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            startActivity(intent);
        }

        private boolean isTrustedPage(String pageUrl) {
            // Host comparison is exact, so any other subdomain and an empty or null page URL
            // return false.
            String host = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getHost();
            return "m.travel-site.example".equals(host) || "www.travel-site.example".equals(host);
        }

        private boolean handleInterceptUrl(String url) {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            }
            String host = uri.getHost();
            // Only the two site hosts may issue method commands; any other URL goes on to the
            // scheme checks.
            if (TextUtils.isEmpty(host) || (!host.equals("m.travel-site.example") && !host.equals("www.travel-site.example"))) {
                // 对于非交互的URL跳过
                return false;
            }

            String type = uri.getQueryParameter("method");
            LogUtil.log("LvmmWebIndexFragment urlIntercepter type:" + type);
            if (TextUtils.isEmpty(type)) {
                return false;
            }

            if (type.equals("hideAppHeader")) {
                // 隐藏actionBar
                if (getActionBar() != null) {
                    getActionBar().hide();
                }
            } else if (type.equals("getNetworkStatus")) {
                // Answers by calling the page's getNetworkStatus function with getNetworkType() as
                // a quoted string.
                lvmmWebView.loadPage("javascript:getNetworkStatus('" + getNetworkType() + "')");
            } else if (type.equals("backToOrderList")) {
                getActivity().onBackPressed();
            } else if (type.equals("backToNativePrev")) {
                jsCallback.backToNativePrev();
            } else if (type.equals("goToPay")) {
                jsCallback.goAppPay(url);
            } else if (type.equals("popShareLayer")) {
                LogUtil.log("LvmmWebIndexFragment urlIntercepter() types:" + type);
                popupWindowShareH52();
            } else if (type.equals("hideAppLoading")) {
                hideLoading();
            } else if (type.equals("hotelGoodsDetail")) { // h5酒店商品详情页面
                // Dates are normalized before storing; the dialog is built with hotelParams the
                // first time and only refreshed later, and in both cases it is then given the
                // params, shown and told to load data.
                String liveIn = StringUtils.normalizeDate(uri.getQueryParameter("arrivalDate"));
                String liveOut = StringUtils.normalizeDate(uri.getQueryParameter("departureDate"));
                String goodId = uri.getQueryParameter("goodsId");
                hotelParams.put("arrivalDate", liveIn);
                hotelParams.put("departureDate", liveOut);
                hotelParams.put("goodsId", goodId);
                hotelParams.put("from", "from_h5hotel");
                if (hotelView == null) {
                    hotelView = new HotelGoodsDetailDialog(getActivity(), hotelParams);
                } else {
                    hotelView.getNightsView().setText("共" + DateUtils.daysBetween(liveIn, liveOut) + "晚");
                    hotelView.getDateView().setText(DateUtils.formatDisplayDate(liveIn));
                    hotelView.getArrowView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
                    hotelView.getHintView().setVisibility(View.GONE);
                    hotelView.getDetailView().setVisibility(View.VISIBLE);
                }
                hotelView.setParams(hotelParams);
                hotelView.show();
                hotelView.loadData();
            } else {
                // Unknown method values return false, so the URL continues through the scheme
                // checks.
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log("LvmmWebIndexFragment onPageFinished url:" + url);
            String inJectJs = "javascript:window.lvmm.showShareSource("
                    + "document.getElementsByName('share')[0]?document.getElementsByName('share')[0].getAttribute('share-title'):'NO_SHARE','','','','');";
            view.loadUrl(inJectJs);
            view.loadUrl("javascript:window.lvmm.showSource(document.getElementsByName('share')[0]"
                    + ".getAttribute('share-title'),document.getElementsByName('share')[0]"
                    + ".getAttribute('share-shortmessage'),document.getElementsByName('share')[0].getAttribute('share-content'),"
                    + "document.getElementsByName('share')[0].getAttribute('share-imageUrl'),"
                    + "document.getElementsByName('share')[0].getAttribute('share-linkurl'));");
            view.loadUrl("javascript:window.lvmm.showH5Source(document.getElementsByName('shareFree')[0].getAttribute('share-type'),"
                    + "document.getElementsByName('shareFree')[0].getAttribute('share-title'),"
                    + "document.getElementsByName('shareFree')[0].getAttribute('share-shortmessage'),"
                    + "document.getElementsByName('shareFree')[0].getAttribute('share-content'),"
                    + "document.getElementsByName('shareFree')[0].getAttribute('share-imageUrl'),"
                    + "document.getElementsByName('shareFree')[0].getAttribute('share-linkurl'));");
            super.onPageFinished(view, url);
        }
    }

    /**
     * Posted by createActionBarView2 and calling it again, which forms the repeating poll.
     */
    Runnable shareInfoTask = new Runnable() {
        @Override
        public void run() {
            createActionBarView2();
        }
    };

    private void createActionBarView2() {
        // Injects the shareFree read, then schedules shareInfoTask 90 ms later, which calls this
        // method again; the cycle repeats until hideActionBar, showLoading, refreshBackIcon or
        // onDestroy removes the task from handler2.
        lvmmWebView.loadPage("javascript:window.lvmm.showH5Source("
                + "document.getElementsByName('shareFree')[0].getAttribute('share-type'),"
                + "document.getElementsByName('shareFree')[0].getAttribute('share-title'),"
                + "document.getElementsByName('shareFree')[0].getAttribute('share-shortmessage'),"
                + "document.getElementsByName('shareFree')[0].getAttribute('share-content'),"
                + "document.getElementsByName('shareFree')[0].getAttribute('share-imageUrl'),"
                + "document.getElementsByName('shareFree')[0].getAttribute('share-linkurl'));");
        handler2.postDelayed(shareInfoTask, 90);
    }

    @Override
    final void hideActionBar() {
        if (handler2 != null) {
            handler2.removeCallbacks(shareInfoTask);
        }
        LogUtil.log("LvmmWebIndexFragment newShareUrl: " + extraText3 + ",,newShareImageUrl: " + extraText2 + ",,newShareTitle: "
                + metaTitle + ",,newShareContent: " + extraUrl);
        Intent intent = new Intent(getActivity(), ShareActivitySina.class);
        Bundle b = new Bundle();
        b.putString("productURL", extraText3);
        b.putString("shareContent", extraUrl);
        b.putString("shareImage_url", extraText2);
        b.putString("productType", ProductConstants.ProductType.TICKET.getValue());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    final void showLoading() {
        if (handler2 != null) {
            handler2.removeCallbacks(shareInfoTask);
        }
        LogUtil.log("LvmmWebIndexFragment newShareUrl: " + extraText3 + ",,newShareImageUrl: " + extraText2 + ",,newShareTitle: "
                + metaTitle + ",,newShareContent: " + extraUrl);
        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
        WXEntryActivity.isFromWebView = true;
        Bundle b = new Bundle();
        b.putString("productURL", extraText3);
        b.putString("title", metaTitle);
        b.putString("shareContent", extraUrl);
        b.putString("shareImage_url", extraText2);
        b.putString("productType", ProductConstants.ProductType.TICKET.getValue());
        b.putString("weixinSendTo", "weixin_share_friend");
        b.putBoolean("isWebView", true);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    final void refreshBackIcon() {
        if (handler2 != null) {
            handler2.removeCallbacks(shareInfoTask);
        }
        LogUtil.log("LvmmWebIndexFragment newShareUrl: " + extraText3 + ",,newShareImageUrl: " + extraText2 + ",,newShareTitle: "
                + metaTitle + ",,newShareContent: " + extraUrl);
        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
        Bundle b = new Bundle();
        WXEntryActivity.isFromWebView = true;
        b.putString("productURL", extraText3);
        b.putString("shareImage_url", extraText2);
        b.putString("title", metaTitle);
        b.putString("shareContent", extraUrl);
        b.putString("productType", ProductConstants.ProductType.TICKET.getValue());
        b.putString("weixinSendTo", "weixin_share_timeline");
        b.putBoolean("isWebView", true);
        intent.putExtras(b);
        startActivity(intent);
    }
}
