/*
 * Shows a web page in a fragment, set up from the "url", "title" and "isShowActionBar" arguments
 * that onCreate reads and onCreateView then uses. For pages on the fixed travel host, onCreateView
 * appends the common request parameters, sets a session cookie when the user is logged in and a
 * Base64 city cookie, and then loads the page. JSCallback is registered under the name "lvmm" so
 * page scripts can start login, payment and sharing and can ask for the network type. Share data
 * from scripts is passed to messageHandler, and results are sent back into the page as javascript:
 * URLs. The lifecycle methods pause and resume the WebView and block its network loads while the
 * fragment is stopped.
 */
package com.tellevio.android.fragment;

import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.ShareCallBack;
import com.tellevio.android.Utils.Constant;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.ShareUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.UserUtil;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.base.http.LvmmApi;
import com.tellevio.android.business.LvmmBusiness;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.tellevio.android.order.util.OrderUtils;
import com.tellevio.android.orderpay.activity.BookOrderPayVSTActivity;
import com.tellevio.android.webview.bean.UriParseModel;
import com.tellevio.android.model.UserInfo;
import com.alsaria.android.foundation.bean.h5.WebCity;
import com.alsaria.android.foundation.bean.h5.WebH5City;
import com.tellevio.android.model.WebStation;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;

/**
 * Runs a web page and a native bridge for it; it acts as the share callback so share results can
 * be passed back to the page.
 */
@SuppressLint("JavascriptInterface")
public class WebViewFragment extends BaseFragment implements ShareCallBack.OnMethodCallback
{
	/**
	 * Created in onCreateView, so every lifecycle and bridge method that touches it assumes
	 * onCreateView has already run.
	 */
	protected WebView webView;

	/**
	 * Handles Javascript interaction.
	 */
	protected JSCallback jsCallback = null;
	/**
	 * Read from the arguments in onCreate, then URL-decoded and given extra query parameters in
	 * onCreateView before it is loaded; the share fields below are what share() passes on.
	 */
	String url = null;
	String shareTitle = "";
	String shareImageUrl = "";
	String shareShortMessage = "";
	String shareContent = "";
	String shareType = "";
	String shareUrl = "";

	protected String title;
	protected ActionBarView actionBarView;
	public RelativeLayout contentLayout;

	ShareUtils shareUtils;
	LinearLayout progressLayout;
	View topView;
	View loadingView;
	private ImageView loadingImage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		url = bundle.getString("url");
		title = bundle.getString("title");
		showActionBar = bundle.getBoolean("isShowActionBar", true);
		// Trimming runs only for a non-empty URL; onCreateView then calls url.contains, so a URL
		// has to be present by then.
		if (!TextUtils.isEmpty(url))
		{
			url = url.trim();
			S.log("WebViewFragment onCreate() url:" + url + ",,,title:" + title + ",,,showbar:" + showActionBar);
		}

	}

	String shareTitleValue = "";
	String shareImageValue = "";
	String shareShortMessageValue = "";
	String shareContentValue = "";
	String shareUrlValue = "";

	boolean showActionBar = true;

	/**
	 * The steps run in a set order: the WebView is configured, the bridge is registered and
	 * cookies are written before loadUrl, so the first request already carries the cookies and the
	 * user agent.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		if (showActionBar)
		{
			getSherlockActivity().getSupportActionBar().show();
		}
		else
		{
			getSherlockActivity().getSupportActionBar().hide();
		}
		try
		{
			// Decoding comes before the parameters are appended, so the appended common parameters
			// are never decoded themselves.
			url = URLDecoder.decode(url, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		S.log("WebViewFragment onCreateView() url:" + url);

		// Adds the common parameters to travel-host pages other than train or flight pages; for
		// example, with head "k=v", a URL whose query is "a=1" gains "&k=v", while one without '?'
		// gains "?k=v" only when head is non-empty.
		if (url.contains("travel.example"))
		{
			if (!(url.contains("/train") || url.contains("/flight")))
			{
				String head = LvmmApi.getCommonParams(getActivity(), null).toString();
				if (url.contains("?"))
				{
					url += "&" + head;
				}
				else
				{
					if (!StringUtils.isEmpty(head))
					{
						url += "?" + head;
					}
				}

			}
			// A page can ask to hide the native bar even when showActionBar is true; the
			// ActionBarView below is still built in that case.
			if (url.contains("hideAppHeader=1"))
			{
				getSherlockActivity().getSupportActionBar().hide();
			}
		}

		contentLayout = (RelativeLayout)view.findViewById(R.id.content);

		if (showActionBar)
		{
			actionBarView = new ActionBarView((BaseFragMentActivity)getActivity(), true);
			actionBarView.getLeftIcon().setOnClickListener(actionBarClickListener);
			actionBarView.getTitleView().setText(title);
			actionBarView.getFirstIcon().setVisibility(View.INVISIBLE);
		}

		topView = view.findViewById(R.id.top);
		loadingView = view.findViewById(R.id.loading);
		progressLayout = (LinearLayout)loadingView.findViewById(R.id.loading_layout);
		progressLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		progressLayout.setVisibility(View.GONE);
		loadingImage = (ImageView)loadingView.findViewById(R.id.loading_img);
		webView = (WebView)view.findViewById(R.id.webView);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The app's own agent string is added after the WebView default rather than replacing it,
		// so the server sees both.
		String userAgent = LvmmApi.getUserAgent(getActivity());

		S.log("WebViewFragment onCreate userAgent:" + userAgent);
		if (!StringUtils.isEmpty(userAgent))
		{
			String oldAgent = webView.getSettings().getUserAgentString();
			webView.getSettings().setUserAgentString(oldAgent + " " + userAgent);
		}
		S.log("WebViewFragment onCreate  new userAgent:" + webView.getSettings().getUserAgentString());
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setAppCacheEnabled(true);
		// The page is fetched from the network and the HTTP cache is not used, even though app
		// cache is switched on above.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new FragmentWebViewClient(this));
		webView.setDownloadListener(downloadListener);
		// Scripts in the page reach JSCallback through the global object "lvmm".
		jsCallback = new JSCallback(this);
		webView.addJavascriptInterface(jsCallback, "lvmm");
		S.log("WebViewFragment cookie before originURl:" + url);
		String sessionid = SharedPrefencesHelper.getString(getActivity(), "session_id");
		// Cookies are written only for the travel host, under the domain with a leading dot so its
		// subdomains receive them too.
		if (url.contains("travel.example"))
		{
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
			CookieManager cookieManager = CookieManager.getInstance();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// Third-party cookie control exists only from Lollipop on; older versions skip it.
				cookieManager.setAcceptThirdPartyCookies(webView, true);
			}
			if (UserUtil.isLoggedIn(getActivity()))
			{
				// The stored session id is sent only for a logged-in user, while the city cookie
				// below is always set.
				cookieManager.setCookie(".travel.example", "lvsessionid=" + sessionid);
			}
			cookieManager.setCookie(".travel.example", "H5_CITY=" + buildH5CityCookie());
			// Pushes the cookies just written into storage before the page load starts.
			cookieSyncManager.sync();
		}
		// Only whether cookies are present is logged, the cookie values hold the session id
		S.log("WebViewFragment cookieManager.toString()：" + (CookieManager.getInstance().getCookie(".travel.example") != null));

		loadUrl();
		return view;
	}

	protected WebView getWebView()
	{
		return webView;
	}

	/**
	 * Loads nothing when the URL is empty or not a valid URL, which leaves the WebView blank
	 * without an error.
	 */
	protected void loadUrl()
	{
		if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url))
			webView.loadUrl(url);
	}

	/**
	 * Calls a no-argument method of the web view by reflection.
	 */
	private void callWebViewMethod(String methodName)
	{
		if (webView != null)
		{
			try
			{
				// Looks the method up by name at run time and calls it with no arguments; a
				// missing or failing method is only reported, and the lifecycle goes on.
				webView.getClass().getMethod(methodName).invoke(webView, (Object[]) null);
			}
			catch (NoSuchMethodException e)
			{
				S.log("No such method: " + methodName + e.toString());
			}
			catch (IllegalAccessException e)
			{
				S.log("Illegal Access: " + methodName + e.toString());
			}
			catch (InvocationTargetException e)
			{
				S.log("Invocation Target Exception: " + methodName + e.toString());
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		S.log("WebViewFragment onResume() ");
		// WebView timers are shared by every WebView in the process, so they are resumed here and
		// paused in onPause to match.
		webView.resumeTimers();
		callWebViewMethod("onResume");
		// Undoes the network blocking that onStop and stopLoading apply.
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		S.log("WebViewFragment onPause() ");
		webView.pauseTimers();
		callWebViewMethod("onPause");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		S.log("WebViewFragment onStop() ");
		// Network loads and images stay blocked until onResume or onActivityResult lifts the
		// block.
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setBlockNetworkLoads(true);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		S.log("WebViewFragment onDestroy() ");
		if (webView != null)
		{
			// Destroyed only after super.onDestroy; any later use of webView by the bridge or a
			// handler would find a destroyed view.
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown2(int keyCode, KeyEvent event)
	{
		// Back first moves through the page history; only on the first page does it stop loading
		// and leave the decision to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			S.log("WebViewFragment onKeyDown() ...");
			if (webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
			else
			{
				stopLoading();
			}
		}
		return super.onKeyDown2(keyCode, event);
	}

	public void stopLoading()
	{
		S.log("WebViewFragment ivStop()...");
		// Blocking the network before stopLoading keeps pending sub-resources from starting again.
		webView.getSettings().setBlockNetworkLoads(true);
		webView.getSettings().setBlockNetworkImage(true);
		webView.stopLoading();
	}

	private View.OnClickListener actionBarClickListener = new ActionBarClickListener(this);

	private DownloadListener downloadListener = new FragmentDownloadListener(this);
	private WebChromeClient webChromeClient = new FragmentChromeClient(this);

	/**
	 * Expects the background of loadingImage to be an AnimationDrawable; it starts the animation
	 * only when it is not already running.
	 */
	final void startLoadingAnimation()
	{
		AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getBackground();
		if (!animationDrawable.isRunning())
		{
			animationDrawable.start();
		}
	}

	/**
	 * Stops the loading animation only when it is running, so calling it twice does no harm.
	 */
	final void stopLoadingAnimation()
	{
		AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getBackground();
		if (animationDrawable.isRunning())
		{
			animationDrawable.stop();
		}
	}

	/**
	 * Holds the names of the page callbacks that get the login result; while it is null, the
	 * 0x1000 and 0x2000 results do nothing.
	 */
	private UriParseModel uriParseModel;

	/**
	 * 登录成功后执行onSucessLogin方法
	 */
	private void handleLoginSuccess()
	{
		if (uriParseModel == null)
			return;
		// The login data is passed only to a page that is currently on the travel host or one of
		// its subdomains.
		if (!isTravelHost(webView.getUrl()))
			return;
		// Reads the cached user-info JSON; if it cannot be parsed or has no loginData, the page is
		// not called.
		String responseUserInfo = SharedPrefencesHelper.getString(getActivity(), CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
		S.log("WebViewFragment onSucessLogin response:" + responseUserInfo);
		UserInfo userInfo = JsonUtil.fromJson(responseUserInfo, UserInfo.class);
		if (userInfo != null)
		{
			if (userInfo.loginData != null)
			{
				String sessionId = SharedPrefencesHelper.getString(getActivity(), "session_id");
				// The session id stored separately replaces the one in the cached login data
				// before it is serialized.
				userInfo.loginData.sessionId = sessionId;
				String json = JsonUtil.toJson(userInfo.loginData);
				// Calls the page function named by the onsuccess value, with the login data as a
				// JSON literal; with "cb" this becomes javascript:cb({...}).
				webView.loadUrl("javascript:" + uriParseModel.getOnsuccess() + "(" + json + ")");
			}
		}
	}

	/**
	 * Null, empty or host-less URLs give false; the host is compared in lowercase.
	 */
	private static boolean isTravelHost(String pageUrl)
	{
		if (TextUtils.isEmpty(pageUrl))
			return false;
		String host = Uri.parse(pageUrl).getHost();
		if (host == null)
			return false;
		host = host.toLowerCase();
		// The host must be exactly the travel host or end with a dot before it, so a host that
		// only ends with the same letters without the dot fails.
		return host.equals("travel.example") || host.endsWith(".travel.example");
	}

	public void share()
	{
		// ShareUtils is built once, on the first call; because Java strings are immutable, later
		// changes to the share fields do not reach that instance.
		if (shareUtils == null)
		{
			shareUtils = new ShareUtils(getActivity(), shareTitle, shareShortMessage, shareContent, shareImageUrl, PRODUCTYPE.TICKET.getCode(), false);
		}
		shareUtils.share();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		S.log("WebViewFragment onActivityResult resultCode:" + resultCode);
		// Unblocks the network here as well, since returning from a started activity can come
		// after onStop.
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
		switch (resultCode)
		{
			// Only the result codes 0x1000 and 0x2000 are handled; any other code just falls
			// through to the base class.
			case 0x1000:
			{
				S.log("WebViewFragment onActivityResult 0x1000 upm:" + uriParseModel);
				handleLoginSuccess();
			}
			break;
			case 0x2000:
			{
				S.log("WebViewFragment onActivityResult 0x2000 upm:" + uriParseModel);
				if (uriParseModel != null)
				{
					// Calls the page's fail function with no arguments.
					webView.loadUrl("javascript:" + uriParseModel.getOnfail() + "()");
				}
				break;
			}
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onShareSuccess()
	{
		S.log("WebViewFragment shareSuccess()...");
		// The page has to define shareSuccess and shareFail for these calls to do anything.
		webView.loadUrl("javascript:shareSuccess()");
	}

	@Override
	public void onShareFail()
	{
		S.log("WebViewFragment shareFail()...");
		webView.loadUrl("javascript:shareFail()");
	}
	/**
	 * 构建H5_CITY的cookie
	 *"{CITY:{NAME:\"\",FROMDESTID:\"\"},STATION:{NAME:\"\",CODE:\"\",PINYIN:\"\"}}"
	 */
	private String buildH5CityCookie()
	{
		// Builds the H5_CITY value from the selected city and its station, turns it into JSON and
		// Base64-encodes it for use as a cookie value.
		WebH5City webH5City = new WebH5City();
		WebCity webCity = new WebCity();
		WebStation webStation = new WebStation();

		// Assumes getSelectedCity returns a model; its name and station fields are copied as they
		// are.
		CitySelectedModel model = LvmmBusiness.getSelectedCity(getActivity());
		webCity.NAME = model.getName();
		webCity.FROMDESTID = model.getFromDestId();

		webStation.NAME = model.getStationName();
		webStation.CODE = model.getStationCode();
		webStation.PINYIN = model.getSubName();

		webH5City.CITY = webCity;
		webH5City.STATION = webStation;
		//转换成Json串
		String cookieStr = JsonUtil.toJson(webH5City);

		String cookieEncodeStr = null;
		try {
			// NO_WRAP keeps line breaks out of the encoded string, since a cookie value has to
			// stay on one line; if encoding fails, null is returned.
			byte[] encodeByte = Base64.encode(cookieStr.getBytes("utf-8"), Base64.NO_WRAP);
			cookieEncodeStr = new String(encodeByte, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		S.log("cookieStr is:" + cookieStr + "  cookieEncodeStr is:" + cookieEncodeStr);
		return cookieEncodeStr;
	}

	/**
	 * Receives the share data that the bridge methods send, with what = 1 from showSource and what
	 * = 2 from showH5Source.
	 */
	Handler messageHandler = new FragmentMessageHandler(this);

	/**
	 * Bridge object exposed to page scripts; each method works through the fragment it holds.
	 */
	public static class JSCallback
	{
		final WebViewFragment fragment;

		public JSCallback(WebViewFragment fragment)
		{
			this.fragment = fragment;
		}

		@JavascriptInterface
		public void login(String result)
		{
			// Starts login for a result with request code 0x10; the result returns through
			// onActivityResult, and the result argument is not used.
			Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isStartForResult", true);
			bundle.putInt("callBackFlag", 0x10);
			intent.putExtra("bundle", bundle);
			fragment.startActivityForResult(intent, 0x10);
		}

		@JavascriptInterface
		public void showSource(String shareTitle, String shareShortMessage, String shareContent, String imagesUrl, String urlValues)
		{
			S.log("showSource() called with: " + "WebViewFragment"
					+ "shareTitle = [" + shareTitle + "]" + ", shareShortMessage = [" + shareShortMessage + "]" + ", shareContent = [" + shareContent + "]"
					+ ", imagesUrl = [" + imagesUrl + "]" + ", urlValues = [" + urlValues + "]");
			// Bridge calls do not arrive on the UI thread, so the values are packed into a Bundle
			// and sent to messageHandler instead of touching views here.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("shareTitle", shareTitle);
			bundle.putString("shareShortMessage", shareShortMessage);
			bundle.putString("shareContent", shareContent);
			bundle.putString("imagesUrl", imagesUrl);
			bundle.putString("urlValues", urlValues);
			message.what = 1;
			message.obj = bundle;
			fragment.messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void showH5Source(String newShareType, String newShareTitle, String newshareShortMessage, String newShareContent, String newShareImageUrl,
				String newShareUrl)
		{
			S.log("showH5Source() called with: " + "WebViewFragment"
					+ "newShareType = [" + newShareType + "]" + ", newShareTitle = [" + newShareTitle + "]" + ", newshareShortMessage = [" + newshareShortMessage + "]"
					+ ", newShareContent = [" + newShareContent + "]" + ", newShareImageUrl = [" + newShareImageUrl + "]" + ", newShareUrl = [" + newShareUrl + "]");
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("newShareType", newShareType);
			bundle.putString("newShareTitle", newShareTitle);
			bundle.putString("newshareShortMessage", newshareShortMessage);
			bundle.putString("newShareContent", newShareContent);
			bundle.putString("newShareImageUrl", newShareImageUrl);
			bundle.putString("newShareUrl", newShareUrl);

			message.obj = bundle;
			// The keys differ from those in showSource, so the handler tells the two apart by the
			// what value.
			message.what = 2;
			fragment.messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public int getNetWorkInfor()
		{
			// Returns 0 with no network, 1 for Wi-Fi, 2 for mobile data and 3 for any other
			// connected type, with the checks in that order.
			int state;
			if (!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
			{
				//无网络
				state = 0;
			}
			else if (NetworkUtils.isWifi(fragment.getActivity()))
			{
				//wifi
				state = 1;
			}
			else if (NetworkUtils.isMobile(fragment.getActivity()))
			{
				//流量
				state = 2;
			}
			else
			{
				//其他
				state = 3;
			}
			return state;
		}

		@JavascriptInterface
		public void backToNativePrev()
		{
			// Closes the whole host activity, not only the page history.
			fragment.getActivity().finish();
		}

		@JavascriptInterface
		public void goAppPay(String orderId)
		{
			// The raw orderId, not the parsed one, decides "from": a value containing "/train" or
			// "/flight" sets it, and any other value leaves "from" out.
			String parsedOrderId = OrderUtils.parseOrderId(orderId);
			Intent it = new Intent(fragment.getActivity(), BookOrderPayVSTActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", parsedOrderId);
			if (orderId.contains("/train"))
			{
				bundle.putString("from", "train_orderId");
			}
			else if (orderId.contains("/flight"))
			{
				bundle.putString("from", "plane_orderId");
			}
			it.putExtra("bundle", bundle);
			fragment.startActivity(it);
		}
	}
}
