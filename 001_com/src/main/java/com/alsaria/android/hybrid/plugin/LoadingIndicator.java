/*
 * Shows and hides a web page's loading state: a layout holding a frame-animated image, a progress
 * bar, and a pair of error and empty views. The views are supplied after construction through the
 * two bind methods, and each show, hide or progress call acts on them directly, while switching
 * the placeholders is handed to WebViewHelper.
 */
package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.webview.WebViewHelper;

/**
 * 页面加载控件
 */
public class LoadingIndicator extends BasePlugin {
	private Fragment fragment;
	private Activity activity;
	private WebViewHelper webViewBridge;

	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private ProgressBar progressBar;

	private View placeholderView;
	private View emptyView;

	
	public LoadingIndicator(Fragment fragment, WebViewHelper bridge) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.webViewBridge = bridge;
	}
	
	/**
	 * webview加载
	 */
	public void bindLoadingViews(LinearLayout layoutLoading, ImageView imageLoading, ProgressBar progressBar) {
		// Must be called before showLoading, hideLoading or setProgress, since those methods use
		// these fields without null checks.
		this.loadingLayout = layoutLoading;
		this.loadingImage = imageLoading;
		this.progressBar = progressBar;
	}
	
	/**
	 * 没网，出错时空白页
	 */
	public void bindPlaceholderViews(View layoutError, View layoutEmpty) {
		this.placeholderView = layoutError;
		this.emptyView = layoutEmpty;
	}
	
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		// The image's background must be an AnimationDrawable; it is started only when not
		// running, so repeated calls do not restart the frames.
		AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
		if (!anim.isRunning()) { // 是否正在运行帧动画
			anim.start(); // 开始运行帧动画
		}
	}

	public void hideLoading() {
		AnimationDrawable anim = (AnimationDrawable) loadingImage
				.getBackground();
		if (anim.isRunning()) {
			anim.stop();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	public void setProgress(int newProgress) {
		// 100 hides the bar, and any other value shows it and sets that level, so 40 followed by
		// 100 leaves it hidden.
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
		}
	}

	/**
	 * 显示webview空白页
	 */
	public void showPlaceholders() {
		// Passes placeholderView as the first view and emptyView as the second, so the helper
		// method's name tells which one is shown.
		webViewBridge.showFirstHideSecond(placeholderView, emptyView);
	}

	/**
	 * 隐藏webview空白页
	 */
	public void hidePlaceholders() {
		webViewBridge.hideFirstShowSecond(placeholderView, emptyView);
	}
}
