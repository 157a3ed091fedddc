/*
 * Covers a host frame with a loading, error or message panel that is inflated from
 * R.layout.loading the first time it is needed. Every public entry point goes through
 * ensureViewsShown(), which inflates the panel once, makes it visible and resets it to the
 * animated loading state. The error and message methods then change that state by toggling child
 * visibility and stopping the frame animation. The panel consumes all touches, so content
 * underneath cannot be clicked while it is shown. hide() only changes visibility and keeps the
 * inflated views for reuse.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.comminfo.R;

/**
 * 加载蒙层：
 * 1：用在 webview 或者其他 fragment 上
 * 2：show(); 显示加载中蒙层
 * 3：hide(); 隐藏加载中蒙层
 * 4：showError(); 显示错误蒙层
 */
public class CommonLoadingLayout extends FrameLayout {
	/**
	 * Stays null until the first call that needs the panel. Its nullness shows whether the child
	 * view fields below have been set.
	 */
	private ConstraintLayout container;
	private View topSpace;
	private TextView tv_context, tv_notice, tv_back;
    private Button btn_fresh;
	private ImageView img_loading;
	private ImageView img_finish;
	private int defaultBackgroundRes = -1;
	private int loadingAnimRes = R.drawable.loading_anim;
	/**
	 * Kept from the constructor. showError() fills it from ComponentManager2 if it is null.
	 */
	private Context context;


	public CommonLoadingLayout(Context context) {
		this(context, null);
	}

	public CommonLoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonLoadingLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;

	}

	/**显示加载中界面
	 *
	 */
	public void show(){
		ensureViewsShown();
	}

	/**隐藏加载异常界面
	 *
	 */
	public void hide(){
		// Calling hide() before any show still inflates the panel and briefly starts the
		// animation, so later calls find the views.
		if (container == null) {
			ensureViewsShown();
		}
		hideContainer();
		stopLoadingAnimation();

	}

	/**隐藏加载框，显示错误
	 * @param error
	 */
	public void showError(Throwable error) {
		if (container == null) {
			ensureViewsShown();
		}
		stopLoadingAnimation();
		img_loading.setVisibility(View.GONE);
        tv_context.setVisibility(View.VISIBLE);
        tv_notice.setVisibility(View.GONE);
		img_finish.setVisibility(View.VISIBLE);
		btn_fresh.setVisibility(View.VISIBLE);
        tv_back.setVisibility(View.GONE);
		if (this.context==null){
            this.context = ComponentManager2.getInstance().getContext();
        }
		// The message depends on connectivity: with no connection it asks the user to check
		// network settings, otherwise it shows a weak-network message.
		boolean isNetworkConnected = NetworkUtils.isNetworkConnected(this.context);
		if (!isNetworkConnected){
			tv_context.setText("网络连接异常，请检查网络设置哦~");
		}else{
			tv_context.setText("哎呀，网络不给力哦~");
		}
		DisplayUtils.setImageResource(img_finish, com.alsaria.android.foundation.R.drawable.bg_none_net);
	}


	private void ensureViewsShown() {
		if (container == null) {
			// Inflated with a null root and then added with explicit MATCH_PARENT params, so the
			// panel fills this frame whatever the layout's root declares.
			container = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.loading, null);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			topSpace = container.findViewById(R.id.top_space);
			tv_context = (TextView) container.findViewById(R.id.tv_context);
			tv_notice = (TextView) container.findViewById(R.id.tv_notice);
			tv_back = (TextView) container.findViewById(R.id.tv_back);
			btn_fresh = container.findViewById(R.id.btn_fresh);
			img_loading = container.findViewById(R.id.img_loading);
			img_finish = container.findViewById(R.id.img_finish);
			img_loading.setBackgroundResource(loadingAnimRes);
			// Returning true consumes every touch on the panel, which blocks clicks on the content
			// it covers.
			container.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
			addView(container, layoutParams);
		}
		if(container.getVisibility() != View.VISIBLE){
			container.setVisibility(View.VISIBLE);
		}
		// Runs on every call, so show() after showError() brings back the spinner and hides the
		// error views.
		showLoadingState();
	}
	/** 显示加载中界面, as show(). */
	public void showLoading() {
		show();
	}

	/** The refresh button of the error state (inflated on first use). */
	public Button getRefreshButton() {
		// On first access the panel is inflated and hidden at once, so a caller can attach a click
		// listener before any error is shown.
		if (container == null) {
			ensureViewsShown();
			hideContainer();
			stopLoadingAnimation();
		}
		return btn_fresh;
	}

	/**
	 * A message in place of the content, without the loading animation, the space above it
	 * topSpaceDp high.
	 */
	public void showLoadingMessage(String message, int topSpaceDp) {
		ensureViewsShown();
		stopLoadingAnimation();
		img_loading.setVisibility(View.GONE);
		tv_context.setVisibility(View.VISIBLE);
		tv_context.setText(message);
		// Converts dp to pixels; for example, 24 dp at density 3.0 gives 72 px.
		topSpace.getLayoutParams().height = (int) (topSpaceDp * getResources().getDisplayMetrics().density);
		topSpace.requestLayout();
	}

	/**
	 * loading加载框
	 */
	private void showLoadingState() {
		startLoadingAnimation();
		img_loading.setVisibility(View.VISIBLE);
        tv_context.setVisibility(View.GONE);
        tv_notice.setVisibility(View.GONE);
        img_finish.setVisibility(View.GONE);
        btn_fresh.setVisibility(View.GONE);
        tv_back.setVisibility(View.GONE);
	}

	private void stopLoadingAnimation() {
		// This can run before inflation, for example from onDetachedFromWindow(), so a missing
		// image view is ignored.
		if (img_loading == null) return;
		AnimationDrawable drawable = (AnimationDrawable) img_loading.getBackground();
		if (drawable.isRunning()) drawable.stop();
	}

	private void startLoadingAnimation() {
		// Relies on loadingAnimRes being an animation drawable, which was set as the image's
		// background at inflation; any other drawable would fail the cast.
		AnimationDrawable drawable = (AnimationDrawable) img_loading.getBackground();
		drawable.start();
	}

	private void hideContainer() {
		if (container != null && container.getVisibility() == View.VISIBLE) container.setVisibility(View.GONE);
	}

    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the frame animation when the view leaves the window, so it does not keep running
		// offscreen.
		stopLoadingAnimation();
	}
}
