/*
 * Builds the second splash page: it sizes the background, an icon group, a hand and a figure, and
 * sets the figure's top margin from the background height and the caption's from the screen
 * height. Once the view is initialized, startAnimation runs three animations together: it slides
 * the figure in from the left, lifts the icon group and fades the foreground layer. When the lift
 * ends, a separate animator brings the icons back down, and stopAnimation ends both.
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

public class SecondSplashFragment extends BaseSplashFragment {

    private View foreLayoutView;
    private View bgView;
    private View icsView;
    private View handView;
    private View manView;
    private View text2View;

    private AnimatorSet animSet;

    /**
     * Held as a field because it runs outside animSet, started from the lift's end listener, and
     * must be ended separately.
     */
    private ObjectAnimator upReturnAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_second_page;
    }

    @Override
    protected void bindViews(View rootView) {
        foreLayoutView = rootView.findViewById(R.id.foreLayout);
        bgView = rootView.findViewById(R.id.bgView);
        icsView = rootView.findViewById(R.id.icsView);
        handView = rootView.findViewById(R.id.handView);
        manView = rootView.findViewById(R.id.manView);
        text2View = rootView.findViewById(R.id.text2);
        animSet = null;
    }

    @Override
    protected void setInitialPositions() {
        resizeView(0.847, 0.780327868852459, bgView);
        resizeView(0.258, 1.010752688172043, icsView);
        resizeView(0.297, 0.3925233644859813, handView);
        resizeView(0.256, 1.1521739130434783, manView);

        adjustManMargin();
        adjustTextMargin();
    }

    private void adjustManMargin() {
        ConstraintLayout.LayoutParams bgLp = (ConstraintLayout.LayoutParams) bgView
                .getLayoutParams();
        ConstraintLayout.LayoutParams
                manLp = (ConstraintLayout.LayoutParams) manView
                .getLayoutParams();
        // The top margin is 32.7/37.2 of the background height: 744 px gives 744 / 37.2 * 32.7 =
        // 654 px.
        manLp.topMargin = (int) (bgLp.height * 32.7 / 37.2);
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

        // Set before the check so the request is recorded even when the method returns early.
        animationPending = true;
        if (!viewInitialized) {
            return;
        }

        if (animSet == null) {
            float dx;
            float dy;

            // The figure starts 20% of screen width to the left, 216 px on a 1080 px screen, and
            // slides back over 800 ms.
            dx = (float) (screenWidth * 0.2);
            ObjectAnimator manAnim = ObjectAnimator.ofFloat(manView,
                    "translationX", -dx, 0);
            manAnim.setDuration(800);

            // The icons rise by 3/37.2 of the background height over 500 ms, and the return takes
            // another 500 ms, so the whole bob spans 1000 ms.
            dy = (float) (getViewHeight(bgView) * 3 / 37.2);
            ObjectAnimator upAnim = ObjectAnimator.ofFloat(icsView,
                    "translationY", 0, -dy);
            upAnim.setDuration(500);

            upReturnAnim = ObjectAnimator.ofFloat(icsView,
                    "translationY", -dy, 0);
            upReturnAnim.setDuration(500);

            upAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    upReturnAnim.start();
                }
            });

            ObjectAnimator alphaAnim = createAlphaAnimator(foreLayoutView, 1, 0, 300);

            animSet = new AnimatorSet();
            animSet.playTogether(manAnim, upAnim, alphaAnim);
        }

        startAnimatorSet(animSet);
    }

    @Override
    public void stopAnimation() {
        // Ending the set fires the lift's end listener and starts the return, so the return is
        // ended afterwards to leave the icons at rest.
        if (animSet != null) {
            animSet.end();
        }

        if (upReturnAnim != null) {
            upReturnAnim.end();
        }
    }
}
