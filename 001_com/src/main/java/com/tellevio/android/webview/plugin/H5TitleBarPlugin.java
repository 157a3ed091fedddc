/*
 * Drives the native action bar above an H5 page and relays its buttons back to the page. The
 * constructor registers TitleInjectInterface under LvMMTitleInjectObject. onShow then injects a
 * script that reads the page's nativeheader meta content and passes it to that interface, which
 * posts it through a main-looper Handler to setTitle. setNativeNavigationBar builds the bar from
 * the page's left and right name lists, turning each name into an icon, a search label or a screen
 * launch; results of those launches return through onActivityResult as javascript: calls. Back
 * presses from the bar, the key and refreshNavigation share the status, successCallback and
 * backCallback fields, which setupActionBar clears, so callbacks must be set after the bar is set
 * up.
 */
package com.tellevio.android.webview.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.webview.SearchLableView;
import com.tellevio.android.webview.bean.WebH5ReturnModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.framework.GlobalState;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.AppConfigHolder;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.webview.WebViewWrapper;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.travelnote.fuck.bean.DestinationsMoreSelectData;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 自定义导航条,中间标题取的是h5页面上metaname是"nativeheader"的设置
 */
public class H5TitleBarPlugin extends BasePlugin {

	/**
	 * Only this value of status lets a back press run successCallback in place of backCallback.
	 */
	private static final String NAVIGATEL_STATUS_SUCCESS = "success";

	/**
	 * Back-press state read by handleBack, the left "back" listener and onKeyDown. The values are
	 * JS function names run through callJsFunction, and setupActionBar and
	 * applyNavigationState(true) reset all three to empty.
	 */
	private String status = "";
	private String successCallback = "";
	private String backCallback = "";

	private String title;

	private ActionBarView actionBarView;
	/**
	 * The four right-hand icons, first to fourth, collected once in setupActionBar. A right-bar
	 * entry's position in the page's list is its index here, and findNavButton searches these
	 * icons by tag.
	 */
	private ArrayList<ImageView> navIcons = new ArrayList<ImageView>();
	/**
	 * Decides whether the back button is wired or made invisible when the bar is first built, and
	 * is read again by setNativeNavigationBar and applyNavigationState.
	 */
	private boolean backHidden = false;
	/**
	 * When set, the bar is built without title and back, and setNativeNavigationBar only hides the
	 * action bar instead of creating buttons.
	 */
	private boolean titleBarHidden = false; // webview要不要顶部导航条

	private SearchLableView searchLabelView; // 导航条中间可搜索按钮

	Fragment fragment;
	Activity activity;
	WebViewWrapper webView;
	/**
	 * Set once a right-bar "share" entry is placed, after which updateShareButton leaves the icon
	 * alone; nothing here resets it.
	 */
	private boolean shareAdded = false;

	/**
	 * Created on the activity's main looper so that titles arriving on the JavaScript bridge
	 * thread are applied on the UI thread.
	 */
	private Handler handler;

	public H5TitleBarPlugin(Fragment fragment, WebViewWrapper webWrapper) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.webView = webWrapper;

		// Pages reach getH5MetaTitle as window.LvMMTitleInjectObject, and requestH5Title relies on
		// this exact name.
		webView.addJavascriptInterface(new TitleInjectInterface(),
				"LvMMTitleInjectObject");

		handler = new Handler(activity.getMainLooper()) {
			// handler接收到消息后就会执行此方法
			@Override
			public void handleMessage(Message msg) {
				// 5 is the only message type, sent by TitleInjectInterface.getH5MetaTitle with the
				// title in a Bundle under "h5Title".
				if (msg.what == 5) {
					Bundle data = (Bundle) msg.obj;
					String h5Title = data.getString("h5Title");
					setTitle(h5Title);
				}
			}
		};
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Always stores the title for getTitle and for the share and map clicks. The view text changes
	 * only once the bar exists and the activity has a support action bar.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (actionBarView != null) {
			if (getActionBar() != null) {
				actionBarView.getTitleView().setText(title);
			}
		}
	}

	H5TitleBarPluginInterface pluginInterface;

	public interface H5TitleBarPluginInterface {
		void onHomeClick();

		void onDownloadClick();

		void onFavoriteClick();
	}

	public void setPluginInterface(H5TitleBarPluginInterface pluginInterface) {
		this.pluginInterface = pluginInterface;
	}

	public void setTitleBarHidden(boolean titleBarHidden) {
		this.titleBarHidden = titleBarHidden;
	}

	public void setBackCallback(String backCallback) {
		this.backCallback = backCallback;
	}

	public void setBackHidden(boolean hidden) {
		this.backHidden = hidden;
	}

	public void setCallbacks(String status, String successCallback) {
		this.status = status;
		this.successCallback = successCallback;
	}

	/**
	 * Builds the bar only on the first call: it collects the four right icons, wires or hides
	 * back, hides the fourth icon, and strips title and back when the title bar is hidden. Later
	 * calls only show the action bar. Every call first clears the three callback fields.
	 */
	public void setupActionBar() {
		status = "";
		successCallback = "";
		backCallback = "";
		if (actionBarView == null) {
			// The activity must be an LvmmBaseActivity; getActionBar makes the same cast.
			actionBarView = new ActionBarView((LvmmBaseActivity) activity, true);
			navIcons.add(actionBarView.getFirstRightIcon());
			navIcons.add(actionBarView.getSecondRightIcon());
			navIcons.add(actionBarView.getThirdRightIcon());
			navIcons.add(actionBarView.getFourthRightIcon());
			if (!backHidden) {
				actionBarView.getBackButton().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								handleBack(false);
							}
						});
			} else {
				actionBarView.getBackButton().setVisibility(View.INVISIBLE);
			}
			actionBarView.getFourthRightIcon().setVisibility(View.INVISIBLE);
			if (titleBarHidden) {
				actionBarView.getTitleLayout().setVisibility(View.GONE);
				actionBarView.getBackButton().setVisibility(View.GONE);
			}
		} else {
			if (getActionBar() != null) {
				getActionBar().show();
			}
		}
	}

	public void hideActionBar() {
		if (getActionBar() != null) {
			if (getActionBar().isShowing()) {
				getActionBar().hide();
			}
		}

	}

	public void showActionBar() {
		if (getActionBar() != null) {
			if (!getActionBar().isShowing()) {
				getActionBar().show();
			}
		}
	}

	/**
	 * Null when the activity is null; otherwise the support action bar of the LvmmBaseActivity
	 * host.
	 */
	private ActionBar getActionBar() {
		return null == activity ? null : ((LvmmBaseActivity) activity)
				.getSupportActionBar();
	}

	/**
	 * Indexes beyond the four right icons are ignored, so a fifth right-bar entry shows nothing.
	 * The tag is the entry name that findNavButton later matches.
	 */
	private void addNavButton(int index, int iconId, String name, OnClickListener listener) {
		if (index <= navIcons.size() - 1) {
			ImageView iconView = navIcons.get(index);
			iconView.setTag(name);
			iconView.setVisibility(View.VISIBLE);
			iconView.setOnClickListener(listener);
			DisplayUtils.setImage(iconView, iconId);
		}
	}

	/**
	 * Acts only when setNativeNavigationBar has not placed a share entry. It falls back to the
	 * second right icon, which getShareView returns only after setupActionBar has built the bar.
	 * Empty content hides the icon; otherwise the icon shows the share image and forwards clicks
	 * to pluginInterface.
	 */
	public void updateShareButton(String meta_share_content) {
		if (!shareAdded) {
			ImageView icon = findNavButton("share");

			if (null == icon) {
				icon = getShareView();
			}

			if (TextUtils.isEmpty(meta_share_content)) {
				icon.setVisibility(View.GONE);
			} else {
				icon.setVisibility(View.VISIBLE);
				DisplayUtils.setImage(icon, R.drawable.v7_share_bar);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pluginInterface != null) {
							pluginInterface.onDownloadClick();
						}
					}
				});
			}
		}
	}

	/**
	 * Rebuilds the bar from a page model on each call. With the title bar hidden, it only hides
	 * the action bar while the fragment is hidden. Otherwise it first hides every right icon, back
	 * and close and removes any search label, then applies the lists.
	 */
	public void setNativeNavigationBar(WebH5ReturnModel json) {
		setupActionBar();
		if (titleBarHidden) {
			if (fragment.isHidden()) {
				hideActionBar();
			}
		} else {
			List<String> rightBar = json.right;
			List<String> leftBar = json.left;
			AppLogger.log("LvmmWebFragment lvJSSetNativeNavigationBar rightBar:"
					+ rightBar + ",,leftBar:" + leftBar);
			// 初始化共通属性
			if (null != searchLabelView) {
				actionBarView.removeView(searchLabelView);
			}
			actionBarView.getFourthRightIcon().setVisibility(View.GONE);
			actionBarView.getThirdRightIcon().setVisibility(View.GONE);
			actionBarView.getSecondRightIcon().setVisibility(View.GONE);
			actionBarView.getFirstRightIcon().setVisibility(View.GONE);
			actionBarView.getBackButton().setVisibility(View.GONE);
			actionBarView.getCloseButton().setVisibility(View.GONE);
			// 右边按钮
			if (null != rightBar && rightBar.size() > 0) {
				int size = rightBar.size();
				for (int i = 0; i < size; i++) {
					String barname = rightBar.get(i).trim();
					AppLogger.log(
							"LvmmWebFragment lvJSSetNativeNavigationBar right barname:"
									+ barname);
					if (!TextUtils.isEmpty(barname)) {
						if ("goHome".equals(barname)) {
							addNavButton(i, R.drawable.v7_home_bar, barname, new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (pluginInterface != null) {
										pluginInterface.onHomeClick();
									}
								}
							});
						} else if ("downLoad".equals(
								barname)) {
							addNavButton(i, R.drawable.main_not_down_travel_xml,
									barname, new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (pluginInterface != null) {
												pluginInterface.onDownloadClick();
											}
										}
									});
						} else if ("favorite".equals(
								barname)) {
							addNavButton(i, R.drawable.v7_uncollect_bar, barname, new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (pluginInterface != null) {
										pluginInterface.onFavoriteClick();
									}
								}
							});
						} else if ("share".equals(
								barname)) {
							// Marks share as page-provided so that later updateShareButton calls
							// do not replace this listener.
							shareAdded = true;
							addNavButton(i, R.drawable.v7_share_bar, barname, new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Runs the current title as a JS function name; callJsFunction
									// drops it unless it is a dotted identifier.
									callJsFunction(title);
								}
							});
						} else if ("city".equals(barname)) {
							if (null != searchLabelView) {
								actionBarView.removeView(searchLabelView);
							}
							// The fourth icon is made INVISIBLE rather than GONE, so it keeps its
							// space; the search label is added to actionBarView itself.
							actionBarView.getFourthRightIcon().setVisibility(View.INVISIBLE);
							searchLabelView = new SearchLableView(activity);
							actionBarView.addView(searchLabelView);
							searchLabelView.setStation(json.city);
							searchLabelView.initLayout();
							searchLabelView.initIcon();
							searchLabelView.initClick();
							searchLabelView
									.setStationClickListener(new SearchLableView.OnStationResult() {
										@Override
										public void onClick() {
											// Clears the shared selection before opening the
											// search screen, so request 21 in onActivityResult
											// only sees a value set after this point.
											GlobalState.selectData = null;
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putBoolean("backLastPage",
													true);
											intent.putExtra("bundle", bundle);
											// Request code 21 is handled in onActivityResult,
											// which reads GlobalState.selectData and passes a city
											// code to the page.
											IntentNavigator
													.navigateForResult(fragment,
															"travel_guide/TravelSearchActivity",
															intent,
															21);
										}
									});
						} else if ("station".equals(barname)) {
							// Opens the station picker at once while the bar is being built, not
							// on a click; its result returns as request 20.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("type", "JDMP");
							bundle.putBoolean("setChooseStationResult", true);
							intent.putExtra("bundle", bundle);
							IntentNavigator
									.navigateForResult(fragment, "ticket/TicketStationActivity",
											intent, 20);
						} else if ("destSearch".equals(
								barname)) {
							if (null != searchLabelView) {
								actionBarView.removeView(searchLabelView);
							}
							actionBarView.getFourthRightIcon().setVisibility(View.INVISIBLE);
							searchLabelView = new SearchLableView(activity);
							actionBarView.addView(searchLabelView);
							// The label text falls back from the page's city, to the name of the
							// current GlobalState selection, to the configured app city.
							if (!StringUtils.isBlank(json.city)) {
								searchLabelView.setStation(json.city);
							} else {
								DestinationsMoreSelectData data = (DestinationsMoreSelectData) GlobalState.selectData;
								if (data != null
										&& !TextUtils.isEmpty(data.getName())) {
									searchLabelView.setStation(data.getName());
								} else {
									searchLabelView.setStation(AppConfigHolder
											.getConfig(activity).city);
								}
							}
							searchLabelView.initLayout();
							searchLabelView.initIcon();
							searchLabelView.initClick();
							searchLabelView
									.setStationClickListener(new SearchLableView.OnStationResult() {
										@Override
										public void onClick() {
											GlobalState.selectData = null;
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putBoolean("backLastPage",
													true);
											intent.putExtra("bundle", bundle);
											IntentNavigator
													.navigateForResult(fragment,
															"travel_guide/TravelSearchActivity",
															intent,
															21);
										}
									});
						} else if ("goMap".equals(barname)) {
							// Removes any search label before placing the map icon at this entry's
							// index.
							if (null != searchLabelView) {
								actionBarView.removeView(searchLabelView);
							}
							addNavButton(i, R.drawable.v7_map_bar, barname, new OnClickListener() {
								@Override
								public void onClick(View v) {
									callJsFunction(title);
								}
							});
						}
					}
				}
			}
			// 左边按钮
			if (null != leftBar && leftBar.size() > 0) {
				int size = leftBar.size();
				for (int i = 0; i < size; i++) {
					// Left names are compared untrimmed.
					String barname = leftBar.get(i);
					AppLogger
							.log("LvmmWebFragment lvJSSetNativeNavigationBar left barname:"
									+ barname);
					if (!TextUtils.isEmpty(barname)) {
						// Back shows the button and repeats the order used by handleBack:
						// successCallback, then backCallback, then webView.goBack if backHidden is
						// set at click time, else activity.onBackPressed.
						if ("back".equals(barname)) {
							if (!backHidden) {
								actionBarView.getBackButton().setVisibility(View.VISIBLE);
								actionBarView.getBackButton().setOnClickListener(
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												DisplayUtils.hideSoftInput(activity);
												TrackUtil.onEvent(activity,
														EventIdsVo.WEBVIEWBACK);
												if (NAVIGATEL_STATUS_SUCCESS
														.equals(status)
														&& !TextUtils.isEmpty(successCallback)) {
													callJsFunction(successCallback);
												} else if (!TextUtils
														.isEmpty(backCallback)) {
													callJsFunction(backCallback);
												} else {
													if (backHidden) {
														webView.goBack();
													} else {
														activity.onBackPressed();
													}
												}
											}
										});
							}
						} else if ("close".equals(barname)) {
							// Only attaches the listener. The close button stays GONE from the
							// reset above until applyNavigationState(true) shows it.
							actionBarView.getCloseButton().setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											activity.finish();
										}
									});
						}
					}
				}
			}
		}
	}

		/**
		 * Returns the first right icon whose tag equals the name, or null; addNavButton sets the
		 * tags. The name must be non-null.
		 */
		public ImageView findNavButton (String buttonName) {
			for (ImageView icon : navIcons) {
				String tag = (String) icon.getTag();
				if (buttonName.equals(tag)) {
					return icon;
				}
			}
			return null;
		}

		/**
		 * true (web history available) clears the callbacks, shows close and makes back step
		 * through web history. false hides close and makes back leave through the activity. Both
		 * do nothing until the bar is built, and back is rewired only when neither back nor the
		 * title bar is hidden.
		 */
		private void applyNavigationState ( final boolean goBack){
			if (goBack) {
				status = "";
				successCallback = "";
				backCallback = "";

				if (null != actionBarView) {
					if (!titleBarHidden) {
						actionBarView.getCloseButton().setVisibility(View.VISIBLE);    //关闭键显示
					}
					if (!backHidden && !titleBarHidden) {
						actionBarView.getBackButton().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								handleBack(goBack);
							}
						});
					}
				}
			} else {
				if (null != actionBarView) {
					if (!titleBarHidden) {
						actionBarView.getCloseButton().setVisibility(View.GONE);
					}
					if (!backHidden && !titleBarHidden) {
						actionBarView.getBackButton().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								handleBack(goBack);
							}
						});
					}
				}
			}
		}

		/**
		 * The order of precedence is successCallback when status is "success", then backCallback,
		 * then web history when goBack is true, else the activity's back handling. Both callbacks
		 * go through callJsFunction, which ignores names that are not dotted identifiers.
		 */
		private void handleBack ( final boolean goBack){
			DisplayUtils.hideSoftInput(activity);
			TrackUtil.onEvent(activity, EventIdsVo.WEBVIEWBACK);
			if (NAVIGATEL_STATUS_SUCCESS.equals(status) && !TextUtils.isEmpty(successCallback)) {
				callJsFunction(successCallback);
			} else if (!TextUtils.isEmpty(backCallback)) {
				callJsFunction(backCallback);
			} else if (goBack) {
				webView.goBack();
			} else {
				activity.onBackPressed();
			}
		}

	/**
	 * Does nothing unless a right "favorite" icon was placed. Status "1" shows the collected image
	 * and any other value the uncollected one; both keep clicks going to onFavoriteClick.
	 */
	public void updateFavoriteButton(WebH5ReturnModel json) {
		ImageView icon = findNavButton("favorite");

		if (null != icon) {
			if (json.status.equals("1")) {
				DisplayUtils.setImage(icon, R.drawable.v7_collect_bar);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pluginInterface != null) {
							pluginInterface.onFavoriteClick();
						}
					}
				});
			} else {
				DisplayUtils.setImage(icon, R.drawable.v7_uncollect_bar);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pluginInterface != null) {
							pluginInterface.onFavoriteClick();
						}
					}
				});
			}
		}
	}

	/**
	 * Call this after navigation changes so that close and back match whether the web view has
	 * history.
	 */
	public void refreshNavigation () {
		if (canWebViewGoBack()) {
			applyNavigationState(true);
		} else {
			applyNavigationState(false);
		}
	}

	final boolean canWebViewGoBack () {
		return webView.canGoBack();
	}

	public void setSearchCity (String city){
		if (null != searchLabelView) {
			searchLabelView.setStation(city);
		}
	}

	/**
	 * Returns the third right icon, or null before setupActionBar.
	 */
	public View getBackView () {
		if (actionBarView != null) {
			return actionBarView.getThirdRightIcon();
		}
		return null;
	}

	/**
	 * Returns the second right icon, or null before setupActionBar; updateShareButton uses it as
	 * the share icon fallback.
	 */
	public ImageView getShareView () {
		if (actionBarView != null) {
			return actionBarView.getSecondRightIcon();
		}
		return null;
	}

	/**
	 * Consumes the hardware back key only when a backCallback is set, running it in the page.
	 * Returning false leaves the key to the host.
	 */
	@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event){
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!TextUtils.isEmpty(backCallback)) {
				callJsFunction(backCallback);
				return true;
			}
		}
		return false;
	}

	/**
	 * 当webview显示在前端时，主动从js中获取meta标签内容
	 */
	@Override
	public void onShow () {
		super.onShow();
		requestH5Title();
	}

	/**
	 * Loads a javascript: URL that evaluates the content of the first element named nativeheader
	 * (an empty string if none) and passes it to getH5MetaTitle. The title then arrives later
	 * through handler.
	 */
	private void requestH5Title () {
		StringBuilder javascript = new StringBuilder();
		javascript.append("javascript:")
				.append("window.LvMMTitleInjectObject.getH5MetaTitle(")
						//获取meta中nativeheader的值
				.append("(function(){var ele=document.getElementsByName('nativeheader')[0];if(ele) return ele.getAttribute('content'); else return \"\";})()")
				.append(")");
		webView.loadUrl(javascript.toString());
	}

	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// 20 comes from the station launch and 21 from the city or destSearch label; other codes
		// are ignored.
		switch (requestCode) {
			case 20:
				if (data != null) {
					Bundle bundle = data.getBundleExtra("bundle");
					if (bundle != null) {
						String cityName = bundle.getString("chooseStationResult");
						if (!TextUtils.isEmpty(cityName)) {
							// The station name is escaped before it is placed inside the
							// single-quoted argument of the page's passStationValue.
							webView.loadUrl("javascript:" +
									"passStationValue('" + escapeJs(cityName) + "')");
						}
					}
				}
				break;
			case 21:
				DestinationsMoreSelectData obj = (DestinationsMoreSelectData) GlobalState.selectData;
				if (obj != null) {
					setSearchCity(obj.getName());
					String cityCode;
					// The code is extra, or the pinyin when extra is null, followed by the id:
					// extra "x" with id 5 gives "x5".
					if (obj.extra != null) {
						cityCode = obj.extra + obj.getId();
					} else {
						cityCode = obj.getPinyin() + obj.getId();
					}
					String passValueToH5 = "javascript:" +
							"passCityValue('" + escapeJs(cityCode) + "')";
					webView.loadUrl(passValueToH5);
				}
				break;
			default:
				break;
		}
	}

	// 转义后再拼进js字符串，避免引号破坏脚本
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped, because the reverse order would
		// double the backslash just added to each quote. For example, it's becomes it\'s and a\b
		// becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	// 调用h5页面上的js函数，函数名须为(可带点号的)标识符
	private void callJsFunction(String name) {
		// Invalid names are dropped silently without a loadUrl; a valid name is called with no
		// arguments.
		if (isJsFunctionName(name)) {
			webView.loadUrl("javascript:" + name + "()");
		}
	}

	private static boolean isJsFunctionName(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		// The -1 limit keeps trailing empty parts, so "a.", ".a" and "a..b" all fail the
		// empty-part check. "app.goBack" passes, "1a" fails the digit-first rule and "f()" fails
		// on the parentheses.
		for (String part : name.split("\\.", -1)) {
			if (part.isEmpty()) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				char c = part.charAt(i);
				// Underscore and dollar are allowed anywhere, and digits only after the first
				// character of each part. Letters follow Character.isLetter, so non-ASCII letters
				// count.
				boolean ok = c == '_' || c == '$'
						|| (i == 0 ? Character.isLetter(c) : Character.isLetterOrDigit(c));
				if (!ok) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Its methods run on the WebView's JavaScript bridge thread, hence the handoff to handler
	 * instead of calling setTitle directly.
	 */
	public class TitleInjectInterface {

		@JavascriptInterface
		public void getH5MetaTitle (String script){
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("h5Title", script);
			msg.obj = b;
			msg.what = 5;
			handler.sendMessage(msg);
		}
	}
}
