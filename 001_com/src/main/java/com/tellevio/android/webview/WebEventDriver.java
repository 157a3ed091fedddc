/*
 * Routes JSON commands sent by the H5 page's JavaScript to native actions, and answers the page by
 * loading javascript: URLs that call a page function, usually call(payload, methodName). The
 * constructor builds the business helpers and the plugins around the same fragment and WebView. It
 * registers this driver as the listener of the URL interceptor, title bar and share plugins, so
 * their callbacks come back here and are passed on to the right helper. Activity results, key
 * presses and show events from the host are fanned out to those helpers. The public methods let
 * the host fragment drive the title bar, loading and error views, URL interception and the file
 * chooser.
 */
package com.tellevio.android.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.webview.bean.WebH5JsModel;
import com.tellevio.android.webview.bean.WebH5ReturnModel;
import com.tellevio.android.webview.business.HotelBu;
import com.tellevio.android.webview.business.LoginBu;
import com.tellevio.android.webview.business.MineBu;
import com.tellevio.android.webview.business.PayBu;
import com.tellevio.android.webview.plugin.BasePlugin;
import com.tellevio.android.webview.plugin.H5SearchPlugin;
import com.tellevio.android.webview.plugin.H5SharePlugin;
import com.tellevio.android.webview.plugin.H5TitleBarPlugin;
import com.tellevio.android.webview.plugin.H5UIPlugin;
import com.tellevio.android.webview.plugin.H5UrlInterceptorPlugin;
import com.tellevio.android.webview.plugin.ImageChoosePlugin;
import com.tellevio.android.webview.utils.AppH5Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.collector.DeviceCollector;
import com.alsaria.base.framework.AppFramework;
import com.alsaria.base.framework.config.BuildInfo;
import com.alsaria.base.losc.LoscManager;
import com.alsaria.base.http.HttpUtil;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.user.account.LoginHelper;
import com.alsaria.base.util.AppConfigHolder;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.base.webview.WebViewWrapper;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.resource.user.UserInfo;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.route.bean.SuperFreeHotelModel;
import com.alsaria.storage.LocalStorage;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the bridge object between the page and native code. It implements the four listener
 * interfaces so that the search, share, title bar and URL interceptor plugins can call back into
 * one place that owns every helper.
 */
public class WebEventDriver extends BasePlugin implements
		H5SearchPlugin.ChooseCityListener,
		H5SharePlugin.H5SharePluginInterface,
		H5TitleBarPlugin.H5TitleBarPluginInterface,
		H5UrlInterceptorPlugin.UrlInterceptorListener {

	/**
	 * Callback run by the lvJSBackPage command just before the activity is finished, so the host
	 * can react to the page closing itself.
	 */
	public interface ExitListener{
		public void onExit();
	}

	/**
	 * Package-private because several branches of dispatchJsCall use it directly, for the back
	 * callbacks, the favorite button, the navigation bar setup, the current title and the back
	 * view.
	 */
	H5TitleBarPlugin titleBarPlugin;
	/**
	 * Stays null until the first non-Wi-Fi download prompt is built. The Wi-Fi download path
	 * passes whatever it holds, possibly null, to AppH5Utils.downloadTripDetail.
	 */
	PopupWindow downloadPopupWindow;

	private ExitListener exitListener;
	/**
	 * Bound to the activity's main looper, so runnables posted through runOnMainThread run on the
	 * UI thread.
	 */
	private Handler handler;
	/**
	 * The activity's root content view, used as the anchor when the download popup is shown.
	 */
	private View contentView;
	private Fragment fragment;
	private WebViewWrapper webView;
	Activity activity;

	private H5SharePlugin sharePlugin;
	private H5SearchPlugin searchPlugin;
	private H5UIPlugin uiPlugin;
	/**
	 * Not created in initPlugins. It is built lazily by openFileChooser, which is why
	 * onActivityResult and cancelImageChoose null-check it.
	 */
	private ImageChoosePlugin imageChoosePlugin;
	private H5UrlInterceptorPlugin urlInterceptorPlugin;

	private HotelBu hotelBu;
	private MineBu mineBu;
	private PayBu payBu;
	private LoginBu loginBu;

	/**
	 * The fragment must already be attached: getActivity() is dereferenced at once for the looper
	 * and the content view. Businesses are created before plugins, and both use the same fragment
	 * and WebView.
	 */
	public WebEventDriver(Fragment fragment, WebViewWrapper webView) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.webView = webView;
		this.handler = new Handler(activity.getMainLooper());
		this.contentView = activity.findViewById(android.R.id.content);

		// After these two calls every business and plugin field except imageChoosePlugin is
		// non-null for the life of the driver.
		initBusinesses();
		initPlugins();
	}

	private void initBusinesses(){
		hotelBu = new HotelBu(fragment, webView);
		mineBu = new MineBu(fragment, webView);
		payBu = new PayBu(fragment, webView);
		loginBu = new LoginBu(fragment, webView);
	}

	/**
	 * Only the URL interceptor, title bar and share plugins get this driver as listener. The
	 * search and UI plugins are built without a listener here.
	 */
	private void initPlugins(){
		searchPlugin = new H5SearchPlugin(fragment, webView);

		urlInterceptorPlugin = new H5UrlInterceptorPlugin(fragment, webView);
		urlInterceptorPlugin.setUrlInterceptorListener(this);

		titleBarPlugin = new H5TitleBarPlugin(fragment, webView);
		titleBarPlugin.setPluginInterface(this);

		sharePlugin = new H5SharePlugin(fragment, webView);
		sharePlugin.setPluginInterface(this);

		uiPlugin = new H5UIPlugin(fragment, webView);
	}

	public void setNavigationBarVisible(boolean navigationBarVisible){
		if (titleBarPlugin != null) titleBarPlugin.setBackHidden(navigationBarVisible);
	}

	/**
	 * The plugin takes a hidden flag, so the shown flag is inverted: passing true makes
	 * setTitleBarHidden receive false.
	 */
	public void setTitleBarShown(boolean titleBarShown){
		if (titleBarPlugin != null) titleBarPlugin.setTitleBarHidden(!titleBarShown);
	}

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	/**
	 * Posting to the main-looper handler lets a caller on any thread hand over the raw JSON, while
	 * the work that touches views runs later on the UI thread.
	 */
	public void runOnMainThread(String jsonString){
		handler.post(new DispatchJsRunnable(this, jsonString));
	}

	/**
	 * Every non-null helper receives every result, in this fixed order, whatever the request code.
	 * The contacts pick started with 0x11 and the city choice started with 19 both come back
	 * through this fan-out. The UI plugin, the share plugin, the pay helper and the URL
	 * interceptor are not given results.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (loginBu != null) loginBu.onActivityResult(requestCode, resultCode, data);
		if (titleBarPlugin != null) titleBarPlugin.onActivityResult(requestCode, resultCode, data);
		if (searchPlugin != null) searchPlugin.onActivityResult(requestCode, resultCode, data);
		if (imageChoosePlugin != null) imageChoosePlugin.handleActivityResult(requestCode, resultCode, data);
		if (hotelBu != null) hotelBu.onActivityResult(requestCode, resultCode, data);
		if (mineBu != null) mineBu.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The title bar plugin is the only consumer of keys here. The method returns true only
		// when it handles the key, so the host falls back to its default handling otherwise.
		return titleBarPlugin != null && titleBarPlugin.onKeyDown(keyCode, event);

	}

	@Override
	public void onShow() {
		// The base plugin's onShow runs before the title bar and share plugins refresh themselves.
		super.onShow();
		if (titleBarPlugin != null) titleBarPlugin.onShow();
		if (sharePlugin != null) sharePlugin.onShow();
	}

	/**
	 * Parses the JSON into WebH5JsModel and silently ignores input that fails to parse or has no
	 * method name. The trimmed name is matched against one long if-else chain where the first
	 * match wins, and unknown names do nothing. Replies are built as JSON and sent back through
	 * webView.loadUrl("javascript:...").
	 */
	final void dispatchJsCall(String jsonString) {
		WebH5JsModel jsModel = JsonUtil.fromJson(jsonString, WebH5JsModel.class);
		if (jsModel != null && !TextUtils.isEmpty(jsModel.methodName)) {
			// Login state is read once per command and reused by every branch below that needs it.
			final boolean isLogin = LoginHelper.isLoggedIn(activity);
			String methodName = jsModel.methodName.trim();
			WebH5ReturnModel parameter = jsModel.parameter;

			// 返回
			if ("lvJSBackAppMain".equals(methodName)) {
				// tabindex is parsed with Integer.valueOf, so "2" goes back to tab 2. A missing or
				// empty value goes to tab 0, and a non-numeric value makes Integer.valueOf throw
				// NumberFormatException, which is not caught here.
				if (parameter != null && !TextUtils.isEmpty(parameter.tabindex))
					AppUtil.backToTab(activity,
							Integer.valueOf(parameter.tabindex));
				else
					AppUtil.backToTab(activity, 0);

			// 隐藏标题
			} else if ("lvJSHideNativeNavigationBar".equals(methodName)) {
				titleBarPlugin.hideActionBar();

			// 显示标题
			} else if ("lvJSShowNativeNavigationBar".equals(methodName)) {
				titleBarPlugin.showActionBar();

			// 刷新
			} else if ("lvJSRefreshWebView".equals(methodName)) {
				webView.refresh();

			// 关闭页面
			} else if ("lvJSBackPage".equals(methodName)) {
				// The listener runs first, while the activity is still alive, and then the
				// activity finishes.
				if (exitListener != null) exitListener.onExit();
				activity.finish();

			// native加载页面
			} else if ("lvJSShowLoading".equals(methodName)) {
				// Despite its name this command loads the given URL into the current WebView. A
				// missing or empty url is ignored.
				if (parameter != null && !TextUtils.isEmpty(parameter.url))
					webView.loadUrl(parameter.url);

			// 后退时它的 callback
			} else if ("lvJsBackCheck".equals(methodName)) {
				// A back hook is installed only when backCheck is exactly "success" and backJs is
				// non-empty. Any other input clears the hook with two empty strings, so a
				// malformed call also removes an earlier hook.
				if (parameter != null && "success".equals(parameter.backCheck)
						&& !TextUtils.isEmpty(parameter.backJs))
					titleBarPlugin.setCallbacks(parameter.backCheck, parameter.backJs);
				else
					titleBarPlugin.setCallbacks("", "");

			// 后退时的dialog
			} else if ("lvJsBackCheckDialog".equals(methodName)) {
				// An empty or missing backCheckDialog clears the stored back callback by setting
				// "".
				if (parameter != null
						&& !TextUtils.isEmpty(parameter.backCheckDialog))
					titleBarPlugin.setBackCallback(parameter.backCheckDialog);
				else
					titleBarPlugin.setBackCallback("");

			// 隐藏加载
			} else if ("lvJSHideLoading".equals(methodName)) {
				uiPlugin.hideLoading();

			// 通讯录
			} else if ("lvJSOpenContacts".equals(methodName)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Request code 0x11 marks the contact pick. It is started from the fragment, so
				// the result comes back through onActivityResult and its fan-out.
				fragment.startActivityForResult(intent, 0x11);

			// 获取网络状态
			} else if ("lvJSGetNetworkStatus".equals(methodName)) {
				// This reply calls the page function getNetworkStatus with a code from 0 to 3 from
				// getNetworkStatusCode, not the usual call function.
				webView.loadUrl("javascript:getNetworkStatus('"
						+ getNetworkStatusCode() + "')");

				// 显示分享
			} else if ("lvJSShowShareWithMetaDetail".equals(methodName)) {
				sharePlugin.resetAndRequestShare();

				// 显示分享
			} else if ("lvJSShowShareWithDetail".equals(methodName)) {
				// The share sheet opens only when notNeedShow is empty or "0". Any other value,
				// such as "1", suppresses it, and a null parameter does nothing.
				if (parameter != null
						&& (TextUtils.isEmpty(parameter.notNeedShow) || "0"
						.equals(parameter.notNeedShow)))
					sharePlugin.shareContent(parameter.shareTitle,
							parameter.shareContent,
							parameter.shortMessageShareContent,
							parameter.shareImageUrl, parameter.shareLinkurl);

			// 获取位置信息
			} else if ("lvJSGetLocation".equals(methodName)
					|| "lvJSGetPlacemark".equals(methodName)) {
				// Both location commands share this reply. status is 1 on success; -1 together
				// with the message "Authorization fail" covers no cached location, an incomplete
				// placemark, or a zero fix.
				WebH5JsModel js = new WebH5JsModel();

				LocationInfoModel location = AppConfigHolder
						.getLocation(activity);
				if (location != null) {
					js.status = 1;
					WebH5ReturnModel mModel = new WebH5ReturnModel();

					// The placemark reply needs district, city and address to be non-empty. The
					// address is street and street number joined with no separator.
					if ("lvJSGetPlacemark".equals(methodName)) {
						mModel.county = location.district;
						mModel.city = location.city;
						mModel.country = location.country;
						mModel.address = location.street + location.streetNum;
						mModel.province = location.province;
						mModel.latitude = location.latitude + "";
						mModel.longitude = location.longitude + "";

						if (TextUtils.isEmpty(mModel.county)
								|| TextUtils.isEmpty(mModel.city)
								|| TextUtils.isEmpty(mModel.address)) {
							js.status = -1;
							js.message = "Authorization fail";
						} else {
							js.returnValue = mModel;
						}
					} else if (location.latitude == 0
							&& location.longitude == 0) {
						js.status = -1;
						js.message = "Authorization fail";
						js.returnValue = null;
					} else {
						mModel.latitude = location.latitude + "";
						mModel.longitude = location.longitude + "";
						js.returnValue = mModel;
					}
				} else {
					js.status = -1;
					js.message = "Authorization fail";
				}

				String jsonStr = JsonUtil.toJson(js);
				AppLogger.log("LvmmWebFragment 经纬度 jsonStr:" + jsonStr);

				// The JSON is placed inside single quotes in the script, and the method name is
				// sent back so the page can tell which request this answers.
				webView.loadUrl("javascript:call('" + jsonStr + "','"
						+ methodName + "')");

			// 数据统计
			} else if ("lvJSDataStatistics".equals(methodName)) {
				// An event is tracked only with a non-empty event method name and at least one
				// variable. clientIds is passed along as it is, even when absent.
				if (parameter != null
						&& !TextUtils.isEmpty(parameter.cmMethodName)
						&& parameter.varList != null
						&& parameter.varList.length > 0)
					TrackUtil.track(activity, parameter.cmMethodName,
							parameter.varList, parameter.clientIds);

			// 扫描二维码
			} else if ("lvJSOpenQRCodeScan".equals(methodName)) {
				try {
					// The stored "FirstCode" flag makes the first scan open AQRCodeActivity and
					// record the flag. Every later scan goes straight to AQRCaptureActivity with a
					// slide-in animation. Any exception from navigation is printed and dropped.
					String firstCode = SharedPrefsUtil.getValue(activity, "FirstCode");
					if (StringUtils.isEmpty(firstCode)) {
						IntentNavigator.navigate(activity, "main/AQRCodeActivity");
						SharedPrefsUtil.setValue(activity, "FirstCode", "First");
					} else {
						IntentNavigator.navigate(activity, "main/AQRCaptureActivity");
						activity.overridePendingTransition(
								R.anim.dt_in_from_right,
								R.anim.dt_out_to_left);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			// 获取sessionId
			} else if ("lvJSGetSessionId".equals(methodName)) {
				// A logged-in user gets the stored "session_id" wrapped as returnValue.sessionId.
				// Otherwise, or if serialization gives an empty string, the page receives the
				// plain not-logged-in text instead of JSON.
				if (isLogin) {
					WebH5JsModel js = new WebH5JsModel();
					js.status = 1;
					WebH5ReturnModel mModel = new WebH5ReturnModel();
					String sessionId = SharedPrefsUtil.getString(activity.getApplicationContext(), "session_id");
					mModel.sessionId = sessionId;
					js.returnValue = mModel;

					String jsonStr = JsonUtil.toJson(js);
					AppLogger.log("LvmmWebFragment sessionId jsonStr built");
					if (!TextUtils.isEmpty(jsonStr))
						webView.loadUrl("javascript:call('" + jsonStr + "','"
								+ methodName + "')");
					else
						webView.loadUrl("javascript:call('未登录','" + methodName + "')");
				} else {
					webView.loadUrl("javascript:call('未登录','" + methodName + "')");
				}

			// 获取用户信息
			} else if ("lvJSGetUserInfo".equals(methodName)) {
				if (isLogin) {
					// While logged in, a missing or unparsable cached user record, or one without
					// loginData, sends no reply at all, so the page gets no callback in that case.
					String userinfor = SharedPrefsUtil.getString(activity, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
					if (!TextUtils.isEmpty(userinfor)) {
						UserInfo userInfo = UserInfo.parseFromJson(userinfor);
						if ((userInfo != null) && (userInfo.loginData != null)) {
							WebH5JsModel js = new WebH5JsModel();
							js.status = 1;
							js.userInfo = userInfo.loginData;

							String jsonStr;
							jsonStr = JsonUtil.toJson(js);
							AppLogger.log("LvmmWebFragment lvJSGetUserInfo jsonStr built");
							if (!TextUtils.isEmpty(jsonStr))
								webView.loadUrl("javascript:call('" + jsonStr + "','" + methodName + "')");
							else
								webView.loadUrl("javascript:call('未登录','" + methodName + "')");
						}
					}
				} else {
					webView.loadUrl("javascript:call('未登录','" + methodName + "')");
				}

			} else if ("lvJSSaveH5UserInfo".equals(methodName)) {
				// The H5 login data is stored only when it carries a non-empty lvsessionid. The
				// session id is written before LoginHelper.saveUserInfo saves the rest.
				if (parameter != null && parameter.userInfo != null) {
					UserInfo.LoginResultData loginData = parameter.userInfo;
					AppLogger.log("lvJSSaveH5UserInfo received");
					if (!TextUtils.isEmpty(loginData.lvsessionid)) {
						SharedPrefsUtil.setString(activity, "session_id", loginData.lvsessionid);
						LoginHelper.saveUserInfo(activity, loginData);
					}
				}

			} else if ("lvJSGoClass".equals(methodName)) {
				// When the target needs login ("1") and the user is logged out, the overload that
				// also takes the current page title is used. In every other case the overload that
				// takes the login state is used.
				if (parameter != null && !TextUtils.isEmpty(parameter.className)) {
					String needLogin = parameter.needLogin;
					if (!TextUtils.isEmpty(needLogin) && needLogin.equals("1") && !isLogin)
						AppH5Utils.openNativeClass(activity, titleBarPlugin.getTitle(), parameter);
					else
						AppH5Utils.openNativeClass(activity, parameter, isLogin);
				}

			} else if ("lvJSHotelGoodsDetail".equals(methodName)) {
				if (parameter != null) {
					// Builds the arguments for the hotel goods dialog. The dates and goodsId are
					// copied as they are, possibly null, and "from" is fixed to "from_h5hotel" to
					// tag where the request came from.
					HashMap<String, String> hashMap = new HashMap<String, String>();
					String arrivalDate = parameter.arrivalDate;
					hashMap.put("arrivalDate", arrivalDate);
					String departureDate = parameter.departureDate;
					hashMap.put("departureDate", departureDate);
					hashMap.put("goodsId", parameter.goodsId);
					hashMap.put("from", "from_h5hotel");

					hotelBu.showDialog(hashMap, arrivalDate, departureDate);
				}

				//后退到订单
			} else if ("lvJSBackToOrderList".equals(methodName)) {
				activity.onBackPressed();

			}
			//设置收藏按钮状态
			else if ("lvJSSetFavorite".equals(methodName)) {
				// The favorite button is updated only when the page sends a non-empty status.
				if (parameter != null && !TextUtils.isEmpty(parameter.status)) {
					titleBarPlugin.updateFavoriteButton(parameter);
				}
			} else if ("lvJSSetNativeNavigationBar".equals(methodName)) {
				if (parameter != null) {
					titleBarPlugin.setNativeNavigationBar(parameter);
				}
			} else if ("lvJSSetTitle".equals(methodName)) {
				if (parameter != null && !TextUtils.isEmpty(parameter.title)) {
					// Goes through this class's setTitle, so the title also reaches the URL
					// interceptor as its base URL.
					setTitle(parameter.title);
				}
			} else if ("lvJSGetUserDefaultWithKey".equals(methodName)) {
				if (parameter != null && !TextUtils.isEmpty(parameter.key)) {
					// The stored value is put straight inside the quotes of the call script,
					// without JSON wrapping.
					String userDefaultWithKey = AppH5Utils.getUserDefault(activity, parameter.key);
					webView.loadUrl("javascript:call('" + userDefaultWithKey + "','" + methodName + "')");
				}

			} else if ("lvJSSetUserDefaultWithKey".equals(methodName)) {
				// nothing to do

			} else if ("lvJSSaveHistory".equals(methodName)) {
				if (parameter != null && !TextUtils.isEmpty(parameter.type) && !TextUtils.isEmpty(parameter.jsonString)) {
					String type = parameter.type;
					String historyJson = parameter.jsonString;
					// Ticket history is parsed into a CommonModel through the type from
					// CommonTicketTypeToken and saved only when its code is 1 and it has data.
					// Visa history is saved when data is present, and any other type is ignored.
					if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(type)) {
						CommonModel model = (CommonModel) JsonUtil.fromJson(historyJson,
								new CommonTicketTypeToken(this).getType());
						if (model != null && model.getCode() == 1 && model.data != null) {
							AppUtil.saveTicketProduct((ClientTicketProductVo) model.data);
						}
					} else if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(type)) {
						VisaDetail visaDetail = JsonUtil.fromJson(historyJson, VisaDetail.class);
						if (visaDetail != null && visaDetail.data != null) {
							AppUtil.saveVisaProduct(visaDetail.data);
						}
					}
				}

			} else if ("lvJSAddFavorite".equals(methodName) || "lvJSCancelFavorite".equals(methodName)) {
				// nothing to do
			} else if ("lvJSGetRequestWeiba".equals(methodName)) {
				// Replies with network, channel, device, location and version details built by
				// buildNetworkInfoJson.
				String jsonStr = buildNetworkInfoJson(activity);
				AppLogger.log("LvmmWebFragment lvJSGetRequestWeiba jsonStr built");
				webView.loadUrl("javascript:call('" + jsonStr + "','" + methodName + "')");

			} else if ("lvJSGetChannelAndDeviceCode".equals(methodName)) {
				String jsonStr = buildDeviceInfoJson(activity);
				AppLogger.log("LvmmWebFragment lvJSGetChannelAndDeviceCode jsonStr:" + jsonStr);
				webView.loadUrl("javascript:call('" + jsonStr + "','" + methodName + "')");

			} else if ("lvJSSavePitCodeAndAccessCode".equals(methodName)) {
				// The pit code and the access code are saved independently, each only when
				// non-empty, so sending one never clears the other.
				if (parameter != null) {
					if (!TextUtils.isEmpty(parameter.pitCode)) {
						DeviceCollector.savePitCode(AppFramework.getInstance().getAppContext(), parameter.pitCode);
					}
					if (!TextUtils.isEmpty(parameter.accessCode)) {
						DeviceCollector.saveAccessCode(AppFramework.getInstance().getAppContext(), parameter.accessCode);
					}
				}
			} else if ("lvJSGetHotelSearchUUID".equals(methodName)) {
				// Each call creates a new random UUID, so two searches never share an HSUUID.
				// Failures are printed and send no reply.
				try {
					WebH5JsModel js = new WebH5JsModel();
					js.status = 1;
					WebH5ReturnModel mModel = new WebH5ReturnModel();
					String uuid = UUID.randomUUID().toString();
					mModel.HSUUID = uuid;
					js.returnValue = mModel;

					String jsonStr = JsonUtil.toJson(js);
					AppLogger.log("LvmmWebFragment lvJSGetHotelSearchUUID jsonStr:" + jsonStr);
					webView.loadUrl("javascript:call('" + jsonStr + "','" + methodName + "')");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("lvJSDownloadTripDetail".equals(methodName)) {
				// Offline shows a failure toast. On Wi-Fi the download starts at once. On any
				// other connection a confirmation popup is shown first, and its keep-on button
				// carries the trimmed JSON forward.
				if (parameter != null && !TextUtils.isEmpty(parameter.tripDetailJson)) {
					String tripDetailJson = parameter.tripDetailJson.trim();
					// 下载行程详情
					if (!NetworkUtils.isConnected(AppFramework.getInstance().getAppContext())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "网络连接异常，请检查网络设置", 1);
					} else if (NetworkUtils.isWifi(AppFramework.getInstance().getAppContext())) {
						AppH5Utils.downloadTripDetail(activity, tripDetailJson, titleBarPlugin.getBackView(), downloadPopupWindow);
					} else {
						View view = View.inflate(activity, R.layout.microtravel_detail_download_popupwindows, null);
						TextView textView = (TextView) view.findViewById(R.id.text);
						TextView canceldownpop = (TextView) view.findViewById(R.id.canceldownpop);
						canceldownpop.setOnClickListener(new CancelDownloadClickListener(this));
						TextView keepon = (TextView) view.findViewById(R.id.keep_on);
						keepon.setOnClickListener(new KeepOnClickListener(this, tripDetailJson));
						textView.setText("当前为非wifi环境\n系统将在非wifi环境下停止下载");

						// A full-screen, focusable popup, so it takes touches and key events while
						// shown. The background is black with alpha 0xb0 out of 0xff, which dims
						// the page behind it.
						downloadPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						downloadPopupWindow.setFocusable(true);
						downloadPopupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
						// The touch listener gets the popup's root view, so it can tell taps on
						// the view apart from others.
						view.setOnTouchListener(new DownloadPopupTouchListener(this, view));
						ColorDrawable dw = new ColorDrawable(0xb0000000);
						downloadPopupWindow.setBackgroundDrawable(dw);
						// Anchored to the activity's content view and centered vertically, with no
						// offset.
						downloadPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
					}
				}
			} else if ("lvJSGetLoscInfoList".equals(methodName)) {
				sendLoscInfoList();
			} else if ("lvJSSetLoscInfo".equals(methodName)) {
				saveLosc(parameter);
			} else if ("lvJSSetNativeStationAndCity".equals(methodName)) {
				// The native city is set only when a name is present, and the station list only
				// when it is non-empty. Each part is applied on its own.
				if (parameter != null) {
					if (parameter.h5City != null && !TextUtils.isEmpty(parameter.h5City.name)) {
						AppConfigHolder.setNativeCity(activity, parameter.h5City.name, parameter.h5City.fromDestId);
					}
					if (parameter.h5StationList != null && parameter.h5StationList.size() > 0) {
						AppConfigHolder.setNativeStationList(activity, parameter.h5StationList);
					}
				}

			} else if ("lvJSGetCPSID".equals(methodName)) {
				// Built by hand with Gson objects, giving
				// {"status":1,"returnValue":{"cpsId":...}}.
				JsonObject object = new JsonObject();
				JsonObject value = new JsonObject();

				String cpsId = AppUtil.getCpsId(activity.getApplicationContext());
				value.addProperty("cpsId", cpsId);

				object.addProperty("status", 1);
				object.add("returnValue", value);

				String json = object.toString();
				webView.loadUrl("javascript:call('" + json + "','" + methodName + "')");

			} else if ("lvJSGetPinYinFromChineseText".equals(methodName)) {
				// Each char of the text becomes one object whose key is that char and whose value
				// is the array of readings from PinyinUtils. "AB" gives [{"A":[...]},{"B":[...]}],
				// and empty or missing text sends no reply.
				String text = parameter != null ? parameter.text : null;
				if (!TextUtils.isEmpty(text)) {
					JsonObject object = new JsonObject();

					JsonArray array = new JsonArray();
					for (char ch : text.toCharArray()) {
						JsonObject wrapper = new JsonObject();
						JsonArray array1 = new JsonArray();
						String[] strings = PinyinUtils.getPinyin(String.valueOf(ch));
						for (String s : strings) {
							array1.add(s);
						}
						wrapper.add(String.valueOf(ch), array1);
						array.add(wrapper);
					}
					object.addProperty("status", 1);
					object.add("returnValue", array);

					String json = object.toString();
					webView.loadUrl("javascript:call('" + json + "','" + methodName + "')");
				}
			} else if ("lvJSChangeHotelOrRoom".equals(methodName) && parameter != null) {
				SuperFreeHotelModel hotelRoom = parameter.hotelRoom;
				Intent intent = new Intent();
				intent.putExtra("hotelModel", hotelRoom);
				intent.putExtra("superFreeIndex", activity.getIntent().getIntExtra("superFreeIndex", 0));
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();

			} else if ("lvJSSelectCheckInTime".equals(methodName) && parameter != null) {

				// Like the hotel change above: arrive and leave times plus the launch index are
				// returned as RESULT_OK and the activity finishes.
				Intent intent = new Intent();
				intent.putExtra("changeArriveTime", parameter.arriveTime);
				intent.putExtra("changeLeaveTime", parameter.leaveTime);
				intent.putExtra("superFreeIndex", activity.getIntent().getIntExtra("superFreeIndex", 0));
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();

				//设置cookie（指定页面的cookie）
			} else if ("lvJSSetCookieStorage".equals(methodName) && parameter != null) {
				// Builds a cookie string from the optional name and path. name "a", value "b",
				// path "/p" gives "a=b;path=/p", and a path alone gives "path=/p". The domain is
				// passed as the URL for CookieManager.setCookie.
				CookieManager cookieManager = CookieManager.getInstance();
				StringBuilder s = new StringBuilder();
				if (!TextUtils.isEmpty(parameter.name)) {
					s.append(parameter.name).append("=").append(parameter.value);
				}
				if (!TextUtils.isEmpty(parameter.path)) {
					if (!TextUtils.isEmpty(parameter.name)) {
						s.append(";");
					}
					s.append("path").append("=").append(parameter.path);
				}
				cookieManager.setCookie(parameter.domain, s.toString());
			}


		}
	}
	/**
	 * A null context falls back to the application context. Location is written as strings, with
	 * "00" for both values when no location is cached, and debug is the BuildInfo.debug flag as
	 * text.
	 */
	private String buildNetworkInfoJson(Context ctx) {
		WebH5JsModel js = new WebH5JsModel();
		js.status = 1;

		WebH5ReturnModel mModel = new WebH5ReturnModel();

		if (ctx == null)
			ctx = AppFramework.getInstance().getAppContext();

		// network信息
		String netWorkType = HttpUtil.getNetworkType(ctx);
		mModel.netWorkType = netWorkType;
		String lvsessionid = HttpUtil.getSessionId(ctx);
		mModel.lvsessionid = lvsessionid;
		String osVersion = HttpUtil.getOsVersion();
		mModel.osVersion = osVersion;

		// 获取渠道信息
		String firstChannel = HttpUtil.getFirstChannel(ctx);
		mModel.firstChannel = firstChannel;
		String secondChannel = AppUtil.getChannel();
		mModel.secondChannel = secondChannel;
		// 获取机型信息
		String deviceName = android.os.Build.MODEL;
		mModel.deviceName = deviceName;

		// 获取location信息
		LocationInfoModel location = AppConfigHolder.getLocation(ctx);

		if (location != null) {
			mModel.globalLatitude = location.latitude + "";
			mModel.globalLongitude = location.longitude + "";
		} else {
			mModel.globalLatitude = "00";
			mModel.globalLongitude = "00";
		}

		// 调试模式
		String debugMode = BuildInfo.debug + "";
		mModel.debug = debugMode;

		// 数据返回格式
		mModel.format = "json";

		// 版本号
		String lvversion = HttpUtil.getLvVersion(ctx);
		mModel.lvversion = lvversion;

		// 设备码
		String udid = HttpUtil.getUdid(ctx);
		mModel.udid = udid;

		js.returnValue = mModel;
		return JsonUtil.toJson(js);
	}

	/**
	 * Gathers device, channel, network, operator and tracking codes. userFlag is filled only when
	 * a logged-in user record with loginData exists, and otherwise stays at its default.
	 */
	private String buildDeviceInfoJson(Context ctx) {
		WebH5JsModel js = new WebH5JsModel();
		js.status = 1;

		WebH5ReturnModel mModel = new WebH5ReturnModel();

		if (ctx == null)
			ctx = AppFramework.getInstance().getAppContext();


		String deviceCode = DeviceCollector.getDeviceCode(ctx);
		mModel.deviceCode = deviceCode;

		String channelCode = DeviceCollector.getChannelCode(ctx);
		mModel.channelCode = channelCode;

		String netWorkType = NetworkUtils.getNetworkType(ctx);
		mModel.netWorkType = netWorkType;

		String operatorType = NetworkUtils.getOperatorType(ctx);
		mModel.operatorType = operatorType;

		String udid = HttpUtil.getUdid(ctx);
		mModel.deviceId = udid;

		// 用户标记码
		UserInfo userInfo = LoginHelper.getUserInfo(ctx);
		if (userInfo != null && userInfo.loginData != null)
			mModel.userFlag = userInfo.loginData.userFlag;

		String pitcode = DeviceCollector.getPitCode(ctx);
		mModel.pitCode = pitcode;

		String accessCode = DeviceCollector.getAccessCode(ctx);
		mModel.accessCode = accessCode;

		js.returnValue = mModel;
		return JsonUtil.toJson(js);
	}
	// 发送losc信息列表
	private void sendLoscInfoList() {

		// Inner entries are added before outer ones, so the page sees them in that order. Every
		// entry gets the same refer, adid and referTime values.
		List<ArrayMap<String, String>> innerLoscList = LoscManager.getInnerLoscList(activity
				.getApplicationContext());

		List<ArrayMap<String, String>> outLoscList = LoscManager.getOuterLoscList(activity
				.getApplicationContext());

		// 合并list
		List<ArrayMap<String, String>> loscList = new ArrayList<ArrayMap<String, String>>();

		loscList.addAll(innerLoscList);
		loscList.addAll(outLoscList);

		String refer = LocalStorage.getInstance().getString("refer");
		String adid = LocalStorage.getInstance().getString("adid");
		// referTime
		String referTimeStr = LocalStorage.getInstance().getString("referTime");
		// A missing referTime becomes 0, and 0 is sent as an empty string instead of a formatted
		// date.
		long referTime = referTimeStr != null ? Long.valueOf(referTimeStr) : 0;

		JsonObject rootObject = new JsonObject();
		// Status here is the string "1", unlike the numeric status in the other replies.
		rootObject.addProperty("status", "1");

		JsonArray returnValue = new JsonArray();

		for (ArrayMap<String, String> map : loscList) {
			JsonObject object = new JsonObject();

			object.addProperty("refer", refer);
			object.addProperty("adid", adid);
			// Only the first key/value pair of each map is read, as the losc URL and its time.
			object.addProperty("losc", map.keyAt(0));
			object.addProperty("loscTime", map.valueAt(0));
			object.addProperty("referTime", referTime > 0 ? DateUtils.formatDate(referTime) : "");

			returnValue.add(object);
		}

		rootObject.add("returnValue", returnValue);
		String json = JsonUtil.toJson(rootObject);
		// The reply names lvJSGetLoscInfoList directly because this helper does not receive the
		// method name.
		if (json != null)
			webView.loadUrl("javascript:call('" + json + "','lvJSGetLoscInfoList')");
	}


	/**
	 * isInnerLosc chooses the inner or outer store for loscUrl. A null model saves nothing.
	 */
	private void saveLosc(WebH5ReturnModel mModel) {
		if (mModel != null) {
			boolean isInnerLosc = mModel.isInnerLosc;
			String loscUrl = mModel.loscUrl;
			if (isInnerLosc) {
				LoscManager.saveInnerLosc(activity.getApplicationContext(), loscUrl);
			} else {
				LoscManager.saveOuterLosc(activity.getApplicationContext(), loscUrl);
			}
		}
	}

	/**
	 * Returns 0 when offline, 1 for mobile data, 2 for Wi-Fi and 3 for any other connected
	 * network. The mobile check comes before the Wi-Fi check, so a connection reported as both
	 * gives 1.
	 */
	private int getNetworkStatusCode() {
		Application appContext = AppFramework.getInstance().getAppContext();
		if (!NetworkUtils.isConnected(appContext))
			return 0;
		else if (NetworkUtils.isMobile(appContext))
			return 1;
		else if (NetworkUtils.isWifi(appContext))
			return 2;
		else
			return 3;
	}


	/*
	===================================================================================
	Public methods
	===================================================================================
	 */
	// request to choose upload image
	public void openFileChooser(ValueCallback<Uri> filePathCallback,
								ValueCallback<Uri[]> filePathCallbacks) {
		// The plugin is created on first use. Each call replaces the stored callbacks with the new
		// pair, one of which may be null.
		if (imageChoosePlugin == null) imageChoosePlugin = new ImageChoosePlugin(activity);
		imageChoosePlugin.setFileCallbacks(filePathCallback, filePathCallbacks);
	}

	public void cancelImageChoose(){
		if (imageChoosePlugin != null) imageChoosePlugin.showChooser();
	}

	/**
	 * The flag is passed to the interceptor as its pay mode. Before initPlugins runs the call does
	 * nothing.
	 */
	public void setUrlInterceptEnabled(boolean payMode){
		if (urlInterceptorPlugin != null) urlInterceptorPlugin.setPayMode(payMode);
	}

	public boolean shouldInterceptUrl(String url){
		// A null URL returns false without asking the interceptor.
		return url != null && urlInterceptorPlugin.shouldInterceptUrl(url);
	}

	public void refreshTitleBar(){
		if (titleBarPlugin != null) titleBarPlugin.refreshNavigation();
	}

	public void hideNavigationBar(){
		if (titleBarPlugin != null) titleBarPlugin.hideActionBar();
	}

	/**
	 * The same string goes to the title bar as its title and to the URL interceptor as its base
	 * URL.
	 */
	public void setTitle(String title){
		if (titleBarPlugin != null) titleBarPlugin.setTitle(title);
		if (urlInterceptorPlugin != null) urlInterceptorPlugin.setBaseUrl(title);
	}

	public void showNativeNavigationBar(){
		if (titleBarPlugin != null) titleBarPlugin.showNavigationBar();
	}

	/**
	 * This and the view helpers below do nothing while uiPlugin is null.
	 */
	public void showLoadingView(){
		if (uiPlugin != null) uiPlugin.showLoading();
	}

	public void hideLoadingView(){
		if (uiPlugin != null) uiPlugin.hideLoading();
	}

	public void resetUi(){
		if (uiPlugin != null) uiPlugin.setupPullRefresh();
	}

	public void setLoadingViews(LinearLayout loadingLayout, ImageView loadingIcon, ProgressBar loadingIndicator){
		if (uiPlugin != null) uiPlugin.setLoadingViews(loadingLayout, loadingIcon, loadingIndicator);
	}

	public void setErrorView(View errorLayout, View errorIcon){
		if (uiPlugin != null) uiPlugin.setRefreshViews(errorLayout, errorIcon);
	}

	public void setProgress(int newProgress){
		if (uiPlugin != null) uiPlugin.setProgress(newProgress);
	}



	/*
	===================================================================================
	Plugins' Listeners' Methods
	===================================================================================
	 */
	@Override
	public void onCityChosen(String city) {
		// The city picked in search becomes the title bar's search city.
		if (titleBarPlugin != null) titleBarPlugin.setSearchCity(city);
	}

	@Override
	public boolean onLoginRequest(String param) {
		// Returns false, meaning not handled, when no login helper exists or it declines the
		// request.
		return loginBu != null && loginBu.handleLogin(param);
	}

	@Override
	public void onShare() {
		if (sharePlugin != null) sharePlugin.requestH5Share();
	}

	@Override
	public void onHideAppHeader() {
		if (titleBarPlugin != null) titleBarPlugin.hideActionBar();
	}

	@Override
	public void onGetNetworkStatus() {
		// Gives the same reply as the lvJSGetNetworkStatus command.
		webView.loadUrl("javascript:getNetworkStatus('" + getNetworkStatusCode() + "')");
	}

	@Override
	public boolean onHotelGoodsDetail(Uri uri) {
		// Lets the hotel helper decide whether the date URI is handled, and returns its answer to
		// the interceptor.
		return hotelBu.handleDatesUri(uri);
	}

	@Override
	public void onGoToPay(String pullUrl, boolean frontConfirm) {
		// The pay URL and the front-confirm flag are passed to the pay helper as they are.
		if (payBu != null) payBu.goToPay(pullUrl, frontConfirm);
	}

	@Override
	public void onHideAppLoading() {
		if (uiPlugin != null) uiPlugin.hideLoading();
	}

	@Override
	public void onPopShareLayer() {
		if (sharePlugin != null) sharePlugin.resetAndRequestShare();
	}

	@Override
	public boolean onHotelFillOrder(Uri uri) {
		// Returns false when there is no hotel helper, so the interceptor goes on with its own
		// handling.
		return hotelBu != null && hotelBu.openOrderFill(uri);
	}

	@Override
	public void onShareTypeChosen(String shareType) {
		if (titleBarPlugin != null) titleBarPlugin.updateShareButton(shareType);
	}

	@Override
	public void onHomeClick() {
		if (sharePlugin != null) sharePlugin.resetAndRequestShare();
	}

	@Override
	public void onDownloadClick() {
		if (sharePlugin != null) sharePlugin.shareAll();
	}

	@Override
	public void onFavoriteClick() {
		// Opens the departure city screen with type "INDEX" and setChooseCityResult set to true,
		// inside a nested bundle. It is started from the fragment with request code 19, so the
		// choice comes back through onActivityResult.
		Intent intent;
		Bundle bundle;
		intent = new Intent();
		bundle = new Bundle();
		bundle.putString("type", "INDEX");
		bundle.putBoolean("setChooseCityResult", true);
		intent.putExtra("bundle", bundle);

		IntentNavigator.navigate(fragment, "route/HolidayOutsetCityActivity",
				intent, 19);
	}
}
