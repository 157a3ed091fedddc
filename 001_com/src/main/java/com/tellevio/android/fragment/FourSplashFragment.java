/*
 * Builds the last splash page, which also holds the control that leaves the splash through
 * enterApp. Views are bound and sized from fixed factor pairs, and the figure and caption get
 * margins derived from the background height and the screen height. startAnimation records that an
 * animation is wanted. Only once the view is initialized does it build a single AnimatorSet that
 * slides the figure, star, phone and tip into place and fades the foreground layer.
 */
package com.tellevio.android.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class FourSplashFragment extends BaseSplashFragment {

    private View foreLayoutView;
    private View bgView;
    private View phoneView;
    private View starView;
    private View tipView;
    private View manView;
    private View text2View;

    private AnimatorSet animSet;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_four_page;
    }

    @Override
    protected void bindViews(View rootView) {
        foreLayoutView = rootView.findViewById(R.id.foreLayout);
        bgView = rootView.findViewById(R.id.bgView);
        phoneView = rootView.findViewById(R.id.phoneView);
        starView = rootView.findViewById(R.id.starView);
        tipView = rootView.findViewById(R.id.tipView);
        manView = rootView.findViewById(R.id.manView);
        text2View = rootView.findViewById(R.id.text2);

        rootView.findViewById(R.id.enterView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is wrapped between trace enter and exit hooks, with enterApp
                        // running between them.
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        enterApp();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        // Cleared so the next startAnimation rebuilds the animators for these freshly bound views.
        animSet = null;
    }

    @Override
    protected void setInitialPositions() {
        resizeView(0.847, 0.780327868852459, bgView);

        // 沿用背景高度
        resizeView(0.847, 0.780327868852459, phoneView);

        resizeView(0.136, 1.0510204081632653, starView);
        resizeView(0.206, 0.7027027027027027, tipView);
        resizeView(0.208, 1.7866666666666666, manView);

        // Runs after the resizeView calls, so it reads bgView's layout-param height as those calls
        // left it.
        adjustManMargin();

        adjustTextMargin();
    }

    private void adjustManMargin() {
        ConstraintLayout.LayoutParams bgLp = (ConstraintLayout.LayoutParams) bgView
                .getLayoutParams();
        ConstraintLayout.LayoutParams
                manLp = (ConstraintLayout.LayoutParams) manView
                .getLayoutParams();
        // The figure's top margin is 27.3/37.3 of the background height: a 746 px background gives
        // 746 / 37.3 * 27.3 = 546 px.
        manLp.topMargin = (int) (bgLp.height * 27.3 / 37.3);
        manView.requestLayout();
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

        // The request is flagged before the initialization check, so it is recorded even when the
        // method returns early.
        animationPending = true;
        if (!viewInitialized) {
            return;
        }

        if (animSet == null) {
            float dx;
            float dy;

            // The figure enters from 14% of screen width to the left, which is 151.2 px on a 1080
            // px screen.
            dx = (float) (screenWidth * 0.14);
            ObjectAnimator manAnim = ObjectAnimator.ofFloat(manView,
                    "translationX", -dx, 0);

            dy = (float) (getViewHeight(bgView) * 2 / 37.4);
            ObjectAnimator starAnim = ObjectAnimator.ofFloat(starView,
                    "translationY", -dy, 0);

            // The phone rises from one tip-view height below rest, while the tip drops in from 0.9
            // of its own height above rest.
            dy = (float) (getViewHeight(tipView));
            ObjectAnimator telAnim = ObjectAnimator.ofFloat(phoneView,
                    "translationY", dy, 0);

            dy = (float) (getViewHeight(tipView) * 0.9);
            ObjectAnimator tipAnim = ObjectAnimator.ofFloat(tipView,
                    "translationY", -dy, 0);

            ObjectAnimator alphaAnim = createAlphaAnimator(foreLayoutView, 1, 0, 300);

            animSet = new AnimatorSet();
            // A duration set on the AnimatorSet applies to every child, so all five animators, the
            // fade included, run for 800 ms.
            animSet.setDuration(800);
            animSet.playTogether(manAnim, starAnim, telAnim, tipAnim, alphaAnim);
        }

        startAnimatorSet(animSet);
    }

    @Override
    public void stopAnimation() {
        if (animSet != null) {
            animSet.end();
        }
    }
}
