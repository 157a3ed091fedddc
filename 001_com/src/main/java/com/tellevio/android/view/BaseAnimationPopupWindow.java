/*
 * Wraps a PopupWindow so that its content view plays an enter animation after each show call and
 * an exit animation before the window closes. The constructor loads both animations and configures
 * the window once. Every show overload runs the platform show and then animates the stored content
 * view. dismiss() only starts the exit animation; a DismissAnimationListener closes the window
 * through dismissWithoutAnimation() when that animation ends, so the real close comes one
 * animation duration after the call.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.tellevio.android.R;

/**
 * 带动画效果的popupWindow
 * 
 */
public class BaseAnimationPopupWindow extends PopupWindow {

	private Animation showAnimation;
	private Animation dismissAnimation;
	private View contentView;
	private int height;

	public BaseAnimationPopupWindow(Context context,
			int animationIn, int animationOut, final View contentView) {
		super(context);
		showAnimation = AnimationUtils.loadAnimation(context, animationIn);
		dismissAnimation = AnimationUtils.loadAnimation(context, animationOut);
		// height must be set before setupPopup, which reads it; the window fills its parent in
		// both directions.
		height = LayoutParams.FILL_PARENT;
		setupPopup(contentView);
	}

	public BaseAnimationPopupWindow(Context context, final View contentView) {
		// The default animation pair slides the content in from the bottom and out to the bottom.
		this(context, R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom, contentView);
	}

	/**
	 * 设置PopupWindow一些属性
	 */
	private void setupPopup(final View contentView) {
		this.contentView = contentView;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(height);
		setContentView(contentView);
		// 输入法弹出时调整窗口大小
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void showAsDropDown(View anchor) {
		// The platform show runs first so the content view is attached when the enter animation
		// starts; the other overloads keep the same order.
		super.showAsDropDown(anchor);
		if (contentView != null) {
			if (showAnimation != null) {
				contentView.startAnimation(showAnimation);
			}
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		if (contentView != null) {
			if (showAnimation != null) {
				contentView.startAnimation(showAnimation);
			}
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		if (contentView != null) {
			if (showAnimation != null) {
				contentView.startAnimation(showAnimation);
			}
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		if (contentView != null) {
			if (showAnimation != null) {
				contentView.startAnimation(showAnimation);
			}
		}
	}

	/**
	 * 消失弹窗，带动画效果
	 */
	@Override
	public void dismiss() {
		if (dismissAnimation != null) {
			// Stops a still-running enter animation before the exit animation starts.
			getContentView().clearAnimation();
			dismissAnimation
					.setAnimationListener(new DismissAnimationListener(this));
			getContentView().startAnimation(dismissAnimation);
		}
	}

	/**
	 * 消失弹窗，不带动画效果
	 */
	public void dismissWithoutAnimation() {
		super.dismiss();
	}

	/** 退出动画结束后才真正关闭弹窗 */
	static class DismissAnimationListener implements Animation.AnimationListener {
		private final BaseAnimationPopupWindow window;

		DismissAnimationListener(BaseAnimationPopupWindow window) {
			this.window = window;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			window.dismissWithoutAnimation();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
