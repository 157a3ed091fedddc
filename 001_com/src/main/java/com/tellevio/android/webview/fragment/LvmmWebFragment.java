/*
 * Hosts a web page inside a fragment and connects it to native screens. onCreate reads the launch
 * options, then decodes and extends the start URL. onCreateView builds the views, writes the
 * session and city cookies, registers JSCallback as the page object "lvmm" and binds a
 * HybridController whose callbacks reload or replace that URL. The page calls back through
 * JSCallback. Simple calls queue handler messages or start activities directly, while callHandler
 * posts a runnable carrying JSON that handleJsMethod dispatches by method name. Results go back to
 * the page as loaded "javascript:" calls. String fields for back-check functions, share values and
 * the login callback name carry state between a page request and a later back press, activity
 * result or handler message.
 */
package com.tellevio.android.webview.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;
import com.tellevio.android.webview.bean.WebH5JsModel;
import com.tellevio.android.webview.bean.WebH5ReturnModel;
import com.tellevio.android.webview.utils.AppH5Utils;
import com.tellevio.android.webview.utils.HybridController;
import com.tellevio.android.webview.utils.JSCacheManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.AppFlags;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.constant.Enums;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.LvmmApi;
import com.alsaria.base.http.Urls;
import com.alsaria.base.login.store.LoginUserStore;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.router.UrlRouter;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.UrlParamUtil;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.PhoneCallPopup;
import com.alsaria.base.view.SearchLableView;
import com.alsaria.base.webview.WebViewController;
import com.alsaria.hotel.views.HotelGoodsDialog;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.coupon.ParameterForUseCoupon;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.resource.user.UserInfo;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.share.listener.ShareResultListener;
import com.alsaria.share.model.ShareWhich;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.storage.StorageManager;
import com.tellevio.android.model.Contacer;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The fragment is both the HybridController callback, receiving reload and load-URL requests, and
 * the share result listener, whose success and failure are forwarded to the page's shareSuccess
 * and shareFail functions.
 */
@SuppressLint("JavascriptInterface")
public class LvmmWebFragment extends LvmmBaseFragment  implements HybridController.HybridCallBack, ShareResultListener {
    /**
     * Tag passed to the tagged log call that times cached script reads in openJsCacheStream.
     */
    private static final String TAG = LvmmWebFragment.class.getSimpleName();

    /**
     * Pending callback for a multi-file choice. handleFileChooserResult answers it exactly once
     * and then nulls it, so a later result with no pending request is ignored.
     */
    ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Created and bound to the start URL at the end of onCreateView. shouldOverrideUrlLoading asks
     * it to match each navigation before any routing rules apply.
     */
    protected HybridController hybridController;
    /**
     * Selects which callback receives request 18 in onActivityResult: true goes to
     * filePathCallbacks, false to the single-URI uploadMessage.
     */
    boolean fileChooserShowing;

    /**
     * Single-URI upload callback stored by openFileChooser. It is answered with the picked URI, or
     * null when no data came back, and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Bottom loading strip with the animated image. It is shown in onPageStarted and hidden in
     * onPageFinished, in onReceivedError for the main URL, or on the page's lvJSHideLoading
     * request.
     */
    private LinearLayout loadingLayout;
    private ImageView animImage;
    ProgressBar progressBar;
    private View errorView, bottomView;
    /**
     * Set to true by showErrorView and not reset anywhere in this class, so it records that an
     * error view appeared at some point during the fragment's life.
     */
    public boolean errorShown = false;
    private FrameLayout contentLayout;
    protected WebView webView;
    protected String title;
    protected String bundleValue;
	/**
	 * Wrapper around webView through which this class loads URLs and JavaScript, reloads, checks
	 * history and tracks loading, stopped and destroying states.
	 */
	protected WebViewController webController;
    protected ActionBarView actionBarView;
    /**
     * Login state captured when the session cookie was last considered. onResume compares it with
     * the current state so the cookie is rewritten only after a logged-out-to-logged-in change.
     */
    private boolean isLoggedIn;
    /**
     * sessionId is reread from shared preferences at view creation, on login and on returning to
     * the page. callbackStr holds the page's argument from JSCallback.login and is spliced raw
     * into onsuccess(...) or onfail(...) when request 16 returns.
     */
    private String sessionId, callbackStr;
    /**
     * Non-Wi-Fi confirmation popup for trip downloads. It is also passed to
     * AppH5Utils.downloadTrip on the Wi-Fi path, where it may still be null.
     */
    PopupWindow downloadPopup;

    public LvmmWebFragment() {}

    /**
     * Name of a page function run in place of native back handling, set by lvJsBackCheckDialog. It
     * is cleared by createActionBarView2 and by updateBackIcon(true).
     */
    public String backJsDialogStr = "";
    /**
     * Instance registered as the page object "lvmm". The page reaches it as window.lvmm, which
     * showShareWindow and requestH5MetaTitle rely on.
     */
    protected JSCallback jsCallback = null;
    protected String shareShortMessage = "";
    /**
     * The pair h5BackCheckStr and h5BackJsStr is set together by lvJsBackCheck. barIconClick runs
     * h5BackJsStr only while h5BackCheckStr equals "success".
     */
    protected String h5BackCheckStr = "";
    protected String h5BackJsStr = "";
    /**
     * When true, the action bar's back controls are hidden and left unbound, and
     * setNativeNavigationBar skips its button layout.
     */
    protected boolean fromMain = false;
    /**
     * Read only from the launch intent. Together with fromMain it makes shouldOverrideUrlLoading
     * route most navigations out of this WebView.
     */
    protected boolean nearBy4ABTest = false;
    protected boolean hideFavorite = false;

    /**
     * Created on the first lvJSHotelGoodsDetail call and reused afterwards, with its views reset
     * and new parameters set on each reuse.
     */
    private HotelGoodsDialog hotelPopup;
    /**
     * Optional label view added to the action bar for "city" or "destSearch" buttons. It is
     * removed before being replaced, and its text is updated when a city result returns on request
     * 19 or 21.
     */
    private SearchLableView cityLabelView;

    /**
     * Share values reported by page markup. showShareWindow clears them before asking the page
     * again, and initShareUtil reads them to build the share sheet.
     */
    String shareLinkUrl = "", shareImageUrl = "";
    String shareTitle = "", shareContent = "";
    String pendingUrl = "";
    String pendingTitle = "";
    String pendingTag = "";
    String pendingFrom = "";
    String pendingSource = "";
    String pendingCategory = "";

    /**
     * Start URL. It is decoded and extended in onCreate and replaced by onHybridLoadUrl.
     * onReceivedError compares it with the failing URL, isSessionHostPage uses it to allow file
     * pages, and reloadUrl loads it again.
     */
    private String url = null;
    /**
     * Enables WebView zoom. It also makes onDestroy delay destruction until the zoom controls
     * timeout has passed.
     */
    private boolean isZoom = false;
    /**
     * Defaults to true when absent from the bundle or intent. When false, onCreate hides the
     * activity's action bar.
     */
    private boolean isShowActionBar = false;
    /**
     * When true, the layout's own close button is shown, the action bar back view is made
     * invisible, and onCreate skips the URL router check.
     */
    private boolean isShowCloseView = false;
    private boolean isOrderDetail = false;
    /**
     * The four right-hand action bar image slots in order first to fourth. addActionBarItem fills
     * them by position and findActionBarView finds them by tag.
     */
    private ArrayList<ImageView> actionBarViews = new ArrayList<>();
    /**
     * Phone call popup shown for service-number links. The field is checked so that a second popup
     * is not opened while one is showing.
     */
    PhoneCallPopup shareDialog;
    ShareUtils shareUtil;
    /**
     * Read only from the launch intent key "LVTUKEY". It drops deviceName from the appended common
     * parameters and adds the key through LvmmApi.appendTukey.
     */
    private boolean isLvtu = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Argument parsing must come first, because every later step reads url and the flags it
        // sets.
        super.onCreate(savedInstanceState);
        readArguments();
        // With no URL to show, the host activity is finished and none of the setup below runs.
        if (StringUtils.isEmpty(url)) {
            getActivity().finish();
        }else{
            // Gives the script cache a context before any request reaches shouldInterceptRequest,
            // which calls the same singleton.
            com.tellevio.android.webview.utils.JSCacheManager.getInstance().setContext(getActivity());
            url = url.trim();
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the close view is not requested, the URL router gets first chance. If it
            // handles the URL natively, the hosting LvmmBaseActivity is told to close this page;
            // the cast requires that activity type.
            if (!isShowCloseView) {
                LogUtil.info("LvmmWebFragment onCreate() isShowCloseView = false ,,is finish ");
                if (UrlRouter.route(getActivity(), url, title, true)) {
                    ((LvmmBaseActivity) getActivity()).closePage();
                }
            }
            // Hides the bar here because onCreateView creates the action bar view but does not
            // hide it.
            if (!isShowActionBar) {
                hideActionBar();
            }
    
            // Only pages on the site's own domain get the app's common request parameters. Train
            // and flight pages are excluded from that.
            if (url.contains("travel.example")) {
                if (!url.contains("/train") && !url.contains("/flight")) {
                    RequestParams requestParams = LvmmApi.withCommonParams(getActivity(), null);
                    String params;
                    // The deviceName parameter is removed only for isLvtu launches; both branches
                    // then serialise the remaining parameters the same way.
                    if (isLvtu && requestParams.containsKey("deviceName")) {
                        requestParams.removeKey("deviceName");
                        params = requestParams.toString();
                    } else {
                        params = requestParams.toString();
                    }
                    if (url.contains("?")) {
                        url = url + "&" + params;
                    } else {
                        url = url + "?" + params;
                    }
                    // The extra key is added after the common parameters, so it sees the URL with
                    // its query already present.
                    if (isLvtu) {
                        url = LvmmApi.appendTukey(url);
                    }
                }
    
                // Site pages for trains and flights, or pages asking with hideAppHeader=1, draw
                // their own header, so the native bar is hidden.
                if (url.contains("/train") || url.contains("/flight") || url.contains("hideAppHeader=1")) {
                    hideActionBar();
                }
            }
    
            // Local file pages get the same header rule, but only for train and flight paths,
            // because they carry no hideAppHeader flag check.
            if (url.contains("file:///")) {
                if (url.contains("/train") || url.contains("/flight")) {
                    hideActionBar();
                }
            }
    
            LogUtil.info("LvmmWebFragment onCreate() originUrl:" + url);

        }
    }

    private void readArguments() {
        // Fragment arguments take precedence over the activity intent. Bundle values are read only
        // when isBundleValue is "YES", so other bundles leave url null and onCreate finishes the
        // activity.
        Bundle arguments = getArguments();
        if (arguments != null) {
            bundleValue = arguments.getString("isBundleValue");
            LogUtil.info("LvmmWebFragment onCreate() getArguments()...isBundleValue:" + bundleValue);
            if ("YES".equals(bundleValue)) {
                url = arguments.getString("url");
                title = arguments.getString("title");
                isZoom = arguments.getBoolean("isZoom", false);
                // Unlike the other flags, the action bar defaults to shown when the key is
                // missing.
                isShowActionBar = arguments.getBoolean("isShowActionBar", true);
                isOrderDetail = arguments.getBoolean("isOrderDetail", false);
                isShowCloseView = arguments.getBoolean("isShowCloseView", false);
                fromMain = arguments.getBoolean("fromMain", false);
            }
        } else {
            // The intent path also reads the isLvtu and A/B test flags, which the bundle path
            // never sets, so those stay false for argument-based launches.
            Intent intent = getActivity().getIntent();
            LogUtil.info("LvmmWebFragment onCreate() getIntent()...intent:" + intent);
            if (intent != null) {
                url = intent.getStringExtra("url");
                title = intent.getStringExtra("title");
                isZoom = intent.getBooleanExtra("isZoom", false);
                isShowActionBar = intent.getBooleanExtra("isShowActionBar", true);
                isOrderDetail = intent.getBooleanExtra("isOrderDetail", false);
                isShowCloseView = intent.getBooleanExtra("isShowCloseView", false);
                fromMain = intent.getBooleanExtra("fromMain", false);
                isLvtu = intent.getBooleanExtra("LVTUKEY", false);
                nearBy4ABTest = intent.getBooleanExtra("NearBy4ABTest", false);
            }
        }

        LogUtil.info("LvmmWebFragment onCreate() initIntentExtra() originUrl:" + url + ",,isBundleValue:" + bundleValue
                + ",,title:" + title + ",,isZoom:" + isZoom + ",,isShowActionBar:" + isShowActionBar + ",,isOrderDetail:"
                + isOrderDetail + ",,isShowCloseView:" + isShowCloseView + ",,fromMain:" + fromMain + ",,nearBy4ABTest:"
                + nearBy4ABTest);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up from the inflated layout. Later lifecycle methods assume these
        // fields are non-null once the view exists.
        View rootView = inflater.inflate(R.layout.dt_web, container, false);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.layout);
        // 创建actionBar
        createActionBarView2();
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        errorView = rootView.findViewById(R.id.web_error);
        bottomView = rootView.findViewById(R.id.web_buttom);
        // The loading strip lives inside bottomView. It is given a solid background and starts
        // hidden until onPageStarted shows it.
        loadingLayout = (LinearLayout) bottomView.findViewById(R.id.layout_loading);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
        loadingLayout.setVisibility(View.GONE);
        animImage = (ImageView) bottomView.findViewById(R.id.anim_img);
        LinearLayout llCloseView = (LinearLayout) rootView.findViewById(R.id.llClose);
        ImageView llClose = (ImageView) rootView.findViewById(R.id.ivClose);
        // The standalone close row replaces the action bar back button. createActionBarView2 made
        // the back view invisible for the same flag.
        if (isShowCloseView) {
            llCloseView.setVisibility(View.VISIBLE);
            llClose.setOnClickListener(new CloseViewClickListener(this));
        } else {
            llCloseView.setVisibility(View.GONE);
        }

        webView = (WebView) rootView.findViewById(R.id.webView);
        // Created right after the WebView is found. Every lifecycle method below calls
        // webController, so the view must be created before onResume.
        webController = new WebViewController(getActivity(), webView);
        webController.setZoomEnabled(isZoom);
        // The chrome client, view client and download listener are attached before settings and
        // the JavaScript bridge, so the first load already uses them.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(downloadListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns off remote debugging of WebView contents; the call exists only from KitKat on.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // 设置WebView属性
        webController.initSettings();

        jsCallback = new JSCallback();
        // Every public @JavascriptInterface method of JSCallback becomes callable from page script
        // as window.lvmm.<name>.
        webView.addJavascriptInterface(jsCallback, "lvmm");
        // Removes interface names that some older WebView builds register on their own, leaving
        // "lvmm" as the bridge this class adds.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // cookie
        sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
        // Logs only whether a session id exists, not its value.
        LogUtil.info("LvmmWebFragment onCreateView() hasSessionId:" + !TextUtils.isEmpty(sessionId));
        // Cookies are written only when there is a start URL, which onCreate already guarantees
        // unless the fragment is finishing.
        if (!StringUtils.isEmpty(url)) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            // Allows cookies on file: URLs, which matter for the local file pages handled in
            // onCreate.
            CookieManager.setAcceptFileSchemeCookies(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, third-party cookies must be enabled per WebView; before that
                // they were accepted by default.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }

            // 设置COOKIE
            isLoggedIn = LoginUserStore.isLogin(getActivity());
            // The session cookie is set only for a logged-in user. A logged-out start gets it
            // later in onResume once login is detected.
            if (isLoggedIn) {
                cookieManager.setCookie(".travel.example", "lvsessionid=" + sessionId);
            }
            // The city cookie is written on every view creation regardless of login, from
            // webController.getH5City.
            cookieManager.setCookie(".travel.example", "H5_CITY=" + webController.getH5City(getActivity()));
            // Flushes the cookie writes so the first page request carries them.
            cookieSyncManager.sync();
        }

        LogUtil.info("LvmmWebFragment onCreateView() hasCookie:"
                + (CookieManager.getInstance().getCookie(".travel.example") != null));
        // The hybrid controller is bound last, once webController exists, because its reload and
        // load callbacks go through webController.
        hybridController = new HybridController(getContext());
        hybridController.bind(url,this);
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("LvmmWebFragment onActivityResult resultCode:" + resultCode + ",,requestCode:" + requestCode);
        // Request codes match the startActivityForResult and navigate calls in this class: 16
        // login, 17 contact pick, 18 file choice, 19 departure city, 20 station, 21 destination
        // city, 22 coupon. Other codes are ignored.
        switch (requestCode) {
            case 16:
                // Login success is judged from stored state rather than resultCode. The session
                // must be present and the user logged in for onsuccess to run.
                sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
                if (LoginUserStore.isLogin(getActivity()) && !StringUtils.isEmpty(sessionId)) {
                    // callbackStr is inserted as given, so the page passes it in a form that is
                    // already valid inside the parentheses.
                    webController.loadJavascript("javascript:onsuccess(" + callbackStr + ")");
                } else {
                    LogUtil.info("WebViewActivity fail callbackStr is:" + callbackStr);
                    webController.loadJavascript("javascript:onfail(" + callbackStr + ")");
                }
                break;
            case 17:
                if (data != null) {
                    Uri uri = data.getData();
                    // A contact pick returns a content URI whose last segment is the contact id
                    // that AppInfo.getContact expects.
                    String contactId = uri.getLastPathSegment();
                    Contacer contacer = AppInfo.getContact(getActivity().getApplicationContext(), contactId);
                    if (contacer != null) {
                        // Escapes the name for a single-quoted JS string. Backslashes are doubled
                        // first so the quote escapes added next are not doubled again: O'Neil
                        // becomes O\'Neil. The number is inserted unescaped.
                        webController.loadJavascript("javascript:setContact('" + String.valueOf(contacer.name).replace("\\", "\\\\").replace("'", "\\'") + "','" + contacer.number + "')");
                    }
                } else {
                    Toast.makeText(getActivity(), "获取联系人失败哦！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 18:
                LogUtil.info("LvmmWebFragment File Choose onShowFileChooser:" + fileChooserShowing);
                // Older file inputs use the single-URI callback. Newer ones use the URI array,
                // handled in handleFileChooserResult.
                if (!fileChooserShowing) {
                    LogUtil.info("LvmmWebFragment File Choose mUploadMessage:" + uploadMessage);
                    if (uploadMessage != null) {
                        // A cancelled chooser returns null data, so the page receives null and the
                        // stored callback is cleared either way.
                        Uri result = data == null ? null : data.getData();
                        LogUtil.info("LvmmWebFragment File Choose result:" + result);
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                } else {
                    LogUtil.info("LvmmWebFragment File Choose mFilePathCallbackArray:" + filePathCallbacks);
                    if (filePathCallbacks != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 19:
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    // City and station choosers return their result inside a nested "bundle"
                    // extra, not as top-level extras.
                    if (bundle != null) {
                        String chooseCityResultString = bundle.getString("chooseCityResult");
                        LogUtil.info("LvmmWebFragment h5 chooseCity:" + chooseCityResultString);
                        // Updates the action bar city label, if one exists, even when the result
                        // string is empty. The page is called only with non-empty text.
                        if (cityLabelView != null) {
                            cityLabelView.setLabelText(chooseCityResultString);
                        }
                        if (!TextUtils.isEmpty(chooseCityResultString)) {
                            webController.loadJavascript("javascript:passCityValue('" + chooseCityResultString + "')");
                        }
                    }
                }
                break;
            case 20:
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        String chooseStationResultString = bundle.getString("chooseStationResult");
                        LogUtil.info("LvmmWebFragment h5 chooseStation:" + chooseStationResultString);
                        if (!TextUtils.isEmpty(chooseStationResultString)) {
                            // The station string is quoted as received, without escaping.
                            webController.loadJavascript("javascript:passStationValue('" + chooseStationResultString + "')");
                        }
                    }
                }
                break;
            case 21:
                // The destination chooser hands its result back through the static
                // AppFlags.selectedData rather than the Intent, so the data argument is not read
                // for this code.
                Object extra = AppFlags.selectedData;
                if (extra != null) {
                    DestinationsMoreSelectData m = (DestinationsMoreSelectData) extra;
                    if (cityLabelView != null) {
                        cityLabelView.setLabelText(m.getName());
                    }

                    // The value sent is extra if present, otherwise pinyin, followed by the id.
                    // For example, extra null, pinyin "beijing" and id 12 produce
                    // passCityValue('beijing12').
                    String city = m.extra != null ? m.extra : m.getPinyin();
                    city = city + m.getId();
                    String js = "javascript:passCityValue('" + city + "')";
                    LogUtil.info("LvmmWebFragment CITY_SELECT_REQUEST_CODE js:" + js);
                    webController.loadJavascript(js);

                } else {
                    LogUtil.debug("LvmmWebFragment CITY_SELECT_REQUEST_CODE m = null");
                }
                break;
            case 22:
                if (data != null) {
                    // Coupon results are top-level extras. The model is serialised to JSON and
                    // passed to passCouponValue inside single quotes.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        boolean operateCoupon = bundle.getBoolean("operateCoupon");
                        String sendCouponCode = bundle.getString("sendCouponCode");

                        WebH5ReturnModel returnModel = new WebH5ReturnModel();
                        returnModel.fromAppCoupon = true;
                        returnModel.couponFlag = operateCoupon;
                        returnModel.couponCode = sendCouponCode;
                        String jsonStr = JsonUtils.toJson(returnModel);
                        LogUtil.info("LvmmWebFragment 使用APP优惠券 jsonStr:" + jsonStr);
                        if (!TextUtils.isEmpty(jsonStr)) {
                            webController.loadJavascript("javascript:passCouponValue('" + jsonStr + "')");
                        }
                    }
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Only answers request 18 with a pending multi-file callback; otherwise it returns without
        // touching the callback.
        if (requestCode != 18 || filePathCallbacks == null) {
            return;
        }

        // Results stay null unless the activity reported RESULT_OK with data, so a cancel or empty
        // result delivers null to the page.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                // Multi-selection arrives as ClipData. Each item's URI fills one slot of an array
                // sized to the item count.
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // When the intent also has a data string, a one-element array built from it replaces
            // the clip data list.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // The callback is answered and then dropped, so the WebView is not asked twice for the
        // same request.
        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
    }

    /**
     * Tells the first resume apart from later ones, so viewWillAppear runs only on a return to the
     * page.
     */
    private boolean resumed = false;
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("LvmmWebFragment onResume() ");
        // Resumes the WebView and sends the page an "onResume" event; setStopped(false) undoes the
        // flag set in onStop.
        webController.onResume();
        webController.callPageEvent("onResume");
        webController.setStopped(false);

        boolean isLogin = LoginUserStore.isLogin(getActivity());
        // Only a change from logged out to logged in rewrites the session cookie. The stored flag
        // is updated so the cookie is not rewritten on each resume.
        if (isLogin && !isLoggedIn) {
            isLoggedIn = LoginUserStore.isLogin(getActivity());
            sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
            LogUtil.info("LvmmWebFragment onResume() isLogin:" + isLoggedIn + ",,hasSessionId:" + !TextUtils.isEmpty(sessionId));
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
            cookieManager.setCookie(".travel.example", "lvsessionid=" + sessionId);
            cookieSyncManager.sync();
        }

        // Skipped on the first resume, which follows view creation. Later resumes tell the page it
        // is visible again by calling its viewWillAppear function.
        if (resumed) {
            webView.loadUrl("javascript:viewWillAppear()");
        }
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("LvmmWebFragment onPause() ");
        // Pauses the WebView and sends the page an "onPause" event before the fragment becomes
        // inactive.
        webController.onPause();
        webController.callPageEvent("onPause");
    }
    
    @Override
    public void onStop() {
        super.onStop();
		LogUtil.info("LvmmWebFragment onStop() ");
        // Marks the controller stopped. onResume clears the flag again.
        webController.setStopped(true);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction is skipped when the view was never created.
        if (webView != null) {
            // With zoom enabled, the WebView is hidden and marked destroying at once. Destruction
            // is deferred by queuing message 3 for the platform's zoom-controls timeout.
            if (isZoom) {
                webController.setDestroying(true);
                webController.setWebViewVisibility(View.GONE);
                long time = ViewConfiguration.getZoomControlsTimeout();
                LogUtil.info("LvmmWebFragment onDestroy() time==" + time);
                Message message = new Message();
                message.what = 3;
                handler.sendMessageDelayed(message, time);
            } else {
                // Without zoom, the controller destroys the WebView immediately.
                webController.destroy();
            }
            LogUtil.info("LvmmWebFragment onDestroy() ...");
        }
    }
    
    /**
     * Lets other code run script in this page through the same controller path used internally.
     */
    public void executeJs(String cmd) {
        webController.loadJavascript(cmd);
    }

    /**
     * Handler used by this class's messages: 1 page share data, 2 H5 share data, 3 deferred
     * destroy, 4 share window, 5 meta title, 6 share source. It is also the target for
     * callHandler's runnables.
     */
    Handler handler = new JsHandler(this);

    private void createActionBarView2() {
        // Each call resets the page-set back behaviour and the favorite flag, so a page setting
        // its bar again starts from defaults.
        h5BackCheckStr = "";
        h5BackJsStr = "";
        backJsDialogStr = "";
        hideFavorite = false;
        // The action bar view is built once. Later calls, for example from setNativeNavigationBar,
        // only make sure the activity's bar is shown.
        if (actionBarView == null) {
            LogUtil.debug("LvmmWebFragment createActionBarView() ...actionBarView == null closeView:" + isShowCloseView);
            actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
            // The four right slots are recorded in order 0 to 3, the same indices
            // setNativeNavigationBar passes to addActionBarItem.
            actionBarViews.add(actionBarView.getRightFirstView());
            actionBarViews.add(actionBarView.getRightSecondView());
            actionBarViews.add(actionBarView.getRightThirdView());
            actionBarViews.add(actionBarView.getRightFourthView());
            // 显示关闭按钮时隐藏后退，不增加其他点击事件
            if (!isShowCloseView) {
                // The back view gets the shared listener here; updateBackIcon later swaps it for
                // history-back or close behaviour after each page load.
                actionBarView.getBackView().setOnClickListener(actionBarClickListener);
            } else {
                actionBarView.getBackView().setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(title)) {
                actionBarView.getTitleView().setText(title);
            } else {
                // A single space keeps the title view non-empty when no title was given.
                actionBarView.getTitleView().setText(" ");
            }
            // The fourth slot starts invisible, so it keeps its space but does not show.
            actionBarView.getRightFourthView().setVisibility(View.INVISIBLE);
            if (fromMain) {
                // Pages opened from the main screen show no back control at all.
                actionBarView.getBackLayout().setVisibility(View.GONE);
                actionBarView.getBackView().setVisibility(View.GONE);
            }
        } else {
            LogUtil.debug("LvmmWebFragment createActionBarView() ...actionBarView != null ");
            if (getActionBar() != null) {
                getActionBar().show();
            }
        }
    }

    public ActionBar getActionBar() {
        // Returns null once the fragment is detached; callers check for null before showing or
        // hiding.
        return getActivity() == null ? null : ((LvmmBaseActivity) getActivity()).getSupportActionBar();
    }

    private void hideActionBar() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    private void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {
        // Stores the single-URI callback and opens an openable-content chooser. The answer comes
        // back through request 18 in onActivityResult while fileChooserShowing is false.
        this.uploadMessage = uploadMessage;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 18);
    }

    /**
     * Field initialisers run before onCreateView, so the chrome client exists when it is attached
     * to the WebView.
     */
    private WebChromeClient chromeClient = new FileChooserChromeClient(this);

    // =============== WebViewClient ===============

    /**
     * 监听网页加载状态
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * onPageStarted marks loading in the controller and shows the loading strip.
         * onPageFinished reverses both.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.info("LvmmWebFragment onPageStarted url:" + url);
            webController.setLoading(true);
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView's own navigation. Only a hybrid match returns
            // false, letting the WebView load the URL itself.
            boolean override = true;
            LogUtil.info("LvmmWebFragment shouldOverrideUrlLoading url:" + url);
            // Hybrid matches take priority over every routing rule below.
            if (hybridController != null && hybridController.match(url) != null) {
                LogUtil.info("LvmmWebFragment shouldOverrideUrlLoading hybridController match...");
                override = false;
            }else {
                if(!TextUtils.isEmpty(url)){
                    // A URL carrying newwebview=1 is opened as a separate page through the router
                    // instead of in this WebView.
                    boolean newwebview = url.contains("newwebview=1");
                    LogUtil.info("LvmmWebFragment shouldOverrideUrlLoading fromMain:"+ (fromMain) +",,nearBy4ABTest:"+(nearBy4ABTest));
                    // From the main screen or in the A/B test, every URL except the one
                    // destination home address compared here is routed out. For example, fromMain
                    // with any other link gives isH5Dest true.
                    boolean isH5Dest = (fromMain || nearBy4ABTest) && !url.equals("https://m.travel.example/lvyou/mdd");
                    LogUtil.info("LvmmWebFragment shouldOverrideUrlLoading newwebview:"+ newwebview + ",,isH5Dest:"+isH5Dest);
                    if (newwebview||isH5Dest) {
                        // Routing returns true right away, so the current page stays as it is.
                        UrlRouter.route(getActivity(), url, "", false);
                        return override;
                    }
                }
        
                // 客服电话链接弹出拨号窗口
                if (!StringUtils.isEmpty(url) && (url.contains("4001234567") || url.contains("4001-234-567") || url.contains("1010-0000")
                        || url.contains("02110100000-1-5") || url.contains("10100000-1-5") || url.contains("10100000,1,5"))
                        || url.contains("10100000-1-6") || url.contains("10100000,1,6")) {
                    // Links containing any of the listed service number patterns open the dial
                    // popup instead of loading.
                    showPhonePopup(url);
                } else {
                    // Other links are loaded explicitly into the same WebView, and true is still
                    // returned because this call already started the load.
                    view.loadUrl(url);
                }
            }
            return override;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.info("LvmmWebFragment errorCode is:" + errorCode + ",,description is:" + description
                    + ",,failingUrl is:" + failingUrl + ",,originUrl:" + url);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 处理错误信息
            if ((!StringUtils.isEmpty(failingUrl) && !failingUrl.equals(url)) || errorCode < 0) {
                if (errorCode < 0) {
                    LogUtil.info("LvmmWebFragment onReceivedError() errorCode<0");
                    showErrorView(errorView, bottomView);
                }
            } else {
                showErrorView(errorView, bottomView);
                hideLoading();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler makes the load fail for any certificate error; there is no
            // path that proceeds.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.info("LvmmWebFragment onPageFinished url:" + url);
            // Loading is cleared before asking the page for its meta title; the answer returns
            // through getH5MetaTitle as message 5.
            webController.setLoading(false);
            requestH5MetaTitle();
            super.onPageFinished(view, url);
            // A page can finish from cache while offline, so connectivity is checked here and the
            // error view shown if there is none.
            if (!NetworkUtils.isConnected(getActivity())) {
                LogUtil.info("LvmmWebFragment onPageFinished() network no work");
                showErrorView(errorView, bottomView);
            }
            hideLoading();
            // History can change on each load, so the back and close controls are refreshed after
            // every page finishes.
            updateBackButton();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            LogUtil.info("LvmmWebFragment doUpdateVisitedHistory url:" + url);
            super.doUpdateVisitedHistory(view, url, isReload);
            // History also changes without a full page load, for example on in-page navigation, so
            // the back controls are refreshed here too.
            updateBackButton();
        }

        /**
         * 在等于或大于 API 11 的版本进行拦截
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This overload can run off the UI thread. Only URLs the cache manager accepts are
            // answered from the cache.
            if (com.tellevio.android.webview.utils.JSCacheManager.isCacheable(url)) {
                return openJsCacheStream(url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private WebResourceResponse openJsCacheStream(String url) {
            // Times the cache read for the log. A null stream returns null, which lets the WebView
            // fetch the resource from the network.
            long startTime = SystemClock.uptimeMillis();
            InputStream is = com.tellevio.android.webview.utils.JSCacheManager.getInstance().openJsStream(url);
            LogUtil.infoWithTag(TAG, "openJsStream time:" + (SystemClock.uptimeMillis() - startTime) + "ms");
            if (is != null) {
                // The MIME type is picked by substring: URLs containing ".css" get text/css and
                // others text/html, both read as UTF-8.
                String mimeType = url.contains(".css") ? "text/css" : "text/html";
                return new WebResourceResponse(mimeType, "UTF-8", is);
            } else {
                return null;
            }
        }

    }

    /**
     * Created when the fragment is constructed and bound to the back view in createActionBarView2
     * when the close view is not used.
     */
    private View.OnClickListener actionBarClickListener = new ActionBarClickListener(this);

    private void showLoading() {
        // The image background must be an AnimationDrawable, or the cast fails. It is started only
        // if not already running, so repeated page starts do not restart it.
        loadingLayout.setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    public void hideLoading() {
        // Stops the animation before hiding the strip, so a hidden drawable is not left animating.
        AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示错误页面
     */
    private void showErrorView(View errorView, View bottomView) {
        // Records the error before the controller swaps in the error and bottom views.
        errorShown = true;
        webController.showErrorView(errorView, bottomView);
    }

    // =========== 加载frame之外的H5页面 ===========
    private void openUrl(String url) {
        // Opens the URL in whatever external app handles ACTION_VIEW; startActivity throws if no
        // app can handle it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    
    private void showPhonePopup(String url){
        // Opens a new popup only when none exists or the previous one is closed. The callback gets
        // the tapped URL for dialling.
        if(shareDialog == null || !shareDialog.isShowing()){
            shareDialog = new PhoneCallPopup(getActivity(), new DialPhoneCallback(this, url), "");
            // Anchored to the content layout at the bottom centre, with no offset.
            shareDialog.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    final void dialPhone(String url){
        // Builds a tel: URI from the given text. ACTION_CALL places the call directly and needs
        // the CALL_PHONE permission to start.
        Uri uri = Uri.parse("tel:" + url);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        startActivity(intent);
    }

    private void updateBackIcon(boolean enable) {
        // With history available, page-set back functions are cleared, the close view is shown and
        // back navigates history. Without history, close is hidden and back closes the page.
        // fromMain pages skip both.
        if (enable) {
            LogUtil.debug("LvmmWebFragment setBariconClick() canGoBack = true");
            h5BackCheckStr = "";
            h5BackJsStr = "";
            backJsDialogStr = "";
            if (actionBarView != null) {
                if (!fromMain) {
                    actionBarView.getCloseView().setVisibility(View.VISIBLE);
                }
                if (!isShowCloseView && !fromMain) {
                    actionBarView.getBackView().setOnClickListener(new BackBarClickListener(this));
                }
            }
        } else {
            if (actionBarView != null) {
                if (!fromMain) {
                    actionBarView.getCloseView().setVisibility(View.GONE);
                }
                if (!isShowCloseView && !fromMain) {
                    actionBarView.getBackView().setOnClickListener(new CloseBarClickListener(this));
                }
            }
        }
    }

    private void barIconClick(boolean isCanGoBack) {
        // Hides the keyboard and records the back event before deciding what back means.
        DisplayUtils.hideSoftInput(getActivity());
        CmViewTracker.onEvent(getActivity(),EventIdsVo.WEBVIEWBACK);
        LogUtil.info("LvmmWebFragment barIconClickaa()...h5BackCheckStr:" + h5BackCheckStr + ",,h5BackJsDialogStr:"
                + backJsDialogStr + ",,canGoBack:" + isCanGoBack);
        // Priority order: page back function while the check is "success", then the page's dialog
        // function, then history back, then the activity's own back. For example, "success" and
        // "leave" run javascript:leave().
        if ("success".equals(h5BackCheckStr) && !TextUtils.isEmpty(h5BackJsStr)) {
            webController.loadJavascript("javascript:" + h5BackJsStr + "()");
        } else if (!TextUtils.isEmpty(backJsDialogStr)) {
            webController.loadJavascript("javascript:" + backJsDialogStr + "()");
        } else if (isCanGoBack) {
            goBack();
        } else {
            getActivity().onBackPressed();
        }
    }

    private void updateBackButton() {
        // Refreshes the back icon and listeners from the controller's history state.
        if (canGoBack()) {
            updateBackIcon(true);
        } else {
            updateBackIcon(false);
        }
    }


    public boolean canGoBack() {
        // Delegates to the controller, which owns the WebView history.
        return webController.canGoBack();
    }

    public void goBack() {
    	webController.goBack();
    }

    public void reloadPage() {
    	webController.reload();
    }

    public class JSCallback {
        @JavascriptInterface
        public void login(String callback) {
            // Stores the page's callback argument for request 16, then opens the login screen for
            // a result. onActivityResult reports success or failure back to the page.
            callbackStr = callback;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isStartForResult", true);
            bundle.putInt("callBackFlag", 16);
            intent.putExtra("bundle", bundle);
            IntentNavigator.navigate(LvmmWebFragment.this, "account/LoginActivity", intent, 16);
        }

        @JavascriptInterface
        public void showSource(String metaShareTitle, String metaShareShortMessage, String metaShareContent, String metaShareImageUrl, String metaShareLinkUrl) {
            LogUtil.info("LvmmWebFragment showSource() called with: shareTitle = [" + metaShareTitle + "], shareShortMessage = [" + metaShareShortMessage + "], shareContent = [" + metaShareContent + "], imagesUrl = [" + metaShareImageUrl + "], urlValues = [" + metaShareLinkUrl + "]");
            // Called by the script that showShareWindow injects. Values go out as message 1, with
            // a relative image path made absolute first.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("shareTitle", metaShareTitle);
            data.putString("shareShortMessage", metaShareShortMessage);
            data.putString("shareContent", metaShareContent);
            data.putString("imagesUrl",toAbsoluteUrl(metaShareImageUrl));
            data.putString("urlValues", metaShareLinkUrl);
            msg.what = 1;
            msg.obj = data;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showH5Source(String newShareType, String newShareTitle, String newshareShortMessage, String newShareContent, String newShareImageUrl, String newShareUrl) {
            LogUtil.info("LvmmWebFragment showH5Source() called with: newShareType = [" + newShareType + "], newShareTitle = [" + newShareTitle + "], newshareShortMessage = [" + newshareShortMessage + "], newShareContent = [" + newShareContent + "], newShareImageUrl = [" + newShareImageUrl + "], newShareUrl = [" + newShareUrl + "]");
            // Same packaging as showSource but with the H5 share keys and a share type, sent as
            // message 2.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("newShareType", newShareType);
            data.putString("newShareTitle", newShareTitle);
            data.putString("newshareShortMessage", newshareShortMessage);
            data.putString("newShareContent", newShareContent);
            data.putString("newShareImageUrl", toAbsoluteUrl(newShareImageUrl));
            data.putString("newShareUrl", newShareUrl);
            msg.obj = data;
            msg.what = 2;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showShareSource(String shareTitle, String shareShortMessage, String shareContent, String imagesUrl, String urlValues) {
            LogUtil.info(
                    "LvmmWebFragment showShareSource() called with: shareTitle = [" + shareTitle + "], shareShortMessage = [" + shareShortMessage + "], shareContent = [" + shareContent + "], imagesUrl = [" + imagesUrl + "], urlValues = [" + urlValues + "]");
            // Sent as message 6 with the same keys as showSource, so the handler can tell this
            // entry point apart.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("shareTitle", shareTitle);
            data.putString("shareShortMessage", shareShortMessage);
            data.putString("shareContent", shareContent);
            data.putString("imagesUrl", toAbsoluteUrl(imagesUrl));
            data.putString("urlValues", urlValues);
            msg.what = 6;
            msg.obj = data;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getH5MetaTitle(String h5Title) {
            LogUtil.info("LvmmWebFragment getMetaTitle() h5Title: " + h5Title);
            // Carries the page's "nativeheader" meta content, requested in onPageFinished, as
            // message 5.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("h5Title", h5Title);
            msg.obj = data;
            msg.what = 5;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void backToNativePrev() {
            // Finishes the host activity directly from the bridge call.
            getActivity().finish();
        }

        @JavascriptInterface
        public void goAppPay(String currentUrl) {
            // The order id comes from the URL. Its bundle key depends on the URL: one containing
            // "method=goToPay&orderMainId=" sends orderMainId, any other sends orderId.
            String orderId = UrlParamUtil.getOrderId(currentUrl);
            LogUtil.info("LvmmWebFragment goAppPay() orderId:" + orderId + ",,isOrderDetail:" + isOrderDetail);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (currentUrl.contains("method=goToPay&orderMainId=")) {
                bundle.putString("orderMainId", orderId);
            } else {
                bundle.putString("orderId", orderId);
            }
            bundle.putString("queryType", UrlParamUtil.getQueryType(currentUrl));
            // The "from" value tells the payment screen whether the page was an order detail or a
            // fill-in page, from the isOrderDetail launch flag.
            if (isOrderDetail) {
                bundle.putString("from", "h5TrafficDetail");
            } else {
                bundle.putString("from", "h5TrafficFill");
            }
            intent.putExtra("bundle", bundle);
            IntentNavigator.navigate(getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
        }

        @JavascriptInterface
        public void callHandler(String functionName, String tag, String data) {
            // Only the "lvJSCallNativeHandler" function name is handled. Its tag and JSON data are
            // posted to handler as a runnable; other names do nothing.
            if ("lvJSCallNativeHandler".equals(functionName)) {
                handler.post(new JsCallbackRunnable(this, tag, data));
            }
        }
    }

    final void handleJsMethod(String data) {
        String methodName = null;


        // Parses the JSON command. It returns early when parsing yields null or the method name is
        // empty.
        WebH5JsModel h5JsModel = JsonUtils.fromJson(data, WebH5JsModel.class);
        if (h5JsModel != null) {
            methodName = h5JsModel.methodName;
        }

        if (h5JsModel == null || TextUtils.isEmpty(methodName)) {
            return;
        }

        // Login state is read once and shared by every branch that checks it.
        boolean isLogin = LoginUserStore.isLogin(getActivity());

        methodName = methodName.trim();
        // parameter may be null, so each branch that reads returnModel checks for null first.
        WebH5ReturnModel returnModel = h5JsModel.parameter;

        if ("lvJSBackAppMain".equals(methodName)) {
            // The tab index is parsed with Integer.valueOf, so a non-numeric value throws; a
            // missing value goes to tab 0.
            if (returnModel != null && !TextUtils.isEmpty(returnModel.tabindex)) {
                AppInfo.backToMain(getActivity(), Integer.valueOf(returnModel.tabindex).intValue());
            } else {
                AppInfo.backToMain(getActivity(), 0);
            }
        } else if ("lvJSHideNativeNavigationBar".equals(methodName)) {// 隐藏原生路航栏
            // Hides or shows the native bar only when its state differs, and only while an
            // activity is attached.
            if (getActionBar() != null) {
                if (getActionBar().isShowing()) {
                    getActionBar().hide();
                }
            }
        } else if ("lvJSShowNativeNavigationBar".equals(methodName)) {// 显示原生路航栏
            if (getActionBar() != null) {
                if (!getActionBar().isShowing()) {
                    getActionBar().show();
                }
            }
        } else if ("lvJSRefreshWebView".equals(methodName)) {
        	// Refreshes through the controller rather than reloading the start URL.
        	webController.refresh();
        } else if ("lvJSBackPage".equals(methodName)) {
            // Closes the host activity without going back through history.
            getActivity().finish();
        } else if ("lvJSShowLoading".equals(methodName)) {
            // The url field of the parameter is passed to loadJavascript as is, so the page sends
            // script text here.
            if (returnModel != null && !TextUtils.isEmpty(returnModel.url)) {
            	webController.loadJavascript(returnModel.url);
            }
        } else if ("lvJsBackCheck".equals(methodName)) {
            // Both values are stored only for a "success" check with a function name; anything
            // else clears both, restoring native back behaviour in barIconClick.
            if (returnModel != null && "success".equals(returnModel.backCheck) && !TextUtils.isEmpty(returnModel.backJs)) {
                h5BackCheckStr = returnModel.backCheck;
                h5BackJsStr = returnModel.backJs;
            } else {
                h5BackCheckStr = "";
                h5BackJsStr = "";
            }
        } else if ("lvJsBackCheckDialog".equals(methodName)) {
            // An empty or missing dialog function clears the override.
            if (returnModel != null && !TextUtils.isEmpty(returnModel.backCheckDialog)) {
                backJsDialogStr = returnModel.backCheckDialog;
            } else {
                backJsDialogStr = "";
            }
            LogUtil.info("LvmmWebFragment lvJsBackCheckDialog h5BackJsDialogStr:" + backJsDialogStr);
        } else if ("lvJSHideLoading".equals(methodName)) {
            hideLoading();
        } else if ("lvJSOpenContacts".equals(methodName)) {
            // Opens the system contact picker; the chosen contact comes back on request 17.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 17);
        } else if ("lvJSGetNetworkStatus".equals(methodName)) {
            // Sends the 0 to 3 code from getNetworkType as a quoted string.
            int networkType = getNetworkType();
            webController.loadJavascript("javascript:getNetworkStatus('" + networkType + "')");
        } else if ("lvJSShowShareWithMetaDetail".equals(methodName)) {
            // Share with meta detail reads its values from the page markup through
            // showShareWindow.
            showShareWindow();
        } else if ("lvJSShowShareWithDetail".equals(methodName)) {
            // Shares directly from the supplied fields unless notNeedShow is set to something
            // other than "0".
            if (returnModel != null && (TextUtils.isEmpty(returnModel.notNeedShow) || "0".equals(returnModel.notNeedShow))) {
                shareH5App(returnModel.shareTitle, returnModel.shareContent, returnModel.shortMessageShareContent, returnModel.shareImageUrl, returnModel.shareLinkurl);
            }
        } else if ("lvJSGetLocation".equals(methodName) || "lvJSGetPlacemark".equals(methodName)) {
            // Both location requests reply with status 1. If no location is known, returnValue
            // stays unset but the call is still made.
            WebH5JsModel h5Model = new WebH5JsModel();
            h5Model.status = 1;
            WebH5ReturnModel h5ReturnModel = new WebH5ReturnModel();
            LocationInfoModel locationInfo = LocationHelper.getLocation(getActivity());
            if (locationInfo != null) {
                if ("lvJSGetPlacemark".equals(methodName)) {
                    // The placemark reply adds address parts to the coordinates; the address is
                    // street and street number joined with no separator.
                    h5ReturnModel.address = locationInfo.street + locationInfo.streetNum;// 地址
                    h5ReturnModel.city = locationInfo.city;//市
                    h5ReturnModel.county=locationInfo.district;//区
                    h5ReturnModel.province=locationInfo.province;//省
                    h5ReturnModel.country=locationInfo.country;
                    h5ReturnModel.latitude=locationInfo.latitude+"";
                    h5ReturnModel.longitude=locationInfo.longitude+"";
                } else{
                	h5ReturnModel.latitude = locationInfo.latitude + "";
                	h5ReturnModel.longitude = locationInfo.longitude + "";
                }
                h5Model.returnValue = h5ReturnModel;
            }
            String jsonStr = JsonUtils.toJson(h5Model);
            LogUtil.info("LvmmWebFragment 经纬度 jsonStr:" + jsonStr);
            // Replies by calling the page's call function with the JSON and the method name, the
            // convention every reply in this method follows.
            webController.loadJavascript("javascript:call('" + jsonStr + "','" + methodName + "')");
        } else if ("lvJSDataStatistics".equals(methodName)) {
            // A statistics event is sent only with an event name and at least one variable.
            if (returnModel != null && !TextUtils.isEmpty(returnModel.cmMethodName) && returnModel.varList != null && returnModel.varList.length > 0) {
                CmViewTracker.onEvent(getActivity(), returnModel.cmMethodName, returnModel.varList, returnModel.clientIds);
            }
        } else if ("lvJSOpenQRCodeScan".equals(methodName)) {
            // A first-run flag stored in settings sends the first scan to the intro screen and
            // later scans straight to the capture screen.
            try {
                String code = SharedPrefsUtil.getSettingString(getActivity(), "FirstCode");
                if (StringUtils.isEmpty(code)) {
                    IntentNavigator.navigate(getActivity(), "main/AQRCodeActivity");
                    SharedPrefsUtil.putSettingString(getActivity(), "FirstCode","First");
                } else {
                    IntentNavigator.navigate(getActivity(), "main/AQRCaptureActivity");
                    getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("lvJSGetSessionId".equals(methodName)) {
            // 如果已经登录 则返回sessionId ,没登录直接返回/call('未登陆','lvJSGetSessionId')
            if (isLogin && isSessionHostPage(webView.getUrl())) {
                // The session id is given only to a logged-in user on a page from the site's host.
                // Any other case, or empty JSON, gets the not-logged-in reply.
                WebH5JsModel h5Model = new WebH5JsModel();
                h5Model.status = 1;
                WebH5ReturnModel h5ReturnModel = new WebH5ReturnModel();
                h5ReturnModel.sessionId = sessionId;
                h5Model.returnValue = h5ReturnModel;

                String jsonStr = JsonUtils.toJson(h5Model);
                LogUtil.info("LvmmWebFragment sessionId jsonStr empty:" + TextUtils.isEmpty(jsonStr));
                if (!TextUtils.isEmpty(jsonStr)) {
                    webController.loadJavascript("javascript:call('" + jsonStr + "','" + methodName + "')");
                } else {
                    webController.loadJavascript("javascript:call('未登录','" + methodName + "')");
                }
            } else {
                webController.loadJavascript("javascript:call('未登录','" + methodName + "')");
            }
        } else if ("lvJSGetUserInfo".equals(methodName)) {
            // User info needs the same login and host check. When stored data is missing or lacks
            // login data, nothing is sent back at all.
            if (isLogin && isSessionHostPage(webView.getUrl())) {
                String stringExtra = SharedPrefsUtil.getString(getActivity(), Enums.CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
                if (!TextUtils.isEmpty(stringExtra)) {
                    UserInfo user = UserInfo.parseFromJson(stringExtra);
                    if (user != null && user.loginData != null) {
                        WebH5JsModel h5Model = new WebH5JsModel();
                        h5Model.status = 1;
                        h5Model.userInfo = user.loginData;
                        String jsonStr = JsonUtils.toJson(h5Model);
                        LogUtil.info("LvmmWebFragment lvJSGetUserInfo jsonStr empty:" + TextUtils.isEmpty(jsonStr));
                        if (!TextUtils.isEmpty(jsonStr)) {
                            webController.loadJavascript("javascript:call('" + jsonStr + "','" + methodName + "')");
                        } else {
                            webController.loadJavascript("javascript:call('未登录','" + methodName + "')");
                        }
                    }
                }
            } else {
                webController.loadJavascript("javascript:call('未登录','" + methodName + "')");
            }
        } else if ("lvJSSaveH5UserInfo".equals(methodName)) {
            // A page on the site's host can save a login. The session id and user are stored only
            // when the session id is non-empty.
            if (returnModel != null && returnModel.userInfo != null && isSessionHostPage(webView.getUrl())) {
                UserInfo.LoginResultData loginResultData = returnModel.userInfo;
                LogUtil.info("lvJSSaveH5UserInfo hasSessionId:" + !TextUtils.isEmpty(loginResultData.lvsessionid));
                if (!TextUtils.isEmpty(loginResultData.lvsessionid)) {
                	SharedPrefsUtil.putString(getActivity(), "session_id",loginResultData.lvsessionid);
                	LoginUserStore.saveUser(getActivity(), loginResultData);
                }
            }
        } else if ("lvJSGoClass".equals(methodName)) {
            // lvJSGoClass opens a native screen named by className. When needLogin is "1" and the
            // user is logged out, login is shown instead and nothing else runs.
            if (returnModel != null) {
                String identify = returnModel.className;
                if (!TextUtils.isEmpty(identify)) {
                    // 需要登录 h5页面传的needLogin 字段值  1 : 需要登录  其他 : 不需要登录
                    String needLogin = returnModel.needLogin;
                    //如果需要登录 并且在没登录的情况下  唤起登录界面
                    if (!TextUtils.isEmpty(needLogin) && needLogin.equals("1") && !isLogin) {
                        AppH5Utils.goLogin(getActivity(), title, returnModel);
                        return;
                    }
                    // The four search screens receive the same from, keyword and subChannel keys
                    // in a nested "bundle" extra.
                    if ("TicketSearchActivity".equals(identify)) {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("from", returnModel.from);
                        b.putString("keyword", returnModel.keyword);
                        b.putString("subChannel", returnModel.subChannel);
                        intent.putExtra("bundle", b);
                        IntentNavigator.navigate(getActivity(), "search/TicketSearchActivity", intent);
                    } else if ("HolidaySearchActivity".equals(identify)) {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("from", returnModel.from);
                        b.putString("keyword", returnModel.keyword);
                        b.putString("subChannel", returnModel.subChannel);
                        intent.putExtra("bundle", b);
                        IntentNavigator.navigate(getActivity(), "search/HolidaySearchActivity", intent);
                    } else if ("VisaSearchActivity".equals(identify)) {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("from", returnModel.from);
                        b.putString("keyword", returnModel.keyword);
                        b.putString("subChannel", returnModel.subChannel);
                        intent.putExtra("bundle", b);
                        IntentNavigator.navigate(getActivity(), "search/VisaSearchActivity", intent);
                    } else if ("HolidayAbroadSearchActivity".equals(identify)) {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("from", returnModel.from);
                        b.putString("keyword", returnModel.keyword);
                        b.putString("subChannel", returnModel.subChannel);
                        intent.putExtra("bundle", b);
                        IntentNavigator.navigate(getActivity(), "search/HolidayAbroadSearchActivity", intent);
                    } else if ("TicketStationActivity".equals(identify)) {
                        // The station chooser is started for a result, returning on request 20.
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("type", "JDMP");
                        b.putBoolean("setChooseStationResult", true);
                        intent.putExtra("bundle", b);
                        IntentNavigator.navigate(this, "ticket/TicketStationActivity", intent, 20);
                    } else if ("HolidayOutsetCityActivity".equals(identify)) {
                        // The departure city chooser is started for a result, with the page's
                        // type, and returns on request 19.
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("type", returnModel.type);
                        b.putBoolean("setChooseCityResult", true);
                        intent.putExtra("bundle", b);
                        IntentNavigator.navigate(this, "route/HolidayOutsetCityActivity", intent, 19);
                    } else if ("UseCouponActivity".equals(identify)) {
                        // The coupon screen gets the coupon choice parameters plus a request body
                        // built from the page fields. Its result comes back on request 22 and is
                        // forwarded to passCouponValue.
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("from", returnModel.from);
                        ParameterForUseCoupon parameterForUseCoupon = new ParameterForUseCoupon();
                        parameterForUseCoupon.setUsedCouponId(returnModel.usedCouponId);
                        parameterForUseCoupon.setIsEditCoupon(returnModel.isEditCoupon);
                        b.putParcelable("parameterForUseCoupon", parameterForUseCoupon);
                        RequestParams postBody = new RequestParams();
                        postBody.put("arrivalDate", returnModel.arrivalDate);
                        postBody.put("departureDate", returnModel.departureDate);
                        postBody.put("productId", returnModel.productId);
                        postBody.put("productName", returnModel.productName);
                        postBody.put("goodsId", returnModel.goodsId);
                        postBody.put("productBranchId", returnModel.productBranchId);
                        postBody.put("roomNum", returnModel.roomNum);
                        postBody.put("personNum", returnModel.personNum);
                        postBody.put("lvsessionid", returnModel.lvsessionid);
                        postBody.put("msgAuthCode", returnModel.msgAuthCode);
                        postBody.put("contactMobile", returnModel.contactMobile);
                        b.putParcelable("requestParams", postBody);
                        b.putBoolean("operateCoupon", false);
                        intent.putExtra("bundle", b);
                        IntentNavigator.navigate(this, "coupon/UseCouponActivity", intent, 22);
                    } else {
                        // Any other class name is handed to AppH5Utils.goClass with the login
                        // state.
                        AppH5Utils.goClass(getActivity(), returnModel, isLogin);
                    }
                }
            }
        } else if ("lvJSHotelGoodsDetail".equals(methodName)) {
            // The dialog needs the arrival date, departure date and goods id; "from_h5hotel" marks
            // the source.
            if (returnModel != null) {
                HashMap<String, String> mapParameters = new HashMap<String, String>();
                mapParameters.put("arrivalDate", returnModel.arrivalDate);
                mapParameters.put("departureDate", returnModel.departureDate);
                mapParameters.put("goodsId", returnModel.goodsId);
                mapParameters.put("from", "from_h5hotel");
                // The first call builds the dialog with its parameters. Later calls reset the
                // nights text, date, arrow, loading and goods views before reuse.
                if (hotelPopup == null) {
                    hotelPopup = new HotelGoodsDialog(getActivity(), mapParameters);
                } else {
                    // Shows the night count from DateUtils.getDaysBetween on the two dates.
                    hotelPopup.getNightsView().setText("共" + DateUtils.getDaysBetween(returnModel.arrivalDate, returnModel.departureDate) + "晚");
                    try {
                        // Date formatting is wrapped in a catch, so a bad date leaves the previous
                        // text and the dialog still opens.
                        hotelPopup.getDateView().setText(
                                DateUtils.formatDate(returnModel.arrivalDate) + "（" + DateUtils.getWeekName(returnModel.arrivalDate) + "）");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    hotelPopup.getArrowView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
                    hotelPopup.getLoadingView().setVisibility(View.GONE);
                    hotelPopup.getGoodsView().setVisibility(View.VISIBLE);
                }
                // Parameters are set again on both paths before showing, so loadData uses the
                // current request.
                hotelPopup.setParams(mapParameters);
                hotelPopup.show();
                hotelPopup.loadData();
            }
        } else if ("lvJSBackToOrderList".equals(methodName)) {
            // Goes back through the activity's own back handling, not WebView history.
            getActivity().onBackPressed();
        } else if ("lvJSHideFavorite".equals(methodName)) {
            // A missing parameter resets the flag to false.
            hideFavorite = returnModel != null ? returnModel.hideShareBtn : false;
        } else if ("lvJSSetFavorite".equals(methodName)) {
            // Needs a status. setFavoriteButton acts only if a "favorite" slot was placed by
            // setNativeNavigationBar.
            if (returnModel != null && !TextUtils.isEmpty(returnModel.status)) {
                setFavoriteButton(returnModel);
            }
        } else if ("lvJSSetNativeNavigationBar".equals(methodName)) {
            if (returnModel != null) {
                // The page describes the bar buttons it wants; see setNativeNavigationBar.
                setNativeNavigationBar(returnModel);
            }
        } else if ("lvJSSetTitle".equals(methodName)) {
            // The title changes only while the native bar exists and a non-empty title is given.
            if (actionBarView != null && getActionBar() != null) {
                if (returnModel != null && !TextUtils.isEmpty(returnModel.title)) {
                    actionBarView.getTitleView().setText(returnModel.title);
                }
            }
        } else if ("lvJSGetUserDefaultWithKey".equals(methodName)) {
            if (returnModel != null && !TextUtils.isEmpty(returnModel.key)) {
                // Looks up a stored value by key and returns it quoted, without escaping.
                String preResult = AppH5Utils.getUserDefault(getActivity(), returnModel.key);
                webController.loadJavascript("javascript:call('" + preResult

                + "','" + methodName + "')");
            }
        } else if ("lvJSSetUserDefaultWithKey".equals(methodName)) {

        } else if ("lvJSSaveHistory".equals(methodName)) {
            // History is saved only for ticket and visa types; the other listed categories match
            // but store nothing.
            if (returnModel != null && !TextUtils.isEmpty(returnModel.type) && !TextUtils.isEmpty(returnModel.jsonString)) {
                String type = returnModel.type;
                String jsonString = returnModel.jsonString;
                if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(type)) {
                    // A type token is needed because the generic CommonModel type cannot be read
                    // from a class literal. Only a code of 1 with data is saved.
                    Type commonType = new ConcreteCommonModelTypeToken(this).getType();
                    CommonModel<ClientTicketProductVo> model = (CommonModel<ClientTicketProductVo>) JsonUtils.fromJson(jsonString, commonType);
                    if (model != null && model.getCode() == 1 && model.data != null) {
                        AppInfo.saveTicketHistory(model.data);
                    }
                } else if (CATEGORY_CODE.CATEGORY_ROUTE.getCode().equals(type)) {
                } else if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(type)) {
                } else if (CATEGORY_CODE.CATEGORY_CRUISE.getCode().equals(type)) {
                } else if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(type)) {
                	// Visa detail JSON is saved when it parses and carries data.
                	VisaDetail visa = JsonUtils.fromJson(jsonString, VisaDetail.class);
                    if (visa != null && visa.data != null) {
                        AppInfo.saveVisaHistory(visa.data);
                    }
                }
            }
        } else if ("lvJSAddFavorite".equals(methodName) || "lvJSCancelFavorite".equals(methodName)) {
        } else if ("lvJSGetRequestWeiba".equals(methodName) && isSessionHostPage(webView.getUrl())) {
            // Session and device details go only to pages on the site's host; otherwise this
            // branch does not match and no later branch applies.
            String jsonStr = buildSessionInfoJson(getActivity());
            LogUtil.info("LvmmWebFragment lvJSGetRequestWeiba jsonStr empty:" + TextUtils.isEmpty(jsonStr));
            webController.loadJavascript("javascript:call('" + jsonStr + "','" + methodName + "')");
        } else if ("lvJSGetChannelAndDeviceCode".equals(methodName) && isSessionHostPage(webView.getUrl())) {
            // Channel and device codes are gated by the same host check.
            String jsonStr = buildDeviceInfoJson(getActivity());
            LogUtil.info("LvmmWebFragment lvJSGetChannelAndDeviceCode jsonStr:" + jsonStr);
            webController.loadJavascript("javascript:call('" + jsonStr + "','" + methodName + "')");
        } else if ("lvJSGetHotelSearchUUID".equals(methodName)) {
            try {
                // Each call generates a new random UUID for the page.
                WebH5JsModel h5Model = new WebH5JsModel();
                h5Model.status = 1;
                WebH5ReturnModel h5ReturnModel = new WebH5ReturnModel();
                h5ReturnModel.HSUUID = UUID.randomUUID().toString();
                h5Model.returnValue = h5ReturnModel;
                String jsonStr = JsonUtils.toJson(h5Model);
                LogUtil.info("LvmmWebFragment lvJSGetHotelSearchUUID jsonStr:" + jsonStr);
                webController.loadJavascript("javascript:call('" + jsonStr + "','" + methodName + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("lvJSDownloadTripDetail".equals(methodName)) {
            // Trip downloads need a non-empty trip JSON. Offline shows a failure toast and stops.
            if (returnModel != null && !TextUtils.isEmpty(returnModel.tripDetailJson)) {
                String h5TripJsonStr = returnModel.tripDetailJson.trim();
                if (!NetworkUtils.isConnected(LvmmApplication.getInstance().getApplication())) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, "网络连接异常，请检查网络设置",Toast.LENGTH_LONG);
                    return;
                }
                // On Wi-Fi the download starts right away.
                if (NetworkUtils.isWifi(LvmmApplication.getInstance().getApplication())) {

                    // Passes the third right slot and the current popup field to the download
                    // helper.
                    AppH5Utils.downloadTrip(getActivity(), h5TripJsonStr, actionBarView.getRightThirdView(),downloadPopup);
                } else {
                    // Off Wi-Fi, a full-screen confirmation popup is shown first; its keep-on
                    // button carries the trip JSON for the actual download.
                    View popupView = View.inflate(getActivity(),
                            R.layout.microtravel_detail_download_popupwindows,
                            null);
                    TextView content = (TextView) popupView.findViewById(R.id.text);
                    TextView canceldownpop = (TextView) popupView.findViewById(R.id.canceldownpop);
                    canceldownpop.setOnClickListener(new CancelDownloadClickListener(this));
                    // 确定
                    TextView keepon = (TextView) popupView.findViewById(R.id.keep_on);
                    keepon.setOnClickListener(new KeepOnDownloadClickListener(this,h5TripJsonStr));

                    content.setText("当前为非wifi环境\n系统将在非wifi环境下停止下载");
                    // The popup fills the screen and takes focus, so touches go to it and its
                    // touch listener rather than the page.
                    downloadPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 默认全屏显示
                    downloadPopup.setFocusable(true);// 获取焦点
                    downloadPopup.setAnimationStyle(R.style.centerInCenterOutStyle);
                    popupView.setOnTouchListener(new DownloadPopupTouchListener(this,popupView));
                    // A translucent dark background sits behind the confirmation text.
                    ColorDrawable dw = new ColorDrawable(0xb0000000);
                    downloadPopup.setBackgroundDrawable(dw);
                    downloadPopup.showAtLocation(contentLayout, Gravity.CENTER_VERTICAL, 0, 0);

                }
            }
        }else if ("lvJSGetLoscInfoList".equals(methodName)) {
            // Returns the stored source entries to the page.
            sendLoscInfo();
        } else if ("lvJSSetLoscInfo".equals(methodName)) {
            // The null check happens inside openLosc.
            openLosc(returnModel);
        } else if ("lvJSSetNativeStationAndCity".equals(methodName) && returnModel != null) {
            // Stores the page's city and station list natively. Each is saved only when present
            // and non-empty.
            if(returnModel.h5City != null && !TextUtils.isEmpty(returnModel.h5City.name)){
                LocationHelper.saveCity(getActivity(), returnModel.h5City.name, returnModel.h5City.fromDestId);
            }
            if(returnModel.h5StationList != null && returnModel.h5StationList.size() > 0){
                LocationHelper.saveStations(getActivity(), returnModel.h5StationList);
            }
        }
    }

    private void openLosc(WebH5ReturnModel returnModel) {
        // isInnerLosc chooses the inner or outer open call for the given URL; a null model does
        // nothing.
        if (returnModel != null) {
            if (returnModel.isInnerLosc) {
                AppInfo.openInnerLosc(getContext(), returnModel.loscUrl);
            } else {
                AppInfo.openOuterLosc(getContext(), returnModel.loscUrl);
            }
        }
    }

    private void sendLoscInfo() {
        // Both stored lists are merged, ordinary entries first and deep-link entries after. Each
        // map contributes only its first key and value, so an empty map makes keyAt(0) throw.
        List<ArrayMap<String, String>> loscInfoList = AppInfo.getLoscInfoList(getContext());
        List<ArrayMap<String, String>> deepLinkLoscInfoList = AppInfo.getDeepLinkLoscInfoList(getContext());
        List<ArrayMap<String, String>> sumList = new ArrayList<>();
        sumList.addAll(loscInfoList);
        sumList.addAll(deepLinkLoscInfoList);
        String refer = StorageManager.getInstance().getString("refer");
        String adid = StorageManager.getInstance().getString("adid");
        String referTime = StorageManager.getInstance().getString("referTime");
        // referTime is parsed with Long.valueOf, so a non-numeric stored value throws. A null
        // value becomes 0, which leaves referTime empty in every entry.
        long referStamp = referTime != null
                ? Long.valueOf(referTime)
                : 0;
        JsonObject obj = new JsonObject();
        obj.addProperty("status", "1");
        JsonArray loscInfoArray = new JsonArray();
        // Every entry repeats the same refer, adid and formatted refer time alongside its own
        // source and time.
        for (ArrayMap<String, String> map : sumList) {
            JsonObject o = new JsonObject();
            o.addProperty("refer", refer);
            o.addProperty("adid", adid);
            o.addProperty("losc", map.keyAt(0));
            o.addProperty("loscTime", map.valueAt(0));
            o.addProperty("referTime", referStamp > 0
                    ? DateUtils.formatTimestamp(referStamp)
                    : "");
            loscInfoArray.add(o);
        }
        obj.add("returnValue", loscInfoArray);
        String loscJson = JsonUtils.toJson(obj);
        // The JSON is inserted inside single quotes without escaping.
        if (loscJson != null) {
            webController.loadJavascript("javascript:call('" + loscJson + "','lvJSGetLoscInfoList')");
        }
    }


    private void setFavoriteButton(WebH5ReturnModel returnModel) {
        // Uses the slot tagged "favorite" by addActionBarItem. Status "1" shows the collected icon
        // and its listener, any other status the uncollected one.
        ImageView favorite = findActionBarView("favorite");
        if (favorite != null) {
            if (returnModel.status.equals("1")) {
                DisplayUtils.setBackground(favorite, R.drawable.v7_collect_bar);
                favorite.setOnClickListener(new SetFavoriteClickListener(this));

            } else {
                DisplayUtils.setBackground(favorite, R.drawable.v7_uncollect_bar);
                favorite.setOnClickListener(new CancelFavoriteClickListener(this));
            }
        }
    }

    /**
     * 处理右侧导航栏icon状态和点击事件, 处理左侧icon状态
     */
    private void setNativeNavigationBar(WebH5ReturnModel returnModel) {
        // Rebuilding first resets the page's back overrides and re-shows the bar. For pages from
        // the main screen only the hidden check follows, so nothing else changes.
        createActionBarView2();
        if (fromMain) {
            if (isHidden()) {
                hideActionBar();
            }
        } else {
            List<String> rightNavigationBars = returnModel.right;
            List<String> leftNavigationBars = returnModel.left;
            LogUtil.info("LvmmWebFragment lvJSSetNativeNavigationBar rightBar:" + rightNavigationBars
                    + ",,leftBar:" + leftNavigationBars);
            // Clears the city label and hides all four right slots plus back and close, so only
            // the buttons named in this call appear.
            if (cityLabelView != null) {
                actionBarView.removeView(cityLabelView);
            }
            actionBarView.getRightFourthView().setVisibility(View.GONE);
            actionBarView.getRightThirdView().setVisibility(View.GONE);
            actionBarView.getRightSecondView().setVisibility(View.GONE);
            actionBarView.getRightFirstView().setVisibility(View.GONE);
            actionBarView.getBackView().setVisibility(View.GONE);
            actionBarView.getCloseView().setVisibility(View.GONE);
            // 右侧导航栏
            if (rightNavigationBars != null && rightNavigationBars.size() > 0) {
                // A right bar's list index is its slot index. ["share","goHome"] puts share in
                // slot 0 and home in slot 1; entries from index 4 on are ignored by
                // addActionBarItem.
                int rightSize = rightNavigationBars.size();
                for (int i = 0; i < rightSize; i++) {
                    String rightBar = rightNavigationBars.get(i).trim();
                    LogUtil.info("LvmmWebFragment lvJSSetNativeNavigationBar right barname:" + rightBar);
                    if (!TextUtils.isEmpty(rightBar)) {
                        // Each known name sets the slot's icon, tag and listener. Unknown names
                        // leave the slot hidden.
                        if ("goHome".equals(rightBar)) {
                            addActionBarItem(i, R.drawable.v7_home_bar, rightBar,
                                    new GoHomeClickListener(this));
                        } else if ("downLoad".equals(rightBar)) {
                            addActionBarItem(i, R.drawable.not_down_travel_xml, rightBar,
                                    new DownloadTripClickListener(this));
                        } else if ("favorite".equals(rightBar)){
                            addActionBarItem(i, R.drawable.v7_uncollect_bar, rightBar,
                                    new FavoriteIconClickListener(this));
                        }else if ("share".equals(rightBar)) {
                            addActionBarItem(i, R.drawable.v7_share_bar, rightBar,
                                    new ShareIconClickListener(this));
                        } else if ("city".equals(rightBar)) {
                        	// The city label replaces any existing one and keeps the fourth slot's
                        	// space, invisible. It shows the page's city with an arrow and no
                        	// search icon.
                        	if (cityLabelView != null) {
                        		actionBarView.removeView(cityLabelView);
                        	}
                        	
                        	actionBarView.getRightFourthView().setVisibility(View.INVISIBLE);
                            cityLabelView = new SearchLableView(getActivity());
                            actionBarView.addView(cityLabelView);
                            cityLabelView.setLabelText(returnModel.city);
                            cityLabelView.hideSearchIcon();
                            cityLabelView.showArrow();
                            cityLabelView.showLabel();
                            cityLabelView.setLabelClickListener(new CityIconClickListener(this));
                        }else if("station".equals(rightBar)){
                            // "station" opens the station chooser at once rather than adding a
                            // button; its result returns on request 20.
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putString("type", "JDMP");
                            b.putBoolean("setChooseStationResult", true);
                            intent.putExtra("bundle", b);
                            IntentNavigator.navigate(this, "ticket/TicketStationActivity", intent, 20);
                        }
                        else if("destSearch".equals(rightBar)){
                            if (cityLabelView != null) {
                                actionBarView.removeView(cityLabelView);
                            }
                            
                            actionBarView.getRightFourthView().setVisibility(View.INVISIBLE);
                            
                            cityLabelView = new SearchLableView(getActivity());
                            actionBarView.addView(cityLabelView);
                            // With no city from the page, the label falls back to the last
                            // destination choice, then to the located city, then to empty text.
                            if(StringUtils.isBlank(returnModel.city)){
                                DestinationsMoreSelectData selectData=(DestinationsMoreSelectData)AppFlags.selectedData;
                                if(selectData!=null && !TextUtils.isEmpty(selectData.getName())){
                                    cityLabelView.setLabelText(selectData.getName());   
                                }else{
                                    LocationInfoModel currentLocation = LocationHelper.getLocation(getActivity());
                                    cityLabelView.setLabelText(currentLocation != null ? currentLocation.city : "");
                                }
                                    
                            }else{
                                cityLabelView.setLabelText(returnModel.city);
                            }
                            cityLabelView.hideSearchIcon();
                            cityLabelView.showArrow();
                            cityLabelView.showLabel();
                            cityLabelView.setLabelClickListener(new DestSearchClickListener(this));
                        }
                        else if ("goMap".equals(rightBar)) {
                        	// A map button removes any city label before taking its slot.
                        	if (cityLabelView != null) {
                                actionBarView.removeView(cityLabelView);
                            }
                            addActionBarItem(i, R.drawable.v7_map_bar, rightBar,
                                    new GoMapClickListener(this));
                        }
                    }
                }
            }
            // 左侧导航栏 Back 返回 Close关闭
            if (leftNavigationBars != null && leftNavigationBars.size() > 0) {
                int leftSize = leftNavigationBars.size();
                for (int i = 0; i < leftSize; i++) {
                    // Left entries are not trimmed. "back" shows the back view unless the close
                    // view is used, and "close" shows the close view.
                    String leftBar = leftNavigationBars.get(i);
                    LogUtil.info("LvmmWebFragment lvJSSetNativeNavigationBar left barname:" + leftBar);
                    if (!TextUtils.isEmpty(leftBar)) {
                        if ("back".equals(leftBar)) {
                            if (!isShowCloseView) {
                                actionBarView.getBackView().setVisibility(View.VISIBLE);
                                actionBarView.getBackView().setOnClickListener(new LeftBackClickListener(this));
                            }
                        } else if ("close".equals(leftBar)) {
                            actionBarView.getCloseView().setVisibility(View.VISIBLE);
                            actionBarView.getCloseView().setOnClickListener(new LeftCloseClickListener(this));
                        }
                    }
                }
            }
        }
    }

    final ImageView findActionBarView(String tag) {
        // Matches by the tag set in addActionBarItem and returns null when no slot carries it; tag
        // must be non-null.
        for (ImageView imageView : actionBarViews) {
            String barName = (String) imageView.getTag();
            if (tag.equals(barName)) {
                return imageView;
            }
        }
        return null;
    }

    private void addActionBarItem( int index, int id, String barname,
            View.OnClickListener listener) {

        // Indices beyond the four slots are ignored.
        if (index <= actionBarViews.size() - 1) {
            ImageView imageIconView = actionBarViews.get(index);
            imageIconView.setTag(barname);
            imageIconView.setVisibility(View.VISIBLE);
            imageIconView.setOnClickListener(listener);
            DisplayUtils.setBackground(imageIconView, id);
        }
    }


    private String buildSessionInfoJson(Context context) {
        WebH5JsModel h5Model = new WebH5JsModel();
        h5Model.status = 1;
        WebH5ReturnModel h5ReturnModel = new WebH5ReturnModel();

        // Falls back to the application context when no activity is attached.
        if (context == null) {
            context = LvmmApplication.getInstance().getApplication();
        }
        h5ReturnModel.netWorkType = DeviceInfo.getNetworkType(context);
        h5ReturnModel.lvsessionid = DeviceInfo.getSessionId(context);
        h5ReturnModel.osVersion = DeviceInfo.getOsVersion();
        h5ReturnModel.firstChannel = DeviceInfo.getFirstChannel(context);
        h5ReturnModel.secondChannel = AppInfo.getSecondChannel();
        h5ReturnModel.deviceName = android.os.Build.MODEL;

        LocationInfoModel locationModel = LocationHelper.getLocation(context);
        if (locationModel != null) {
            h5ReturnModel.globalLatitude = locationModel.latitude + "";
            h5ReturnModel.globalLongitude = locationModel.longitude + "";
        } else {
            // Without a location, both coordinates are sent as "00".
            h5ReturnModel.globalLatitude = "00";
            h5ReturnModel.globalLongitude = "00";
        }

        // The reply marks debug "false" and format "json" alongside the session, version and
        // device fields.
        h5ReturnModel.debug = "false";
        h5ReturnModel.format = "json";
        h5ReturnModel.lvversion = DeviceInfo.getVersionName(context);
        h5ReturnModel.udid = DeviceInfo.getUdid(context);

        h5Model.returnValue = h5ReturnModel;
        return JsonUtils.toJson(h5Model);
    }

    private String buildDeviceInfoJson(Context context) {
        WebH5JsModel h5Model = new WebH5JsModel();
        h5Model.status = 1;
        WebH5ReturnModel h5ReturnModel = new WebH5ReturnModel();

        // Same fallback as buildSessionInfoJson. userFlag is added only when login data is stored.
        if (context == null) {
            context = LvmmApplication.getInstance().getApplication();
        }
        h5ReturnModel.deviceCode = DataCollector.getDeviceCode(context);
        h5ReturnModel.channelCode = DataCollector.getChannelCode(context);
        h5ReturnModel.netWorkType = NetworkUtils.getNetworkTypeName(context);
        h5ReturnModel.operatorType = NetworkUtils.getOperatorName(context);
        h5ReturnModel.deviceId = DisplayUtils.getDeviceId(context);

        UserInfo userInfo = LoginUserStore.getUserInfo(context);
        if (userInfo != null && userInfo.loginData != null) {
            h5ReturnModel.userFlag = userInfo.loginData.userFlag;
        }
        h5ReturnModel.pitCode = DataCollector.getPitCode(context);
        h5ReturnModel.accessCode = DataCollector.getAccessCode(context);
        h5Model.returnValue = h5ReturnModel;
        return JsonUtils.toJson(h5Model);
    }

    public int getNetworkType() {
        // Returns 0 when offline, 1 for mobile, 2 for Wi-Fi and 3 for any other connection. Mobile
        // is checked before Wi-Fi.
        int currentNetworkType = 0;
        if (NetworkUtils.isConnected(LvmmApplication.getInstance().getApplication())) {
            if (NetworkUtils.isMobile(LvmmApplication.getInstance().getApplication())) {
                currentNetworkType = 1;
            } else if (NetworkUtils.isWifi(LvmmApplication.getInstance().getApplication())) {
                currentNetworkType = 2;
            } else {
                currentNetworkType = 3;
            }
        } else {
            currentNetworkType = 0;
        }
        return currentNetworkType;
    }

 // --------------h5 分享 -----------------------------------------
    @Override
	public void onShareSuccess() {
        // Share result callbacks go to the page's shareSuccess and shareFail functions.
        LogUtil.info("LvmmWebFragment shareSuccess()...");
        webController.loadJavascript("javascript:shareSuccess()");
    }

    @Override
	public void onShareFail() {
        LogUtil.info("LvmmWebFragment shareFail()...");
        webController.loadJavascript("javascript:shareFail()");
    }

    /**
     * Builds the share sheet from the stored share fields. The image path is made absolute, and a
     * failing ShareUtils constructor is logged and the sheet skipped.
     */
    public void initShareUtil() {
        LogUtil.info("LvmmWebFragment initShareUtil() shareUtil:" + shareUtil);
        Bundle bd = new Bundle();
        bd.putString("shareTitle", shareTitle);
        bd.putString("shareContent", shareContent);
        bd.putString(ShareWhich.ShareMessage.name(), shareShortMessage);
        bd.putString("shareImage_url", toAbsoluteUrl(shareImageUrl));
        bd.putString("productURL", shareLinkUrl);
        bd.putString("productType", "H5");
        try {
            shareUtil = new ShareUtils(getActivity(), bd);
        } catch (Exception e) {
            LogUtil.info("LvmmWebFragment shareUtils " + e.getMessage());
            return;
        }

        LogUtil.info("LvmmWebFragment initShareUtil() Title:" + shareTitle + ",,Content:" + shareContent + ",,ShortMess:"
                + shareShortMessage + ",,ImageUrl:" + shareImageUrl + ",,linkUrl:" + shareLinkUrl);
        shareUtil.showShare();
    }

    /**
     * Same as initShareUtil, but with the values the page supplied, leaving the stored fields
     * untouched.
     */
    private void shareH5App(String title, String content, String shortMessage, String imageUrl, String linkUrl) {
        LogUtil.info("LvmmWebFragment h5AppShare() shareUtil:" + shareUtil);
        Bundle bd = new Bundle();
        bd.putString("shareTitle", title);
        bd.putString("shareContent", content);
        bd.putString(ShareWhich.ShareMessage.name(), shortMessage);
        bd.putString("shareImage_url", toAbsoluteUrl(imageUrl));
        bd.putString("productURL", linkUrl);
        bd.putString("productType", "H5");
        try {
            shareUtil = new ShareUtils(getActivity(), bd);
        } catch (Exception e) {
            LogUtil.info("LvmmWebFragment h5AppShare:" + e.getMessage());
            return;
        }

        LogUtil.info("LvmmWebFragment h5AppShare() title:" + title + ",,content:" + content + ",,message:" + shortMessage
                + ",,image:" + imageUrl + ",,link:" + linkUrl);
        shareUtil.showShare();
    }

    public void showShareWindow() {
        LogUtil.info("LvmmWebFragment popupWindowShareH5() Title:" + shareTitle + ",,Content:" + shareContent
                + ",,ShortMess:" + shareShortMessage + ",,ImageUrl:" + shareImageUrl + ",,linkUrl:" + shareLinkUrl);

        // Clears the stored values before asking the page, so stale values from an earlier page
        // are not shared.
        shareTitle = "";
        shareContent = "";
        shareShortMessage = "";
        shareImageUrl = "";
        shareLinkUrl = "";

        // The injected script reads five attributes from the first element named "share" and
        // passes them to window.lvmm.showSource, which posts message 1. Without such an element
        // the script throws and showSource is not called.
        webController.loadJavascript("javascript:window.lvmm.showSource(" + "document.getElementsByName('share')[0].getAttribute('share-title')"
                + "," + "document.getElementsByName('share')[0].getAttribute('share-shortmessage'),"
                + "document.getElementsByName('share')[0].getAttribute('share-content'),"
                + "document.getElementsByName('share')[0].getAttribute('share-imageUrl'),"
                + "document.getElementsByName('share')[0].getAttribute('share-linkurl')" + ");");

        // Message 4 is queued 90 ms later, after the injected script has had time to post message
        // 1 with the page's values.
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessageDelayed(msg, 90);
    }

    private void requestH5MetaTitle() {
        LogUtil.info("LvmmWebFragment getH5MetaTitle()");
        // Reads the content of the first "nativeheader" meta element and returns it through
        // getH5MetaTitle.
        webController.loadJavascript("javascript:window.lvmm.getH5MetaTitle("
                + "document.getElementsByName('nativeheader')[0].getAttribute('content'));");
    }

    /**
     * 补齐绝对路径
     */
    private String toAbsoluteUrl(String imageUrl) {
        // Empty or null input is returned as is. Absolute http or https URLs stay unchanged, and
        // anything else gets the picture host prefix, so "/img/a.jpg" becomes Urls.picsHost +
        // "/img/a.jpg".
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        return (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) ? imageUrl
                : Urls.picsHost + imageUrl;
    }

    private boolean isSessionHostPage(String pageUrl) {
        // Guards the session, user and device replies to the page. Empty URLs are refused, and
        // file pages pass only when the start URL is also a file URL.
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        if (pageUrl.startsWith("file:")) {
            return url != null && url.startsWith("file:");
        }
        String host = Uri.parse(pageUrl).getHost();
        // The host must equal the site domain or end with a dot before it. A subdomain passes,
        // while a host that merely ends in the same letters without the dot fails.
        return host != null && (host.equals("travel.example") || host.endsWith(".travel.example"));
    }
    
    /**
     * Created with the fragment and attached to the WebView in onCreateView.
     */
    private DownloadListener downloadListener  = new WebDownloadListener(this);

	/**
	 * A hybrid reload loads the current URL again through the controller.
	 */
	@Override
	public void onHybridReload() {
		reloadUrl();
	}

	private void reloadUrl() {
		// Uses the field, so after onHybridLoadUrl this reloads the replaced URL.
		webController.loadUrl(url);
	}

	/**
	 * Replaces the start URL before loading it, so error matching, file-page checks and later
	 * reloads use the new address.
	 */
	@Override
	public void onHybridLoadUrl(String url) {
		this.url = url;
		webController.loadUrl(this.url);
	}
	
}
