/*
 * Shows holiday recommendations in a WebView with three tabs (around, destination route, abroad),
 * each loading its own page whose URL carries the departure city read from shared preferences.
 * onCreateView builds the three URLs, configures the WebView and the toolbar, selects the around
 * tab and loads its page. onResume rebuilds the URLs and reloads whichever tab is current when the
 * stored city has changed. selectTab keeps currentTab and the tab colours in step. The
 * WebViewClient set in onCreateView shows or hides the error tip and updates the back and forward
 * buttons as pages start, finish or fail. Toolbar clicks go to navClickListener, which moves
 * through history, opens a menu dialog or shows a popup window.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.view.ListDialog;
import com.tellevio.android.view.UpPopupWindow;

import java.net.URLEncoder;

public class HolidayRouteFragment extends BaseFragment {
	protected WebView webView;
	private View rootView;
	Button tabAround;
	Button tabDestRoute;
	Button tabAbroad;
	Button currentTab;
	private String cityName;
	ImageView menuIcon;
	ImageView backIcon;
	ImageView forwardIcon;
	ImageView shareIcon;
	private ImageView favIcon;
	LinearLayout errorLayout;
	View toolbarView;
	View navView;
	RelativeLayout anchorLayout;
	UpPopupWindow popupWindow;
	/**
	 * Compares the tab's id with each of the three tab ids: the chosen tab gets a deep red
	 * background and white text, and the other two get the reverse. The three buttons must already
	 * be found. currentTab is recorded so onResume knows which URL to reload.
	 */
	@SuppressWarnings("deprecation")
	final void selectTab(Button tab) {
		if (tab.getId() == R.id.route_around) {
			tabAround.setBackgroundColor(getResources().getColor(R.color.deep_red));
			tabAround.setTextColor(getResources().getColor(R.color.white));
		} else {
			tabAround.setBackgroundColor(getResources().getColor(R.color.white));
			tabAround.setTextColor(getResources().getColor(R.color.deep_red));

		}
		if (tab.getId() == R.id.route_destroute) {
			
			tabDestRoute.setBackgroundColor(getResources().getColor(R.color.deep_red));
			tabDestRoute.setTextColor(getResources().getColor(R.color.white));
		} else {
			tabDestRoute.setBackgroundColor(getResources().getColor(R.color.white));
			tabDestRoute.setTextColor(getResources().getColor(R.color.deep_red));
		}
		if (tab.getId() == R.id.route_abroad) {
			tabAbroad.setBackgroundColor(getResources().getColor(R.color.deep_red));
			tabAbroad.setTextColor(getResources().getColor(R.color.white));
		} else {
			tabAbroad.setBackgroundColor(getResources().getColor(R.color.white));
			tabAbroad.setTextColor(getResources().getColor(R.color.deep_red));
		}
		currentTab = tab;
	}

	/**
	 * Passes the URL to the system with an ACTION_VIEW intent, so another app opens it; downloads
	 * started in the WebView come here.
	 */
	private void openUrl(String url) {
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Enables each arrow only when the WebView has history in that direction; it runs after every
	 * page finishes loading.
	 */
	private void updateNavigationButtons() {
		if (webView.canGoBack()) {
			backIcon.setEnabled(true);
		} else {
			backIcon.setEnabled(false);
		}
		if (webView.canGoForward()) {
			forwardIcon.setEnabled(true);
		} else {
			forwardIcon.setEnabled(false);
		}
	}

	/**
	 * A new popup is built only when none exists or the previous one has closed, so repeated taps
	 * do not stack windows; it is anchored at the bottom centre of the root layout.
	 */
	private void showPopupWindow() {
		S.p("webViewActivity ... tel phone 1");
		if (popupWindow == null || !popupWindow.isShowing()) {
			S.p("webViewActivity ... tel phone 2");
			popupWindow = new UpPopupWindow(getActivity(), popupClickListener, "");
			popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void showMenuDialog() {
		final FragmentActivity activity = getActivity();
		// The dialog's entries come from a string array resource; only the first entry acts here,
		// by reloading the current page.
		new ListDialog(activity, getResources().getStringArray(2131558400), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					pendingLoad = true;
					isFirstLoad = true;
					webView.reload();
				}
			}
		}).show();
	}

	@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.holiday_route, null);
		// The chosen departure city is preferred; the GPS city is the fallback when it is null or
		// empty.
		cityName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("outsetCity", null);
		if (StringUtils.equalsNullOrEmpty(cityName)) {
			cityName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("gpsOutsetCity", null);
		}
		if (!StringUtils.equalsNullOrEmpty(cityName)) {
			// The one-argument URLEncoder.encode uses the platform default charset, and spaces
			// become "+".
			String cityParam = "&city="+URLEncoder.encode(cityName);

			aroundUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_around" + cityParam;
			destRouteUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_destroute" + cityParam;
			abroadUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_abroad" + cityParam;
		}
		View rootView = this.rootView;
		anchorLayout = (RelativeLayout) rootView.findViewById(R.id.root_view);
		toolbarView = rootView.findViewById(R.id.webview_buttom_toolbar);
		navView = rootView.findViewById(R.id.webview_navigate_toolbar);
		S.p("webview url is:" + fromSource);
		errorLayout = (LinearLayout) navView.findViewById(R.id.webview_error_tips);
		errorLayout.setVisibility(View.GONE);
		menuIcon = (ImageView) rootView.findViewById(R.id.webview_menu);
		shareIcon = (ImageView) rootView
				.findViewById(R.id.webview_right_button);
		backIcon = (ImageView) rootView.findViewById(R.id.ib_back);
		favIcon = (ImageView) rootView.findViewById(R.id.ib_fav);
		// Both arrows start disabled and are first updated when a page finishes.
		backIcon.setEnabled(false);
		forwardIcon = (ImageView) rootView.findViewById(R.id.ib_forward);
		forwardIcon.setEnabled(false);
		webView = (WebView) rootView.findViewById(R.id.holiday_webview);
		// JavaScript, zoom, and the wide viewport with overview mode are turned on; LOAD_NO_CACHE
		// makes every load go to the network.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(chromeClient);
		// The error tip is hidden when a page starts, shown when loading fails, and the arrows are
		// refreshed when a page finishes.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				errorLayout.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				updateNavigationButtons();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
		// This listener returns false, so the WebView still receives every touch.
		webView.setOnTouchListener(touchListener);
		webView.setDownloadListener(downloadListener);
		backIcon.setOnClickListener(navClickListener);
		forwardIcon.setOnClickListener(navClickListener);
		menuIcon.setOnClickListener(navClickListener);
		shareIcon.setOnClickListener(navClickListener);
		favIcon.setOnClickListener(navClickListener);
		tabAround = (Button)rootView.findViewById(R.id.route_around);
		tabDestRoute = (Button)rootView.findViewById(R.id.route_destroute);
		tabAbroad = (Button)rootView.findViewById(R.id.route_abroad);
		tabAround.setOnClickListener(tabClickListener);
		tabDestRoute.setOnClickListener(tabClickListener);
		tabAbroad.setOnClickListener(tabClickListener);
		// The around tab is the starting tab, so its URL is the first one loaded.
		currentTab = tabAround;
		selectTab(currentTab);		
		webView.loadUrl(aroundUrl);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The city is looked up the same way as in onCreateView, so a city change made while the
		// fragment was paused is picked up here.
		String newCityName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("outsetCity", null);
		if (StringUtils.equalsNullOrEmpty(newCityName)) {
			newCityName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("gpsOutsetCity", null);
		}
		// The page reloads only when a non-null city differs from the one already used. For
		// example, with "A" stored at creation and "B" now, the URLs get "&city=B" and the current
		// tab reloads.
		if (newCityName != null && !newCityName.equals(cityName)) {
			cityName = newCityName;
			if (!StringUtils.equalsNullOrEmpty(cityName)) {
				String cityParam = "&city="+URLEncoder.encode(cityName);
				
				aroundUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_around" + cityParam;
				destRouteUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_destroute" + cityParam;
				abroadUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_abroad" + cityParam;
			}
			// The reload follows currentTab, so the user stays on the same tab.
			if (currentTab == tabDestRoute) {
				webView.loadUrl(destRouteUrl);
			}
			else if (currentTab == tabAbroad) {
				webView.loadUrl(abroadUrl);
			}
			else {
				webView.loadUrl(aroundUrl);
			}
		}
	}

	/**
	 * Each tab click selects the tab and loads its URL, even when that tab is already current.
	 */
	OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View lastBtn = currentTab;
			switch (v.getId()) {

			case R.id.route_around:
				selectTab(tabAround);
				if (lastBtn == tabAbroad) {
					noOp();
				}
				noOp();
				webView.loadUrl(aroundUrl);
				break;
			case R.id.route_destroute:
				selectTab(tabDestRoute);
				webView.loadUrl(destRouteUrl);
				break;
			case R.id.route_abroad:
				selectTab(tabAbroad);
				webView.loadUrl(abroadUrl);
				break;
			}
		}
	};
	/**
	 * Download links are not fetched by the WebView; their URL goes to openUrl.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			openUrl(url);
		}
	};
	private String fromSource = null;
	/**
	 * These defaults carry no city parameter; they are replaced once a city is known.
	 */
	String aroundUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_around";
	String destRouteUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_destroute";
	String abroadUrl = "http://api3g.travel.example/clutter/mobile/recommend/holidayRecommend.do?dataCode=ranked_abroad";
	boolean isFirstLoad = true;
	boolean pendingLoad = false;
	protected static void noOp() {

	}
	
	/**
	 * Any click inside the popup closes it.
	 */
	OnClickListener popupClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(null != popupWindow){
				popupWindow.dismiss();
			}
		}
	};
	
	/**
	 * Before loading each page this client refreshes the arrows and hides the error tip; links are
	 * loaded in the same view, and returning true stops the default handling.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap faviconBitmap) {
			updateNavigationButtons();
			isFirstLoad = false;
			errorLayout.setVisibility(View.GONE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			updateNavigationButtons();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			errorLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			isFirstLoad = true;
			view.loadUrl(url);
			return true;
		}
	};
	private WebChromeClient chromeClient = new WebChromeClient() {

	};

	/**
	 * The null checks and canGoBack/canGoForward guards make the arrows do nothing when there is
	 * no page or no history in that direction.
	 */
	private OnClickListener navClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				if (null != HolidayRouteFragment.this.webView
						&& HolidayRouteFragment.this.webView.canGoBack()) {
					HolidayRouteFragment.this.webView.goBack();
				}
				break;
			case R.id.ib_forward:
				if (null != HolidayRouteFragment.this.webView
						&& HolidayRouteFragment.this.webView.canGoForward()) {
					HolidayRouteFragment.this.webView.goForward();
				}
				break;
			case R.id.webview_menu:
				showMenuDialog();
				break;
			case R.id.webview_right_button:
				showPopupWindow();
				break;
			}
		}
	};

	/**
	 * Returns false for every event, so touches pass through to the WebView.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
}
