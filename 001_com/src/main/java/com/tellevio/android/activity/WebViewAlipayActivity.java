/*
 * Alipay web payment page built on WebViewActivity. After the base setup it installs its own
 * client, which only shows and hides a loading dialog. It then clears any stored cookies and
 * closes on any key.
 */
package com.tellevio.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付宝网页支付页面
 *
 */

public class WebViewAlipayActivity extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Only page start and finish are overridden, so certificate errors and link loading use
		// WebViewClient's default behaviour.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadingDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoadingDialog("请稍候");
			}
		});
	
		if (CookieManager.getInstance().hasCookies()) {
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
		}
	}
	 //按任意键关闭页面
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Any key, including volume keys, closes the page and is reported as consumed.
	   finish(); 
	   return true;
	   
	  }
}
