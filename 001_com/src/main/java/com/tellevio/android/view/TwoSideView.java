/*
 * Flips between the first two children of this layout. A click shows the second child, plays the
 * in-animation on the first and the out-animation on the second. When the in-animation ends, the
 * first child is hidden and the two references swap, so the next click flips back. hasTwoChildren
 * captures the children only once at least two exist. startAnimations and bindClickListener
 * therefore do nothing unless they are called after both children are added.
 */
package com.tellevio.android.view;

import android.view.animation.Animation;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellevio.android.customAnimation.TwoSideAnimation;

public class TwoSideView extends RelativeLayout {
	Context context;
	View firstChild;
	View secondChild;
	boolean childrenReady;
	TwoSideAnimation inAnimation;
	TwoSideAnimation outAnimation;
	
	public TwoSideView(Context context, int direction) {
		super(context);
		this.context = context;
		
		// Both animations are built once here from the same direction, one flagged true and one
		// false.
		inAnimation = new TwoSideAnimation(true, direction);
		outAnimation = new TwoSideAnimation(false, direction);
	}

	private void bindAnimationListener(TwoSideAnimation animation) {
		// The same listener type serves both animations and checks which one ended.
		animation.setAnimationListener(new TwoSideAnimationListener(this));
	}
	
	/**
	 * Children 0 and 1 are read only while the fields are null. Later calls keep the swapped
	 * references instead of going back to index order.
	 */
	private boolean hasTwoChildren() {
		boolean result = false;
		if(this.getChildCount() >= 2) {
			if(firstChild ==null) {
				firstChild = this.getChildAt(0);
			}
			if(secondChild == null) {
				secondChild = this.getChildAt(1);
			}
			result = true;
		}
		
		return result;
	}
	
	public void startAnimations() {
		if(hasTwoChildren()) {
			bindAnimationListener(inAnimation);
			bindAnimationListener(outAnimation);
		}
	}
	
	public void bindClickListener(View view) {
		if(hasTwoChildren()) {
			view.setOnClickListener(new TwoSideClickListener(this));
		}
	}

	/** 点击翻面：正面转走，背面转出来 */
	static class TwoSideClickListener implements OnClickListener {
		private final TwoSideView view;

		TwoSideClickListener(TwoSideView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// The back child is made visible before animating so it can be seen turning in.
			view.secondChild.setVisibility(View.VISIBLE);
			view.firstChild.startAnimation(view.inAnimation);
			view.secondChild.startAnimation(view.outAnimation);
		}
	}

	/** 正面转走后藏起来，并交换正反面，下次点击再翻回来 */
	static class TwoSideAnimationListener implements Animation.AnimationListener {
		private final TwoSideView view;

		TwoSideAnimationListener(TwoSideView view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the end of the in-animation swaps the children. Example: with A in front and B
			// behind, after a click A is gone, firstChild is B and secondChild is A, so the next
			// click reveals A and turns B away.
			if (animation == view.inAnimation) {
				view.firstChild.setVisibility(View.GONE);
				View front = view.secondChild;
				view.secondChild = view.firstChild;
				view.firstChild = front;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
