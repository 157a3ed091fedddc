/*
 * Splash page that swings one image round and round on a circle, with a tappable enter image near
 * the bottom. bindViews takes both images and wires the enter tap. setupLayout sizes and places
 * the moving image by screen ratio and sets the enter image's bottom margin from the screen
 * height. start works out the circle's offsets and builds the looping animation once, then starts
 * it. stop only cancels it, so a later start reuses the same animation object.
 */
package com.tellevio.android.splash.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.customAnimation.CircleTranslateAnimation;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class CircleAnimFragment extends BaseAnimationFragment {
	private ImageView findView; 
	private ImageView enterView;
	private CircleTranslateAnimation circleAnimation;
	@Override
	protected int getLayoutId() {
		return R.layout.circle_page_layout;
	}

	@Override
	protected void bindViews(View view) {
		findView = (ImageView) view.findViewById(R.id.find_view);
		enterView = (ImageView) view.findViewById(R.id.enter_view);
		enterView.setOnClickListener(new CircleEnterListener(this));
	}

	@Override
	protected void setupLayout() {
		layoutViewByRatio(0.28125, 0.16875, 315 , 225, findView);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) enterView.getLayoutParams();
		// The margin scales with screen height. For example, a screenHeight of 1600 gives 1600 *
		// 20 * 1.5 / 800 = 60 px.
		params.bottomMargin = (int) ( screenHeight * 20 * 1.5 / 800.0 );
		enterView.setLayoutParams(params);
	}

	@Override
	public void start() {
		isStopped = false;
		// Offsets are measured only while they are not positive. A zero result is tried again on
		// the next start; a positive one is kept for good.
		if ( offsetX <= 0 ){
			offsetX = super.computeOffset(findView, 0.28125, true);
		} 
		if ( offsetY <= 0 ){
			offsetY = super.computeOffset(findView, 0.16875, false);
		}
		// The animation is built only on the first start. Offsets measured later do not reach it.
		// It turns on a 35 dp radius over 1500 ms, at even speed, repeating forever.
		if ( circleAnimation == null ){
			circleAnimation = new CircleTranslateAnimation(offsetX , offsetY  , DisplayUtils.dip2px(context, 35) );
			circleAnimation.setDuration(1500);
			circleAnimation.setInterpolator(new LinearInterpolator());
			circleAnimation.setRepeatCount(Animation.INFINITE);
			circleAnimation.setFillAfter(true);
		}
		findView.startAnimation(circleAnimation);
			
	}

	@Override
	public void stop() {
		// The flag is set even when start never ran and there is no animation to cancel.
		isStopped = true;
		if ( circleAnimation != null ){
			circleAnimation.cancel();
		}
	}

}
