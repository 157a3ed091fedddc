/*
 * A focusable PopupWindow that, when animated, slides its content view up into place after showing
 * and back down before closing. Both show entry points start the slide once the window is up.
 * dismiss plays the reverse slide and closes the window only when that animation ends, through
 * dismissNow. Each animator is built once and reused, with its range refreshed from the content
 * height.
 */
package com.alsaria.comminfo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 带动画效果的popupWindow
 */
public class AnimatedPopupWindow extends PopupWindow {

	/**
	 * Created on first use and kept; show and dismiss reset the float range to the current height
	 * each time.
	 */
	private ObjectAnimator showAnimator, dismissAnimator;//展示动画，消失动画
	private boolean animated;//是否需要动画

	public AnimatedPopupWindow(View contentView, int width, int height, boolean animated) {
		super(contentView, width, height, true);
		this.animated = animated;
	}

	/**
	 * 执行弹出动画
	 */
	private void startShowAnimation(){
		if(animated && showAnimator == null){
			// A height of zero means the view is not laid out yet, so the animator is built and
			// started after the next layout pass; starting now would slide from 0 to 0.
			if(getContentView().getHeight() == 0){
				getContentView().post(new Runnable() {
					@Override
					public void run() {
						showAnimator = createAnimator(true);
						showAnimator.start();
					}
				});
				return;
			}
			showAnimator = createAnimator(true);
		}
		if(showAnimator != null && !showAnimator.isRunning()){
			showAnimator.setFloatValues(getContentView().getHeight(), 0);
			showAnimator.start();
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		startShowAnimation();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		startShowAnimation();
	}

	@Override
	public void dismiss() {
		if(!animated){
			super.dismiss();
			return;
		}
		if(dismissAnimator == null) {
			dismissAnimator = createAnimator(false);
		}
		if(dismissAnimator.isRunning()){
			return;
		}
		dismissAnimator.setFloatValues(0, getContentView().getHeight());
		dismissAnimator.start();
	}

	/**
	 * 创建动画
	 * @param isShow	是否弹出动画，否则为关闭动画
	 */
	private ObjectAnimator createAnimator(boolean isShow){
		View target = getContentView();
		ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(target);
		animator.setPropertyName("translationY");
		animator.setDuration(500);
		if(isShow){
			animator.setFloatValues(target.getHeight(), 0);
		}else {
			animator.setFloatValues(0,  target.getHeight());
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					dismissNow();
				}
			});
		}
		return animator;
	}

	/**
	 * Reaches PopupWindow.dismiss directly; calling the overridden dismiss from the end listener
	 * would start the slide again.
	 */
	private void dismissNow(){
		super.dismiss();
	}

}
