package com.tellevio.android.view;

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
		
		inAnimation = new TwoSideAnimation(true, direction);
		outAnimation = new TwoSideAnimation(false, direction);
	}

	private void bindAnimationListener(TwoSideAnimation animation) {
		animation.setAnimationListener(new TwoSideAnimationListener(this));
	}
	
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
}
