/*
 * FrameLayout that lazily inflates a full-size overlay and switches it between a loading
 * animation, an empty-data message, an error message with a refresh button, and hidden. Every
 * public method inflates the overlay on first use through ensureView, which also makes it visible
 * and resets it to the loading state. showEmpty and showError then overwrite that state, and
 * hideLoading hides it again. While the overlay shows, it consumes all touches.
 */
package com.alsaria.mine.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.mine.R;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 加载页面布局
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * Kept to resolve colors and drawables and to check network availability.
	 */
	private Context context;
	private View loadingView;
	private ImageView loadingImage;
	private TextView noticeText;
	private TextView contentText;
	private LinearLayout buttonLayout;
	private ImageView finishImage;
	private TextView backText;
	private Button refreshButton;
	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		
	}
	
	/**
	 * ensureView both shows the overlay and resets it to the loading animation, so nothing else is
	 * needed here.
	 */
	public void showLoading(){
		ensureView();
	}
	
	public void showEmpty(String message) {
		// On first use ensureView starts the loading state, so the steps below must follow it to
		// overwrite that state.
		if(loadingView == null){
			ensureView();
		}
		loadingView.setVisibility(View.VISIBLE);
		stopLoadingAnim();  //停止动画
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		
		contentText.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
		contentText.setText(message);
		contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
		DisplayUtils.setDrawable(finishImage, context.getResources().getDrawable(R.drawable.loading_nodata));
	}
	
	/**
	 * On the first call this inflates the overlay and starts the animation only to hide and stop
	 * them at once.
	 */
	public void hideLoading(){
		if(loadingView == null){
			ensureView();
		}
		hideView();
		stopLoadingAnim();
	}
	
	public void showError(Throwable throwable) {
		if(loadingView == null){
			ensureView();
		}
		loadingView.setVisibility(View.VISIBLE);
		stopLoadingAnim();   //停止动画
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		
		noticeText.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		backText.setVisibility(View.GONE);
		
		// The text and image depend only on whether a network is available.
		if(!NetworkUtils.isNetworkAvailable(context)){
			contentText.setText("亲,信息未加载成功");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
			noticeText.setText("请检查你的手机网络设置，点击重新加载");
			DisplayUtils.setDrawable(finishImage, context.getResources().getDrawable(R.drawable.loading_errer));
		}else{
			if (throwable != null) {
				throwable.getMessage();
			}
			contentText.setText("哎呀，网络不给力\n请稍后再试试吧");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
			noticeText.setText("");
			DisplayUtils.setDrawable(finishImage, context.getResources().getDrawable(R.drawable.failure));
		}
	}
	
	/**
	 * Inflates on the first call so a click listener can be attached early; doing so also shows
	 * the loading overlay.
	 */
	public Button getRefreshButton(){
		if(loadingView == null){
			ensureView();
		}
		return refreshButton;
	}
	
	/**
	 * Runs the loading reset on every call, not only when inflating, so any earlier empty or error
	 * state is cleared.
	 */
	private void ensureView(){
		if(loadingView == null){
			// Inflating with a null parent drops the layout's own root params, which is why
			// MATCH_PARENT params are passed to addView below.
			loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			contentText = (TextView) loadingView.findViewById(R.id.tv_context);
			noticeText = (TextView) loadingView.findViewById(R.id.tv_notice);
			backText = (TextView) loadingView.findViewById(R.id.tv_back);
			buttonLayout = (LinearLayout) loadingView.findViewById(R.id.btn_layout);
			refreshButton = (Button) loadingView.findViewById(R.id.btn_fresh);
			loadingImage = (ImageView) loadingView.findViewById(R.id.img_loading);
			finishImage = (ImageView) loadingView.findViewById(R.id.img_finish);
			// This background must be an AnimationDrawable, because both startLoadingAnim and
			// stopLoadingAnim cast it to one.
			loadingImage.setBackgroundResource(R.drawable.loading_anim);
			loadingView.setOnTouchListener(new RemarkLayoutListener(this));
			addView(loadingView, params);
		}
		if(loadingView.getVisibility() != View.VISIBLE){
			loadingView.setVisibility(View.VISIBLE);
		}
		resetToLoading();
	}
	
	private void resetToLoading() {
		startLoadingAnim(); //开始动画
		loadingImage.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		finishImage.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
	}

	private void stopLoadingAnim() {
		// The isRunning check lets this run when the animation has already stopped, for example on
		// a second showError.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
    	if(animationDrawable.isRunning()){
       		animationDrawable.stop();
    	}
	}

	private void startLoadingAnim() {
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();
	}
	
	/**
	 * Only sets the overlay to GONE; the inflated views stay attached and are reused by the next
	 * call.
	 */
	private void hideView() {
		if(loadingView != null){
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
		}
		
	}

	/** The overlay takes the touches meant for the content under it while it shows. */
	private static class RemarkLayoutListener implements OnTouchListener {

		/**
		 * The layout argument is not stored.
		 */
		RemarkLayoutListener(LoadingLayout layout) {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	}
}
