/*
 * Manages a full-size overlay, inflated lazily from the loading layout and added on top of this
 * frame's content, that switches between a loading animation, an empty message, an error message
 * with a refresh button, and hidden. Every public method except setEmptyImage inflates the overlay
 * on first use; inflation itself puts it in the loading state, which the calling method then
 * overrides. The animation lives in the loading image's background and is stopped when leaving the
 * loading state or detaching. An image set through setEmptyImage replaces the default empty and
 * error pictures.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 加载提示，显示加载中，加载失败，重新加载等。
 */
public class LoadingLayout extends FrameLayout
{
	/** 加载中，提示背景图片 */
	private View loadingView;
	private TextView contentText;
	private TextView noticeText;
	private TextView backText;
	private Button refreshButton;
	private ImageView loadingImage;
	private ImageView finishImage;
	private Context context;
	/**
	 * -1 means no custom image has been set.
	 */
	private int emptyImageRes = -1;

	public LoadingLayout(Context context)
	{
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	
	/**
	 * Inflates the overlay if needed, makes it visible and switches it to the loading state with
	 * the animation running, even if it was hidden or showing a message.
	 */
	public void reload(){
		inflateView();
	}
	
	
	/**
	 * Any value other than -1 stops showEmpty and showError from replacing the image with their
	 * defaults. The image is applied to finishImage now if it exists, otherwise when the overlay
	 * is inflated.
	 */
	public void setEmptyImage(int imgRes){
		this.emptyImageRes = imgRes;
		DisplayUtils.setBackground(finishImage, imgRes);
	}
	
	/**
	 * 显示数据为空
	 * 
	 * @param text
	 *            提示文字
	 **/
	public void showEmpty(String text)
	{
		// A first call inflates the overlay, which passes through the loading state; the following
		// lines override it with the empty state.
		if (loadingView == null)
		{
			inflateView();
		}
		loadingView.setVisibility(VISIBLE);
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
		contentText.setText(text);
		
		// Falls back to the application context so the colour lookup below has a Context.
		if(context == null){
			context = LvmmBaseApplication.getInstance().getApplication();
		}
		
		contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
		
		// The default no-data picture is applied only when no custom image was set.
		if(emptyImageRes == -1){
			DisplayUtils.setBackground(finishImage, R.drawable.loading_nodata);
		}
	}
	
	/**
	 * 显示数据为空
	 * 
	 * @param text
	 *            提示文字
	 **/
	public void showEmpty(SpannableString text)
	{
		if (loadingView == null)
		{
			inflateView();
		}
		loadingView.setVisibility(VISIBLE);
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
		contentText.setText(text);
		// Lets clickable spans in the text respond to taps; the String overload does not set or
		// reset this movement method.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		
		if(context == null){
			context = LvmmBaseApplication.getInstance().getApplication();
		}
		
		contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
		
		if(emptyImageRes == -1){
			DisplayUtils.setBackground(finishImage, R.drawable.loading_nodata);
		}
	}
	
	/**
	 * 隐藏加载中布局
	 */
	public  void hide()
	{
		// Even the first call creates the overlay, which starts the loading animation; hideView
		// and stopAnimation then hide it and stop the animation.
		if (loadingView == null)
		{
			inflateView();
		}
		hideView();
		stopAnimation();
	}

	/**
	 * 加载失败
	 */
	public void showError(Throwable t)
	{
		if (loadingView == null)
		{
			inflateView();
		}
		loadingView.setVisibility(VISIBLE);
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		backText.setVisibility(View.GONE);
		if(context == null){
			context = LvmmBaseApplication.getInstance().getApplication();
		}
		
		// Picks the message by connectivity: without a connection it asks the user to check the
		// network, otherwise it shows a generic try-again message with an empty notice line; the
		// refresh button is visible in both cases.
		if(!NetworkUtils.isConnected(context))
		{
			contentText.setText("亲,信息未加载成功");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
			noticeText.setText("请检查你的手机网络设置，点击重新加载");
			
			if(emptyImageRes == -1){
				DisplayUtils.setBackground(finishImage, R.drawable.loading_errer);
			}
			
		}else
		{
			if(null != t)
			{
				t.getMessage();
			}
			contentText.setText("哎呀，网络不给力\n请稍后再试试吧");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
			noticeText.setText("");
			if(emptyImageRes == -1){
				DisplayUtils.setBackground(finishImage, R.drawable.failure);
			}
		}
	}
	
	/**
	 * Inflating first makes the returned button non-null so a caller can attach a click listener;
	 * a first call also shows the loading state.
	 */
	public Button getRefreshButton()
	{
		if (loadingView == null)
		{
			inflateView();
		}
		return refreshButton;
	}
	
	private void inflateView()
	{
		if (null == loadingView)
		{
			// Inflated without a parent and then added last, so FrameLayout draws it above the
			// content children and MATCH_PARENT makes it cover the whole frame.
			loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			contentText = (TextView)loadingView.findViewById(R.id.tv_context);
			noticeText = (TextView)loadingView.findViewById(R.id.tv_notice);
			backText = (TextView)loadingView.findViewById(R.id.tv_back);
			refreshButton = (Button)loadingView.findViewById(R.id.btn_fresh);
			loadingImage = (ImageView)loadingView.findViewById(R.id.img_loading);
			finishImage = (ImageView)loadingView.findViewById(R.id.img_finish);
			if (emptyImageRes != -1)
			{
				DisplayUtils.setBackground(finishImage, emptyImageRes);
			}
			loadingImage.setBackgroundResource(R.drawable.loading_now_page_anim);
			// Returning true consumes every touch that reaches the overlay, so the content
			// underneath does not react while it is shown.
			loadingView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});
			addView(loadingView, layoutParams);
		}
		// Runs on every call, so an existing overlay is also made visible and reset to the loading
		// state.
		if (loadingView.getVisibility() != VISIBLE)
		{
			loadingView.setVisibility(VISIBLE);
		}
		showLoading();
	}
	
	private void showLoading() 
	{
		startAnimation();
		loadingImage.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		finishImage.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
	}
	/**
	 * 暂停动画播放
	 */
	private void stopAnimation()
	{	
		// Before inflation there is no image, so stopping is skipped; the cast relies on the
		// animation background set during inflation.
		if(null != loadingImage)
		{
			AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getBackground();
			if (animationDrawable.isRunning())
				animationDrawable.stop();
		}
	}
	
	/**
	 * No null check: it is reached only through showLoading after the overlay has been inflated.
	 */
	private void startAnimation()
	{
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();
	}

	/**
	 * 隐藏加载中布局
	 */
	private void hideView()
	{
		// Hides only a visible overlay; a missing overlay is left alone.
		if (loadingView != null && loadingView.getVisibility() == VISIBLE)
		{
			loadingView.setVisibility(GONE);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the frame animation when the view leaves the window.
		stopAnimation();
	}
	
}
