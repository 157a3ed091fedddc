/*
 * Hosts a WebView inside a fragment and bridges its pages to native screens. It reads the URL and
 * display flags from the fragment arguments or the activity intent, rewrites the URL, sets session
 * and city cookies, and then loads the page. Native loading, error and title-bar views are driven
 * from the page events in MyWebViewClient. Page script calls the JSCallback object registered as
 * "lvmm", and handleJsMethod switches on the method name in a JSON command. Native results go back
 * to the page by loading "javascript:" URLs, and onActivityResult routes request codes 16 to 22
 * back into the page the same way.
 */
package com.tellevio.android.webview;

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
import com.tellevio.android.Utils.AppH5Utils;
import com.tellevio.android.comm.library.AQRCaptureActivity;
import com.tellevio.android.comm.library.AQRCodeActivity;
import com.tellevio.android.holiday.activity.HolidayOutsetCityActivity;
import com.tellevio.android.model.WebH5JsModel;
import com.tellevio.android.model.WebH5ReturnModel;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.coupon.ParameterForUseCoupon;
import com.alsaria.base.bean.ticket.ClientTicketProductVo;
import com.alsaria.base.bean.user.UserInfo;
import com.alsaria.base.bean.visa.VisaDetail;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.config.AppParamsUtil;
import com.alsaria.base.config.DeviceInfoUtil;
import com.alsaria.base.data.prefs.SharedPrefKey;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.user.login.UserLoginUtil;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.WebViewHelper;
import com.alsaria.base.view.CallPhonePopup;
import com.alsaria.base.view.SearchLableView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.hotel.views.HotelGoodsDialog;
import com.alsaria.share.listener.ShareCallback;
import com.alsaria.share.model.ShareWhich;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.storage.StorageManager;
import com.tellevio.android.model.Contacer;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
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
 * LvmmWebFragment 通用webview Fragment
 */
@SuppressLint("JavascriptInterface")
public class LvmmWebFragment extends LvmmBaseFragment implements ShareCallback {
	// ============================视图============================
	private final static String TAG = LvmmWebFragment.class.getSimpleName();
	/**
	 * Read from the "session_id" preference in onCreateView, in onActivityResult for code 16 and
	 * in onResume. It is written into the session cookie and returned to the page by
	 * lvJSGetSessionId.
	 */
	private String sessionId;// 登录用户的sessionId
	/**
	 * Raw string passed to JSCallback.login; it is spliced unquoted as the argument of the page's
	 * onsuccess or onfail call when request code 16 returns, so the page must pass a valid
	 * JavaScript expression.
	 */
	private String loginCallback;// 登录回调
	/**
	 * Login state captured in onCreateView. onResume compares the live state with it, so the
	 * session cookie is written again only on a change from logged out to logged in.
	 * handleJsMethod declares a local with the same name and does not touch this field.
	 */
	private boolean isLogin;
	// view
	protected WebView webView;
	/**
	 * Parent for the phone-number popup, and the view searched for the anchor of the non-wifi
	 * download popup.
	 */
	private FrameLayout rootLayout;
	/**
	 * Wrapper created in onCreateView around webView, through which nearly every page operation
	 * runs; onResume, onPause and the JS paths dereference it, so they must not run before
	 * onCreateView.
	 */
	protected LvmmWebView lvmmWebView;
	/**
	 * Set to true by each showErrorView call; nothing in this class sets it back to false.
	 */
	public boolean showingError = false;

	/**
	 * H5检查返回键的条件.
	 */
	public String backCheckDialogText = ""; 

	/** webview相关组件 */
	private ImageView loadingAnimImage;
	/**
	 * Passed together to lvmmWebView.showErrorView; loadingLayout is looked up inside
	 * webBottomView, so the loading bar and the error footer share that container.
	 */
	private View webErrorView, webBottomView;
	/**
	 * Starts GONE in onCreateView and is toggled only by showLoading and hideLoading.
	 */
	private LinearLayout loadingLayout;
	/**
	 * Single-Uri upload callback stored by openFileChooser; onActivityResult delivers it once for
	 * code 18 when fileChooserShown is false, then clears it so a later result cannot reuse it.
	 */
	private ValueCallback<Uri> uploadMessage;
	/**
	 * Multi-Uri upload callback; onActivityResult hands code 18 to handleFileChooserResult only
	 * when fileChooserShown is true and this callback is non-null.
	 */
	ValueCallback<Uri[]> filePathCallbackArray; // 在Android 5.0中参数为ValueCallback<Uri[]>
	/**
	 * Selects which upload callback receives a code 18 result: false means uploadMessage, true
	 * means filePathCallbackArray.
	 */
	boolean fileChooserShown; // 是否已经在选择文件了

	/**
	 * 顶部导航栏
	 */
	protected TopBarHelper actionBarView;

	/** JS回调 */
	protected JSCallback jsCallback = null;

	/** 页面实时分享的数据 */
	String shareTitle = "";
	/**
	 * The share fields are cleared by popupWindowShareH52 before the page is asked for its share
	 * attributes, and initShareUtil2 reads them to build the share bundle.
	 */
	protected String shareShortMessage = "";
	String shareContent = "";
	String shareImageUrl = "";
	String productUrl = "";
	/**
	 * Set only as a pair by lvJsBackCheck, and only when backCheck is "success" and backJs is
	 * non-empty; any other input clears both. createActionBarView2 and setBariconClick2(true) also
	 * clear them.
	 */
	protected String backCheck = "", backJs = "";
	/**
	 * When true, shouldOverrideUrlLoading opens every URL except one fixed address through
	 * WebNavigator, the home and back views are hidden, and setBariconClick2 leaves the close view
	 * and back listener alone.
	 */
	protected boolean fromMain = false;// 是否主页启动
	/**
	 * Set by lvJSHideFavorite from hideShareBtn and reset to false on every createActionBarView2
	 * call.
	 */
	protected boolean hideFavorite = false; // 是否隐藏右上角的收藏图标
	/**
	 * Only the exact string "YES" makes initIntentExtra2 read page settings from the arguments;
	 * any other value, null included, leaves the defaults and does not fall back to the intent.
	 */
	protected String bundleValue; // 是否由Bundle传值

	String extraValue = "", metaTitle = "", extraUrl = "", extraText = "", extraText2 = "", extraText3 = "";
	/** 页面标题 */
	protected String title;
	/**
	 * Replaced by a new ShareUtils on every share, so it always reflects the latest share data.
	 */
	ShareUtils shareUtil;
	/**
	 * Created by the non-wifi branch of lvJSDownloadTripDetail and handed to
	 * AppH5Utils.downloadTripDetail on the wifi branch.
	 */
	PopupWindow downloadPopup;// 下载弹出窗
	/**
	 * showPhoneDialog builds a new popup only when none exists or the last one is closed, so
	 * repeated taps do not stack popups.
	 */
	CallPhonePopup phoneCallPopup; // 选择电话的弹出窗

	// ============================函数参数============================
	/** 原始URL */
	private String originUrl = null;
	/**
	 * The field defaults are all false, but initIntentExtra2 reads isShowActionBar with a default
	 * of true, so a missing key shows the bar. isShowCloseView false also makes onCreate offer the
	 * URL to WebNavigator.
	 */
	private boolean isZoom = false, isShowActionBar = false, isShowCloseView = false, isOrderDetail = false;// 传递过来的参数值
	/**
	 * Built on the first lvJSHotelGoodsDetail call and reused afterwards, with its date texts and
	 * list views reset on each reuse.
	 */
	private HotelGoodsDialog hotelGoodsDialog; // h5 hotel 的dialog
    /**
     * Added to the action bar for the "city" and "destSearch" buttons and removed before each
     * rebuild; onActivityResult codes 19 and 21 update its label.
     */
    private SearchLableView searchLabelView; // h5 选择城市的view
	ProgressBar progressBar;

	/**
	 * Printing the class object makes the constructor reference AntilazyLoad only when
	 * ClassVerifier.ENABLED is set; otherwise the constructor does nothing.
	 */
	public LvmmWebFragment() {
		// 校验开关打开时引用AntilazyLoad类
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read first because every later step depends on originUrl and the display
		// flags.
		super.onCreate(savedInstanceState);
		// 初始化活动的主体
		initIntentExtra2();

		// A null or empty URL finishes the host activity, and the early return skips all of the
		// URL rewriting below.
		if (StringUtils.isEmpty(originUrl)) {
			// 如果获得的URL为空，则直接关闭该Activity
			getActivity().finish();
			return;
		}

		// JSCacheManager gets the activity before any request can reach shouldInterceptRequest,
		// which opens cached scripts through it.
		JSCacheManager.getInstance().setContext(getActivity());
		// Trimmed before decoding so that surrounding whitespace does not take part in the
		// substring checks below.
		originUrl = originUrl.trim();
		try {
			// Decodes once; for example "a%20b+c" becomes "a b c", since URLDecoder also turns '+'
			// into a space. If decoding throws, the trimmed but undecoded URL is kept.
			originUrl = URLDecoder.decode(originUrl, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a close view, the URL is first offered to WebNavigator.openUrl; when that
		// returns true the page is closed with finishPage, but onCreate still runs to the end.
		if (!isShowCloseView) {
			LogUtil.log("LvmmWebFragment onCreate() isShowCloseView = false ,,is finish ");
			if (WebNavigator.openUrl(getActivity(), originUrl, title, true)) {
				((LvmmBaseActivity)getActivity()).finishPage();
			}
		}

		// The bar is hidden here because isShowActionBar is false; the checks below can hide it
		// too, but nothing in onCreate shows it again.
		if (!isShowActionBar) {
			hideActionBar();
		}

		// 如果是一条龙机票或火车票请求。则拼接URL
		if (originUrl.contains("travelapp.example")) {
			if (!originUrl.contains("/train") && !originUrl.contains("/flight")) {
				// 获得setting对象
				String appInfo = AppParamsUtil.getCommonParams(getActivity(), null).toString();
				if (originUrl.contains("?")) {
					originUrl += ("&" + appInfo);
				} else {
					originUrl += ("?" + appInfo);
				}
			}

			// Train and flight pages on that host, and any page carrying hideAppHeader=1, run
			// without the native bar.
			if (originUrl.contains("/train") || originUrl.contains("/flight") || originUrl.contains("hideAppHeader=1")) {
				hideActionBar();
			}
		}
		
		// Local file pages under train or flight paths also hide the bar, since the host check
		// above does not cover file URLs.
		if (originUrl.contains("file:///") && (originUrl.contains("/train") || originUrl.contains("/flight")) ) {
			hideActionBar();
		}
		LogUtil.log("LvmmWebFragment onCreate() originUrl:" + originUrl);
	}
	
	/**
	 * 初始化所有intent带下来的参数 至变量
	 */
	private void initIntentExtra2() {
		// A non-null arguments Bundle takes precedence, and the intent is read only when the
		// fragment has no arguments at all.
		Bundle extras = getArguments();
		if (extras != null) {
			bundleValue = extras.getString("isBundleValue");
			LogUtil.log("LvmmWebFragment onCreate() getArguments()...isBundleValue:" + bundleValue);
			// Only "YES" unlocks the argument values; a Bundle without it leaves every field at
			// its default.
			if ("YES".equals(bundleValue)) {
				originUrl = extras.getString("url");
				title = extras.getString("title");
				isZoom = extras.getBoolean("isZoom", false);
				// Defaults to true here, unlike the field initialiser, so the bar stays visible
				// unless a caller explicitly passes false.
				isShowActionBar = extras.getBoolean("isShowActionBar", true);
				isOrderDetail = extras.getBoolean("isOrderDetail", false);
				isShowCloseView = extras.getBoolean("isShowCloseView", false);
				fromMain = extras.getBoolean("fromMain", false); // 首页浏览器启动进来标示为true
			}
		} else {
			// Fallback used when the fragment was attached without arguments; the same keys and
			// defaults are read from the activity intent.
			Intent intent = getActivity().getIntent();
			LogUtil.log("LvmmWebFragment onCreate() getIntent()...intent:" + intent);
			if (intent != null) {
				// 页面对应的url地址
				originUrl = intent.getStringExtra("url");
				title = intent.getStringExtra("title");
				isZoom = intent.getBooleanExtra("isZoom", false);
				isShowActionBar = intent.getBooleanExtra("isShowActionBar", true);
				isOrderDetail = intent.getBooleanExtra("isOrderDetail", false);
				isShowCloseView = intent.getBooleanExtra("isShowCloseView", false);
				fromMain = intent.getBooleanExtra("fromMain", false); // 首页浏览器启动进来标示为true
			}
		}
		LogUtil.log("LvmmWebFragment onCreate() initIntentExtra() originUrl:" + originUrl + ",,isBundleValue:"
				+ bundleValue + ",,title:" + title + ",,isZoom:" + isZoom + ",,isShowActionBar:" + isShowActionBar
				+ ",,isOrderDetail:" + isOrderDetail + ",,isShowCloseView:" + isShowCloseView);
	}

	/**
	 * Builds the views and configures the WebView completely (clients, JS interface, cookies)
	 * before the single loadOriginUrl call at the end, so the first page already sees all of them.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frgContentView = inflater.inflate(R.layout.dt_web, container, false);
		rootLayout = (FrameLayout) frgContentView.findViewById(R.id.layout);
		// 创建标题布局
		createActionBarView2();

		// 加载和错误的布局
		progressBar  = (ProgressBar) frgContentView.findViewById(R.id.pb_loading);
		webErrorView = frgContentView.findViewById(R.id.web_error);
		webBottomView = frgContentView.findViewById(R.id.web_buttom);
		loadingLayout = (LinearLayout)webBottomView.findViewById(R.id.layout_loading);
		// The loading bar starts hidden and only showLoading, triggered by onPageStarted, makes it
		// visible.
		loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
		loadingLayout.setVisibility(View.GONE);
		loadingAnimImage = (ImageView)webBottomView.findViewById(R.id.anim_img);

        LinearLayout llClose = (LinearLayout) frgContentView.findViewById(R.id.llClose);
		ImageView ivClose = (ImageView) frgContentView.findViewById(R.id.ivClose);

		// The close row is wired only in close-view mode; in that mode createActionBarView2 also
		// makes the bar's back view invisible, so the close button is the way out.
		if (isShowCloseView) {
			llClose.setVisibility(View.VISIBLE);
			ivClose.setOnClickListener(new CloseViewClickListener(this));
		} else {// 不显示关闭按钮，则隐藏关闭布局
			llClose.setVisibility(View.GONE);
		}

		// 初始化WebView
		webView = (WebView) frgContentView.findViewById(R.id.webView);
		// The wrapper is created before any setting is applied, because the rest of the fragment
		// reaches the page only through it.
		lvmmWebView = new LvmmWebView(getActivity(), webView);
		lvmmWebView.setZoomEnabled(isZoom);

		// The same chromeClient instance is later passed to WebViewHelper.setup, so both see one
		// client.
		webView.setWebChromeClient(chromeClient);
		// Each fragment gets its own MyWebViewClient, an inner class that reads this fragment's
		// state.
		webView.setWebViewClient(new MyWebViewClient());
		webView.setDownloadListener(downloadListener);
		// setWebContentsDebuggingEnabled exists only from API 19, hence the KITKAT guard; it turns
		// remote debugging of page content off.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(false);
		}

		// 初始设置
		lvmmWebView.initSettings();

		// The bridge object is kept in a field so both the page (through "lvmm") and native code
		// hold the same instance.
		jsCallback = new JSCallback();
		// Registered as "lvmm", the name the injected scripts call as window.lvmm.showSource and
		// window.lvmm.getH5MetaTitle.
		webView.addJavascriptInterface(jsCallback, "lvmm");
		// 获取sessionId
		sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
		// Logs only whether a session id exists, not the id itself.
		LogUtil.log("LvmmWebFragment onCreateView() hasSessionId:" + !StringUtils.isEmpty(sessionId));
		// Cookies are set only when there is a URL to load; onCreate has already finished the
		// activity when it was empty.
		if (!StringUtils.isEmpty(originUrl)) {
			// CookieSyncManager must be created before sync() can be called below.
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
			CookieManager cookieManager = CookieManager.getInstance();
			// setAcceptThirdPartyCookies exists only from API 21, hence the LOLLIPOP guard.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.setAcceptThirdPartyCookies(webView, true);
			}
			// Also stored in the isLogin field, which onResume later compares against.
			isLogin = UserLoginUtil.isLogin(getActivity());
			if (isLogin) {
				// The session cookie goes on the fixed cookie domain only for a logged-in user;
				// the city cookie below is always written.
				cookieManager.setCookie(".travelapp.example", "lvsessionid=" + sessionId);
			}
			// City value comes from the wrapper's getH5City and is written on every view creation.
			cookieManager.setCookie(".travelapp.example", "H5_CITY=" + lvmmWebView.getH5City(getActivity()));
			// sync() flushes both cookies before loadOriginUrl runs.
			cookieSyncManager.sync();
		}

		// 设置该页面进来需要做的特殊判断
		WebViewHelper.setup(getActivity(), webView, chromeClient);
		// WebViewHelper.setup has just run, after the clients were attached and before the first
		// load.
		LogUtil.log("LvmmWebFragment onCreateView() cookie set");
		// The single initial load; every later navigation goes through shouldOverrideUrlLoading or
		// the JS paths.
		lvmmWebView.loadOriginUrl(originUrl);
		 return frgContentView;
	}

	/**
	 * OnActivityResult Web页面的返回和Activity返回的跳转逻辑是一样的
	 */
	@Override
	public void onActivityResult(int intentRequestCode, int resultCode, Intent data) {
		// Most branches ignore resultCode and decide from the returned data or stored state.
		super.onActivityResult(intentRequestCode, resultCode, data);
		LogUtil.log("LvmmWebFragment onActivityResult resultCode:" + resultCode + ",,requestCode:" + intentRequestCode);
		switch (intentRequestCode) {
			// Code 16 is started by JSCallback.login; success is judged only by whether a session
			// id is now stored. A cancelled login with no stored id calls onfail with the same
			// callback.
			case 16:// 登录回调
				sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
				if (!StringUtils.isEmpty(sessionId)) {
					lvmmWebView.loadUrl("javascript:onsuccess(" + loginCallback + ")");
				} else {
					LogUtil.log("WebViewActivity fail callbackStr is:" + loginCallback);
					lvmmWebView.loadUrl("javascript:onfail(" + loginCallback + ")");
				}
				break;
			// Code 17 is started by lvJSOpenContacts.
			case 17:
				if (data != null) {
					Uri uri2 = data.getData();
					// The contact id is the last path segment of the picked content URI.
					String Id = uri2.getLastPathSegment();
					Contacer contacter = AppInfoUtil.getContact(
														getActivity().getApplicationContext(), Id);
					if (contacter != null) {
						// Name and number are escaped before going into single-quoted JS
						// arguments; for example O'Brien becomes O\'Brien, so the quote does not
						// end the string.
						String callback = "javascript:setContact('" + escapeJsString(contacter.name) + "','"
								+ escapeJsString(contacter.number)
								+ "')";
						lvmmWebView.loadUrl(callback);
					}
				} else {
					// A null result, as when the picker is cancelled, only shows a toast and sends
					// nothing to the page.
					Toast.makeText(getActivity(), "获取联系人失败哦！", Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 18 is the file chooser; fileChooserShown decides which callback the result goes
			// to.
			case 18:
				LogUtil.log("LvmmWebFragment File Choose onShowFileChooser:" + fileChooserShown);
				if (!fileChooserShown) {// 5.0以下
					LogUtil.log("LvmmWebFragment File Choose mUploadMessage:" + uploadMessage);
					if (null == uploadMessage)
						return;
					// A cancelled pick delivers null, so the page's pending upload is still
					// completed.
					Uri result = data == null ? null : data.getData();
					LogUtil.log("LvmmWebFragment File Choose result:" + result);
					uploadMessage.onReceiveValue(result);
					// Cleared after one delivery so that a later result cannot call the same
					// callback twice.
					uploadMessage = null;
				} else {// 5.0以上
					LogUtil.log("LvmmWebFragment File Choose mFilePathCallbackArray:" + filePathCallbackArray);
					// Left untouched when this callback is null; handleFileChooserResult checks it
					// again.
					if (filePathCallbackArray != null) {
						handleFileChooserResult(intentRequestCode, resultCode, data);
					}
				}
				break;
			// 选择城市
			case 19:
				// Code 19 is started by lvJSGoClass for HolidayOutsetCityActivity; the result
				// arrives as JSON in the "chooseCityResult" key of a nested "bundle".
				if (data != null) {
					Bundle bundle = data.getBundleExtra("bundle");
					if (bundle != null) {
						String cityJsonStr = bundle.getString("chooseCityResult");
						LogUtil.log("LvmmWebFragment h5 chooseCity:" + cityJsonStr);
						// The label is updated even with an empty string, while the JS call below
						// is skipped for empty values.
						if(searchLabelView != null){
							searchLabelView.setLabel(cityJsonStr);
						}

						if (!TextUtils.isEmpty(cityJsonStr)) {
							lvmmWebView.loadUrl("javascript:passCityValue('" + cityJsonStr + "')");
						}
					}
				}
				break;
			// Code 20 comes from the station picker, started either by lvJSGoClass or by the
			// "station" bar item; the JSON is passed to passStationValue.
			case 20:// 火车站&汽车站检索
				if (data != null) {
					Bundle bundle = data.getBundleExtra("bundle");
					if (bundle != null) {
						String stationJsonStr = bundle.getString("chooseStationResult");
						LogUtil.log("LvmmWebFragment h5 chooseStation:" + stationJsonStr);
						if (!TextUtils.isEmpty(stationJsonStr)) {
							lvmmWebView.loadUrl("javascript:passStationValue('" + stationJsonStr + "')");
						}
					}
				}
				break;
			// Code 21 ignores the returned Intent and reads the selection from the
			// application-wide city cache.
			case 21:// 第一版选择城市
				DestinationsMoreSelectData m = (DestinationsMoreSelectData) LvmmApplication.getInstance().cityCache.selectCity;
				if (m != null) {
					if (searchLabelView != null) {
						searchLabelView.setLabel(m.getName());
					}
					// The value passed is extra, or pinyin when extra is null, followed by the id;
					// for example pinyin "beijing" with id "12" gives "beijing12".
					String extraStr = (m.extra != null ? m.extra : m.getPinyin()) + m.getId();
					String js = "javascript:passCityValue('" + extraStr + "')";
					LogUtil.log("LvmmWebFragment CITY_SELECT_REQUEST_CODE js:" + js);
					lvmmWebView.loadUrl(js);
				} else {
					LogUtil.logDebug("LvmmWebFragment CITY_SELECT_REQUEST_CODE m = null");
				}
				break;
			// 优惠券返回回调
			case 22:
				// Code 22 returns from the coupon list started by lvJSGoClass with
				// UseCouponActivity.
				if (data != null) {
					Bundle bundle = data.getExtras();
					// 若用户选择了优惠券，则返回：优惠券名称与code=0或1
					if (bundle != null) {
						// A missing "operateCoupon" flag reads as false.
						boolean useCoupon = bundle.getBoolean("operateCoupon");
						String couCode = bundle.getString("sendCouponCode");
						// fromAppCoupon is always true here, so the page can tell this JSON came
						// from the native coupon screen.
						WebH5ReturnModel webH5Coupon = new WebH5ReturnModel();
						webH5Coupon.fromAppCoupon = true;
						webH5Coupon.couponFlag = useCoupon;
						webH5Coupon.couponCode = couCode;
						// The JSON is wrapped in single quotes in the call below without further
						// escaping.
						String jsonStr = JsonUtil.toJson(webH5Coupon);
						LogUtil.log("LvmmWebFragment 使用APP优惠券 jsonStr:" + jsonStr);
						if (!TextUtils.isEmpty(jsonStr)) {
							lvmmWebView.loadUrl("javascript:passCouponValue('" + jsonStr + "')");
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 5.0以上选择文件后回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		// The requestCode check repeats the caller's switch, so the method ignores any other code.
		if (requestCode == 18 && filePathCallbackArray != null) {
			Uri[] results = null;
			// Anything except RESULT_OK delivers null, which completes the page's pending chooser
			// with no files.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String dataString = data.getDataString();
					ClipData clipData = data.getClipData();

					// Each clip item contributes one Uri; for example three picked files with no
					// data string give an array of length 3.
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}

					// When the data string is present it replaces any clip results with a
					// one-element array.
					if (dataString != null)
						results = new Uri[]{Uri.parse(dataString)};
				}
			}
			// Called on every path through this block so the WebView never waits on an unanswered
			// chooser.
			filePathCallbackArray.onReceiveValue(results);
			// Cleared so a second result cannot reuse the callback.
			filePathCallbackArray = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.log("LvmmWebFragment onResume() ");
		// resumeView, invokeWebViewMethod("onResume") and setStopped(false) mirror onPause and
		// onStop.
		lvmmWebView.resumeView();
		lvmmWebView.invokeWebViewMethod("onResume");
		lvmmWebView.setStopped(false);
		// Login is checked again on every resume, because it may have happened on another screen.
		boolean isLoginResume = UserLoginUtil.isLogin(getActivity());
		// Acts only on a change from logged out to logged in; a logout while away leaves the field
		// and the cookie as they were.
		if (isLoginResume && !isLogin) {
			isLogin = UserLoginUtil.isLogin(getActivity());
			sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
			LogUtil.log("LvmmWebFragment onResume() isLogin:" + isLogin);
			CookieManager cookieManager = CookieManager.getInstance();
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
			// Rewrites the session cookie with the new id so the current page's later requests
			// carry it.
			cookieManager.setCookie(".travelapp.example", "lvsessionid=" + sessionId);
			cookieSyncManager.sync();
		}
	}

	/**
	 * pauseView and invokeWebViewMethod("onPause") are the counterparts of the two calls in
	 * onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.log("LvmmWebFragment onPause() ");
		lvmmWebView.pauseView();
		lvmmWebView.invokeWebViewMethod("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.log("LvmmWebFragment onStop() ");
		// Mirrors setStopped(false) in onResume.
		lvmmWebView.setStopped(true);
	}

	/**
	 * Runs only when onCreateView created a webView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// 是否需要放大功能
			if (isZoom) {
				// In zoom mode the view is marked as destroying and hidden, and message 3 is
				// posted after the zoom-controls timeout instead of calling destroy at once.
				lvmmWebView.setDestroying(true);
				lvmmWebView.setViewVisibility(View.GONE);
				// ViewConfiguration gives the zoom-controls timeout in milliseconds; it is used as
				// the delay for message 3.
				long time = ViewConfiguration.getZoomControlsTimeout();
				LogUtil.log("LvmmWebFragment onDestroy() time==" + time);
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessageDelayed(msg, time);
			} else {
				// Without zoom the wrapper is destroyed immediately.
				lvmmWebView.destroy();
			}
			LogUtil.log("LvmmWebFragment onDestroy() ...");
		}
	}

	/**
	 * 判断当前webView 是否能返回到上一页
	 * 
	 * @return 是否可以返回上一页
	 */
	public boolean canGoBack() {
		// Delegates to the wrapper; refreshBackIcon uses the same test to choose the back
		// behaviour.
		return lvmmWebView.canGoBack();
	}

	/**
	 * 刷新当前页面
	 */
	public void refresh() {
		// Public entry so the host can reload through the wrapper.
		lvmmWebView.refresh();
	}

	/**
	 * 加载js
	 */
	public void loadJavascript(String js) {
		// Passes the string straight to loadUrl, so callers must include the "javascript:" prefix
		// themselves.
		lvmmWebView.loadUrl(js);
	}

	/**
	 * 创建标题布局
	 */
	private void createActionBarView2() {
		// 当页面中有多个监听头时，对一些数据进行初始化处理。
		backCheck = backJs = "";// 在有多个header bar请求时，对数据进行重新初始化，避免数据重复传入
		// Back-check state is cleared on every call, including the repeat calls from
		// setNativeNavigationBar, so a new page header never inherits the old page's back script.
		backCheckDialogText = "";
		hideFavorite = false;

		// The TopBarHelper is built only once; later calls only show the existing bar.
		if (actionBarView == null) {
			LogUtil.log("LvmmWebFragment createActionBarView() ...isShowCloseView:" + isShowCloseView);
			actionBarView = new TopBarHelper((LvmmBaseActivity)getActivity(), true);
			// In close-view mode the back view is INVISIBLE rather than GONE and gets no listener.
			if (!isShowCloseView) {
				actionBarView.getBackView().setOnClickListener(backClickListener);
			} else {
				actionBarView.getBackView().setVisibility(View.INVISIBLE);
			}
			// A single space is used when there is no title.
			if (!TextUtils.isEmpty(title)) {
				actionBarView.getTitleView().setText(title);
			} else {
				actionBarView.getTitleView().setText(" ");
			}

			// Favorite starts hidden until lvJSSetFavorite or lvJSSetNativeNavigationBar enables
			// it.
			actionBarView.getFavoriteView().setVisibility(View.INVISIBLE);
			// 首页进来需要去掉home键和返回键
			if (fromMain) {
				// Pages opened from the main screen lose both home and back views.
				actionBarView.getHomeView().setVisibility(View.GONE);
				actionBarView.getBackView().setVisibility(View.GONE);
			}
		} else {
			// This repeat path re-shows a bar that a page may have hidden.
			if (getActionBar() != null) {
				getActionBar().show();
			}
		}
	}

	/**
	 * Returns null when the fragment is detached; otherwise the host activity must be an
	 * LvmmBaseActivity or the cast throws.
	 */
	public ActionBar getActionBar() {

		ActionBar bar = getActivity() == null ? null : ((LvmmBaseActivity) getActivity())
				.getSupportActionBar();
		return bar;
	}

	/**
	 * ActionBar
	 */
	private void hideActionBar() {

		// Safe to call when detached because of the null check.
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	/**
	 * Built at field initialisation with this fragment, and then shared by setWebChromeClient and
	 * WebViewHelper.setup.
	 */
	private WebChromeClient chromeClient = new WebFragmentChromeClient(this);

	/**
	 * 打开文件
	 * 
	 * @param uploadMsg
	 */
	private void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		// The callback is stored before the chooser starts so that onActivityResult code 18 can
		// deliver the result; it does not set fileChooserShown.
		uploadMessage = uploadMsg;
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE returns only content that can be opened as a
		// stream.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType(acceptType);
		// Request code 18 routes the result back to the upload callback.
		startActivityForResult(Intent.createChooser(i, "File Chooser"), 18);
	}

	/**
	 * Built at field initialisation and attached in onCreateView.
	 */
	private DownloadListener downloadListener = new WebFragmentDownloadListener(this);

	/**
	 * 用浏览器打开链接
	 * 
	 * @param url
	 */
	private void openUrlInBrowser(String url) {
		// Any app that handles ACTION_VIEW for the URI may open it.
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * First back handler installed by createActionBarView2; refreshBackIcon replaces it after each
	 * page finish.
	 */
	private View.OnClickListener backClickListener = new ActionBarBackClickListener(this);

	/**
	 * 
	 * @Title: showErrorView
	 * @Description: 显示错误提示页面
	 */
	private void showErrorView(View errorView, View bottom) {
		// The flag is set before the wrapper shows the error view and footer.
		showingError = true;
		lvmmWebView.showErrorView(errorView, bottom);
	}

	/**
	 * 显示电话选择弹出框
	 * 
	 * @param phoneNo
	 */
	private void showPhoneDialog(String phoneNo) {
		// Only one popup at a time; the number is kept by the CallPhoneClickListener, not by this
		// fragment.
		if (phoneCallPopup == null || !phoneCallPopup.isShowing()) {
			phoneCallPopup = new CallPhonePopup(getActivity(), new CallPhoneClickListener(this, phoneNo), "");
			phoneCallPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/***
	 * 调用外部函数拨打电话
	 * 
	 * @param phoneNumber
	 */
	final void callPhone(String phoneNumber) {
		// Adds "tel:" when missing, for example "123" becomes "tel:123". ACTION_CALL dials at once
		// and needs the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber.startsWith("tel:") ? phoneNumber : "tel:" + phoneNumber)));
	}

	/**
	 * 
	 * @Description: 页面加载的WebViewClient
	 */
	public class MyWebViewClient extends WebViewClient {

		/**
		 * Page start and finish toggle the wrapper's loading flag and the loading bar; errors and
		 * history changes drive the error view and back icon.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.log("LvmmWebFragment onPageStarted url:" + url);
			// The loading flag is set before the superclass call and before the loading bar
			// appears.
			lvmmWebView.setPageLoading(true);
			super.onPageStarted(view, url, favicon);
			showLoading();
		}

		/**
		 * Always returns true, so the WebView never navigates by itself: each URL opens a new
		 * page, shows the phone popup or is loaded into the same view.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.log("LvmmWebFragment shouldOverrideUrlLoading url:" + url);
			// Null or empty URLs skip the new-page checks.
			if (!TextUtils.isEmpty(url)) {
				// 当要新开webView的时候
				boolean urlToF5 = url.contains("newwebview=1");
				// From the main screen, any URL except one fixed address opens as a new page.
				boolean needF5 = (fromMain && !url.equals("http://m.travelapp.example/dest/"));
				// 如果是解析过来的，或者是从首页启动进来，且URL不等于首页地址。
				if (urlToF5 || needF5) {
					// Opened with an empty title and returns true, so this view stays on its
					// current page.
					WebNavigator.openUrl(getActivity(), url, "", false);
					return true;
				}
			}
			// 给拨打电话功能增加一个触摸提示，弹出拨打电话确认框
			if (!StringUtils.isEmpty(url) && (url.contains("4000000000") ||
					url.contains("4000-000-000") ||
					url.contains("1000-0000") ||
					url.contains("02110000000-1-5") || url.contains("10000000-1-5") || url.contains("10000000,1,5"))
					|| url.contains("10000000-1-6") || url.contains("10000000,1,6")) {
				// URLs containing any of the listed number strings show the dial popup instead of
				// loading.
				showPhoneDialog(url);
			} else {
				// Loaded into the same view, which keeps the navigation inside this fragment's
				// history.
				view.loadUrl(url);
			}
			// True tells the WebView its own navigation is cancelled, since one of the branches
			// above has already handled the URL.
			return true;
		}

		/**
		 * The error view is always shown for negative codes (WebViewClient's ERROR_ constants),
		 * and for a non-negative code only when the failing URL is empty or equals originUrl.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtil.log("LvmmWebFragment errorCode is:" + errorCode + ",,description is:" + description + ",,failingUrl is:"
					+ failingUrl + ",,originUrl:" + originUrl);
			// The superclass call comes before the error decision.
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// 只有在请求页面错误的时候才显示错误
			if (!StringUtils.isEmpty(failingUrl) && !failingUrl.equals(originUrl) || errorCode < 0) {
				// For example ERROR_HOST_LOOKUP (-2) on any URL reaches this branch, shows the
				// error view and leaves the loading bar for onPageFinished to hide.
				if (errorCode < 0) {
					LogUtil.log("LvmmWebFragment onReceivedError() errorCode<0");
					showErrorView(webErrorView, webBottomView);
				}
			} else {
				// Reached when the failing URL is empty or equals originUrl and the code is not
				// negative; here the loading bar is hidden at once.
				showErrorView(webErrorView, webBottomView);
				hideLoading();
			}
		}

		/**
		 * Delegates to the default handler, which cancels the load instead of proceeding.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.log("LvmmWebFragment onPageFinished url:" + url);
			// The loading flag is cleared first so later checks see the page as finished.
			lvmmWebView.setPageLoading(false);
			// Asks each finished page for its header meta content, which comes back through
			// JSCallback.getH5MetaTitle.
			getH5MetaTitle2();
			super.onPageFinished(view, url);
			// 判断网络连接问题
			if (!NetworkUtils.isConnected(getActivity())) {
				// With no connection the error view is shown even though the page reported
				// finishing, for example a page served from cache.
				LogUtil.log("LvmmWebFragment onPageFinished() network no work");
				showErrorView(webErrorView, webBottomView);
			}
			// Hidden on every finish, including the offline case.
			hideLoading();
			// Back behaviour is recomputed because the history may have grown.
			refreshBackIcon();
		}

		/**
		 * History can change without a new page finish, so the back icon is refreshed here too.
		 */
		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			LogUtil.log("LvmmWebFragment doUpdateVisitedHistory url:" + url);
			super.doUpdateVisitedHistory(view, url, isReload);
			refreshBackIcon();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Only URLs starting with one fixed script-library prefix are served from
			// JSCacheManager; everything else goes to the network as usual.
			if (!TextUtils.isEmpty(url) && url.startsWith("http://pic.travelapp.example/mobile/lib")) {
				return openJsResource(url);
			}
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Times the stream open and picks the MIME type from the URL: "text/css" when it contains
		 * ".css", otherwise "text/html".
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private WebResourceResponse openJsResource(String url) {
			long start = SystemClock.uptimeMillis();
			// A null stream means no cached copy, and the null return lets the WebView fetch the
			// URL itself.
			InputStream inputStream = JSCacheManager.getInstance().openJsStream(url);
			long end = SystemClock.uptimeMillis();
			LogUtil.logWithTag(TAG, "openJsStream time:" + (end - start) + "ms");
			return inputStream != null ? new WebResourceResponse(
					url.contains(".css") ? "text/css" : "text/html", "UTF-8",
									inputStream) : null;
		}
	}

	/**
	 * 刷新菜单项
	 * 
	 * @param refresh 是否可以返回上一页
	 */
	private void setBariconClick2(boolean refresh) {
		// True means the view has history: back-check state is cleared, close is shown and back
		// steps through the WebView. False hides close and lets back leave the page.
		if (refresh) {
			LogUtil.logDebug("LvmmWebFragment setBariconClick() canGoBack = true");
			// Clears any back script from the page the user has left.
			backCheck = "";
			backJs = "";
			backCheckDialogText = "";
			
			if (actionBarView != null) {
				// Home-screen pages never show close.
				if (!fromMain) {
					actionBarView.getCloseView().setVisibility(View.VISIBLE);// 显示关闭
				}
				// In close-view or home mode the back listener is left alone.
				if (!isShowCloseView && !fromMain) {
					actionBarView.getBackView().setOnClickListener(new WebBackClickListener(this));
				}
			}
		} else if (actionBarView != null) {
			// With no history the close view is hidden, except in home mode, which leaves it
			// untouched.
			if (!fromMain) {
				actionBarView.getCloseView().setVisibility(View.GONE);
			}
			if (!isShowCloseView && !fromMain) {
				actionBarView.getBackView().setOnClickListener(new PageBackClickListener(this));
			}
		}
	}

	/**
	 * 根据当前页面是否可以返回，来刷新头部返回按钮的状态
	 */
	private void refreshBackIcon() {
		// Each call installs a new listener instance on the back view.
		if (lvmmWebView.canGoBack()) {
			setBariconClick2(true);
		} else {
			setBariconClick2(false);
		}
	}

	/**
	 * loadingAnimImage's background must be an AnimationDrawable, or the cast below throws.
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		// The isRunning check keeps repeated page starts from restarting the animation.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimImage.getBackground();
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}

	/**
	 * Public, and also reachable from the page through lvJSHideLoading.
	 */
	public void hideLoading() {
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimImage.getBackground();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Delegates to the wrapper.
	 */
	public void release() {
		lvmmWebView.release();
	}

	/**
	 * Unlike onPause, only calls the wrapper's pause method.
	 */
	public void pauseWebView() {
		lvmmWebView.pause();
	}

	/**
	 * Returns 0 when offline, 1 for mobile, 2 for wifi and 3 for any other connection; mobile is
	 * tested before wifi.
	 */
	public int getNetworkType() {
		int type = 0;
		if (NetworkUtils.isConnected(LvmmApplication.getInstance())) {
			// The application context is used so this works even when the fragment is detached.
			if (NetworkUtils.isMobile(LvmmApplication.getInstance())) {
				type = 1;
			} else if (NetworkUtils.isWifi(LvmmApplication.getInstance())) {
				type = 2;
			} else {
				type = 3;
			}
		}
		return type;
	}

	/**
	 * Logs the old share values, clears them, injects a script that reads the first element named
	 * "share", and posts message 4 after 90 ms.
	 */
	public void popupWindowShareH52() {
		LogUtil.log("LvmmWebFragment popupWindowShareH5() Title:" + shareTitle + ",,Content:" + shareContent
				+ ",,ShortMess:" + shareShortMessage + ",,ImageUrl:" + shareImageUrl + ",,linkUrl:" + productUrl);
		// Cleared first so a page without share attributes leaves empty values rather than stale
		// ones.
		shareTitle = "";
		shareContent = ""; 
		shareShortMessage = ""; 
		shareImageUrl = ""; 
		productUrl = ""; 
		// The script passes five attributes of the first element named "share" to
		// window.lvmm.showSource; if the page has no such element, the script throws and
		// showSource is not called.
		lvmmWebView.loadUrl("javascript:window.lvmm.showSource(document.getElementsByName('share')[0].getAttribute('share-title'),document.getElementsByName('share')[0].getAttribute('share-shortmessage'),document.getElementsByName('share')[0].getAttribute('share-content'),document.getElementsByName('share')[0].getAttribute('share-imageUrl'),document.getElementsByName('share')[0].getAttribute('share-linkurl'));");

		// Message 4 is posted after the fixed 90 ms whether or not showSource has been called by
		// then.
		Message msg = new Message();
		msg.what = 4;
		// The delay is in milliseconds.
		handler.sendMessageDelayed(msg, 90);
	}

	/**
	 * 进入h5app页面获取该页面的title标题
	 */
	private void getH5MetaTitle2() {
		// Triggered after every page finish.
		LogUtil.log("LvmmWebFragment getH5MetaTitle()");
		// Reads the content attribute of the first meta named "nativeheader"; the value returns
		// through JSCallback.getH5MetaTitle as message 5.
		lvmmWebView.loadUrl("javascript:window.lvmm.getH5MetaTitle(document.getElementsByName('nativeheader')[0].getAttribute('content'));");
	}

	/**
	 * 由JS_CallBack类进入该HANDLE
	 */
	Handler handler = new WebFragmentHandler(this);

	/**
	 * 获取Json格式的AppInfo信息
	 * 
	 * @return jsonStr
	 */
	private String buildAppInfoJson(Context context) {
		// Status is always 1; device, channel, location and version fields go into returnValue.
		WebH5JsModel jsModel = new WebH5JsModel();
		jsModel.status = 1;
		WebH5ReturnModel h5Model = new WebH5ReturnModel();
		// Falls back to the application context when called without a context.
		if (context == null) {
			context = LvmmApplication.getInstance();
		}

		// 获得当前网络类型
		h5Model.netWorkType = DeviceInfoUtil.getNetworkType(context);
		h5Model.lvsessionid = DeviceInfoUtil.getSessionId(context);
		// 获得系统版本和主副渠道
		h5Model.osVersion = DeviceInfoUtil.getOsVersion();
		h5Model.firstChannel = DeviceInfoUtil.getFirstChannel(context);
		h5Model.secondChannel = AppInfoUtil.getSecondChannel();
		h5Model.deviceName = android.os.Build.MODEL;
		// Coordinates are sent as strings; without a location both are the fixed "00".
		LocationInfoModel smaBaiduInfo = LocationUtils.getLocation(context);
		if (smaBaiduInfo != null) {
			h5Model.globalLatitude = "" + smaBaiduInfo.latitude;
			h5Model.globalLongitude = "" + smaBaiduInfo.longitude;
		} else {
			// Same placeholder for latitude and longitude.
			h5Model.globalLatitude = "00";
			h5Model.globalLongitude = "00";
		}
		h5Model.debug = "false";
		h5Model.format = "json";
		h5Model.lvversion = DeviceInfoUtil.getVersionName(context);
		h5Model.udid = DeviceInfoUtil.getUdid(context);

		jsModel.returnValue = h5Model;
		return JsonUtil.toJson(jsModel);
	}

	
	/**
	 * 获取Json格式的渠道和设备信息
	 * 
	 * @return jsonStr
	 */
	private String buildChannelJson(Context context) {
		// Same shape as buildAppInfoJson, with status 1 and returnValue, but carrying device code,
		// channel, network type name, operator and device id.
		WebH5JsModel jsModel = new WebH5JsModel();
		jsModel.status = 1;
		WebH5ReturnModel h5Model = new WebH5ReturnModel();
		// Falls back to the application context when called without a context.
		if (context == null) {
			context = LvmmApplication.getInstance();
		}

		h5Model.deviceCode = AnalyticsCollector.getDeviceCode(context);
		h5Model.channelCode = AnalyticsCollector.getChannelCode(context);
		h5Model.netWorkType = NetworkUtils.getNetworkTypeName(context);
		h5Model.operatorType = NetworkUtils.getOperatorName(context);
		h5Model.deviceId = DisplayUtils.getDeviceId(context);

		jsModel.returnValue = h5Model;
		return JsonUtil.toJson(jsModel);
	}

	/**
	 * shareSuccess、shareFail分别标示分享成功和分享失败的回调
	 */
	@Override
	public void onShareSuccess() {
		// The share result reaches the page through its shareSuccess and shareFail functions.
		LogUtil.log("LvmmWebFragment shareSuccess()...");
		lvmmWebView.loadUrl("javascript:shareSuccess()");	
	}

	@Override
	public void onShareFail() {
		LogUtil.log("LvmmWebFragment shareFail()...");
		// Calls the page's shareFail function.
		lvmmWebView.loadUrl("javascript:shareFail()");
	}
		
	/**
	 * 页面实时分享功能
	 */
	public void initShareUtil2() {
		// Uses the share fields filled by the message flow; a new ShareUtils is built each time so
		// the popup shows the current values.
		LogUtil.log("LvmmWebFragment initShareUtil() shareUtil:" + shareUtil);
		// 每次按当前的分享数据重新创建
		Bundle bundle = new Bundle();
		// 设置页面分享的基本信息
		bundle.putString("shareTitle", shareTitle);
		// The short message uses ShareWhich.ShareMessage.name() as its key, unlike the literal
		// keys around it.
		bundle.putString("shareContent", shareContent);
		bundle.putString(ShareWhich.ShareMessage.name(), shareShortMessage);
		// Relative image paths get the image prefix, for example "a/b.jpg" becomes
		// IMAGE_URL_PREFIX + "a/b.jpg".
		bundle.putString("shareImage_url", toAbsoluteUrl(shareImageUrl));
		bundle.putString("productURL", productUrl);
		bundle.putString("productType", "H5");

		// A constructor exception is logged and the popup is skipped.
		try {
			shareUtil = new ShareUtils(getActivity(), bundle);
		} catch (Exception e) {
			LogUtil.log("LvmmWebFragment shareUtils " + e.getMessage());
			return;
		}
		LogUtil.log("LvmmWebFragment initShareUtil() Title:" + shareTitle + ",,Content:" + shareContent + ",,ShortMess:"
				+ shareShortMessage + ",,ImageUrl:" + shareImageUrl + ",,linkUrl:" + productUrl);
		// Reached only when ShareUtils was built.
		shareUtil.showSharePopup();
	}

	/**
	 * Same bundle as initShareUtil2 but from arguments, used by lvJSShowShareWithDetail; the share
	 * fields are not changed.
	 */
	private void h5AppShare2(String title, String content, String message, String image, String linkUrl) {
		LogUtil.log("LvmmWebFragment h5AppShare() shareUtil:" + shareUtil);
		// 每次按当前的分享数据重新创建
		Bundle bundle = new Bundle();
		// 设置页面分享的基本信息
		bundle.putString("shareTitle", title);
		bundle.putString("shareContent", content);
		bundle.putString(ShareWhich.ShareMessage.name(), message);
		// The image is made absolute here too, so the page may send a relative path.
		bundle.putString("shareImage_url", toAbsoluteUrl(image));
		bundle.putString("productURL", linkUrl);
		bundle.putString("productType", "H5");

		// A failure is logged and no popup is shown.
		try {
			shareUtil = new ShareUtils(getActivity(), bundle);
		} catch (Exception e) {
			LogUtil.log("LvmmWebFragment h5AppShare:" + e.getMessage());
			return;
		}

		LogUtil.log("LvmmWebFragment h5AppShare() title:" + title + ",,content:" + content + ",,message:" + message + ",,image:"
				+ image + ",,link:" + linkUrl);
		shareUtil.showSharePopup();
	}

		// 地址可能不带http开头
	private String toAbsoluteUrl(String imageUrl) {
		// null stays null; absolute http or https URLs are returned unchanged.
		String url = imageUrl;
		// Any other value gets the prefix, including protocol-relative "//host/a.jpg".
		if (imageUrl != null && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
			url = ApiPaths.IMAGE_URL_PREFIX + imageUrl;
		}
		return url;
	}

	// 转义单引号和反斜杠，以便放入js单引号字符串中
	private static String escapeJsString(String value) {
		// Backslashes are escaped before quotes so the added backslashes are not doubled: a\'b
		// becomes a\\\'b. null passes through as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

	// 判断当前页面是否为本应用的页面
	private boolean isTrustedPage() {
		// Uses the URL of the page the view shows now, not originUrl.
		String current = webView == null ? null : webView.getUrl();
		// No current page gives false.
		if (TextUtils.isEmpty(current)) {
			return false;
		}
		Uri uri = Uri.parse(current);
		// A file page passes only when originUrl is also a file URL.
		if ("file".equals(uri.getScheme())) {
			return originUrl != null && originUrl.startsWith("file:");
		}
		// URLs without a host, such as about: or data: pages, give false.
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		// Only the host of originUrl is compared, so its path and scheme do not matter.
		String originHost = originUrl == null ? null : Uri.parse(originUrl).getHost();
		return host.equalsIgnoreCase("travelapp.example") || host.endsWith(".travelapp.example")
				|| host.equalsIgnoreCase(originHost);
	}

	/**
	 * JS调用原生类方法类
	 */
	public class JSCallback {
		// JS调用登陆回调～
		@JavascriptInterface
		public void login(String callback) {
			// Stored before the login screen starts, so onActivityResult code 16 can send it back.
			loginCallback = callback;
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isStartForResult", true);
			// 登录后回调函数
			bundle.putInt("callBackFlag", 16);
			intent.putExtra("bundle", bundle);
			// The "callBackFlag" in the bundle and the request code are both 16.
			startActivityForResult(intent, 16);
		}

		/**
		 * showSource 为 js 端调用 android 本地方法的手段
		 * html 定义 showSource([JsObject]) 来初始化 android 原生分享的方法
		 * 例：
		 * <meta name="share" share-title="分享标题" share-shortmessage="分享短信内容" share-content="分享内容" share-imageUrl="分享图片地址" share-linkurl="分享链接地址" />

		 * @param shareTitle 分享标题
		 * @param shareShortMessage 分享短信内容
		 * @param shareContent 分享内容
		 * @param imagesUrl 分享图片地址
		 * @param urlValues 分享链接地址
		 */

		@JavascriptInterface
		public void showSource(String shareTitle, String shareShortMessage, String shareContent, String imagesUrl, String urlValues) {
			// Methods annotated @JavascriptInterface run on a WebView background thread, so this
			// one only logs, packs a Bundle and posts it to the handler.
			LogUtil.log("LvmmWebFragment showSource() called with: " + "shareTitle = [" + shareTitle + "], shareShortMessage = [" + shareShortMessage + "], shareContent = [" + shareContent + "], imagesUrl = [" + imagesUrl + "], urlValues = [" + urlValues + "]");
			
			Message msg = new Message();

			Bundle bundle = new Bundle();
			bundle.putString("shareTitle", shareTitle);
			bundle.putString("shareShortMessage", shareShortMessage);
			bundle.putString("shareContent", shareContent);
			// The image URL is made absolute before it enters the bundle.
			bundle.putString("imagesUrl", toAbsoluteUrl(imagesUrl));
			bundle.putString("urlValues", urlValues);
			
			// Message 1 carries the bundle as obj, with the keys shareTitle, shareShortMessage,
			// shareContent, imagesUrl and urlValues.
			msg.what = 1;
			msg.obj = bundle;

			// sendMessage posts without delay; the fragment's handler processes the bundle.
			handler.sendMessage(msg);
		}
		
		/**
		 * 同上版本，新增变量名，支持JsModel对象
		 */
		@JavascriptInterface
		public void showH5Source(String newShareType,String newShareTitle,String newshareShortMessage,String newShareContent,String newShareImageUrl,String newShareUrl) {
			// Same pattern as showSource with six values and "new"-prefixed keys, posted as
			// message 2.
			LogUtil.log("LvmmWebFragment showH5Source() called with: " + "newShareType = [" + newShareType + "], newShareTitle = [" + newShareTitle + "], newshareShortMessage = [" + newshareShortMessage + "], newShareContent = [" + newShareContent + "], newShareImageUrl = [" + newShareImageUrl + "], newShareUrl = [" + newShareUrl + "]");
			
			Message msg = new Message();

			Bundle bundle = new Bundle();
			bundle.putString("newShareType", newShareType);
			bundle.putString("newShareTitle", newShareTitle);
			bundle.putString("newshareShortMessage", newshareShortMessage);
			bundle.putString("newShareContent", newShareContent);
			// The image is again made absolute before posting.
			bundle.putString("newShareImageUrl", toAbsoluteUrl(newShareImageUrl));
			bundle.putString("newShareUrl", newShareUrl);
			
			msg.obj = bundle;
			// what is set after obj here, which makes no difference before sending.
			msg.what = 2;

			handler.sendMessage(msg);
		}
		
		/**
		 * Same five keys as showSource but posted as message 6, so the handler can tell the two
		 * apart.
		 */
		@JavascriptInterface
		public void showShareSource (String shareTitle, String shareShortMessage, String shareContent, String imagesUrl, String urlValues) {
			LogUtil.log("LvmmWebFragment showShareSource() called with: shareTitle = [" + shareTitle + "], shareShortMessage = [" + shareShortMessage + "], shareContent = [" + shareContent + "], imagesUrl = [" + imagesUrl + "], urlValues = [" + urlValues + "]");

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("shareTitle", shareTitle);
			bundle.putString("shareShortMessage", shareShortMessage);
			bundle.putString("shareContent", shareContent);
			bundle.putString("imagesUrl", toAbsoluteUrl(imagesUrl));
			bundle.putString("urlValues", urlValues);
			// The image URL has already been made absolute above.
			msg.what = 6;
			msg.obj = bundle;
			handler.sendMessage(msg);
		}

		/**
		 * 进入h5app页面，获取该页面的title标题
		 * @param h5Title
		 */
		@JavascriptInterface
		public void getH5MetaTitle(String h5Title) {
			// The title may be null when the page has no "nativeheader" meta.
			LogUtil.log("LvmmWebFragment getMetaTitle() h5Title: " + h5Title);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("h5Title", h5Title);
			msg.obj = bundle;
			// Message 5 carries the title under the key h5Title.
			msg.what = 5;
			handler.sendMessage(msg);
		}

		/**
		 * 由h5app页面返回native的上一页，而不是点击返回上一页的H5页面
		 * 直接结束自身即可，主要用于H5内页直接结束，不用返回上一层
		 */
		@JavascriptInterface
		public void backToNativePrev() {
			// Finishes the whole host activity directly from the bridge call.
			getActivity().finish();
		}

		/**
		 * Builds the pay-screen bundle from the order URL and routes to the pay activity.
		 */
		@JavascriptInterface
		public void goAppPay(String urlStr) {
			// Order id and query type are both extracted from the URL by AppUtil.
			String orderId = AppUtil.getOrderId(urlStr);
			LogUtil.log("LvmmWebFragment goAppPay() orderId:" + orderId + ",,isOrderDetail:" + isOrderDetail);
			Bundle bundlePay = new Bundle();
			Intent intentPay = new Intent();
			// 既有重新支付，重复支付
			if (urlStr.contains("method=goToPay&orderMainId=")) {// 如果是多子订单合并支付
				// Merged multi-order payment passes the id as orderMainId, and any other URL
				// passes it as orderId.
				bundlePay.putString("orderMainId", orderId);
			} else {
				bundlePay.putString("orderId", orderId);
			}
			// queryType is added in both cases.
			bundlePay.putString("queryType", AppUtil.getQueryType(urlStr));
			// 告诉h5 订单支付页面关闭回退到 h5 订单填写页面
			if (isOrderDetail) {
				// "from" depends only on isOrderDetail: "h5TrafficDetail" when true,
				// "h5TrafficFill" otherwise.
				bundlePay.putString("from", "h5TrafficDetail");
			} else {
				bundlePay.putString("from", "h5TrafficFill");
			}
			intentPay.putExtra("bundle", bundlePay);
			// Started through the router path, not for a result.
			ActivityRouter.start(getActivity(), "main/BookOrderPayVSTActivity", intentPay);
		}

		/**
		 * Generic bridge entry; only the handler name "lvJSCallNativeHandler" is accepted.
		 */
		@JavascriptInterface
		public void callHandler(String handlerName, String data, String callBackId) {
			// Any other handler name is ignored without a reply.
			if ("lvJSCallNativeHandler".equals(handlerName)) {
				// The data and callback id are posted to the handler as a NativeHandlerTask, which
				// runs in the handler's thread.
				handler.post(new NativeHandlerTask(this, data, callBackId));
			}
		}
	}

	/**
	 * 处理JS页面传入的跳转逻辑
	 * @param jsonStr
	 */
	final void handleJsMethod(String jsonStr) {
		// Malformed JSON or a missing method name ends the call with no reply to the page.
		WebH5JsModel jsModel = JsonUtil.fromJson(jsonStr,WebH5JsModel.class);
		if (jsModel != null && !TextUtils.isEmpty(jsModel.methodName)) {
			// Login state is read again on each command; this local shadows the isLogin field,
			// which stays unchanged.
			boolean isLogin = UserLoginUtil.isLogin(getActivity());
			// Trimmed, so " lvJSBackPage " still matches.
			String methodName = jsModel.methodName.trim();
			WebH5ReturnModel returnModel = jsModel.parameter;
			// The if-else chain compares exact names; an unknown name matches nothing and is
			// ignored.
			if ("lvJSBackAppMain".equals(methodName)) {
				// A tab index selects the main-screen tab; without one, tab 0 is used.
				if (returnModel != null && !TextUtils.isEmpty(returnModel.tabindex)) {
					// Integer.valueOf throws NumberFormatException on a non-numeric tabindex.
					AppInfoUtil.backToMain(getActivity(), Integer.valueOf(returnModel.tabindex));
				} else {
					AppInfoUtil.backToMain(getActivity(), 0);
				}
			}  else if ("lvJSHideNativeNavigationBar".equals(methodName)) {
				// Hides only when the bar exists and is currently showing.
				if (getActionBar() != null && getActionBar().isShowing()) {
					getActionBar().hide();
				}
			} else if ("lvJSShowNativeNavigationBar".equals(methodName)) {
				// Shows only when the bar exists and is currently hidden.
				if (getActionBar() != null && !getActionBar().isShowing()) {
					getActionBar().show();
				}
			} else if ("lvJSRefreshWebView".equals(methodName)) { // app刷新webView
				// Reloads through the wrapper without changing the URL.
				lvmmWebView.reload();
			} else if("lvJSBackPage".equals(methodName)){ // 返回
				getActivity().finish();
			} else if("lvJSShowLoading".equals(methodName)){ // 显示右上角Loading动画
				// This branch loads returnModel.url into the view; it does nothing when no URL is
				// given.
				if(returnModel != null && !TextUtils.isEmpty(returnModel.url)){
					lvmmWebView.loadUrl(returnModel.url);
				}
			}  else if ("lvJsBackCheck".equals(methodName)) {
				// Both values are stored only for a "success" check with a non-empty script;
				// anything else clears the pair.
				if (returnModel != null && "success".equals(returnModel.backCheck) && !TextUtils.isEmpty(returnModel.backJs)) {
					backCheck = returnModel.backCheck;
					backJs = returnModel.backJs;
				} else {
					backCheck = "";
					backJs = "";
				}
			} else if ("lvJsBackCheckDialog".equals(methodName)) {
				// An absent or empty text clears the dialog text.
				if (returnModel != null && !TextUtils.isEmpty(returnModel.backCheckDialog)) {
					backCheckDialogText = returnModel.backCheckDialog;
				} else {
					backCheckDialogText = "";
				}
				LogUtil.log("LvmmWebFragment lvJsBackCheckDialog h5BackJsDialogStr:" + backCheckDialogText);
			} else if ("lvJSHideLoading".equals(methodName)) { // 隐藏右上角Loading动画
				hideLoading();
			} else if ("lvJSOpenContacts".equals(methodName)) { // h5申请按钮click发送给原生返回联系人信息
				// Picks from the contacts list; the result returns as request code 17 and is
				// escaped before reaching setContact.
				Intent contactIntent = new Intent();
				contactIntent.setAction(Intent.ACTION_PICK);
				contactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactIntent, 17);
			} else if ("lvJSGetNetworkStatus".equals(methodName)) {
				// The 0 to 3 code from getNetworkType is sent as a quoted string.
				int type = getNetworkType();
				lvmmWebView.loadUrl("javascript:getNetworkStatus('" + type + "')");
			} else if ("lvJSShowShareWithMetaDetail".equals(methodName)) {// 按页面meta信息分享
				// Shares from the page's own share attributes rather than from this command's
				// parameters.
				popupWindowShareH52();
			} else if ("lvJSShowShareWithDetail".equals(methodName)) {// 分享
				// Shares only when notNeedShow is empty or "0"; "1" or any other value skips the
				// share.
				if (returnModel != null && (TextUtils.isEmpty(returnModel.notNeedShow) || "0".equals(returnModel.notNeedShow))) { // 0-需要右上角的分享按钮  1-不需要分享按钮
					h5AppShare2(returnModel.shareTitle, returnModel.shareContent, returnModel.shortMessageShareContent, returnModel.shareImageUrl,
							returnModel.shareLinkurl);
				}

			} else if ("lvJSGetLocation".equals(methodName) ||
					"lvJSGetPlacemark".equals(methodName)) {
				// 获得经纬度
				WebH5JsModel jsLocatModel = new WebH5JsModel();
				// Status is always 1, even when no location is available.
				jsLocatModel.status = 1;
				WebH5ReturnModel returnLocatModel = new WebH5ReturnModel();
				// Without a location, returnValue stays unset and the page gets only status 1.
				LocationInfoModel smaBaiduInfo = LocationUtils.getLocation(getActivity());
				if (smaBaiduInfo != null) {
					// The placemark reply adds county, city, province and address to the
					// coordinates; country is always empty.
					if ("lvJSGetPlacemark".equals(methodName)) {
						returnLocatModel.county = smaBaiduInfo.district;
						returnLocatModel.city = smaBaiduInfo.last_city;
						returnLocatModel.country = "";
						// The address is street and street number joined without a separator.
						returnLocatModel.address = smaBaiduInfo.street + smaBaiduInfo.streetNum;
						returnLocatModel.province = smaBaiduInfo.province;
						// smaBaiduInfo 经纬度
						returnLocatModel.latitude = "" + smaBaiduInfo.latitude;
						returnLocatModel.longitude = "" + smaBaiduInfo.longitude;
					} else {
						returnLocatModel.latitude = "" + smaBaiduInfo.latitude;
						returnLocatModel.longitude = "" + smaBaiduInfo.longitude;
					}
					// Attached only inside the branch where a location was found.
					jsLocatModel.returnValue = returnLocatModel;
				}
				// The same call(json, methodName) reply form is used by most commands below.
				String jsonLocatStr = JsonUtil.toJson(jsLocatModel);
				LogUtil.log("LvmmWebFragment 经纬度 jsonStr:" + jsonLocatStr);
				lvmmWebView.loadUrl("javascript:call('" + jsonLocatStr + "','" + methodName + "')");
			} else if("lvJSDataStatistics".equals(methodName)){ // 统计
				// Tracked only with a method name and at least one variable.
				if(returnModel != null && !TextUtils.isEmpty(returnModel.cmMethodName) && returnModel.varList != null && returnModel.varList.length > 0){
					EventTracker.track(getActivity(), returnModel.cmMethodName, returnModel.varList);
				}
			} else if ("lvJSOpenQRCodeScan".equals(methodName)) {// 二维码扫描
				// Any exception while starting the scanner is printed and swallowed.
				try {
					// The FirstCode setting marks whether the scanner has been opened before.
					String firstCode = SharedPrefsUtil.getSettingString(getActivity(), "FirstCode");
					if (StringUtils.isEmpty(firstCode)) {
						startActivity(new Intent(getActivity(), AQRCodeActivity.class));
						SharedPrefsUtil.putSettingString(getActivity(), "FirstCode", "First");
					} else {
						startActivity(new Intent(getActivity(), AQRCaptureActivity.class));
						getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if ("lvJSGetSessionId".equals(methodName)) {// 获取登录用户SessionId
				// The id is returned only to a logged-in user on a page that isTrustedPage
				// accepts; all other cases get the fixed not-logged-in reply.
				if (isLogin && isTrustedPage()) {
					WebH5JsModel h5jsModel = new WebH5JsModel();
					h5jsModel.status = 1;
					WebH5ReturnModel returnSessionIdModel = new WebH5ReturnModel();
					returnSessionIdModel.sessionId = sessionId;
					h5jsModel.returnValue = returnSessionIdModel;
					String sessionIdJsonStr = JsonUtil.toJson(h5jsModel);
					LogUtil.log("LvmmWebFragment sessionId jsonStr built");
					if (!TextUtils.isEmpty(sessionIdJsonStr)) {
						lvmmWebView.loadUrl("javascript:call('" + sessionIdJsonStr + "','" + methodName + "')");
					} else {
						// An empty JSON result also falls back to the not-logged-in reply.
						lvmmWebView.loadUrl("javascript:call('未登录','" + methodName + "')");
					}
				} else {
					// Same reply when the user is logged out or the current page fails the check.
					lvmmWebView.loadUrl("javascript:call('未登录','" + methodName + "')");
				}
			} else if ("lvJSGetUserInfo".equals(methodName)) {// 获取登录用户的UserInfo信息
				// Same gate as lvJSGetSessionId.
				if (isLogin && isTrustedPage()) {
					// Stored user info is read under the USER_INFOR key name.
					String userInfoStr = SharedPrefsUtil.getString(getActivity(), SharedPrefKey.USER_INFOR.name());
					if (!TextUtils.isEmpty(userInfoStr)) {
						UserInfo userInfo = UserInfo.parseFromJson(userInfoStr);
						// When stored info is missing or cannot be parsed, nothing is sent back,
						// not even the not-logged-in reply.
						if (userInfo != null && userInfo.loginData != null) {
							WebH5JsModel h5jsModel = new WebH5JsModel();
							h5jsModel.status = 1;
							h5jsModel.userInfo = userInfo.loginData;
							String userInfoJsonStr = JsonUtil.toJson(h5jsModel);
							LogUtil.log("LvmmWebFragment lvJSGetUserInfo jsonStr built");
							if (!TextUtils.isEmpty(userInfoJsonStr)) {
								lvmmWebView.loadUrl("javascript:call('" + userInfoJsonStr + "','" + methodName + "')");
							} else {
								lvmmWebView.loadUrl("javascript:call('未登录','" + methodName + "')");
							}
						}
					}
				} else {
					// Logged-out users and pages failing the check get the not-logged-in reply.
					lvmmWebView.loadUrl("javascript:call('未登录','" + methodName + "')");
				}
			} else if ("lvJSSaveH5UserInfo".equals(methodName)) {// 保存登录用户的UserInfo信息
				// Saves only when the command has user info and the current page passes
				// isTrustedPage.
				if (returnModel != null && returnModel.userInfo != null && isTrustedPage()) {
					UserInfo.LoginResultData userInfo = returnModel.userInfo;
					LogUtil.log("lvJSSaveH5UserInfo hasSessionId:" + !TextUtils.isEmpty(userInfo.lvsessionid));
					// Nothing is saved without a session id. The fragment's sessionId and isLogin
					// fields are not updated here.
					if (!TextUtils.isEmpty(userInfo.lvsessionid)) {
						SharedPrefsUtil.putString(getActivity(), "session_id", userInfo.lvsessionid);// 保存sessionId
						UserLoginUtil.saveUserInfo(getActivity(), userInfo);
					}
				}
			} else if ("lvJSGoClass".equals(methodName)) {// 页面跳转
				// Commands without a class name are ignored.
				if (returnModel != null && !TextUtils.isEmpty(returnModel.className)) {
					// Only the exact string "1" requires login.
					String loginState = returnModel.needLogin;
					// Uses the fresh local login state; when login is required, the target screen
					// is not opened here.
					if (!TextUtils.isEmpty(loginState) && loginState.equals("1") && !isLogin) {// 需要登录才能跳转
						AppH5Utils.goLogin(getActivity(), title, returnModel);
					} else if ("TicketStationActivity".equals(returnModel.className)) {
						// The station picker's result comes back as request code 20.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("type", "JDMP");
						bundle.putBoolean("setChooseStationResult", true);
						intent.putExtra("bundle", bundle);
						// Started through the router with this fragment, so the result arrives in
						// this onActivityResult.
						ActivityRouter.startForResult(this, "ticket/TicketStationActivity", intent, 20);
					} else if ("HolidayOutsetCityActivity".equals(returnModel.className)) {
						Intent intent = new Intent(getActivity(), HolidayOutsetCityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", returnModel.type);
						bundle.putBoolean("setChooseCityResult", true); // 设置同步城市的方法
						intent.putExtra("bundle", bundle);
						// Request code 19 routes the chosen city to passCityValue.
						startActivityForResult(intent,
									19);
					} else if ("UseCouponActivity".equals(returnModel.className)) {// 跳转到可用优惠券列表页面
						// The coupon screen gets the usage parameters and the order details copied
						// from the command; its result returns as code 22.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("from", returnModel.from);
						// Carries the already used coupon id and the edit flag.
						ParameterForUseCoupon parameterForUseCoupon = new ParameterForUseCoupon();
						parameterForUseCoupon.setUsedCouponId(returnModel.usedCouponId);
						parameterForUseCoupon.setIsEditCoupon(returnModel.isEditCoupon);
						bundle.putParcelable("parameterForUseCoupon", parameterForUseCoupon);
						// Each order field is copied from the command unchanged.
						RequestParams requestParams = new RequestParams();
						requestParams.put("arrivalDate", returnModel.arrivalDate);
						requestParams.put("departureDate", returnModel.departureDate);
						requestParams.put("productId", returnModel.productId);
						requestParams.put("productName", returnModel.productName);
						requestParams.put("goodsId", returnModel.goodsId);
						requestParams.put("productBranchId", returnModel.productBranchId);
						requestParams.put("roomNum", returnModel.roomNum);
						requestParams.put("personNum", returnModel.personNum);
						requestParams.put("lvsessionid", returnModel.lvsessionid);
						requestParams.put("msgAuthCode", returnModel.msgAuthCode);
						requestParams.put("contactMobile", returnModel.contactMobile);
						bundle.putParcelable("requestParams", requestParams);
						// operateCoupon always starts false; the coupon screen's result carries
						// the actual choice.
						bundle.putBoolean("operateCoupon", false);
						intent.putExtra("bundle", bundle);
						// Request code 22 is handled in onActivityResult.
						ActivityRouter.startForResult(this, "mine/UseCouponActivity", intent,
									22);
					} else {
						// Any other class name is opened by AppH5Utils with the current login
						// state.
						AppH5Utils.goClass(getActivity(), returnModel, isLogin);
					}
				}
			} else if ("lvJSHotelGoodsDetail".equals(methodName)) { // 弹出日历选择
				// Commands without parameters are ignored.
				if (returnModel != null) {
					// The same extras are used to build the first dialog and are passed again
					// through setParams on every call.
					HashMap<String, String> extra = new HashMap<String, String>();
					extra.put("arrivalDate", returnModel.arrivalDate);
					extra.put("departureDate", returnModel.departureDate);
					extra.put("goodsId", returnModel.goodsId);
					extra.put("from", "from_h5hotel");
					// The first call builds the dialog; later calls reuse it.
					if (hotelGoodsDialog == null) {
						hotelGoodsDialog = new HotelGoodsDialog(getActivity(), extra);
					} else {
						// On reuse, the night count and arrival date are recomputed from the new
						// dates and the list view replaces the grid.
						hotelGoodsDialog.getNightsText().setText("共" + DateUtils.getNights(returnModel.arrivalDate,
											returnModel.departureDate) + "晚");
						hotelGoodsDialog.getDateText().setText(DateUtils.formatDate(returnModel.arrivalDate));
						hotelGoodsDialog.getDateArrowView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
						hotelGoodsDialog.getGridView().setVisibility(View.GONE); // gridview隐藏
						hotelGoodsDialog.getListView().setVisibility(View.VISIBLE); // listview显示
					}
					// Runs on both paths, so every call shows the dialog and loads data with the
					// new dates.
					hotelGoodsDialog.setParams(extra);
					hotelGoodsDialog.show();
					hotelGoodsDialog.loadData();
				}
			} else if ("lvJSBackToOrderList".equals(methodName)) { // 从支付完成页返回
				// Delegates to the activity's back handling rather than finishing directly.
				getActivity().onBackPressed();
			} else if ("lvJSHideFavorite".equals(methodName)) { // 隐藏收藏按钮
				// A missing model or a false hideShareBtn resets the flag to false.
				if (returnModel != null && returnModel.hideShareBtn) {
					hideFavorite = true;
				} else {
					hideFavorite = false;
				}
			} else if ("lvJSSetFavorite".equals(methodName)) { // 设置收藏按钮的样式是否收藏
				// Ignored when status is empty; setFavoriteButton treats "1" as collected and any
				// other value as not collected.
				if (returnModel != null && !TextUtils.isEmpty(returnModel.status)) {
					setFavoriteButton(returnModel);
				}
			} else if ("lvJSSetNativeNavigationBar".equals(methodName)) { // 设置导航头
				if (returnModel != null) {
					setNativeNavigationBar(returnModel);
				}
			} else if("lvJSSetTitle".equals(methodName)) { // H5动态改title
				// The title changes only when the bar exists; an empty title leaves the current
				// one.
				if (actionBarView != null && getActionBar() != null) {
					// Requires a non-empty title.
					if (returnModel != null && !TextUtils.isEmpty(returnModel.title)) {
						actionBarView.getTitleView().setText(returnModel.title);
					}
				}
			} else if("lvJSGetUserDefaultWithKey".equals(methodName)) { // h5获取本地保存的默认数据
				// A key is required.
				if (returnModel != null && !TextUtils.isEmpty(returnModel.key)) {
					// The stored value is returned through call without escaping.
					String userDefaultStr = AppH5Utils.getUserDefault(getActivity(), returnModel.key);
					lvmmWebView.loadUrl("javascript:call('" + userDefaultStr + "','" + methodName + "')");
				}
			} else if("lvJSSetUserDefaultWithKey".equals(methodName)) { // h5页面设置本地保存的默认数据
			
			} else if ("lvJSSaveHistory".equals(methodName)) {// 保存历史浏览记录
				// Both a category type and a JSON payload are required.
				if (returnModel != null && !TextUtils.isEmpty(returnModel.type) && !TextUtils.isEmpty(returnModel.jsonString)) {
					String type = returnModel.type;
					String historyJsonStr = returnModel.jsonString;
					// Only the ticket and visa categories are saved here.
					if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(type)) {
						// The type token lets the generic CommonModel parse its data as the ticket
						// product type.
						Type jsonType = new TicketProductTypeToken(this).getType();
						CommonModel product = (CommonModel) JsonUtil.fromJsonByType(historyJsonStr, jsonType);
						// Saved only when the response code is 1 and data is present.
						if (product != null && product.getCode() == 1 && product.data != null) {
							AppInfoUtil.saveTicketHistory((ClientTicketProductVo) product.data);
						}
					} else if (CATEGORY_CODE.CATEGORY_ROUTE.getCode().equals(type)) { // 当地/周边游
					} else if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(type)) { // 酒店
					} else if (CATEGORY_CODE.CATEGORY_CRUISE.getCode().equals(type)) { // 邮轮
					} else if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(type)) { // 保存签证
						// A visa record is saved only when it parses and has data.
						VisaDetail visa = JsonUtil.fromJson(historyJsonStr, VisaDetail.class);
						if (visa != null && visa.data != null) {
							AppInfoUtil.saveVisaHistory(visa.data);
						}
					}
				}
			} else if ("lvJSAddFavorite".equals(methodName)) { // 点击收藏按钮添加收藏
			} else if ("lvJSCancelFavorite".equals(methodName)) { // 点击收藏按钮取消收藏
			} else if ("lvJSGetRequestWeiba".equals(methodName) && isTrustedPage()) {// 获取App端网络/客户端/uid信息
				// isTrustedPage is part of the else-if condition here, so a failing page falls
				// through the rest of the chain and gets no reply.
				String appInfoJsonStr = buildAppInfoJson(getActivity());
				LogUtil.log("LvmmWebFragment lvJSGetRequestWeiba jsonStr built");
				lvmmWebView.loadUrl("javascript:call('" + appInfoJsonStr + "','" + methodName + "')");
			} else if("lvJSGetChannelAndDeviceCode".equals(methodName) && isTrustedPage()){ // 获取渠道标示
				// Same fall-through rule as the branch above.
				String channelJsonStr = buildChannelJson(getActivity());
				LogUtil.log("LvmmWebFragment lvJSGetChannelAndDeviceCode jsonStr:" + channelJsonStr);
				lvmmWebView.loadUrl("javascript:call('" + channelJsonStr + "','" + methodName + "')");
			} else if ("lvJSGetHotelSearchUUID".equals(methodName)) { // 获取UUID
				try {
					WebH5JsModel h5Model = new WebH5JsModel();
					h5Model.status = 1;
					WebH5ReturnModel h5Return = new WebH5ReturnModel();
					// A new random UUID is created on every call, so repeated calls never return
					// the same value.
					h5Return.HSUUID = UUID.randomUUID().toString();
					h5Model.returnValue = h5Return;
					String uuidJsonStr = JsonUtil.toJson(h5Model);
					LogUtil.log("LvmmWebFragment lvJSGetHotelSearchUUID jsonStr:" + uuidJsonStr);
					lvmmWebView.loadUrl("javascript:call('" + uuidJsonStr + "','" + methodName + "')");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("lvJSDownloadTripDetail".equals(methodName)) { // 下载离线包
				// Ignored without trip JSON.
				if (returnModel != null && !TextUtils.isEmpty(returnModel.tripDetailJson)) {
					// Trimmed before it is used.
					String tripDetailJson = returnModel.tripDetailJson.trim();
					// Offline shows a failure toast and starts nothing.
					if (!NetworkUtils.isConnected(LvmmApplication.getInstance())) {
						ToastUtil.show(getActivity(), R.drawable.face_fail, "网络连接异常，请检查网络设置", 1);
					} else {
						// On wifi the download starts at once, anchored to the bar's right view.
						if (NetworkUtils.isWifi(LvmmApplication.getInstance())) { // 处于wifi环境
							// actionBarView must exist here, or getRightView throws.
							AppH5Utils.downloadTripDetail(getActivity(), tripDetailJson, actionBarView.getRightView(), downloadPopup);
						} else {
							// Off wifi, a full-screen confirm popup is shown, whose buttons either
							// cancel or start the download.
							View v = View.inflate(getActivity(), R.layout.microtravel_detail_download_popupwindows, null);
							TextView downloadTv = (TextView) v.findViewById(R.id.text);
							// 取消下载
							TextView cancel = (TextView) v.findViewById(R.id.canceldownpop);
							cancel.setOnClickListener(new CancelDownloadClickListener(this));
							// 确认下载
							TextView confirm = (TextView) v.findViewById(R.id.keep_on);
							confirm.setOnClickListener(new ConfirmDownloadClickListener(this, tripDetailJson));

							downloadTv.setText("当前为非wifi环境\n系统将在非wifi环境下停止下载");
							// Fills the whole parent; setFocusable lets it take touches and the
							// back key.
							downloadPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							downloadPopup.setFocusable(true);
							// 设置PopupWindow弹出窗体动画效果
							downloadPopup.setAnimationStyle(R.style.centerInCenterOutStyle);
							v.setOnTouchListener(new DownloadPopupTouchListener(this, v));
							ColorDrawable dw = new ColorDrawable(0xb0000000);
							downloadPopup.setBackgroundDrawable(dw);
							// The anchor is looked up inside rootLayout by the listview_ll id.
							downloadPopup.showAtLocation(rootLayout.findViewById(R.id.listview_ll), Gravity.CENTER_VERTICAL, 0, 0);
						}
					}
				}
			} else if ("lvJSGetLoscInfoList".equals(methodName)) {
				//获取loscInfolist
				sendLoscInfoList();
			} else if ("lvJSSetLoscInfo".equals(methodName)) {
				//点击推广页
				openLosc(returnModel);
			}

		}
	}

	/**
	 * 打开推广页
	 */
	private void openLosc( WebH5ReturnModel returnModel) {
		// Null models are ignored.
		if (returnModel != null) {
			// isInnerLosc decides whether the URL opens inside the app or outside it.
			if(returnModel.isInnerLosc) {
				AppInfoUtil.openInnerLosc(getContext(), returnModel.loscUrl);
			} else {
				AppInfoUtil.openOuterLosc(getContext(),returnModel.loscUrl);
			}
		}
	}

	/**
	 * Sends every stored entry to the page, with the shared refer, adid and refer time copied into
	 * each item.
	 */
	private void sendLoscInfoList() {
		List<ArrayMap<String,String>>  studyLoscInfoList = AppInfoUtil.getStudyLoscList(getContext());
		List<ArrayMap<String,String>> inviteLoscInfoList = AppInfoUtil.getInviteLoscList(getContext());
		// Study entries come before invite entries in the combined list.
		List<ArrayMap<String,String>> list = new ArrayList<>();
		list.addAll(studyLoscInfoList);
		list.addAll(inviteLoscInfoList);
		// The three values come from StorageManager and may be null.
		String refer = StorageManager.getInstance().getString("refer");
		String adid = StorageManager.getInstance().getString("adid");
		String  referTime = StorageManager.getInstance().getString("referTime");
		// Defaults to 0, which makes referTime an empty string in each item.
		long referTimeLong = 0;
		if (referTime != null) {
			// Long.valueOf throws on a stored value that is not numeric.
			referTimeLong = Long.valueOf(referTime);
		}
		JsonObject returnValue = new JsonObject();
		returnValue.addProperty("status", "1");

		JsonArray returnValueArray = new JsonArray();
		// Two empty lists produce "returnValue": [] with status "1".
		for (ArrayMap<String,String> map: list) {
			JsonObject returnJsonObject = new JsonObject();
			returnJsonObject.addProperty("refer", refer);
			returnJsonObject.addProperty("adid", adid);
			// Only the first key and value of each map are used; an empty map makes keyAt(0)
			// throw.
			returnJsonObject.addProperty("losc", map.keyAt(0));
			returnJsonObject.addProperty("loscTime", map.valueAt(0));
			// Formatted only for a positive timestamp.
			returnJsonObject.addProperty("referTime", referTimeLong > 0 ? DateUtils.formatTime(referTimeLong) : "");
			returnValueArray.add(returnJsonObject);
		}
		// The array is added after the loop, so the JSON holds "status" before "returnValue".
		returnValue.add("returnValue", returnValueArray);
		String returnJsonStr = JsonUtil.toJson(returnValue);
		// Sent to the page with the method name fixed to lvJSGetLoscInfoList.
		if (returnJsonStr != null) {
			//给HTML发送loscList
			lvmmWebView.loadUrl("javascript:call('" + returnJsonStr + "','lvJSGetLoscInfoList')");
		}
	}

	/**
	 * 设置收藏按钮点击
	 *
	 */
	private void setFavoriteButton(final WebH5ReturnModel returnModel) {
			// Status "1" shows the collected icon with CollectedClickListener, and any other value
			// shows the uncollected icon; the caller has already checked that status is non-empty.
			if (returnModel.status.equals("1")) {
				if (actionBarView != null && getActionBar() != null) {
					DisplayUtils.setImage(actionBarView.getFavoriteView(), R.drawable.v7_collect_bar);
					actionBarView.getFavoriteView().setOnClickListener(new CollectedClickListener(this));
				}
			} else {
				if (actionBarView != null && getActionBar() != null) {
					DisplayUtils.setImage(actionBarView.getFavoriteView(), R.drawable.v7_uncollect_bar);
					actionBarView.getFavoriteView().setOnClickListener(new UncollectedClickListener(this));
				}
			}
		}

	/**
	 * 设置头部原生导航
	 */
	private void setNativeNavigationBar(final WebH5ReturnModel returnModel) {
		// Recreated first, which clears the back-check state and shows the bar again.
		createActionBarView2(); // 重新刷一遍ActionBar,保证ActionBar存在
		// In home mode the requested buttons are ignored.
		if (fromMain) {// 如果fromMain = true,则不显示actionBar
			// The bar is hidden only when the fragment itself is hidden.
			if (isHidden()) hideActionBar();
		} else {
			// Button names arrive as lists; right entries are trimmed before matching, left
			// entries are not.
			List<String> rightBar = returnModel.right; // 按钮的标识（favorite|收藏 share|分享 goHome|首页）
			List<String> leftBar = returnModel.left; // 关闭、返回
			LogUtil.log("LvmmWebFragment lvJSSetNativeNavigationBar rightBar:" + rightBar + ",,leftBar:" + leftBar);

			// 切换了城市比如，去掉重新创建
			if(searchLabelView != null){
				// A label left from the previous header is removed before the new one is built.
				actionBarView.removeView(searchLabelView);
			}
			// Every button is reset to GONE, so only the names in this command become visible; for
			// example right ["share"] and left ["back"] leave just share and back.
			actionBarView.getFavoriteView().setVisibility(View.GONE);
			actionBarView.getRightView().setVisibility(View.GONE);
			actionBarView.getShareView().setVisibility(View.GONE);
			actionBarView.getMoreView().setVisibility(View.GONE);
			actionBarView.getBackView().setVisibility(View.GONE);
			actionBarView.getCloseView().setVisibility(View.GONE);

			// An empty or missing right list leaves all right-side buttons hidden.
			if (rightBar != null && rightBar.size() > 0) {
				int rightSize = rightBar.size();
				for (int i = 0; i < rightSize; i++) {
					// Entries that are empty after trimming are skipped.
					String barName = rightBar.get(i).trim();
					LogUtil.log("LvmmWebFragment lvJSSetNativeNavigationBar right barname:" + barName);
					if (!TextUtils.isEmpty(barName)) {
						// goHome, goMap and downLoad all use the same right view, so the last of
						// them in the list wins.
						if ("goHome".equals(barName)) {
							// 首页
							DisplayUtils.setImage(actionBarView.getRightView(), R.drawable.v7_home_bar);
							// Tapping the home icon runs GoHomeClickListener.
							actionBarView.getRightView().setOnClickListener(new GoHomeClickListener(this));
						}
						else if ("favorite".equals(barName)) {
							// 收藏
							DisplayUtils.setImage(actionBarView.getFavoriteView(), R.drawable.v7_uncollect_bar);
							actionBarView.getFavoriteView().setOnClickListener(new FavoriteClickListener(this));
						}
						else if ("share".equals(barName)) {
							// 分享
							DisplayUtils.setImage(actionBarView.getShareView(), R.drawable.v7_share_bar);
							actionBarView.getShareView().setOnClickListener(new ShareClickListener(this));
						}
						else if("city".equals(barName)) { // 请求城市
							if(searchLabelView != null){
								actionBarView.removeView(searchLabelView);
							}
							// Favorite becomes INVISIBLE, not GONE, when a city label is added.
							actionBarView.getFavoriteView().setVisibility(View.INVISIBLE);
							searchLabelView = new SearchLableView(getActivity());
							actionBarView.addView(searchLabelView);
							searchLabelView.setLabel(returnModel.city);
							searchLabelView.prepareLayout();
							searchLabelView.prepareLabel();
							searchLabelView.prepareIcon();
							searchLabelView.setOnLabelClickListener(new CityLabelClickListener(this));
						}
						else if("station".equals(barName)) { // 火车站&汽车站检索界面
							// "station" opens the station picker at once instead of adding a
							// button; its result returns as code 20.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("type", "JDMP");
							bundle.putBoolean("setChooseStationResult", true); // 设置同步检索的方法
							intent.putExtra("bundle", bundle);
							ActivityRouter.startForResult(this,
										"ticket/TicketStationActivity", intent,
										20);
						}
						else if ("destSearch".equals(barName)) { // 目的地选择框
							if (searchLabelView != null) {
								actionBarView.removeView(searchLabelView);
							}
							actionBarView.getFavoriteView().setVisibility(View.INVISIBLE);
							// A new label replaces any existing one.
							searchLabelView = new SearchLableView(getActivity());
							actionBarView.addView(searchLabelView);

							// 如果h5传入值，则显示该值，否则显示已选城市或定位城市
							if (StringUtils.isBlank(returnModel.city)) {
								// When the page sends no city, the cached selected city is used,
								// then the located city; if neither exists the label stays unset.
								DestinationsMoreSelectData m = (DestinationsMoreSelectData) LvmmApplication
										.getInstance().cityCache.selectCity;
								// A null selection or an empty name falls through to the located
								// city.
								if (m == null || TextUtils.isEmpty(m.getName())) {
									LocationInfoModel location = LocationUtils.getLocation(getActivity());
									if (location != null) {
										searchLabelView.setLabel(location.city);
									}
								} else {
									searchLabelView.setLabel(m.getName());
								}
							} else {
								// A non-blank city from the page takes priority.
								searchLabelView.setLabel(returnModel.city);
							}
							// The layout, label and icon are prepared after the text is set.
							searchLabelView.prepareLayout();
							searchLabelView.prepareLabel();
							searchLabelView.prepareIcon();
							searchLabelView.setOnLabelClickListener(new DestSearchClickListener(this));
						}
						else if("goMap".equals(barName)) {
							if(searchLabelView != null){
								actionBarView.removeView(searchLabelView);
							}
							// Shares the right view with goHome and downLoad, so later names
							// overwrite its icon and listener.
							DisplayUtils.setImage(actionBarView.getRightView(), R.drawable.v7_map_bar);
							actionBarView.getRightView().setOnClickListener(new GoMapClickListener(this));
						}
						else if("downLoad".equals(barName)) {
							// The download icon on the right view starts the trip download when
							// tapped.
							DisplayUtils.setImage(actionBarView.getRightView(), R.drawable.not_down_travel_xml);
							actionBarView.getRightView().setOnClickListener(new DownloadTripClickListener(this));
						}
					}
				}
			}

			// A missing left list leaves both back and close hidden.
			if ((leftBar != null) && (leftBar.size() > 0)) {
				int leftSize = leftBar.size();
				for (int i = 0; i < leftSize; i++) {
					// Not trimmed, so " back" does not match.
					String barName = leftBar.get(i);
					LogUtil.log("LvmmWebFragment lvJSSetNativeNavigationBar left barname:" + barName);
					if (!TextUtils.isEmpty(barName)) {
						if ("back".equals(barName)) {
							// Back is skipped in close-view mode, keeping the close-row layout as
							// the way out.
							if (!isShowCloseView) {
								actionBarView.getBackView().setVisibility(View.VISIBLE);
								actionBarView.getBackView().setOnClickListener(new NavBackClickListener(this));
							}
						}
						else if ("close".equals(barName)) {
							// Close is shown whenever requested, regardless of close-view mode.
							actionBarView.getCloseView().setVisibility(View.VISIBLE);
							actionBarView.getCloseView().setOnClickListener(new NavCloseClickListener(this));
						}
					}
				}
			}
		}
	}

}
