/*
 * Takes JSON commands that pages inside a WebView send to native code, carries them out, and sends
 * results back by loading "javascript:" URLs into the same WebView. The constructor creates a
 * Handler on the main looper and a set of helpers for hotel, contacts, URL, page, travel-note and
 * device-info work. It also creates plugins for city picking, URL interception, the title bar
 * (only when TitleBarOptions.showTitleBar is set), sharing and loading display, and registers this
 * object as the listener on four of them. postJsCommand moves each command to the main thread, and
 * dispatchJsMethod parses it and branches on its method name; many branches answer by calling the
 * page's call() function with a JSON result and the method name plus the quoted callback id. The
 * host fragment forwards activity results, key events, page lifecycle, file-chooser and permission
 * calls, and these fan out to the plugins; an Alipay payment runs on a worker thread and returns
 * through the Handler.
 */
package com.alsaria.android.hybrid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.H5SensorLoscBean;
import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.business.imagegallery.ImageSaver;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.MiniProgramLauncher;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.PayGuideHelper;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseSensorActivity;
import com.alsaria.android.foundation.framework.event.SubscriberRegistry;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.uikit.dialog.LoadingDialogHelper;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AlipayResult;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.LiveDataBus;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.alsaria.android.foundation.utils.ScreenshotUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.hybrid.bridge.ContactsHandler;
import com.alsaria.android.hybrid.bridge.DeviceInfoHandler;
import com.alsaria.android.hybrid.bridge.HotelPlugin;
import com.alsaria.android.hybrid.bridge.JsPageHandler;
import com.alsaria.android.hybrid.bridge.TravelNoteBridge;
import com.alsaria.android.hybrid.bridge.UrlHandler;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.bean.ShipH5ReturnModel;
import com.alsaria.android.hybrid.bean.WebH5JsModel;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.plugin.BasePlugin;
import com.alsaria.android.hybrid.plugin.CityPickerPlugin;
import com.alsaria.android.hybrid.plugin.FileChooserHelper;
import com.alsaria.android.hybrid.plugin.H5SharePlugin;
import com.alsaria.android.hybrid.plugin.H5TitleBarPlugin;
import com.alsaria.android.hybrid.plugin.LoadingIndicator;
import com.alsaria.android.hybrid.plugin.UrlInterceptor;
import com.alsaria.android.hybrid.route.AmapNavigator;
import com.alsaria.android.hybrid.route.BaiduNavigator;
import com.alsaria.android.hybrid.route.CategoryUtil;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.android.hybrid.view.SelectMapWindow;
import com.alsaria.android.share.pbc.service.ShareEventCallback;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.api.CustomerServiceApi;
import com.alsaria.storage.CacheManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * H5JS交互桥梁插件，负责H5 JavaScript与Native之间的交互
 * <p>
 * 主要功能：
 * <ul>
 *   <li>JS调用Native方法</li>
 *   <li>Native调用JS回调</li>
 *   <li>H5跳转原生页面</li>
 *   <li>分享功能</li>
 *   <li>导航按钮管理</li>
 * </ul>
 */
public class H5JsBridgePlugin extends BasePlugin implements
        H5SharePlugin.ShareListener, H5TitleBarPlugin.TitleBarListener, 
        CityPickerPlugin.CityChangeListener, UrlInterceptor.HybridActionListener {
    /**
     * Message "what" that startAlipay's worker thread uses for its pay result; messageHandler acts
     * only on messages with this value, so only pay results are turned into an AlipayResult.
     */
    private static final int ALIPAY_CALLBACK = 10;

    /**
     * Set through setBackListener and may stay null; lvJSBackPage notifies it before the activity
     * finishes.
     */
    private BackPageListener backListener;
    private WebViewHelper webViewController;
    private Fragment fragment;
    private Activity activity;
    /**
     * Bound to the activity's main looper in the constructor; postJsCommand runs dispatch on it
     * and startAlipay posts the pay result to it, so both reach the WebView from the UI thread.
     */
    private Handler messageHandler;
    /**
     * Remembered by downloadImageWithPermission, so that a later downloadImage call with a blank
     * URL, for example after storage permission is granted, still knows which image to fetch.
     */
    private String pendingImageUrl;
    private String initialUrl;
    /**
     * Root content view of the activity; it anchors the map-choice popup at the bottom of the
     * screen and is looked up once in the constructor.
     */
    private View contentView;
    /**
     * Set to true by lvJSSetTitle when the page supplies a non-empty title, and to false
     * otherwise.
     */
    private boolean titleBarFlag = false; //H5是否已经有自定义title了
    /**
     * Parameters of the last lvJSRequestShareGiftData call; requestShareGift and its asynchronous
     * share callback read them later, so they must outlive the dispatch call.
     */
    private WebH5ReturnModel shareGiftParams;
    private HotelPlugin hotelHandler;
    private ContactsHandler contactsHandler;
    private UrlHandler urlHandler;
    private DeviceInfoHandler deviceInfoHandler;
    private JsPageHandler jsPageHandler;
    private TravelNoteBridge tripDownloader;
    private H5SharePlugin sharePlugin;
    private LoadingIndicator progressPlugin;
    private H5TitleBarPlugin titleBarPlugin;
    /**
     * Created lazily by openFileChooser and null until then, so the other file-chooser methods and
     * onActivityResult skip it before the first chooser opens.
     */
    private FileChooserHelper fileChooserPlugin;
    private UrlInterceptor navigationPlugin;
    /**
     * CityPickerPlugin whose listener is this object; city changes come back through
     * onCityNameChanged.
     */
    private CityPickerPlugin eventPlugin;
    /**
     * Shown while downloadImage loads a picture; on failure it is dismissed here, and on success
     * it is handed to ImageSaver together with the bitmap.
     */
    private LoadingDialogHelper loadingDialog;

    public boolean getTitleBarFlag() {
        return titleBarFlag;
    }

    public void setTitleBarFlag(boolean flag) {
        titleBarFlag = flag;
    }

    /**
     * The fragment must already be attached, because the activity is taken from it and its main
     * looper builds the Handler. initialUrl is assigned before createHandlers because
     * DeviceInfoHandler receives it. initPlugins then wires the listeners, and reportFirstWebView
     * writes the firstWebView cookie.
     */
    public H5JsBridgePlugin(Fragment fragment, WebViewHelper webViewController, TitleBarOptions titleBarOptions, String initialUrl) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.webViewController = webViewController;
        this.messageHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is the Map returned by PayTask.payV2; the unchecked cast holds because
                // startAlipay is the only code here that posts ALIPAY_CALLBACK.
                if(msg.what == ALIPAY_CALLBACK) {
                    AlipayResult payResults = new AlipayResult((Map<String, String>) msg.obj);
                    // Passes the result status as the first argument and the result text as the
                    // second one; notifyAlipayResult names its second parameter methodName and
                    // puts it into the waitAlipayBack script.
                    notifyAlipayResult(payResults.getResultStatus(), payResults.getResult());
                }
            }
        };
        this.contentView = activity.findViewById(android.R.id.content);
        loadingDialog = new LoadingDialogHelper(activity, true);
        this.initialUrl = initialUrl;
        createHandlers();
        initPlugins(titleBarOptions);
        reportFirstWebView();
    }

    /**
     * 创建各功能处理器
     */
    private void createHandlers() {
        // Every handler shares the same fragment and WebView controller; DeviceInfoHandler
        // additionally gets initialUrl, which the constructor sets just before this call.
        hotelHandler = new HotelPlugin(fragment, webViewController);
        contactsHandler = new ContactsHandler(fragment, webViewController);
        jsPageHandler = new JsPageHandler(fragment, webViewController);
        urlHandler = new UrlHandler(fragment, webViewController);
        tripDownloader = new TravelNoteBridge(fragment, webViewController);
        deviceInfoHandler = new DeviceInfoHandler(fragment, webViewController, initialUrl);
    }

    /**
     * 初始化各功能插件
     */
    private void initPlugins(TitleBarOptions titleBarOptions) {
        // The city, navigation, share and progress plugins are created on every construction,
        // while the title bar plugin exists only when showTitleBar is true; this is why every
        // title-bar access in this class checks for null.
        eventPlugin = new CityPickerPlugin(fragment, webViewController);
        eventPlugin.setCityChangeListener(this);
        
        navigationPlugin = new UrlInterceptor(fragment, webViewController);
        navigationPlugin.setActionListener(this);
        
        // With showTitleBar false, the title-bar calls below become no-ops, and onKeyDown returns
        // false.
        if(titleBarOptions.showTitleBar) {
            titleBarPlugin = new H5TitleBarPlugin(fragment, webViewController);
            titleBarPlugin.setActionListener(this);
        }
        
        sharePlugin = new H5SharePlugin(fragment, webViewController);
        sharePlugin.setListener(this);
        
        progressPlugin = new LoadingIndicator(fragment, webViewController);
    }

    /**
     * 上报WebView首次打开状态
     */
    private void reportFirstWebView() {
        // Counts the live activities in the stack whose class names contain "WebViewActivity" or
        // "WebViewWithBottomCloseActivity", skipping cleared weak references. The cookie says true
        // only when exactly one is found. For example, a stack of [home, WebViewActivity] gives 1
        // and "firstWebView=true", while a second WebViewActivity on top gives 2 and
        // "firstWebView=false".
        int webViewCount = 0;
        List<WeakReference<Activity>> activityStack = ComponentManager2.getInstance().getActivityStack();
        for(WeakReference<Activity> activityRef : activityStack) {
            String className = null;
            if(activityRef != null && activityRef.get() != null) {
                className = activityRef.get().getClass().getName();
            }
            if(className != null && (className.contains("WebViewActivity") || className.contains("WebViewWithBottomCloseActivity"))) {
                webViewCount++;
            }
        }
        WebViewHelper.setCookie(".alsaria.com", "firstWebView=" + (webViewCount == 1));
    }

    /**
     * 设置是否隐藏原生导航栏
     */
    public void setNavBarShown(boolean show) {
        // Forwards the flag unchanged to the title bar plugin's setBackHidden; it does nothing
        // when no title bar was created.
        if(titleBarPlugin != null) titleBarPlugin.setBackHidden(show);
    }

    /**
     * 设置是否隐藏原生导航栏透明
     */
    public void setNavBarTransparent(boolean transparent) {
        // Forwards the flag to setTitleBarHidden on the title bar plugin, if one exists.
        if(titleBarPlugin != null) titleBarPlugin.setTitleBarHidden(transparent);
    }

    /**
     * 设置返回页面监听
     */
    public void setBackListener(BackPageListener listener) {
        this.backListener = listener;
    }

    /**
     * 分发JS到原生的方法到主线程执行
     */
    public void postJsCommand(final String jsonStr, final boolean isClicked) {
        // Posting to the main-looper Handler means dispatchJsMethod runs on the UI thread
        // whichever thread calls this, and commands run in the order they were posted.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchJsMethod(jsonStr, isClicked);
            }
        });
    }

    /**
     * 释放页面资源
     */
    public void releasePageResources() {
        // Only the page handler is released here; the hotel handler is released in onDestroy.
        if(jsPageHandler != null) {
            jsPageHandler.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fans the result out, in a fixed order, to every helper that exists; each helper gets
        // every request code, so each must ignore codes it did not start. fileChooserPlugin is
        // still null until a chooser has been opened.
        if(urlHandler != null) urlHandler.onActivityResult(requestCode, resultCode, data);
        if(titleBarPlugin != null) titleBarPlugin.onActivityResult(requestCode, resultCode, data);
        if(eventPlugin != null) eventPlugin.onActivityResult(requestCode, resultCode, data);
        if(fileChooserPlugin != null) fileChooserPlugin.onActivityResult(requestCode, resultCode, data);
        if(hotelHandler != null) hotelHandler.onActivityResult(requestCode, resultCode, data);
        if(contactsHandler != null) contactsHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling goes only to the title bar plugin; returning false without it lets the host
        // handle the key itself.
        return titleBarPlugin != null ? titleBarPlugin.onKeyDown(keyCode, event) : false;
    }

    @Override
    public void onPageFinished() {
        // The base class handles page finish first, then the share plugin gets its turn.
        super.onPageFinished();
        if(sharePlugin != null) sharePlugin.onPageFinished();
    }

    public void onPageStarted(String url) {
        // Only the page handler sees the starting URL; the other plugins are not told.
        if(jsPageHandler != null) jsPageHandler.handleUrl(url);
    }

    /**
     * 分发JS方法调用
     */
    private void dispatchJsMethod(String jsonStr, boolean isClicked) {
        // Unparsable JSON or a missing method name ends the call silently. Login state is read
        // once before the branches, and the name is trimmed, so " lvJSBackPage " still matches.
        // The branches form a single if/else chain, so a name that matches no branch gets no reply
        // at all.
        WebH5JsModel jsModel = JsonUtils.fromJson(jsonStr, WebH5JsModel.class);
        if (jsModel == null || TextUtils.isEmpty(jsModel.methodName)) {
            return;
        }

        boolean isLoggedIn = UserManager.isLoggedIn(activity);
        String methodName = jsModel.methodName.trim();
        WebH5ReturnModel params = jsModel.parameter;
        String callbackId = jsModel.callbackId;
        
        if ("lvJSBackAppMain".equals(methodName)) {
            // tabindex is parsed as an integer, so "2" opens main tab 2; a missing or empty value
            // opens tab 0.
            if (params != null && !TextUtils.isEmpty(params.tabindex)) {
                CategoryUtil.backToMain(activity, Integer.valueOf(params.tabindex).intValue());
            } else {
                CategoryUtil.backToMain(activity, 0);
            }
        } else if ("lvJSHideNativeNavigationBar".equals(methodName)) {
            if(titleBarPlugin != null) titleBarPlugin.hideActionBar();
        } else if ("lvJSShowNativeNavigationBar".equals(methodName)) {
            if(titleBarPlugin != null) titleBarPlugin.showActionBar();
        } else if ("lvJSRefreshWebView".equals(methodName)) {
            webViewController.reload();
        } else if ("lvJSBackPage".equals(methodName)) {
            // The listener is told before finish() so it can act while the activity is still
            // alive.
            if(backListener != null) backListener.onBackPage();
            activity.finish();
        } else if ("lvJSShowLoading".equals(methodName)) {
            // Loads params.url into the WebView; nothing is loaded when the url is empty or params
            // is missing.
            if (params != null && !TextUtils.isEmpty(params.url)) {
                webViewController.loadUrl(params.url);
            }
        } else if ("lvJsBackCheck".equals(methodName)) {
            // Back-check scripts are stored only when backCheck is exactly "success" and backJs is
            // non-empty; any other input clears both by passing empty strings.
            if (params != null && "success".equals(params.backCheck) 
                    && !TextUtils.isEmpty(params.backJs)) {
                if(titleBarPlugin != null) titleBarPlugin.setCallbackScripts(params.backCheck, params.backJs);
            } else {
                if(titleBarPlugin != null) titleBarPlugin.setCallbackScripts("", "");
            }
        } else if ("lvJsBackCheckDialog".equals(methodName)) {
            // A non-empty backCheckDialog is stored as the back script, and any other input clears
            // it with an empty string.
            if (params != null && !TextUtils.isEmpty(params.backCheckDialog)) {
                if(titleBarPlugin != null) titleBarPlugin.setBackScript(params.backCheckDialog);
            } else {
                if(titleBarPlugin != null) titleBarPlugin.setBackScript("");
            }
        } else if ("lvJSHideLoading".equals(methodName)) {
            // progressPlugin is assigned in initPlugins during construction and never set to null
            // here, so no null check is made before using it.
            progressPlugin.hideLoading();
        } else if ("lvJSOpenContacts".equals(methodName)) {
            openContacts();
        } else if ("lvJSGetNetworkStatus".equals(methodName)) {
            // Sends the integer from getNetworkType as text, so Wi-Fi produces
            // getNetworkStatus('1') and no connection produces getNetworkStatus('0').
            webViewController.loadUrl("javascript:getNetworkStatus('" + getNetworkType() + "')");
        } else if ("lvJSShowShareWithMetaDetail".equals(methodName)) {
            sharePlugin.resetAndInjectShareScript();
        } else if ("lvJSShowShareWithDetail".equals(methodName)) {
            if (params != null) {
                String wxNormalShare = params.ifwxNormalShare;
                // isNoPicShare is false only when ifwxNormalShare is exactly "1"; null, blank or
                // "0" all make it true.
                boolean isNoPicShare = StringUtils.isBlank(wxNormalShare) || !"1".equals(wxNormalShare);
                // The share sheet opens only when notNeedShow is empty or "0"; any other value,
                // such as "1", makes this branch do nothing.
                if (TextUtils.isEmpty(params.notNeedShow) || "0".equals(params.notNeedShow)) {
                    sharePlugin.shareWithDetails(params.shareTitle, params.shareContent, params.shortMessageShareContent,
                            params.shareImageUrl, params.shareLinkurl, isNoPicShare,
                            params.productId, params.categoryCode, params.orderId, params.showShareReward,
                            params.currentPage, params.productName, params.moduleName, params.isSquareImg,
                            params.showReport, params.reportFrom);
                }
            }
        } else if ("lvJSMapNavigation".equals(methodName)) {
            // At least one of the two map apps must be installed, checked by package name;
            // otherwise a toast appears and the method returns before params are checked.
            if (!AppUtils.isAppInstalled(activity, "com.baidu.BaiduMap")
                    && !AppUtils.isAppInstalled(activity, "com.autonavi.minimap")) {
                ToastUtils.showToast(activity, R.drawable.comm_failure, "请先安装百度或高德地图", 0);
                return;
            }

            // Both coordinate sets are required, even though the user later picks only one map
            // app.
            if (params == null || params.baidu == null || params.gaode == null) {
                return;
            }
            // The popup's content height is overridden so that it fits the space left after the
            // status bar and any navigation bar.
            final SelectMapWindow mapSelectWindow = new SelectMapWindow(activity) {
                @Override
                public int getContentHeight() {
                    return getAvailableHeight();
                }
            };
            // If the content view was not found, the popup is not shown, but the click listeners
            // below are still attached.
            if(contentView != null) mapSelectWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

            // Coordinates are copied into final locals so the click listeners can use them; the
            // Baidu pair comes from params.baidu and the Amap pair from params.gaode.
            final LatLng baiduStart = new LatLng(params.baidu.originLatitude, params.baidu.originLongitude);
            final LatLng baiduEnd = new LatLng(params.baidu.destLatitude, params.baidu.destLongitude);
            mapSelectWindow.getBaiduMapText().setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    BaiduNavigator navi = new BaiduNavigator("百度地图", activity);
                    navi.navigate(baiduStart, baiduEnd);
                    mapSelectWindow.dismiss();
                    // The @SensorsDataInstrumented annotation and this call record the click with
                    // Sensors Analytics after the popup is dismissed.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            final LatLng amapStart = new LatLng(params.gaode.originLatitude, params.gaode.originLongitude);
            final LatLng amapEnd = new LatLng(params.gaode.destLatitude, params.gaode.destLongitude);
            mapSelectWindow.getGaodeMapText().setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    AmapNavigator navi = new AmapNavigator("高德地图", activity);
                    navi.navigate(amapStart, amapEnd);
                    mapSelectWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mapSelectWindow.getCancelText().setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    mapSelectWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ("lvJSGetLocation".equals(methodName) || "lvJSGetPlacemark".equals(methodName)) {
            // Both location methods answer with status 1 only when a stored location exists and
            // passes its own check; every failure answers status -1, the message "Authorization
            // fail" and a null returnValue.
            WebH5JsModel resultModel = new WebH5JsModel();
            LocationInfoModel location = LocationStore.loadLocation(activity);
            if (location != null) {
                resultModel.status = 1;
                WebH5ReturnModel returnValue = new WebH5ReturnModel();
                // A placemark needs a non-empty district, city and address (street followed by
                // street number); a plain location fails only when latitude and longitude are both
                // exactly 0.0, so 0.0/121.5 is accepted.
                if ("lvJSGetPlacemark".equals(methodName)) {
                    returnValue.county = location.district;
                    returnValue.city = location.city;
                    returnValue.country = location.country;
                    returnValue.address = location.street + location.streetNum;
                    returnValue.province = location.province;
                    // Appending "" turns the double into its decimal text, for example 31.23
                    // becomes "31.23".
                    returnValue.latitude = location.latitude + "";
                    returnValue.longitude = location.longitude + "";
                    if (TextUtils.isEmpty(returnValue.county) || TextUtils.isEmpty(returnValue.city)
                            || TextUtils.isEmpty(returnValue.address)) {
                        resultModel.status = -1;
                        resultModel.message = "Authorization fail";
                        resultModel.returnValue = null;
                    } else {
                        resultModel.returnValue = returnValue;
                    }
                } else {
                    if (location.latitude == 0.0 && location.longitude == 0.0) {
                        resultModel.status = -1;
                        resultModel.message = "Authorization fail";
                        resultModel.returnValue = null;
                    } else {
                        returnValue.latitude = location.latitude + "";
                        returnValue.longitude = location.longitude + "";
                        resultModel.returnValue = returnValue;
                    }
                }
            } else {
                resultModel.status = -1;
                resultModel.message = "Authorization fail";
                resultModel.returnValue = null;
            }
            String jsonResult = JsonUtils.toJson(resultModel);
            // The reply has the form call('<json>','<methodName><suffix>'), where the suffix comes
            // from UrlRouter.joinWithQuotes(callbackId); the page uses the second argument to find
            // the matching callback.
            webViewController.loadUrl("javascript:call('" + jsonResult + "','" + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if ("lvJSOpenQRCodeScan".equals(methodName)) {
            try {
                // While the "FirstCode" preference is empty, the scan opens qrcode/AQRCodeActivity
                // and then stores "First", so later scans open qrcode/AQRCaptureActivity with a
                // slide-in animation. Any exception is printed and otherwise ignored.
                if (StringUtils.isEmpty(SharedPrefsUtil.getStringValue(activity, "FirstCode"))) {
                    SchemaRouter.openSchema(activity, "qrcode/AQRCodeActivity");
                    SharedPrefsUtil.putStringValue(activity, "FirstCode", "First");
                } else {
                    SchemaRouter.openSchema(activity, "qrcode/AQRCaptureActivity");
                    activity.overridePendingTransition(R.anim.dt_in_from_right,
                            R.anim.dt_out_to_left);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("lvJSGetSessionId".equals(methodName)) {
            // A logged-out user gets the literal not-logged-in text in place of JSON; if
            // serialization returns an empty string, that same text is sent.
            if (isLoggedIn) {
                WebH5JsModel resultModel = new WebH5JsModel();
                resultModel.status = 1;
                WebH5ReturnModel userInfo = new WebH5ReturnModel();
                userInfo.sessionId = UserManager.getSessionId(activity.getApplication());
                resultModel.returnValue = userInfo;
                String jsonResult = JsonUtils.toJson(resultModel);
                if (!TextUtils.isEmpty(jsonResult)) {
                    webViewController.loadUrl("javascript:call('" + jsonResult + "','"
                            + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
                } else {
                    webViewController
                            .loadUrl("javascript:call('未登录','" + methodName
                                    + UrlRouter.joinWithQuotes(callbackId) + "')");
                }
            } else {
                webViewController.loadUrl("javascript:call('未登录','" + methodName
                        + UrlRouter.joinWithQuotes(callbackId) + "')");
            }
        } else if ("lvJSGetUserInfo".equals(methodName)) {
            // The user info comes from the cached JSON stored under the USER_INFOR key. When the
            // user is logged in but that cache is empty, cannot be parsed or has no loginData, no
            // reply is sent at all.
            if (isLoggedIn) {
                String userInfoJson = SharedPrefsUtil.getString2(activity, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
                if (!TextUtils.isEmpty(userInfoJson)) {
                    UserInfo userInfo = UserInfo.parseFromJson(userInfoJson);
                    if (userInfo != null && userInfo.loginData != null) {
                        WebH5JsModel resultModel = new WebH5JsModel();
                        resultModel.status = 1;
                        resultModel.userInfo = userInfo.loginData;
                        String jsonResult = JsonUtils.toJson(resultModel);
                        if (!TextUtils.isEmpty(jsonResult)) {
                            webViewController.loadUrl("javascript:call('" + jsonResult + "','"
                                    + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
                        } else {
                            webViewController.loadUrl("javascript:call('未登录','" + methodName
                                    + UrlRouter.joinWithQuotes(callbackId) + "')");
                        }
                    }
                }
            } else {
                webViewController.loadUrl("javascript:call('未登录','" + methodName
                        + UrlRouter.joinWithQuotes(callbackId) + "')");
            }
        } else if ("lvJSSaveH5UserInfo".equals(methodName)) {
            if(params != null && params.userInfo != null) {
                UserInfo.LoginResultData userInfo = params.userInfo;
                AppLogger.logInfo("lvJSSaveH5UserInfo received");
                // The session id and the login data are saved together, and only when lvsessionid
                // is non-empty; otherwise the whole payload is ignored.
                if (!TextUtils.isEmpty(userInfo.lvsessionid)) {
                    UserManager.setSessionId(activity, userInfo.lvsessionid);
                    UserManager.saveLoginData(activity, userInfo);
                }
            }
        } else if ("lvJSGoClass".equals(methodName)) {
            if(params != null) {
                String losc = params.losc;
                // The losc key is saved before the className check, so it is stored even when no
                // page is opened.
                if (!StringUtils.isEmpty(losc)) {
                    LoscManager.saveLoscKey(activity, losc);
                }
                if (!TextUtils.isEmpty(params.className)) {
                    String needLogin = params.needLogin;
                    // needLogin "1" with no login opens the login page for a result, passing along
                    // the current title and params; in every other case the native page opens
                    // straight away.
                    if (!TextUtils.isEmpty(needLogin) && needLogin.equals("1") && !isLoggedIn) {
                        UrlRouter.openLoginForResult(activity, getPageTitle(), params);
                    } else {
                        UrlRouter.openNativePage(activity, params, isLoggedIn);
                    }
                }
            }
        } else if ("lvJSHotelGoodsDetail".equals(methodName)) {
            if (params != null) {
                // The goods-detail map carries the arrival date, departure date, goodsId and a
                // fixed "from" marker; the two dates are also passed separately.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String checkIn = params.arrivalDate;
                hashMap.put("arrivalDate", checkIn);
                String checkOut = params.departureDate;
                hashMap.put("departureDate", checkOut);
                hashMap.put("goodsId", params.goodsId);
                hashMap.put("from", "from_h5hotel");
                hotelHandler.openGoodsDetail(hashMap, checkIn, checkOut);
            }
        } else if ("lvJSBackToOrderList".equals(methodName)) {
            // Treated like a back press; finishing and navigation follow the activity's own back
            // handling.
            activity.onBackPressed();
        } else if ("lvJSSetFavorite".equals(methodName)) {
            // The favorite button updates only with a non-empty status and an existing title bar.
            if(params != null && !TextUtils.isEmpty(params.status) && titleBarPlugin != null) {
                titleBarPlugin.updateFavoriteButton(params);
            }
        } else if ("lvJSSetNativeNavigationBar".equals(methodName)) {
            if(params != null && titleBarPlugin != null) {
                titleBarPlugin.applyNavigationBar(params);
            }
        } else if ("lvJSSetTitle".equals(methodName)) {
            // An empty title clears the flag but keeps whatever title is currently shown.
            if(params != null && !TextUtils.isEmpty(params.title)) {
                setTitleBarFlag(true);
                setPageTitle(params.title);
            } else {
                setTitleBarFlag(false);
            }
        } else if ("lvJSGetUserDefaultWithKey".equals(methodName)) {
            if(params != null && !TextUtils.isEmpty(params.key)) {
                String key = params.key;
                // The stored value goes back as a raw string inside single quotes rather than as a
                // JSON result object.
                String stationInfo = UrlRouter.getStationInfo(activity, key);
                webViewController.loadUrl("javascript:call('" + stationInfo + "','"
                        + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
            }
        } else if ("lvJSSetUserDefaultWithKey".equals(methodName)) {
            // Stores the value in shared preferences under whatever key the page sends.
            String key = params.key;
            String value = params.value;
            SharedPrefsUtil.putString(activity, key, value);
        } else if ("lvJSSetRegionNo".equals(methodName)) {
            String key = params.key;
            final String regionNo = params.value;
            // The region number is pushed once to the Rx observer registered under
            // "hybrid_set_region", through an Observable that emits it and then completes; nothing
            // happens when no observer is registered.
            rx.Observer event = SubscriberRegistry.getInstance().getSubscriber("hybrid_set_region");
            if (event != null) {
                rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
                    @Override
                    public void call(rx.Subscriber<? super String> subscriber) {
                        subscriber.onNext(regionNo);
                        subscriber.onCompleted();
                    }
                }).subscribe(event);
            }
        } else if ("lvJSSaveHistory".equals(methodName)) {
            // type and jsonString must both be non-empty; jsonString is parsed into
            // ShipH5ReturnModel, and the branch stops when that model or its data is missing.
            if(params != null && !TextUtils.isEmpty(params.type) && !TextUtils.isEmpty(params.jsonString)) {
                String type = params.type;
                ShipH5ReturnModel shipH5ReturnModel = JsonUtils.fromJson(params.jsonString,
                        ShipH5ReturnModel.class);
                if (shipH5ReturnModel == null || shipH5ReturnModel.getData() == null) {
                    return;
                }
                HistoryBean historyBean = shipH5ReturnModel.getData();
                // Ship-type entries are tagged "SHIP", and their image and price fields are filled
                // from the share image URL and the yuan price before the entry is stored.
                if (CategoryUtil.isShipType(type)) {
                    historyBean.setProductType("SHIP");
                    historyBean.setImageUrl(historyBean.getShareImageUrl());
                    historyBean.setPrice(historyBean.getPriceYuan());
                }
                HistoryManager.addHistory(historyBean);
            }
        } else if ("lvJSAddFavorite".equals(methodName)) {
        } else if ("lvJSCancelFavorite".equals(methodName)) {
        } else if ("lvJSGetRequestWeiba".equals(methodName)) {
            // Replies with session, channel, OS, device, location and version fields built by
            // buildNetworkInfoJson.
            String deviceInfo = buildNetworkInfoJson(activity);
            webViewController.loadUrl("javascript:call('" + deviceInfo + "','"
                    + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if ("lvJSGetChannelAndDeviceCode".equals(methodName)) {
            // Replies with device, channel, network, operator and user-flag fields built by
            // buildChannelInfoJson.
            String channelInfo = buildChannelInfoJson(activity);
            webViewController.loadUrl("javascript:call('" + channelInfo + "','"
                    + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if ("lvJSSavePitCodeAndAccessCode".equals(methodName)) {
            // The pit code and the access code are stored independently, each only when non-empty;
            // the access code is stored through setRouteCode.
            if(params == null) return;
            String pitCode = params.pitCode;
            if (!TextUtils.isEmpty(pitCode)) {
                StatisticFacade.setPitCode(ComponentManager2.getInstance().getApplication(), pitCode);
            }
            String pitLink = params.accessCode;
            if (!TextUtils.isEmpty(pitLink)) {
                StatisticFacade.setRouteCode(ComponentManager2.getInstance().getApplication(), pitLink);
            }
        } else if ("lvJSGetHotelSearchUUID".equals(methodName)) {
            WebH5JsModel resultModel = new WebH5JsModel();
            resultModel.status = 1;
            WebH5ReturnModel userInfo = new WebH5ReturnModel();
            // Each call produces a fresh random UUID; if generating one throws, the stored request
            // UUID is sent instead.
            try {
                userInfo.HSUUID = UUID.randomUUID().toString();
            } catch (Exception e) {
                userInfo.HSUUID = CommonRequestParams.getUuid(activity);
            }
            resultModel.returnValue = userInfo;
            String jsonResult = JsonUtils.toJson(resultModel);
            webViewController.loadUrl("javascript:call('" + jsonResult + "','"
                    + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if ("lvJSDownloadTripDetail".equals(methodName)) {
            // The download needs the title bar because it passes that bar's secondary icon along.
            if(tripDownloader != null && titleBarPlugin != null) {
                tripDownloader.downloadTripDetail(params.tripDetailJson, titleBarPlugin.getSecondaryIcon(), activity);
            }
        } else if ("lvJSGetLoscInfoList".equals(methodName)) {
            // The callback id is passed in; sendLoscInfoList names that parameter methodName and
            // fixes the method name itself.
            sendLoscInfoList(callbackId);
        } else if ("lvJSSetLoscInfo".equals(methodName)) {
            handleLoscUrl(params);
        } else if ("lvJSGetSensorutmInfo".equals(methodName)) {
            H5SensorLoscBean result = new H5SensorLoscBean();
            // The field is spelled stauts as the bean defines it; returnValue is filled only when
            // the "received_privacy" preference is true, so before that the reply carries only the
            // status.
            result.stauts = "1";
            if (SharedPrefsUtil.getBoolean2(activity, "received_privacy")) {
                result.returnValue = LoscManager.getSensorLoscs();
            }
            String jsonResult = JsonUtils.toJson(result);
            webViewController.loadUrl("javascript:call('" + jsonResult + "','" + methodName
                    + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if ("lvJSSetNativeStationAndCity".equals(methodName)) {
            if(params != null) {
                // The city is saved only when it has a non-empty name, and stations only when the
                // list is non-empty; the two are independent.
                if (params.h5City != null && !TextUtils.isEmpty(params.h5City.name)) {
                    LocationStore.saveOutsetCity(activity, params.h5City.name, params.h5City.fromDestId);
                }
                if (params.h5StationList != null && params.h5StationList.size() > 0) {
                    LocationStore.saveStations(activity, params.h5StationList);
                }
            }
        } else if ("lvJSGetCPSID".equals(methodName)) {
            // Built directly with Gson, giving {"status":1,"returnValue":{"cpsId":...}}.
            JsonObject cpsResult = new JsonObject();
            JsonObject returnValueObj = new JsonObject();
            returnValueObj.addProperty("cpsId", CpsIdStore.getCpsId(activity.getApplicationContext()));
            cpsResult.addProperty("status", 1);
            cpsResult.add("returnValue", returnValueObj);
            webViewController.loadUrl("javascript:call('" + cpsResult.toString() + "','" + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if("lvJSSaveBase64Image".equals(methodName)) {
            String base64String = params.base64String;
            // Blank image data is ignored; any other value is saved to the device by FileUtils.
            if(StringUtils.isBlank(base64String)) return;
            FileUtils.saveBase64Image(activity, base64String);
        } else if("lvJSGetPinYinFromChineseText".equals(methodName)) {
            // Gives one object per char, keyed by that char and holding its pinyin readings, or an
            // empty array when PinyinUtils returns null. A two-character text therefore yields a
            // returnValue array of two objects. Each Java char is one UTF-16 unit, so a character
            // outside the BMP becomes two entries.
            String text = params != null ? params.text : null;
            if(!TextUtils.isEmpty(text)) {
                JsonObject result = new JsonObject();
                JsonArray jsonArray = new JsonArray();
                for(char c : text.toCharArray()) {
                    JsonObject subObject = new JsonObject();
                    JsonArray pinyinJsonArray = new JsonArray();
                    String pinyinStr[] = PinyinUtils.toPinyinArray(String.valueOf(c));
                    if(pinyinStr != null) {
                        for(String s : pinyinStr) {
                            pinyinJsonArray.add(s);
                        }
                    }
                    subObject.add(String.valueOf(c), pinyinJsonArray);
                    jsonArray.add(subObject);
                }
                result.addProperty("status", 1);
                result.add("returnValue", jsonArray);
                webViewController.loadUrl("javascript:call('" + result.toString() + "','" + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
            }
        } else if("lvJSChangeHotelOrRoom".equals(methodName) && params != null) {
            // The selected hotel and room go back as text together with the superFreeIndex from
            // the launching intent (0 if absent); RESULT_OK plus finish hands them to the activity
            // that started this one.
            String hotelModel = params.hotelRoom.toString();
            Intent intent = new Intent();
            intent.putExtra("hotelModel", hotelModel);
            intent.putExtra("superFreeIndex", activity.getIntent().getIntExtra("superFreeIndex", 0));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if("lvJSSelectCheckInTime".equals(methodName) && params != null) {
            // Same return path as the hotel change, carrying the new arrival and departure times.
            Intent intent = new Intent();
            intent.putExtra("changeArriveTime", params.arriveTime);
            intent.putExtra("changeLeaveTime", params.leaveTime);
            intent.putExtra("superFreeIndex", activity.getIntent().getIntExtra("superFreeIndex", 0));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if("lvJSSetCookieStorage".equals(methodName) && params != null) {
            // Builds "name=value", then adds "path=..." (preceded by ";" when a name exists); for
            // example name "a", value "1", path "/" gives "a=1;path=/", and path only gives
            // "path=/". With neither name nor path, an empty string is still passed to setCookie.
            StringBuilder cookieBuilder = new StringBuilder();
            if(!TextUtils.isEmpty(params.name)) {
                cookieBuilder.append(params.name);
                cookieBuilder.append("=");
                cookieBuilder.append(params.value);
            }
            if(!TextUtils.isEmpty(params.path)) {
                if(!TextUtils.isEmpty(params.name)) {
                    cookieBuilder.append(";");
                }
                cookieBuilder.append("path");
                cookieBuilder.append("=");
                cookieBuilder.append(params.path);
            }
            WebViewHelper.setCookie(params.domain, cookieBuilder.toString());
        } else if("lvJSNativeBackAction".equals(methodName)) {
            // Back navigation is handled by the title bar plugin and does nothing without one.
            if(titleBarPlugin != null) titleBarPlugin.goBack();
        } else if("lvJSTakeSnapshot".equals(methodName)) {
            // Draws the whole page content, then crops one screen at the current scroll offset.
            // For example, a bitmap of 3000 px with scrollY 2500 and a 1920 px screen gives a
            // snapHeight of 500, so the crop stays inside the bitmap.
            Bitmap webBitmap = captureWebViewBitmap(webViewController.getWebView());
            int snapHeight = DisplayUtils.getScreenHeight(activity);
            int webScrollY = webViewController.getWebView().getScrollY();
            if(webScrollY + snapHeight > webBitmap.getHeight()) {
                snapHeight = webBitmap.getHeight() - webScrollY;
            }
            Bitmap bitmapPic = Bitmap.createBitmap(webBitmap, 0, webScrollY, DisplayUtils.getScreenWidth(activity), snapHeight);
            ScreenshotUtil.saveBitmap(activity, bitmapPic);
        } else if("lvJSGoOnlineService".equals(methodName)) {
            // Both ids start at 0; because both parses share one try, a bad groupId also leaves
            // staffId at 0, and a null id throws NumberFormatException, which is caught here.
            long groupId = 0L;
            long staffId = 0L;
            try {
                groupId = Long.valueOf(params.groupId);
                staffId = Long.valueOf(params.staffId);
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // A failure to find the customer-service API or to start the consult is printed
                // and otherwise ignored.
                ServiceLocator.getService(CustomerServiceApi.class)
                        .startConsult(activity, params.title, params.content,
                                params.productNote, params.imageUrl, params.url, groupId,
                                staffId, params.qtype);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if("lvJSRequestShareGiftData".equals(methodName)) {
            // Stored in the field so that the asynchronous share callback can still read these
            // values after dispatch returns.
            shareGiftParams = params;
            requestShareGift();
        } else if("lvJSGetBaseInfo".equals(methodName)) {
            String result = deviceInfoHandler.getBaseInfo();
            webViewController.loadUrl("javascript:call('" + result + "','"
                    + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if("lvJSGetPhoneBook".equals(methodName)) {
            // The method name is set before the request so the handler can address its later
            // reply, which may arrive after a permission prompt.
            deviceInfoHandler.setMethodName(methodName);
            deviceInfoHandler.requestPhoneBook(callbackId);
        } else if("lvJSGetCameraAuthorizationStatus".equals(methodName)) {
            deviceInfoHandler.setMethodName(methodName);
            deviceInfoHandler.requestCameraStatus(callbackId);
        } else if ("lvJSGoMiniProgram".equals(methodName)) {
            // The WeChat API is created only to check whether the app is installed; status 1 means
            // the mini program launch was started, not that it succeeded, and -1 means WeChat is
            // missing.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            boolean isWXAppInstalled = wxapi.isWXAppInstalled();
            WebH5JsModel resultModel = new WebH5JsModel();
            if (isWXAppInstalled) {
                openNativePage(activity, params);
                resultModel.status = 1;
            } else {
                resultModel.status = -1;
            }
            String jsonResult = JsonUtils.toJson(resultModel);
            webViewController.loadUrl("javascript:call('" + jsonResult + "','"
                    + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
        } else if ("lvJSGoTravelNotesEditPage".equals(methodName)) {
            // Repeated fast taps are dropped. isGoImageGallery "1" opens the bucket page, "0"
            // opens the editor, and any other value does nothing.
            if (DateUtils.isFastClick()) return;
            String isGoImageGallery = params.isGoImageGallery;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("tripId", params.tripId);
            if (isGoImageGallery.equals("1")) {
                if (UserManager.isLoggedIn(activity) && UserManager.getLoginData(activity) != null) {
                    String loginData2 = CacheManager.getInstance().getCache(
                            UserManager.getLoginData(activity).userId + "travel_info_size");
                    // A draft count of 10 or more, cached under the user id plus
                    // "travel_info_size", blocks the bucket page with a toast; "9" proceeds and
                    // "10" is blocked.
                    if (!StringUtils.isEmpty(loginData2) && Integer.parseInt(loginData2) >= 10) {
                        ToastUtils.showToast(activity, R.drawable.comm_failure, "草稿箱中只允许存放10篇游记，请先发表或删除游记", 0);
                        return;
                    }
                }
                bundle.putString("from", "fromH5");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "travelnote/TravelBucketActivity", intent);
            } else if (isGoImageGallery.equals("0")) {
                bundle.putBoolean("isEditorTravel", true);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "travelnote/WriteTravelActivity", intent);
            }
        } else if ("lvJSGoTravelNotesDraftsPage".equals(methodName)) {
            // Repeated fast taps are dropped before the drafts page opens.
            if (DateUtils.isFastClick()) return;
            SchemaRouter.openSchema(activity, "travelnote/TravelDraftActivity");
        } else if ("lvJSDownloadImage".equals(methodName)) {
            downloadImageWithPermission(params.url);
        } else if ("lvJSAppStatusBar".equals(methodName)) {
            // Replies only when isClicked is true; the status bar height is converted from pixels
            // to dp before it is sent.
            if(isClicked) {
                WebH5JsModel h5JsModel = new WebH5JsModel();
                h5JsModel.status = 1;
                WebH5ReturnModel returnValue = new WebH5ReturnModel();
                returnValue.appStatusBarHeight = DisplayUtils.pxToDp((float)DisplayUtils.getStatusBarHeight(activity));
                h5JsModel.returnValue = returnValue;
                String jsonResult = JsonUtils.toJson(h5JsModel);
                webViewController.loadUrl("javascript:call('" + jsonResult + "','"
                        + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
            }
        } else if ("lvJSSensorFlushData".equals(methodName)) {
            SensorsManager.getInstance().flush2();
        } else if ("lvJSGetSensorFormatUrl".equals(methodName)) {
            if(params != null) {
                WebH5JsModel h5JsModel = new WebH5JsModel();
                h5JsModel.status = 1;
                WebH5ReturnModel returnValue = new WebH5ReturnModel();
                List<WeakReference<Activity>> activityList = ComponentManager2.getInstance().getActivityStack();
                String sensorsFormatPageUrl = null;
                String sensorsFormatPageMark = null;
                if (activityList != null && activityList.size() > 0) {
                    // Walks the stack from the second-to-last entry down to the first and takes
                    // the first sensor-aware activity, skipping the top entry. With three
                    // activities it checks index 1 and then index 0, and sends nulls when none
                    // matches.
                    for (int i = activityList.size() - 2; i >= 0; i--) {
                        Activity item = activityList.get(i).get();
                        if (item != null && item instanceof LvmmBaseSensorActivity) {
                            LvmmBaseSensorActivity baseSensorActivity = (LvmmBaseSensorActivity) item;
                            sensorsFormatPageUrl = baseSensorActivity.getSourcePageUrl();
                            sensorsFormatPageMark = baseSensorActivity.getSourcePageMark();
                            break;
                        }
                    }
                }
                returnValue.sensorPageUrl = sensorsFormatPageUrl;
                returnValue.sensorPageMark = sensorsFormatPageMark;
                h5JsModel.returnValue = returnValue;
                String jsonResult = JsonUtils.toJson(h5JsModel);
                // The page's own values are stored only after the previous page's values have been
                // read, so the reply carries the earlier page's values.
                if(activity instanceof WebViewActivity) {
                    ((WebViewActivity)activity).setSourcePageUrl(params.sensorPageUrl);
                    ((WebViewActivity)activity).setSourcePageMark(params.sensorPageMark);
                }
                webViewController.loadUrl("javascript:call('" + jsonResult + "','"
                        + methodName + UrlRouter.joinWithQuotes(callbackId) + "')");
            }
        } else if ("lvJSAliPay".equals(methodName)) {
                // Starts the payment with the page's order string; the result arrives later
                // through waitAlipayBack.
                startAlipay(params.messageInfo);
        } else if("lvJSConfigGotoPayButton".equals(methodName)) {
            if(params == null || TextUtils.isEmpty(params.show)) return;

            // Publishes the show value on the "showToPay" LiveData; setValue must run on the main
            // thread, which postJsCommand ensures.
            LiveDataBus.INSTANCE.getLiveData("showToPay").setValue(params.show);
        }
    }

    /**
     * Height is the content height times the zoom scale, rounded by adding 0.5 before truncation;
     * content 1000 at scale 2.75 gives 2750.5, which becomes 2750. RGB_565 stores two bytes per
     * pixel and no alpha.
     */
    private Bitmap captureWebViewBitmap(WebView webView) {
        float scale = webView.getScale();
        int width = webView.getWidth();
        int height = (int)(webView.getContentHeight() * scale + 0.5D);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * payV2 blocks until the payment finishes, so it runs on a new thread, and its result is
     * posted to messageHandler for the main thread. The Alipay install check runs right after the
     * thread starts; when the app is missing, the guide is shown while the payment thread keeps
     * running.
     */
    private void startAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String,String> result = alipay.payV2(payInfo,  true);
                Message msg = new Message();
                msg.what = ALIPAY_CALLBACK;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        if (!AppUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
            PayGuideHelper.onAlipayNotInstalled(activity);
        }
    }


    private void notifyAlipayResult(String result, String methodName) {
        // The page receives the result status and result text as two single-quoted strings in
        // waitAlipayBack.
        String callbackScript = "javascript:waitAlipayBack('" + result + "','" + methodName + "')";
        webViewController.loadUrl(callbackScript);
    }

    private int getAvailableHeight() {
        // Screen height minus the top of the visible frame, minus the navigation bar when one
        // exists; for example 2340 - 80 - 130 = 2130.
        int totalHeight = DisplayUtils.getDisplayMetrics(activity).heightPixels;
        int statusBarHeight = DisplayUtils.getVisibleFrame(activity).top;
        totalHeight -= statusBarHeight;
        if (DisplayUtils.hasNavigationBar()) {
            return totalHeight - DisplayUtils.getNavigationBarHeight(activity);
        }

        return totalHeight;
    }

    /**
     * 检查存储权限后下载图片
     */
    private void downloadImageWithPermission(String imageUrl) {
        // The URL is remembered first; with storage permission the download starts at once,
        // otherwise EasyPermissions asks through the fragment. Nothing here resumes the download
        // after a grant, but downloadImage called with a blank URL falls back to the remembered
        // one.
        pendingImageUrl = imageUrl;
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadImage(pendingImageUrl);
        } else {
            EasyPermissions.requestPermissions(fragment, "读写设备上的照片及文件", 1203, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 下载并保存图片
     */
    public void downloadImage(String imageUrl) {
        // A blank argument falls back to pendingImageUrl, which lets a later call without a URL
        // reuse the one from the permission request.
        if(StringUtils.isBlank(imageUrl)) imageUrl = pendingImageUrl;

        loadingDialog.show();
        final String url = imageUrl;
        // Loads through the application context so the request is not tied to the activity's
        // lifecycle, and caches the original source on disk.
        Glide.with(activity.getApplicationContext())
                .load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        // The file name is the text after the last "/", query included;
                        // ".../img/pic.jpg?x=1" gives "pic.jpg?x=1".
                        String fileName = url.split("/")[url.split("/").length - 1];
                        ImageSaver.downloadAndSave(activity, bitmap, fileName, loadingDialog);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        loadingDialog.dismiss();
                        Toast.makeText(activity, "图片下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Launches a WeChat mini program identified by the page's userName and path.
     */
    private void openNativePage(Context context, WebH5ReturnModel jsModel) {
        MiniProgramLauncher.Companion.getInstance().launchMiniProgram(context,
                jsModel.userName, jsModel.path);
    }

    public void requestShareGift() {
        // A failed service lookup is printed and leaves the provider null, in which case no
        // request is made; the method also returns when no gift parameters have been stored.
        ShareProvider shareProvider = null;
        try {
            shareProvider = ServiceLocator
                    .getService(ShareProvider.class);
        } catch(Exception e) {
            e.printStackTrace();
        }

        if(shareGiftParams == null) return;

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("categoryId", shareGiftParams.categoryId);
        params.addParam("productType", shareGiftParams.productType);
        params.addParam("producTourtTypeName", shareGiftParams.producTourtTypeName);
        if(null != shareProvider) {
            shareProvider.shareAsync(fragment.getContext(), params, new ShareEventCallback() {
                @Override
                public void onChannelResult(int channel, ShareProvider.ShareBuilder builder) {
                    // For each channel result, the page is first told the channel number, then the
                    // builder gets the stored product details and is handed to sharePlugin for the
                    // next share.
                    webViewController.loadUrl("javascript:passShareGiftState(" + channel + ")");
                    builder.setDetail(new ShareDetailVo.Builder()
                            .setCategoryId(shareGiftParams.categoryId)
                            .setProducTourtTypeName(shareGiftParams.producTourtTypeName)
                            .setProductType(shareGiftParams.productType).build());
                    sharePlugin.setShareBuilder(builder);
                }

                @Override
                public void onShareConfigured(ShareProvider.ShareBuilder shareBuilder) {

                }
            });
        }
    }

    /**
     * A null context falls back to the Application. A missing location is reported as "00" for
     * both coordinates, and the debug flag is sent as the text "true" or "false".
     */
    private String buildNetworkInfoJson(Context context) {
        WebH5JsModel jsModel = new WebH5JsModel();
        jsModel.status = 1;
        WebH5ReturnModel returnModel = new WebH5ReturnModel();
        if(context == null) context = ComponentManager2.getInstance().getApplication();
        returnModel.netWorkType = CommonRequestParams.getNetworkType(context);
        returnModel.lvsessionid = CommonRequestParams.getSessionId(context);
        returnModel.osVersion = DisplayUtils.getOsVersion();
        returnModel.firstChannel = CommonRequestParams.getChannel(context);
        returnModel.secondChannel = ChannelUtils.getSecondChannel();
        returnModel.deviceName = DisplayUtils.getDeviceName();
        LocationInfoModel location = LocationStore.loadLocation(context);
        if (location != null) {
            returnModel.globalLatitude = location.latitude + "";
            returnModel.globalLongitude = location.longitude + "";
        }
        else {
            returnModel.globalLatitude = "00";
            returnModel.globalLongitude = "00";
        }
        returnModel.debug = FrameworkConfig.DebugConfig.enabled + "";
        returnModel.format = "json";
        returnModel.lvversion = CommonRequestParams.getVersionName(context);
        returnModel.udid = CommonRequestParams.getUuid(context);
        jsModel.returnValue = returnModel;
        return JsonUtils.toJson(jsModel);
    }

    /**
     * A null context falls back to the Application; userFlag is filled only when the current user
     * has login data.
     */
    private String buildChannelInfoJson(Context context) {
        WebH5JsModel jsModel = new WebH5JsModel();
        jsModel.status = 1;
        WebH5ReturnModel returnModel = new WebH5ReturnModel();
        if(context == null) context = ComponentManager2.getInstance().getApplication();
        returnModel.deviceCode = StatisticFacade.getDeviceCode(context);
        returnModel.channelCode = StatisticFacade.getChannelCode(context);
        returnModel.netWorkType = NetworkUtils.getNetworkTypeName(context);
        returnModel.operatorType = NetworkUtils.getOperatorType(context);
        returnModel.deviceId = CommonRequestParams.getUuid(context);
        UserInfo userInfo = UserManager.getCurrentUser(context);
        if(userInfo != null && userInfo.loginData != null) {
            returnModel.userFlag = userInfo.loginData.userFlag;
        }
        returnModel.pitCode = StatisticFacade.getPitCode(context);
        returnModel.accessCode = StatisticFacade.getAccessCode(context);
        jsModel.returnValue = returnModel;
        return JsonUtils.toJson(jsModel);
    }

    /**
     * Outer entries come before inner ones; each entry contributes only its first key (losc) and
     * first value (loscTime), and all entries share the same refer and adid. Two outer and one
     * inner entry produce three objects. referTime is formatted only when the cached value is
     * above 0 and is "" otherwise.
     */
    private void sendLoscInfoList(String methodName) {
        List<ArrayMap<String, String>> loscEntries = LoscManager.getLoscEntries(activity.getApplicationContext());
        List<ArrayMap<String, String>> inLoscEntries = LoscManager.getInLoscEntries(activity.getApplicationContext());
        List<ArrayMap<String, String>> list = new ArrayList<ArrayMap<String, String>>();
        list.addAll(loscEntries);
        list.addAll(inLoscEntries);

        String refer = CacheManager.getInstance().getCache("refer");
        String adid = CacheManager.getInstance().getCache("adid");
        String referTime = CacheManager.getInstance().getCache("referTime");
        long time = 0;
        if(referTime != null) time = Long.valueOf(referTime);
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        JsonArray data = new JsonArray();
        for (ArrayMap<String, String> loscEntry : list) {
            JsonObject object = new JsonObject();
            object.addProperty("refer", refer);
            object.addProperty("adid", adid);
            object.addProperty("losc", (String)loscEntry.keyAt(0));
            object.addProperty("loscTime", (String)loscEntry.valueAt(0));
            object.addProperty("referTime", time > 0 ? DateUtils.formatTime(time) : "");
            data.add(object);
        }
        result.add("returnValue", data);
        String json = JsonUtils.toJson(result);
        if(json != null) {
            // The method name is fixed to lvJSGetLoscInfoList here, and the parameter called
            // methodName supplies the callback id suffix.
            webViewController.loadUrl("javascript:call('" + json + "','lvJSGetLoscInfoList" + UrlRouter.joinWithQuotes(methodName) + "')");
        }
    }

    private void handleLoscUrl(WebH5ReturnModel params) {
        if(params == null) return;

        // isInnerLosc chooses between the inner store and the normal losc key store for the same
        // URL.
        if(params.isInnerLosc) {
            LoscManager.saveInLosc(activity.getApplicationContext(), params.loscUrl);
        } else {
            LoscManager.saveLoscKey(activity.getApplicationContext(), params.loscUrl);
        }
    }

    /**
     * Returns 0 when disconnected, 1 on Wi-Fi, 2 on mobile data and 3 for any other connected
     * network.
     */
    private int getNetworkType() {
        Application application = ComponentManager2.getInstance().getApplication();
        if(NetworkUtils.isConnected(application)) {
            if(NetworkUtils.isWifi(application)) {
                return 1;
            } else if(NetworkUtils.isMobile(application)) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback) {
        // The helper is created once and reused; each call replaces both callbacks, the single-Uri
        // one and the Uri[] one.
        if(fileChooserPlugin == null) fileChooserPlugin = new FileChooserHelper(activity, fragment);
        fileChooserPlugin.setUploadCallbacks(uploadMsg, filePathCallback);
    }

    /**
     * Does nothing until openFileChooser has created the helper.
     */
    public void checkFileChooserCameraPermission() {
        if(fileChooserPlugin == null) return;

        fileChooserPlugin.checkCameraPermission();
    }

    public void checkFileChooserStoragePermission() {
        if(fileChooserPlugin == null) return;

        fileChooserPlugin.checkStoragePermission();
    }

    /**
     * Cancelling before any chooser has opened does nothing.
     */
    public void cancelFileChooser() {
        if(fileChooserPlugin == null) return;

        fileChooserPlugin.cancelReceiveValue2();
    }

    public void openContacts() {
        // contactsHandler is assigned in createHandlers, so no null check is made before using it.
        contactsHandler.openContacts();
    }

    public void requestContacts() {
        // A null callback id marks a request started from native code rather than from a page
        // command.
        deviceInfoHandler.requestPhoneBook(null);
    }

    public void requestLocation() {
        deviceInfoHandler.requestLocation(null);
    }

    public void requestCamera() {
        deviceInfoHandler.requestCameraStatus(null);
    }

    public void requestPermissionResult() {
        // Passes a permission result on to the device-info handler, which decides which pending
        // request it belongs to.
        deviceInfoHandler.handlePermissionResult();
    }

    public void setBackHidden(boolean b) {
        if(navigationPlugin == null) return;

        // Forwards the flag to the navigation plugin's setKeepOpen.
        navigationPlugin.setKeepOpen(b);
    }

    public boolean isUrlAllowed(String url) {
        // A null URL is never allowed; otherwise the navigation plugin's shouldOverrideUrl
        // decides.
        return url != null && navigationPlugin.shouldOverrideUrl(url);
    }

    public boolean checkUrlRule(String rule, String originalUrl) {
        // Both arguments must be non-null before the navigation plugin's isExternalLink decides.
        return rule != null && originalUrl != null && navigationPlugin.isExternalLink(rule, originalUrl);
    }

    public void setTitleBarCustomView(View view) {
        if(titleBarPlugin == null) return;

        titleBarPlugin.setCustomView(view);
    }

    public void hideNativeTitleBar() {
        if(titleBarPlugin == null) return;

        titleBarPlugin.hideActionBar();
    }

    public void setPageTitle(String title) {
        // The same string goes to the title bar as its title and to the navigation plugin through
        // setCurrentUrl.
        if(titleBarPlugin != null) titleBarPlugin.setTitle(title);
        if(navigationPlugin != null) navigationPlugin.setCurrentUrl(title);
    }

    public String getPageTitle() {
        // Returns "" when no title bar was created, so callers such as the login redirect never
        // receive null from here.
        return titleBarPlugin != null ? titleBarPlugin.getTitle() : "";
    }

    public void resetTitleBar() {
        if(titleBarPlugin == null) return;

        // Rebuilds the title bar's back button; it does nothing without a title bar.
        titleBarPlugin.refreshBackButton();
    }

    public void showProgress() {
        if(progressPlugin == null) return;

        // Loading display goes through progressPlugin, which initPlugins creates.
        progressPlugin.showLoading();
    }

    public void hideProgress() {
        if(progressPlugin == null) return;

        progressPlugin.hideLoading();
    }

    public void showErrorView() {
        if(progressPlugin == null) return;

        // Shows the placeholder views that setLoadingViews bound.
        progressPlugin.showPlaceholders();
    }

    public void hideErrorView() {
        if(progressPlugin == null) return;

        progressPlugin.hidePlaceholders();
    }

    public void setProgressViews(LinearLayout container, ImageView image, ProgressBar progressBar) {
        if(progressPlugin == null) return;

        // Binds the views used by showProgress, hideProgress and setProgress.
        progressPlugin.bindLoadingViews(container, image, progressBar);
    }

    public void setLoadingViews(View container, View progressLayout) {
        if(progressPlugin == null) return;

        // Binds the placeholder views that showErrorView and hideErrorView toggle.
        progressPlugin.bindPlaceholderViews(container, progressLayout);
    }

    public void setProgress(int progress) {
        if(progressPlugin == null) return;

        progressPlugin.setProgress(progress);
    }

    @Override
    public void onCityNameChanged(String cityName) {
        // City changes from the city picker appear on the title bar only when one exists.
        if(titleBarPlugin == null) return;

        titleBarPlugin.updateCity(cityName);
    }

    @Override
    public void onShare() {
        if(sharePlugin == null) return;

        // Like onPopShareLayer, this re-injects the share script rather than opening the share
        // sheet.
        sharePlugin.resetAndInjectShareScript();
    }

    @Override
    public void onShareRequested2() {
        if(sharePlugin == null) return;

        // onShareRequested2 and onShareRequested both open the share sheet directly.
        sharePlugin.share();
    }

    @Override
    public void onCityClick() {
        // Opens the outset-city page for a result through the fragment with request code 19. When
        // the host forwards that result, onActivityResult here passes it on to every plugin,
        // including the city picker.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "INDEX");
        bundle.putBoolean("setChooseCityResult", true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaForResult(fragment, "route/HolidayOutsetCityActivity", intent, 19);
    }

    @Override
    public void onContentReady(String content) {
        if(titleBarPlugin == null) return;

        // The content reported by the share plugin updates the title bar's share button.
        titleBarPlugin.updateShareButton(content);
    }

    @Override
    public boolean onLoginRequested(String s) {
        // Returns false when urlHandler is missing, so the login URL is not treated as handled.
        return urlHandler != null && urlHandler.handleLogin(s);
    }

    @Override
    public void onShareRequested() {
        if(sharePlugin == null) return;

        sharePlugin.share();
    }

    @Override
    public void onHideAppHeader() {
        if(titleBarPlugin == null) return;

        titleBarPlugin.hideActionBar();
    }

    @Override
    public void onGetNetworkStatus() {
        // Same reply as the lvJSGetNetworkStatus command.
        webViewController.loadUrl("javascript:getNetworkStatus('" + getNetworkType() + "')");
    }

    @Override
    public void onGoToPay(String s, boolean b) {
        if(jsPageHandler == null) return;

        // Pay navigation from an intercepted URL goes to the page handler.
        jsPageHandler.goToPay(s, b);
    }

    @Override
    public void onHideAppLoading() {
        if(progressPlugin == null) return;

        progressPlugin.hideLoading();
    }

    @Override
    public void onPopShareLayer() {
        if(sharePlugin != null) {
            sharePlugin.resetAndInjectShareScript();
        }
    }

    @Override
    public boolean onHotelGoodsDetail(Uri uri) {
        // Returns whether the hotel handler treated the URI as a goods-detail request.
        return hotelHandler.handleGoodsDetail(uri);
    }

    @Override
    public boolean onHotelFillOrder(Uri uri) {
        // Returns false when hotelHandler is null, so the URI is not treated as handled.
        return hotelHandler != null && hotelHandler.handleFillOrder(uri);
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then the hotel handler is released; the page handler
        // is released separately through releasePageResources.
        super.onDestroy();

        if(hotelHandler != null) hotelHandler.release();
    }

    /**
     * Options read once by initPlugins; showTitleBar defaults to true, and false skips the title
     * bar plugin entirely.
     */
    public static class TitleBarOptions {
        public boolean showTitleBar = true;
    }

    /**
     * Lets the host react when a page asks to go back, before the activity finishes.
     */
    public interface BackPageListener {
        void onBackPage();
    }
}
