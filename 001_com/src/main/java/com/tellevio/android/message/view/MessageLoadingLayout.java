/*
 * Adds a lazily inflated full-size panel to this FrameLayout and switches it between a loading
 * animation, a no-data message, a no-data message with an underlined link, an error message and
 * hidden. Every public method inflates the panel on first use through initView, and initView
 * always makes the panel visible and resets it to the loading state, so a show call on a fresh
 * layout passes through loading before applying its own visibility set. Callers reach the refresh
 * button and the link view through getters to attach listeners, and those getters inflate the
 * panel too.
 */
package com.tellevio.android.message.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 加载条
 */
public class MessageLoadingLayout extends FrameLayout {

	private Context context;
	private View loadingView;

	private TextView contentText;
	private TextView noticeText;
	private TextView toOtherTextView;
	private TextView backText;
	private LinearLayout buttonLayout;
	private Button refreshButton;

	private ImageView loadingImage;
	private ImageView finishImage;


	public MessageLoadingLayout(Context context) {
		this(context, null);
	}

	public MessageLoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageLoadingLayout(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 准备
	 */
	public void prepare() {
		// Calls initView even when the panel exists, so this re-shows a hidden panel and restarts
		// the loading animation.
		initView();
	}

	/**
	 * handler处理无数据数情况--显示为无结果
	 */
	public void showNoData(String text) {
		// First use inflates and enters the loading state, which the lines below then override.
		if (loadingView == null) {
			initView();
		}
		loadingView.setVisibility(View.VISIBLE);
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
		toOtherTextView.setVisibility(View.GONE);
		contentText.setText(text);

		contentText.setTextColor(context.getResources().getColor(R.color.color_666666));

		DisplayUtils.setBackground(finishImage, context.getResources().getDrawable(R.drawable.loading_nodata));
	}

	/**
	 * handler处理无数据数情况--显示为无结果，并显示跳转文字
	 */
	public void showNoDataWithAction(String text) {
		if (loadingView == null) {
			initView();
		}
		loadingView.setVisibility(View.VISIBLE);
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
		// Differs from showNoData only in showing the underlined link view that getToOtherTextView
		// returns.
		toOtherTextView.setVisibility(View.VISIBLE);
		contentText.setText(text);

		contentText.setTextColor(context.getResources().getColor(R.color.color_666666));

		DisplayUtils.setBackground(finishImage, context.getResources().getDrawable(R.drawable.loading_nodata));
	}

	/**
	 * 隐藏加载层并结束动画
	 */
	public void hideLoading() {
		// On a first call this inflates and starts the animation only to hide and stop it at once,
		// leaving the panel attached but gone.
		if (loadingView == null) {
			initView();
		}

		hideView();
		stopAnimation();
	}

	/**
	 * 处理异常情况--显示加载数据失败
	 */
	public void showError(Throwable throwable) {
		if (loadingView == null) {
			initView();
		}

		loadingView.setVisibility(View.VISIBLE);
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		toOtherTextView.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);

		// Connectivity picks the text: offline gives a check-your-network notice with the error
		// image, otherwise a try-later message with an empty notice and the failure image.
		if (!NetworkUtils.isConnected(context)) {
			contentText.setText("亲,信息未加载成功");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));

			noticeText.setText("请检查你的手机网络设置，点击重新加载");
			DisplayUtils.setBackground(finishImage, context.getResources().getDrawable(R.drawable.loading_errer));
		} else {
			if(throwable != null){
				throwable.getMessage();
			}
			contentText.setText("哎呀，网络不给力\n请稍后再试试吧");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));

			noticeText.setText("");
			DisplayUtils.setBackground(finishImage, context.getResources().getDrawable(R.drawable.failure));
		}
	}

	/**
	 * Returns the button that showError reveals so a caller can set its click handler; a first
	 * call leaves the panel in the loading state.
	 */
	public Button getRefreshButton() {
		if (loadingView == null) {
			initView();

		}
		return refreshButton;
	}

	public TextView getToOtherTextView() {
		if (loadingView == null) {
			initView();

		}
		return toOtherTextView;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Inflation happens once; later calls reuse the same views and only reset their
		// visibility.
		if (loadingView == null) {
			// With a null root the layout's own root params are not applied, so match-parent
			// params are built here and passed to addView.
			loadingView = LayoutInflater.from(context).inflate(
					R.layout.travel_assistant_loading, null);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contentText = (TextView) loadingView.findViewById(R.id.tv_context);
			noticeText = (TextView) loadingView.findViewById(R.id.tv_notice);
			backText = (TextView) loadingView.findViewById(R.id.tv_back);

			buttonLayout = (LinearLayout)loadingView.findViewById(R.id.btn_layout);
			refreshButton = (Button) loadingView.findViewById(R.id.btn_fresh);

			loadingImage = (ImageView) loadingView.findViewById(R.id.img_loading);
			finishImage = (ImageView) loadingView.findViewById(R.id.img_finish);

			// startAnimation and stopAnimation cast this background to AnimationDrawable, so
			// loading_anim must stay an animation drawable or both throw ClassCastException.
			loadingImage.setBackgroundResource(R.drawable.loading_anim);

			toOtherTextView = (TextView) loadingView.findViewById(R.id.tv_to_other);
			//设置下划线
			toOtherTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			//设置反锯齿
			toOtherTextView.getPaint().setAntiAlias(true);

			// 针对这一层进行点击拦截
			loadingView.setOnTouchListener(new LoadingTouchListener(this));
			addView(loadingView, params);
		}
		// Makes a panel hidden by hideView visible again before resetting it to loading.
		if (loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		showLoadingState();

	}

	/**
	 * Only the animated image stays visible; every message, image and button is gone.
	 */
	private void showLoadingState() {
		startAnimation();
		loadingImage.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		finishImage.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
		toOtherTextView.setVisibility(View.GONE);
	}

	/**
	 * 结束动画
	 */
	private void stopAnimation() {
		AnimationDrawable animatable = (AnimationDrawable) loadingImage.getBackground();
		// Checking first lets this run whether or not the animation was ever started.
		if(animatable.isRunning()) {
			animatable.stop();
		}
	}

	/**
	 * 开始动画
	 */
	private void startAnimation() {
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();
	}

	/**
	 * Hides only an existing visible panel and keeps its views, so a later show call reuses them.
	 */
	private void hideView() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
	}

}
