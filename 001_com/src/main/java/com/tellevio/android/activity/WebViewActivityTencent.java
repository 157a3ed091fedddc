/*
 * Opens the Tencent Weibo authorization page in a WebView with JavaScript enabled, at
 * Urls.tencentLoginUrl followed by the common parameters from LvmmApi. The client shows a loading
 * dialog on each page start, hides it on finish, cancels pages with certificate errors and keeps
 * every link inside the WebView. Stored cookies are cleared after the load has been requested.
 * Back walks the page history before closing.
 */
package com.tellevio.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellevio.android.R;
import com.tellevio.android.base.http.LvmmApi;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.view.ActionBarView;

public class WebViewActivityTencent extends BaseFragMentActivity {

	private WebView webView;
	private ActionBarView actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_activity);

		actionBar = new ActionBarView(this, true);
		actionBar.getLeftIcon();
		actionBar.getTitleView().setText("授权使用腾讯微博账号");
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
	
		String params = LvmmApi.addCommonParams(this, null).toString();
		String url =   Urls.tencentLoginUrl + params;

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadingDialog();
			}

			// 页面开始访问呼叫此接口，参数为欲访问的URL
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoadingDialog("请稍候...");
			}

			// SSL证书错误时取消加载
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load each link itself instead of handing it to
				// another app.
				return false;
			}
		});

		webView.loadUrl(url);
		
		// Cookies are removed only when some exist; the sync manager instance is created first.
		if(CookieManager.getInstance().hasCookies()){
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie(); 
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back goes one page back while history exists, otherwise it closes the activity; other
		// keys return false and get no handling here.
		if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = false;
		}

		return result;
	}
}
