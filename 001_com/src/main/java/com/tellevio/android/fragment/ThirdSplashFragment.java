/*
 * Builds the third splash page: it records the screen width, sizes the background, three icons, a
 * figure and a coupon, and spaces the caption below them. Once the view is initialized,
 * startAnimation builds one AnimatorSet that slides the figure in from the left and the coupon
 * from the right. The same set moves icon 1 diagonally up and right, moves icon 2 diagonally down
 * and left, and fades the foreground layer. When each icon's horizontal move ends, a pair of
 * return animators outside the set carries that icon back to rest on both axes, and stopAnimation
 * ends the set and then these four return animators.
 */
package com.tellevio.android.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class ThirdSplashFragment extends BaseSplashFragment {

    private View foreLayoutView;
    private View bgView;
    private View ic1View;
    private View ic2View;
    private View ic3View;
    private View manView;
    private View couponView;
    private View text2View;

    private AnimatorSet animSet;

    /**
     * These return animators live in fields because they are started from listeners rather than by
     * animSet, so stopAnimation must end them by hand.
     */
    private ObjectAnimator ic1ReturnX;
    private ObjectAnimator ic1ReturnY;
    private ObjectAnimator ic2ReturnX;
    private ObjectAnimator ic2ReturnY;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_third_page;
    }

    @Override
    protected void bindViews(View rootView) {
        foreLayoutView = rootView.findViewById(R.id.foreLayout);
        bgView = rootView.findViewById(R.id.bgView);
        ic1View = rootView.findViewById(R.id.ic1);
        ic2View = rootView.findViewById(R.id.ic2);
        ic3View = rootView.findViewById(R.id.ic3);
        manView = rootView.findViewById(R.id.manView);
        couponView = rootView.findViewById(R.id.couponView);
        text2View = rootView.findViewById(R.id.text2);
        animSet = null;
    }

    @Override
    protected void setInitialPositions() {
        // Screen width is refreshed here, before any size-dependent work, because startAnimation
        // derives every distance from it.
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        resizeView(0.847, 0.780327868852459, bgView);
        resizeView(0.131, 1.000000000000000, ic1View);
        resizeView(0.181, 1.000000000000000, ic2View);
        resizeView(0.356, 0.859375, ic3View);
        resizeView(0.419, 0.40397350993377484, manView);
        resizeView(0.078, 0.7142857142857143, couponView);

        adjustTextMargin();
    }

    private void adjustTextMargin() {
        ConstraintLayout.LayoutParams
                lp = (ConstraintLayout.LayoutParams) text2View
                .getLayoutParams();
        lp.topMargin = (int) (DisplayUtils.getScreenHeight(getActivity()) * 0.02);
        text2View.requestLayout();
    }

    @Override
    public void startAnimation() {

        // Recorded before the initialization check, so the request is kept even on an early
        // return.
        animationPending = true;
        if (!viewInitialized) {
            return;
        }

        if (animSet == null) {
            float manDx;
            float couponDx;
            float dx;

            // The figure and coupon come in from opposite sides over 1000 ms: on a 1080 px screen
            // the figure starts 162 px to the left and the coupon 108 px to the right.
            manDx = (float) (screenWidth * 0.15);
            ObjectAnimator manAnim = ObjectAnimator.ofFloat(manView,
                    "translationX", -manDx, 0);
            manAnim.setDuration(1000);

            couponDx = (float) (screenWidth * 0.1);
            ObjectAnimator couponAnim = ObjectAnimator.ofFloat(couponView,
                    "translationX", couponDx, 0);
            couponAnim.setDuration(1000);

            // The same dx serves both axes, so icon 1 moves along a diagonal: 21.6 px right and
            // 21.6 px up on a 1080 px screen.
            dx = (float) (screenWidth * 0.02);
            ObjectAnimator ic1AnimRight = ObjectAnimator.ofFloat(ic1View,
                    "translationX", 0, dx);
            ic1AnimRight.setDuration(600);
            ObjectAnimator ic1AnimUp = ObjectAnimator.ofFloat(ic1View,
                    "translationY", 0, -dx);
            ic1AnimUp.setDuration(600);

            ic1ReturnX = ObjectAnimator.ofFloat(ic1View,
                    "translationX", dx, 0);
            ic1ReturnX.setDuration(400);
            ic1ReturnY = ObjectAnimator.ofFloat(ic1View,
                    "translationY", -dx, 0);
            ic1ReturnY.setDuration(400);

            // Only the X animator carries the listener; both axes share the 600 ms duration and
            // start together, so its end also marks the end of the Y move.
            ic1AnimRight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    ic1ReturnX.start();
                    ic1ReturnY.start();
                }
            });

            // dx is reassigned for icon 2, which moves 3% of width left and down, 32.4 px each way
            // on a 1080 px screen; icon 1's animators have already captured their own values.
            dx = (float) (screenWidth * 0.03);
            ObjectAnimator ic2AnimLeft = ObjectAnimator.ofFloat(ic2View,
                    "translationX", 0, -dx);
            ic2AnimLeft.setDuration(600);
            ObjectAnimator ic2AnimDown = ObjectAnimator.ofFloat(ic2View,
                    "translationY", 0, dx);
            ic2AnimDown.setDuration(600);

            ic2ReturnX = ObjectAnimator.ofFloat(ic2View,
                    "translationX", -dx, 0);
            ic2ReturnX.setDuration(400);
            ic2ReturnY = ObjectAnimator.ofFloat(ic2View,
                    "translationY", dx, 0);
            ic2ReturnY.setDuration(400);

            ic2AnimLeft.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    ic2ReturnX.start();
                    ic2ReturnY.start();
                }
            });

            ObjectAnimator alphaAnim = createAlphaAnimator(foreLayoutView, 1, 0, 300);

            animSet = new AnimatorSet();
            animSet.playTogether(manAnim, couponAnim, ic1AnimRight, ic1AnimUp, ic2AnimLeft, ic2AnimDown,
                    alphaAnim);
        }

        startAnimatorSet(animSet);
    }

    @Override
    public void stopAnimation() {
        // The set is ended first because that fires the icons' end listeners and starts the
        // returns, which the following calls then end at rest.
        if (animSet != null) {
            animSet.end();
        }

        if (ic1ReturnX != null) {
            ic1ReturnX.end();
        }
        if (ic1ReturnY != null) {
            ic1ReturnY.end();
        }
        if (ic2ReturnX != null) {
            ic2ReturnX.end();
        }
        if (ic2ReturnY != null) {
            ic2ReturnY.end();
        }
    }
}
