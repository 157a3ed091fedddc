/*
 * Bottom popup whose panel slides up from below while the dimmed window background fades in, and
 * slides back down before the window really closes. The constructor runs the subclass hooks for
 * content, slide view and views around setupWindow, so subclasses build their views before their
 * own constructor body runs. Both show overrides start the fade, show the window, then start the
 * slide; dismiss plays the reverse slide and closes only when it ends.
 */
package com.alsaria.android.hybrid.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alsaria.android.hybrid.R;

public abstract class BaseMapPopupWindow extends PopupWindow {

	protected Context context;

	private ObjectAnimator showAnimator;
	private ObjectAnimator dismissAnimator;

	/**
	 * The abstract hooks, getContentHeight included, run here before subclass field initializers,
	 * so a subclass field set in a hook must have no initializer or it is reset afterwards.
	 */
	public BaseMapPopupWindow(Context context) {
		super(context);
		this.context = context;

		initContentView();
		getSlideView();
		setupWindow();
		initViews();
	}

	/**
	 * 初始化popup window 的contentView
	 */
	protected abstract void initContentView();

	/**
	 * 得到popupWindow的子视图，即要从底部划入的视图
	 */
	protected abstract View getSlideView();

	/**
	 * 初始化视图
	 */
	protected abstract void initViews();

	private void setupWindow() {
		setFocusable(true);
		setTouchable(true);
		setBackgroundDrawable(new ColorDrawable((0xB0000000)));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		setHeight(getContentHeight());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		fadeInBackground();
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		slideIn();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		fadeInBackground();
		super.showAtLocation(parent, gravity, x, y);
		slideIn();
	}

	/**
	 * "In" moves the view from one view-height below its resting place up to it; "out" does the
	 * reverse and then closes the window through the listener; each plays over 400 ms.
	 */
	private ObjectAnimator createSlideAnimator(final View view, boolean isIn) {
		ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(view);
		animator.setPropertyName("translationY");
		animator.setDuration(400L);

		if (isIn) {
			animator.setFloatValues(view.getHeight(), 0);
		} else {
			animator.setFloatValues(0, view.getHeight());
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					dismissImmediately();
				}
			});
		}

		return animator;
	}

	/**
	 * Calls PopupWindow's dismiss directly, because the overridden dismiss would start the slide
	 * animation again instead of closing.
	 */
	private void dismissImmediately() {
		super.dismiss();
	}

	/**
	 * The animator is built once and reused; if the view has no height yet, building waits for a
	 * post so the start offset is not 0.
	 */
	private void slideIn() {
		if (showAnimator == null) {
			if (getSlideView().getHeight() == 0) {
				// 视图尚未完成测量，等布局后再创建动画
				getSlideView().post(new Runnable() {
					@Override
					public void run() {
						showAnimator = createSlideAnimator(getSlideView(), true);
						showAnimator.start();
					}
				});
				return;
			}
			showAnimator = createSlideAnimator(getSlideView(), true);
		}

		showAnimator.start();
	}

	private ValueAnimator backgroundAnimator;

	private void fadeInBackground() {
		if (backgroundAnimator != null) {
			backgroundAnimator.start();
		}

		backgroundAnimator = new ValueAnimator();
		backgroundAnimator.setDuration(200L);
		// Alpha rises from 0 to 128 over 200 ms; each frame casts the float, e.g. 64.7 to 64, and
		// applies it to a mutated background so other users of the drawable keep their alpha.
		backgroundAnimator.setFloatValues(0, 128);
		backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				final int realAlpha = (int) value;
				getBackground().mutate().setAlpha(realAlpha);
			}
		});
		backgroundAnimator.start();
	}

	@Override
	public void dismiss() {
		if (dismissAnimator == null) {
			dismissAnimator = createSlideAnimator(getSlideView(), false);
		}

		// A second dismiss during the slide is ignored, so the window closes once.
		if (dismissAnimator.isRunning()) {
			return;
		}

		// Refreshes the end offset to the current height, since the reused animator kept the
		// height from its first use; e.g. a panel that grew from 300 to 450 now slides 0 to 450.
		dismissAnimator.setFloatValues(0, getSlideView().getHeight());
		dismissAnimator.start();
	}

	/**
	 * 得到Content的高度
	 */
	public abstract int getContentHeight();

}
