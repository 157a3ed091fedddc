/*
 * A PopupWindow that slides its content up from below on show and back down on dismiss, by
 * animating translationY over 500 ms between the content height and 0. Both show overrides call
 * animateShow after the window appears. dismiss runs the exit animation and closes the window only
 * when it ends, through dismissNow. With animated false, showing and dismissing behave as in
 * PopupWindow.
 */
package com.alsaria.mine.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 加入动画的PopupWindow
 * 
 */
public class AnimatedPopupWindow extends PopupWindow {

	private boolean animated;
	private ObjectAnimator showAnimator, dismissAnimator;

	public AnimatedPopupWindow(View contentView, int width, int height, boolean animated) {
		// The final true makes the window focusable.
		super(contentView, width, height, true);
		this.animated = animated;	// 设为false可以取消动画效果
	}

	private void animateShow() {
		if (animated && showAnimator == null) {
			if (getContentView().getHeight() == 0) {	// 第一次getContentView().getHeight()为0, 要post之后才能取到真实的高度
                getContentView().post(new Runnable() {

					@Override
					public void run() {
						showAnimator = createAnimator(true);

						showAnimator.start();
					}
				});
			} else {
				showAnimator = createAnimator(true);
			}
		}
		// Reused on later shows with the current height; on a first show with zero height
		// showAnimator is still null here, and the posted runnable starts it instead.
		if (showAnimator != null && !showAnimator.isRunning()) {
			showAnimator.setFloatValues(getContentView().getHeight(), 0);
			showAnimator.start();
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);

		animateShow();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		animateShow();
	}

	@Override
	public void dismiss() {
		if (! animated) {
			super.dismiss();
			return;
		}
		
		if (dismissAnimator == null) {
			dismissAnimator = createAnimator(false);
		}
		// A second dismiss while the exit animation runs is ignored, so the window is closed once.
		if (dismissAnimator.isRunning()) return;
		dismissAnimator.setFloatValues(0, getContentView().getHeight());
		dismissAnimator.start();
	}

	private ObjectAnimator createAnimator(boolean show) {
		View contentView = getContentView();
		ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(contentView);
		animator.setPropertyName("translationY");
		animator.setDuration(500);
		if (show) {
			animator.setFloatValues(contentView.getHeight(), 0);
		} else {
			animator.setFloatValues(0, contentView.getHeight());
			animator.addListener(new AnimatorListenerAdapter() {	// 为dismiss时的动画设置一个结束监听器, 当动画结束时应该真正进行windowPopup的dismiss操作
	            @Override
	            public void onAnimationEnd(Animator animation) {
	            	dismissNow();
	            }

			});
		}
		return animator;
	}

	/**
	 * Calling the overridden dismiss() from the end listener would start the exit animation again
	 * instead of closing, so this goes straight to PopupWindow.
	 */
	private void dismissNow() {
		super.dismiss();	// 调用父类的dismiss直接退出
	}

}
