/*
 * Wraps one WebView and its Context to configure settings and the user agent, filter and load
 * URLs, forward navigation and lifecycle calls, and write cookies for the site domain. Most
 * instance methods use webView directly, so it must be non-null; only invokeNoArgMethod and
 * getCurrentUrl check it. syncCookies builds an H5_CITY cookie through buildCityCookieValue from
 * the stored city selection and then syncs the cookie store. setCookie and openWeiboDownload are
 * static and need no instance.
 */
package com.alsaria.android.foundation.business.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.h5.WebCity;
import com.alsaria.android.foundation.bean.h5.WebH5City;
import com.alsaria.android.foundation.bean.h5.WebStation;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.UrlUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * WebView帮助类
 */
@SuppressLint("JavascriptInterface")
public class WebViewHelper {
    private Context context;
    private WebView webView;

    public WebViewHelper(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * WebSetting的相关设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings(boolean hasZoomControls) {
        webView.setBackgroundColor(Color.parseColor("#efeff7"));
        WebSettings webSettings = webView.getSettings();
        // Shared defaults are applied first, so the zoom and layout calls below override them
        // where they touch the same setting.
        WebSettingsInitializer.applyDefaults(webSettings);
        // Zoom support is always on; built-in controls and the single-column layout are added only
        // when hasZoomControls is true.
        webSettings.setSupportZoom(true);
        // 设置支持缩放
        if (hasZoomControls) {
            webSettings.setBuiltInZoomControls(true);
            // 让WebView能够限制图片大小使它自适应屏幕
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        String userAgent = CommonRequestParams.getUserAgent(context);
        // If the app agent is empty, the platform default is kept and the hotelBookingByH5 marker
        // is not added.
        if (!StringUtils.isEmpty(userAgent)) {
            // With default "D" and app agent "A", the result is "D A", or "D
            // AABTest/hotelBookingByH5" when the preference is true.
            String ua = webSettings.getUserAgentString() + " " + userAgent
                    + (SharedPrefsUtil.getBooleanOr(context, "hotelBookingByH5", false) ? "ABTest/hotelBookingByH5" : "");
            webSettings.setUserAgentString(ua);
        }
        AppLogger.logInfo("LvmmWebView lvmmWebInit() userAgent:" + webSettings.getUserAgentString());
    }

    public void enableUniversalFileAccess() {
        try {
            // The setter is resolved by reflection at run time. Any lookup or invoke failure is
            // caught and printed, and the setting stays unchanged.
            Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(webView.getSettings(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射调无参数的方法
     */
    private void invokeNoArgMethod(String methodName) {
        // With no WebView this does nothing. Missing or failing methods are only logged, so
        // callers never see an exception from these three cases.
        if (webView != null) {
            try {
                Method method = webView.getClass().getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                AppLogger.logInfo("No such method: " + methodName + e.toString());
            } catch (IllegalAccessException e) {
                AppLogger.logInfo("Illegal Access: " + methodName + e.toString());
            } catch (InvocationTargetException e) {
                AppLogger.logInfo("Invocation Target Exception: " + methodName + e.toString());
            }
        }
    }

    /**
     * 判断 Url 是否可以加载
     */
    private boolean isLoadableUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        return URLUtil.isAboutUrl(url) || URLUtil.isNetworkUrl(url)
                || URLUtil.isJavaScriptUrl(url) || URLUtil.isContentUrl(url);
    }

    /**
     * Encode 后加载 Url
     */
    public void loadEncodedUrl(String url) {
        // The raw URL is checked before encoding, and the page is loaded through the tracking
        // helper rather than webView.loadUrl directly.
        if (!TextUtils.isEmpty(url) && isLoadableUrl(url)) {
            SensorsDataAutoTrackHelper.loadUrl(webView, com.alsaria.android.foundation.network.UrlUtils.encodeUrl(url));
        }
    }

    /**
     * 加载 Url
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && isLoadableUrl(url)) {
            SensorsDataAutoTrackHelper.loadUrl(webView, url);
        }
    }

    /**
     * 重新加载 Url
     */
    public void reload() {
        webView.reload();
    }

    /**
     * 显示 firstView、隐藏 secondView
     */
    public void showFirstHideSecond(View firstView, View secondView) {
        firstView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.GONE);
    }

    /**
     * 隐藏 firstView、显示 secondView
     */
    public void hideFirstShowSecond(View firstView, View secondView) {
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.VISIBLE);
    }

    /**
     * WebView 是否可以返回
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * 返回
     */
    public void goBack() {
        webView.goBack();
    }

    /**
     * 销毁 WebView 的内容
     */
    public void destroyWebView() {
        // The helper keeps its reference after destroy, so any later call here would act on a
        // destroyed view.
        webView.destroy();
    }

    /**
     * 暂停 WebView
     */
    public void pauseWebView() {
        // pauseTimers is process-wide and pauses timers for every WebView, not just this one.
        // onPause is called by reflection, so a failure is only logged.
        webView.pauseTimers();
        invokeNoArgMethod("onPause");
    }

    /**
     * 恢复 WebView
     */
    public void resumeWebView() {
        // Reverses pauseWebView in the same order: global timers first, then this view's onResume.
        webView.resumeTimers();
        invokeNoArgMethod("onResume");
    }

    /**
     * 设置 WebView 的可见性
     */
    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    /**
     * 创建 H5_CITY 的 Cookie 值
     */
    private String buildCityCookieValue() {
        WebH5City webH5City = new WebH5City();
        WebCity webCity = new WebCity();
        WebStation webStation = new WebStation();
        // The selection is used without a null check, so loadRootCitySelection must return a
        // model.
        CitySelectedModel cityModel = LocationStore.loadRootCitySelection(context);
        webCity.NAME = cityModel.getName();
        webCity.FROMDESTID = cityModel.getFromDestId();
        webCity.PINYIN = cityModel.getPinyin();
        boolean isReceivedPrivacy = SharedPrefsUtil.getBoolean2(context, "received_privacy");
        // The province is looked up from the city name only when "received_privacy" is true;
        // otherwise a fixed province name is used.
        if (isReceivedPrivacy) {
            webCity.PROVINCENAME = LocationStore.findProvinceName(cityModel.getName());
        } else {
            webCity.PROVINCENAME = "上海";
        }
        webStation.NAME = cityModel.getStationName();
        webStation.CODE = cityModel.getStationCode();
        webStation.PINYIN = cityModel.getPinyin();
        webStation.STATIONID = cityModel.getStationId();
        webH5City.CITY = webCity;
        webH5City.STATION = webStation;
        String cookieStr = JsonUtils.toJson(webH5City);
        String cookieEncodeStr = null;
        try {
            if (!TextUtils.isEmpty(cookieStr)) {
                // NO_WRAP keeps the Base64 text on one line, because a line break would split the
                // cookie value.
                byte[] bytes = Base64.encode(cookieStr.getBytes("utf-8"), Base64.NO_WRAP);
                cookieEncodeStr = new String(bytes, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppLogger.logInfo("buildCookieJson cookieStr is:" + cookieStr + ",,cookieEncodeStr is:" + cookieEncodeStr);
        // Returns null if the JSON is empty or encoding fails; syncCookies then writes the text
        // "H5_CITY=null".
        return cookieEncodeStr;
    }

    /**
     * Cookies 同步
     */
    public void syncCookies(WebView view, String sessionId, boolean isSetH5CookieToMobile) {
        // The leading dot scopes each cookie to the domain and all its subdomains.
        String domain = ".alsaria.com";
        if (context == null) {
            // This replaces the field, so every later call on this helper also uses the
            // application context.
            context = ComponentManager2.getInstance().getContext();
        }
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptFileSchemeCookies(true);
        // 手机端向 H5端同步 Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The per-view third-party cookie switch exists only from API 21, so older versions
            // skip it.
            cookieManager.setAcceptThirdPartyCookies(view, true);
        }
        // The session cookie is written only on request and the device id only when it is
        // non-empty; H5_CITY is always written.
        if (isSetH5CookieToMobile) {
            cookieManager.setCookie(domain, ("lvsessionid=" + sessionId));
        }
        cookieManager.setCookie(domain, ("H5_CITY=" + buildCityCookieValue()));
        if (!TextUtils.isEmpty(AppState.dorrarioDeviceId)) {
            cookieManager.setCookie(domain, ("DORRARIO_DEVICEID=" + AppState.dorrarioDeviceId));
        }
        // Pushes the cookies set above into persistent storage so pages loaded afterwards can read
        // them.
        syncManager.sync();
    }

    public String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        // Gives an empty string when there is no WebView, while getUrl itself may return null.
        return "";
    }

    public void addJsInterface(Object jsObject, String interfaceName) {
        // The object's exposed methods become callable from page script under interfaceName,
        // starting with the next page load.
        webView.addJavascriptInterface(jsObject, interfaceName);
    }

    public WebView getWebView() {
        return webView;
    }

    /** 未安装微博客户端时，打开微博客户端的下载页。 */
    public static void openWeiboDownload(Context context) {
        Intent intent = new Intent();
        intent.putExtra("url", "https://m.weibo.cn/");
        // Opens the in-app web page route and passes the target address in the "url" extra.
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    public static void setCookie(String url, String value) {
        try {
            // Uses the application context from ComponentManager2, so this works without a helper
            // instance.
            CookieSyncManager syncManager = CookieSyncManager.createInstance(ComponentManager2.getInstance().getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptFileSchemeCookies(true);
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, value);
            // On API 21+ flush writes cookies to storage at once; older versions use the sync
            // manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                syncManager.sync();
            }
        } catch (NoClassDefFoundError error) {
            // 忽略
        } catch (Exception e) {
        }
    }
}
