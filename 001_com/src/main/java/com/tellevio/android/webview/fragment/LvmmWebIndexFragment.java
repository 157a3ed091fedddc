/*
 * Routes links clicked in the page through IndexWebViewClient, which decides for each URL whether
 * the app handles it or lets the WebView load it. The app handles phone-number dialing, site
 * method actions, site routing, login, share, tel and weixin links. A login link stores a
 * UriParseModel, and that model's success or failure function names are later called through
 * jsBridge by readArguments or onActivityResult. A share link asks the page for share attributes
 * and posts shareTimeoutTask, which the three share launchers cancel. Hotel date actions build a
 * HotelDateView; date results update that view and hotelParams and call setHotelDate in the page.
 */
package com.tellevio.android.webview.fragment;

import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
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
import com.alsaria.base.constant.Constant;
import com.alsaria.base.constant.Enums;
import com.alsaria.base.router.UrlRouter;
import com.alsaria.base.member.login.LoginUserStore;
import com.alsaria.hotel.views.HotelDateView;
import com.alsaria.resource.user.UserInfo;
import com.alsaria.share.ShareActivitySina;
import com.alsaria.share.ShareManager;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class LvmmWebIndexFragment extends LvmmWebFragment {

	/**
	 * Set from the JSON of the latest lvmmlogin link; null until one parses, and consulted when
	 * the login screen returns to choose which page function to call.
	 */
	private UriParseModel uriParseModel;

	/**
	 * Created on the first hotelGoodsDetail action; until then date results reach only the page,
	 * through setHotelDate.
	 */
	private HotelDateView hotelDateView;

	/**
	 * One map shared by the hotelGoodsDetail action and both date results and handed to
	 * HotelDateView, so keys written earlier, such as goodsId, stay in it.
	 */
	private HashMap<String, String> hotelParams = new HashMap<String, String>();
	/**
	 * Main-thread handler used only to post and cancel shareTimeoutTask.
	 */
	private Handler handler2 = new Handler();
	Runnable shareTimeoutTask = new ShareTimeoutTask(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with ShareManager.unregister in onDestroy.
		ShareManager.getInstance().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The base setup runs first, and then its client is replaced so every link passes through
		// IndexWebViewClient.
		super.onActivityCreated(savedInstanceState);
		// 对登录事件做重写，直接打开登录页面
		webView.setWebViewClient(new IndexWebViewClient());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending share timeout so it cannot run after the fragment is destroyed.
		handler2.removeCallbacks(shareTimeoutTask);
		ShareManager.unregister();
	}

	// 登录成功回调
	private void readArguments() {
		// readArguments does nothing without a stored UriParseModel. It reads the cached user
		// JSON, sets the stored session_id on the login data, and passes that data as a JSON
		// object literal to the page function named by onsuccess; a name of done gives
		// javascript:done({...}). No call happens if the cache has no user or no login data.
		if (uriParseModel != null) {
			String str = SharedPrefsUtil.getString(getActivity(), Enums.CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
			UserInfo userInfo = JsonUtils.fromJson(str, UserInfo.class);

			if (userInfo != null && userInfo.loginData != null) {
				String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
				userInfo.loginData.sessionId = sessionId;
				String json = JsonUtils.toJson(userInfo.loginData);
				LogUtil.debug("LvmmWebIndexFragment onSucessLogin sessionId:" + sessionId);
				jsBridge.loadUrl("javascript:" + uriParseModel.getOnsuccess() + "(" + json + ")");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("LvmmWebIndexFragment onActivityResult resultCode:" + resultCode+",,requestCode:"+requestCode);
		// The loading indicator is hidden for every result, whatever the request code.
		jsBridge.setLoadingVisible(false);
		switch (requestCode) {
		// 4096 is the request code used to start LoginActivity. Result code 4096 means success and
		// 8192 means failure, the same values sent as callBackFlag and callBackFlagFail.
		case 4096:
			// 登录success
			if (resultCode == 4096) {
				LogUtil.debug("LvmmWebIndexFragment onActivityResult 0x1000 upm:" + uriParseModel);
				// A stored UriParseModel means the login came from an lvmmlogin link, so the page
				// callback is used; otherwise the result bundle is expected to carry an h5Url to
				// decode and load.
				if (uriParseModel != null) {
					readArguments();
				} else {
					if (data != null) {
						Bundle bundle = data.getBundleExtra("bundle");
						String h5Url = bundle.getString("h5Url");
						LogUtil.debug("LvmmWebIndexFragment onActivityResult 0x1000 h5Url:" + h5Url);
						// If decoding throws, h5Url keeps its undecoded value and is loaded as is.
						try {
							h5Url = URLDecoder.decode(h5Url, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						jsBridge.loadUrl(h5Url);
					}
				}
			} else if (resultCode == 8192) {
				// 登录fail 取消登录
				LogUtil.debug("LvmmWebIndexFragment onActivityResult 0x2000 upm:" + uriParseModel);
				if (uriParseModel != null) {
					// Calls the page failure function with no arguments; an onfail of fail gives
					// javascript:fail().
					jsBridge.loadUrl("javascript:" + uriParseModel.getOnfail() + "()");
				}
			}
			break;
		// This date result is applied only on RESULT_OK, while request 4369 below is applied
		// whatever the result code.
		case 4353:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getBundleExtra("bundle");
					if (bundle != null) {
						String start = bundle.getString("liveIn");
						String end = bundle.getString("liveOut");
						if (hotelDateView != null) {
							// The night count uses both dates, but the date line shows only the
							// arrival date and its weekday.
							hotelDateView.getNightsView().setText("共" + DateUtils.getNights(start, end) + "晚");
							// Formatting errors are caught so that the tags, params and page call
							// still run.
							try {
								hotelDateView.getDateView().setText(DateUtils.formatDate(start) + "（" + DateUtils.getWeekday(start) + "）");
							} catch (Throwable e) {
								e.printStackTrace();
							}

							// The tags keep the raw date strings: arrival on the nights view and
							// departure on the date view.
							hotelDateView.getNightsView().setTag(start);
							hotelDateView.getDateView().setTag(end);

							hotelParams.put("arrivalDate", start);
							hotelParams.put("departureDate", end);
							hotelDateView.setParams(hotelParams);
						}
						// The page gets the new dates even when no HotelDateView exists yet, each
						// date placed inside single quotes.
						jsBridge.loadUrl("javascript:setHotelDate('" + start + "','" + end + "')");
					}
				}
			}
			break;
		// Same update as 4353 but with no result-code check; it runs whenever the data carries a
		// bundle.
		case 4369:
			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				if (bundle != null) {
					String start = bundle.getString("liveIn");
					String end = bundle.getString("liveOut");

					if (hotelDateView != null) {
						hotelDateView.getNightsView().setText("共" + DateUtils.getNights(start, end) + "晚");
						try {
							hotelDateView.getDateView().setText(DateUtils.formatDate(start) + "（" + DateUtils.getWeekday(start) + "）");
						} catch (Throwable e) {
							e.printStackTrace();
						}

						hotelDateView.getNightsView().setTag(start);
						hotelDateView.getDateView().setTag(end);

						hotelParams.put("arrivalDate", start);
						hotelParams.put("departureDate", end);

						hotelDateView.setParams(hotelParams);
					}

					jsBridge.loadUrl("javascript:setHotelDate('" + start + "','" + end + "')");
				}
			}
			break;
		}
	}

	//获取分享内容
	private void createActionBarView2() {
		// createActionBarView2 asks the page to pass the share attributes of its first element
		// named shareFree to window.lvmm.showH5Source. It then posts shareTimeoutTask to run 90 ms
		// later; any share launcher that runs before then cancels it.
		jsBridge.loadUrl("javascript:window.lvmm.showH5Source(" 
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-type')," 
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-title'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-shortmessage'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-content'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-imageUrl'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-linkurl'));"
						);
		
		handler2.postDelayed(shareTimeoutTask, 90);
	}

	/**
	 * 显示分享窗口
	 */
	final void hideActionBar() {
		// hideActionBar cancels the pending share timeout and opens ShareActivitySina with the
		// pending values; unlike the two WXEntryActivity launchers, it passes no title.
		if (handler2 != null) {
			handler2.removeCallbacks(shareTimeoutTask);
		}

		LogUtil.debug("LvmmWebIndexFragment newShareUrl: " + pendingCategory + ",,newShareImageUrl: " + pendingSource + ",,newShareTitle: " + pendingTitle + ",,newShareContent: " + pendingFrom);
		Intent intent = new Intent(this.getActivity(), ShareActivitySina.class);
		Bundle args = new Bundle();

		// productURL carries pendingCategory, shareContent carries pendingFrom and shareImage_url
		// carries pendingSource, the same mapping used by the other two launchers.
		args.putString("productURL", pendingCategory);
		args.putString("shareContent", pendingFrom);
		args.putString("shareImage_url", pendingSource);
		// productType is always the TICKET display name, whatever the page is sharing.
		args.putString("productType", PRODUCTYPE.TICKET.getCnName());
		intent.putExtras(args);
		startActivity(intent);
	}

	// 分享给微信好友
	final void showLoading() {
		// showLoading takes the same steps as hideActionBar, but it opens WXEntryActivity with a
		// title, isWebView true and weixinSendTo weixin_share_friend.
		if (handler2 != null) {
			handler2.removeCallbacks(shareTimeoutTask);
		}

		LogUtil.debug("LvmmWebIndexFragment newShareUrl: " + pendingCategory + ",,newShareImageUrl: " + pendingSource + ",,newShareTitle: " + pendingTitle + ",,newShareContent: " + pendingFrom);
		Intent intent = new Intent(this.getActivity(), WXEntryActivity.class);
		// The static flag is set before launch and is never reset here, so it stays true for later
		// launches.
		WXEntryActivity.launchedFromWebView = true;
		Bundle args = new Bundle();

		args.putString("productURL", pendingCategory);
		args.putString("title", pendingTitle);
		args.putString("shareContent", pendingFrom);
		args.putString("shareImage_url", pendingSource);
		args.putString("productType", PRODUCTYPE.TICKET.getCnName());
		args.putString("weixinSendTo", "weixin_share_friend");
		args.putBoolean("isWebView", true);
		intent.putExtras(args);
		startActivity(intent);
	}

	// 分享到微信朋友圈
	final void updateBackButton() {
		// updateBackButton differs from showLoading only in weixinSendTo, which is
		// weixin_share_timeline.
		if (handler2 != null) {
			handler2.removeCallbacks(shareTimeoutTask);
		}

		LogUtil.debug("LvmmWebIndexFragment newShareUrl: " + pendingCategory + ",,newShareImageUrl: " + pendingSource + ",,newShareTitle: " + pendingTitle + ",,newShareContent: " + pendingFrom);
		Intent intent = new Intent(this.getActivity(), WXEntryActivity.class);

		Bundle args = new Bundle();
		WXEntryActivity.launchedFromWebView = true;
		args.putString("productURL", pendingCategory);
		args.putString("shareImage_url", pendingSource);
		args.putString("title", pendingTitle);
		args.putString("shareContent", pendingFrom);
		args.putString("productType", PRODUCTYPE.TICKET.getCnName());
		args.putString("weixinSendTo", "weixin_share_timeline");
		args.putBoolean("isWebView", true);
		intent.putExtras(args);
		startActivity(intent);
	}



	/**
	 * 主页面對鉴权处理
	 */
	private class IndexWebViewClient extends MyWebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the link is consumed; each branch that should let
			// the WebView load the link sets this to false. Branches are tried in order, so a
			// phone-number pattern wins over a method action, and both win over plain http
			// handling.
			boolean isOverSchemal = true;
			LogUtil.debug("LvmmWebIndexFragment shouldOverrideUrlLoading url:" + url);
			// A hybrid protocol match is handed back to the WebView by returning false.
			if ((hybridController != null && hybridController.match(url) != null)){
				// 对自定义hybrid协议拦截处理
				 LogUtil.debug("LvmmWebIndexFragment shouldOverrideUrlLoading hybridController match...");
				 isOverSchemal = false;
			}else if(openJsCacheStream(url)) {
				//客服电话链接已处理
			}else if (handleAppUrl(url)) {
				//站内链接指定的动作已处理
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				// Web links whose text contains travel.example go to UrlRouter, and the WebView
				// loads them only if the router declines. All other web links load normally.
				if (url.contains("travel.example")){
					//交由路由处理站内链接
					boolean flag = UrlRouter.handleUrl(getActivity(), url, title, true);
					if (!flag){
						isOverSchemal = false;
						LogUtil.debug("LvmmWebIndexFragment shouldOverrideUrlLoading url--1");
					}else{
						LogUtil.debug("LvmmWebIndexFragment shouldOverrideUrlLoading url----2");
					}
				}else{
					isOverSchemal = false;
				}
			} else if (url.startsWith("LvmmLogin") || url.startsWith("lvmmlogin")) {
				if (!isTrustedPage(view.getUrl())) {
					return true;
				}
				// The JSON is taken by dropping the first 13 characters and the last one; a
				// 20-character URL yields characters 13 to 18, and a URL of 13 characters or fewer
				// gives an empty string.
				String str = url.length() > 13 ? url.substring(13, url.length() - 1) : "";
				LogUtil.debug("LvmmWebIndexFragment LvmmLogin str: " + str);
				uriParseModel = JsonUtils.fromJson(str, UriParseModel.class);
				// JSON that does not parse consumes the link without calling either page function.
				if (uriParseModel == null) {
					return true;
				}
				// A logged-out user gets LoginActivity for request 4096, told which result codes
				// to return. A logged-in user gets the success callback at once.
				if (!LoginUserStore.isLoggedIn(getActivity())) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "webview");
					bundle.putInt("callBackFlag", 4096);
					bundle.putInt("callBackFlagFail", 8192);
					// The value passed is the inverse of login_third from the link.
					bundle.putBoolean("login_third", !uriParseModel.isLogin_third());
					bundle.putBoolean("isStartForResult", true);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 4096);
				} else {
					readArguments();
				}
			} else if (url.startsWith("lvmmshare")) {
				LogUtil.debug("LvmmWebIndexFragment lvmmshare types: " + pendingUrl);
				createActionBarView2();
			} else if (url.startsWith("tel:")) {
				// tel links use ACTION_VIEW, which opens the dialer without calling. An
				// ActivityNotFoundException would propagate from here, while the weixin branch
				// catches it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("weixin:")) {
				LogUtil.debug("LvmmWebIndexFragment weixin...");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// If no app handles a weixin link, the exception is logged and the link still
				// counts as consumed.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Any other scheme is left to the WebView.
				isOverSchemal = false;
			}
			return isOverSchemal;
		}

		private boolean isTrustedPage(String pageUrl) {
			if (TextUtils.isEmpty(pageUrl)) {
				return false;
			}
			String host = Uri.parse(pageUrl).getHost();
			return host != null && (host.equals("m.travel.example") || host.equals("www.travel.example"));
		}

		/**
		 * 链接中含客服电话时直接拨号
		 */
		private boolean openJsCacheStream(String url){
			// openJsCacheStream returns true, after dialing through handleTelephoneUrl, when the
			// URL contains any listed number pattern; an empty URL gives false.
			LogUtil.debug("LvmmWebIndexFragment goTel url:" + url);
			boolean temp = false;
			if(StringUtils.isEmpty(url)){
				return temp;
			}
			// Matching is by substring anywhere in the URL, query string included.
			if (url.contains("4000000000") || url.contains("4000-000-000") || url.contains("1000-0000") || url.contains("02110000000-1-5") || url.contains("10000000-1-5") || url.contains("10000000,1,5")
					|| url.contains("10000000-1-6") || url.contains("10000000,1,6")) {
				temp = true;
				handleTelephoneUrl(url);
			}
			return temp;
		}

		/**
		 * 处理站内链接中 method 参数指定的动作
		 */
		private boolean handleAppUrl(String url){
			// handleAppUrl acts only on links to the two site hosts that have a non-empty method
			// query parameter. A known method runs its action and returns true. An unknown method
			// returns false, so the link continues to the http branch.
			boolean temp = false;
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String host = uri.getHost();
				if(!TextUtils.isEmpty(host) && (host.equals("m.travel.example") || host.equals("www.travel.example"))){
					String types = uri.getQueryParameter("method");
					LogUtil.debug("LvmmWebIndexFragment urlIntercepter type:" + types);
					if (!TextUtils.isEmpty(types)) {
						if (types.equals("hideAppHeader")) {//隐藏除H5外顶部
							if (getActionBar() != null) {
								getActionBar().hide();
							}
						} else if (types.equals("getNetworkStatus")) {// 网络状态回调
							// Answers the page by calling its getNetworkStatus function with the
							// network type as a quoted string.
							jsBridge.loadUrl("javascript:getNetworkStatus('" + getNetworkType() + "')");//网络状态
						} else if (types.equals("backToOrderList")) {//返回到订单列表页
							getActivity().onBackPressed();
						} else if (types.equals("backToNativePrev")) {//返回继续点击下一步
							jsCallback.backToNativePrev();
						} else if (types.equals("goToPay")) {//去支付
							jsCallback.goAppPay(url);
						} else if (types.equals("popShareLayer")) {//分享
							LogUtil.debug("LvmmWebIndexFragment urlIntercepter() types:" + types);
							showShareWindow();
						} else if (types.equals("hideAppLoading")) {//隐藏父布局的loading
							hideLoading();
						}else if(types.equals("hotelGoodsDetail")){//酒店商品详情底部
							// Missing dates become empty strings, while goodsId may stay null in
							// the map.
							String start = StringUtils.nullToEmpty(uri.getQueryParameter("arrivalDate"));
							String end = StringUtils.nullToEmpty(uri.getQueryParameter("departureDate"));
							String goodsId = uri.getQueryParameter("goodsId");
							hotelParams.put("arrivalDate", start);
							hotelParams.put("departureDate", end);
							hotelParams.put("goodsId", goodsId);
							hotelParams.put("from", "from_h5hotel");
							// The first call builds the view from hotelParams. Later calls refresh
							// its texts and switch it to the expanded look, showing the expand
							// view and hiding the hint.
							if(hotelDateView == null){
								hotelDateView = new HotelDateView(getActivity(), hotelParams);
							}else{
								hotelDateView.getNightsView().setText("共" + DateUtils.getNights(start, end) + "晚");
								try {
									hotelDateView.getDateView().setText(DateUtils.formatDate(start) + "（" + DateUtils.getWeekday(start) + "）");
								} catch (Throwable e) {
									e.printStackTrace();
								}
								hotelDateView.getArrowView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
								hotelDateView.getHintView().setVisibility(View.GONE);
								hotelDateView.getExpandView().setVisibility(View.VISIBLE);
							}
							// Both paths end by applying the current params, showing the view and
							// refreshing it.
							hotelDateView.setParams(hotelParams);
							hotelDateView.show();
							hotelDateView.refresh();
						}else{
							return temp;
						}
						temp = true;
					}
				}
			}
			return temp;
		}


		/**
		 * 處理電話
		 * @param url
		 */
		private void handleTelephoneUrl(String url) {
			// Checks run in the listed order, so a URL holding several patterns uses the first
			// match. Every pattern here dials 10000000; 4000000000 and 4000-000-000 fall through
			// to the last branch and dial 4000000000.
			LogUtil.debug("LvmmWebIndexFragment telPhone url:" + url);
			if (url.contains("1000-0000")) {
				callNumber("10000000");
			} else if (url.contains("02110000000-1-5")) {
				callNumber("10000000");
			} else if (url.contains("10000000-1-5")) {
				callNumber("10000000");
			} else if (url.contains("10000000,1,5")) {
				callNumber("10000000");
			} else if (url.contains("10000000-1-6")) {
				callNumber("10000000");
			} else if (url.contains("10000000,1,6")) {
				callNumber("10000000");
			} else {
				callNumber("4000000000");
			}

		}

		/**
		 * 拨打电话
		 * @param phoneNum
		 */
		private void callNumber(String phoneNum) {
			// ACTION_CALL places the call directly instead of opening the dialer; on Android it
			// needs the CALL_PHONE permission, and without it startActivity throws
			// SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
			startActivity(intent);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.debug("LvmmWebIndexFragment onPageFinished url:" + url);
			// After each page load, sends the attributes of the first element named share to
			// window.lvmm.showSource and those of the first element named shareFree to
			// showH5Source. If the page lacks such an element, that script throws inside the page
			// and its bridge call does not happen.
			view.loadUrl("javascript:window.lvmm.showSource(" 
						+ "document.getElementsByName('share')[0].getAttribute('share-title'),"
						+ "document.getElementsByName('share')[0].getAttribute('share-shortmessage'),"
						+ "document.getElementsByName('share')[0].getAttribute('share-content'),"
						+ "document.getElementsByName('share')[0].getAttribute('share-imageUrl'),"
						+ "document.getElementsByName('share')[0].getAttribute('share-linkurl'));"
					);


			view.loadUrl( "javascript:window.lvmm.showH5Source(" 
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-type')," 
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-title'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-shortmessage'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-content'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-imageUrl'),"
							+ "document.getElementsByName('shareFree')[0].getAttribute('share-linkurl'));"
						);


			// The base handling runs after both scripts are queued.
			super.onPageFinished(view, url);
		}
	}

}
