/*
 * Shows the page-loading state for a web view: an animated loading panel, a progress bar, and
 * pull-refresh views handed to the wrapper. The host supplies views through setLoadingViews and
 * setRefreshViews before calling the show, hide, progress or refresh methods, which use them
 * without null checks.
 */
package com.tellevio.android.webview.plugin;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsaria.base.webview.WebViewWrapper;

public class H5UIPlugin extends BasePlugin {

	private Fragment fragment;
	private Activity activity;
	private WebViewWrapper webView;

	private ProgressBar progressBar;
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;
	private View headerView;
	private View footerView;

	public H5UIPlugin(Fragment fragment, WebViewWrapper webWrapper) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.webView = webWrapper;
	}

	public void setLoadingViews(LinearLayout layout, ImageView imageView, ProgressBar progressBar) {
		loadingLayout = layout;
		loadingIcon = imageView;
		this.progressBar = progressBar;
	}

	public void setRefreshViews(View header, View footer) {
		headerView = header;
		footerView = footer;
	}

	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		// The loading icon's background must be an AnimationDrawable; start is skipped if the
		// animation is already running.
		AnimationDrawable loadingDrawable = (AnimationDrawable)loadingIcon.getBackground();
		if (!loadingDrawable.isRunning()) loadingDrawable.start();
	}

	public void hideLoading() {
		AnimationDrawable loadingDrawable = (AnimationDrawable)loadingIcon.getBackground();
		if (loadingDrawable.isRunning()) loadingDrawable.stop();
		loadingLayout.setVisibility(View.GONE);
	}

	public void setProgress(int progress) {
		// 100 means loaded and hides the bar; any other value reshows the bar if it is hidden and
		// sets the value.
		if(progress == 100){
			progressBar.setVisibility(View.GONE);//加载完网页进度条消失  
		} else{
			if(progressBar.getVisibility() == View.GONE){
				progressBar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
			}
			progressBar.setProgress(progress); //设置进度值  
		}
	}

	public void setupPullRefresh() {
		// Passes whatever setRefreshViews stored, which is null if it was never called.
		webView.setRefreshViews(headerView, footerView);
	}
}
