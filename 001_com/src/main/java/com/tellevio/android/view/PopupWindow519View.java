/*
 * Inflates a popup layout holding confirm and cancel buttons, a cloud image and a content text,
 * and keeps the cloud drifting sideways and back without end. Both constructors store the context
 * and call initView. initView looks up the child views, starts the cloud animation, and then adds
 * the inflated layout so it fills this view. Two translate animations share the cloud view, and
 * each listener starts the other animation when its own ends, so forward and back alternate.
 * startCloudAnimation builds both animations before starting the first, so each listener finds its
 * partner ready.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;

@Deprecated
public class PopupWindow519View extends RelativeLayout {
	private Context context;
	private Button confirmButton;
	private Button cancelButton;
	ImageView cloudView;
	private TextView contentText;
	TranslateAnimation forwardAnimation;
	TranslateAnimation backAnimation;
	/**
	 * Both listeners are created at field initialisation and hold this view. They read cloudView
	 * and the two animation fields only when an animation ends, after initView has set them.
	 */
	Animation.AnimationListener forwardListener = new ForwardAnimationListener(this);
	Animation.AnimationListener backListener = new BackAnimationListener(this);

	public PopupWindow519View(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public PopupWindow519View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView() {
		// The layout is inflated with no parent, so its root's XML layout params are not applied.
		// The fill-parent params built below decide its size when it is added.
		View mLayout = LayoutInflater.from(context).inflate(
				R.layout.action_519, null);
		LayoutParams mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		confirmButton = (Button) mLayout.findViewById(R.id.btn_confirm);

		cancelButton = (Button) mLayout.findViewById(R.id.btn_cancel);
		cloudView = (ImageView) mLayout.findViewById(R.id.action_cloud);
		contentText = (TextView) mLayout.findViewById(R.id.action_content);
		
		// The cloud starts animating before the inflated layout is attached with addView.
		startCloudAnimation(cloudView);
		addView(mLayout, mLayoutParams);
	}
	
	private void startCloudAnimation(View view) {
		int[] locations = new int[2];
		// The screen position is read when this method is called, and it becomes the start offset
		// of the sideways motion.
		view.getLocationOnScreen(locations);
		
		int x0 = locations[0];
		int y0 = locations[1];
		
		LogUtil.log("popup x is:"+x0 +"  popup y is:"+y0);
		
		
		// TranslateAnimation values are pixel offsets from the view's own place. For a location of
		// (40, 300), the cloud moves from x offset 40 to 70 while y stays 300, and the back
		// animation reverses this.
		forwardAnimation = new TranslateAnimation(x0, x0+30, y0, y0);
		forwardAnimation.setDuration(1200);
		// Fill-after keeps the cloud at the end offset until the partner animation starts, so it
		// doesn't snap back between the two legs.
		forwardAnimation.setFillAfter(true);
		
		backAnimation = new TranslateAnimation(x0+30, x0, y0, y0);
		backAnimation.setDuration(1200);
		backAnimation.setFillAfter(true);
		
		forwardAnimation.setAnimationListener(forwardListener);
		backAnimation.setAnimationListener(backListener);
		
		view.startAnimation(forwardAnimation);
	}

	/** 云朵向右飘完再飘回来 */
	static class ForwardAnimationListener implements Animation.AnimationListener {
		private final PopupWindow519View view;

		ForwardAnimationListener(PopupWindow519View view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Starting the back animation here, and the forward one in BackAnimationListener,
			// forms the endless loop.
			view.cloudView.startAnimation(view.backAnimation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** 云朵飘回原处后再向右飘，来回不停 */
	static class BackAnimationListener implements Animation.AnimationListener {
		private final PopupWindow519View view;

		BackAnimationListener(PopupWindow519View view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.cloudView.startAnimation(view.forwardAnimation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
