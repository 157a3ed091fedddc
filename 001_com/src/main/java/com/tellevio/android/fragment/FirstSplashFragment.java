/*
 * Builds the first splash page: it sizes the background, three icons, a phone and a figure, and
 * pushes the caption down by a fraction of the screen height. It then runs one entry animation.
 * startAnimation lazily assembles an AnimatorSet that slides the figure in from the left, bobs the
 * three icons and fades the foreground layer. When the third icon's rise ends, all three icons
 * ease back to rest. Unlike the other pages, this one starts the animation itself from
 * setInitialPositions, guarded by a one-shot flag, and stopAnimation ends the set and then the
 * three return animators.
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

public class FirstSplashFragment extends BaseSplashFragment {

    // 布局控件
    private View foreLayoutView;
    private View bgView;
    private View ic1View;
    private View ic2View;
    private View ic3View;
    private View mobileView;
    private View manView;

    private View text2View;

    /**
     * Kept as fields so stopAnimation can end them; they are started from a listener outside
     * animSet, so ending the set alone would not reach them.
     */
    private ObjectAnimator ic1ReturnAnim;
    private ObjectAnimator ic2ReturnAnim;
    private ObjectAnimator ic3ReturnAnim;

    /**
     * Cleared on the first setInitialPositions call, so later calls on the same instance do not
     * restart the animation.
     */
    private boolean shouldAnimate = true;

    /**
     * Null until the first startAnimation after bindViews; bindViews resets it so the animators
     * are rebuilt against newly bound views.
     */
    private AnimatorSet animSet;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_first_page;
    }

    @Override
    protected void bindViews(View rootView) {

        foreLayoutView = rootView.findViewById(R.id.foreLayout);

        bgView = rootView.findViewById(R.id.bgView);

        ic1View = rootView.findViewById(R.id.ic1);
        ic2View = rootView.findViewById(R.id.ic2);
        ic3View = rootView.findViewById(R.id.ic3);
        mobileView = rootView.findViewById(R.id.mobileView);
        manView = rootView.findViewById(R.id.manView);

        text2View = rootView.findViewById(R.id.text2);
        animSet = null;
    }

    @Override
    protected void setInitialPositions() {
        resizeView(0.847, 0.780327868852459, bgView);
        resizeView(0.258, 1.032258064516129, ic1View);
        resizeView(0.139, 1.06, ic2View);
        resizeView(0.178, 1.0546875, ic3View);
        resizeView(0.439, 0.189873417721519, mobileView);
        resizeView(0.15, 2.3333333333333335, manView);

        adjustTextMargin();

        // the first page starts its animation once, right after layout
        if (shouldAnimate) {
            shouldAnimate = false;
            startAnimation();
        }
    }

    private void adjustTextMargin() {
        ConstraintLayout.LayoutParams
                lp = (ConstraintLayout.LayoutParams) text2View
                .getLayoutParams();
        // Top margin is 2% of screen height, truncated: a 1920 px screen gives 38 px.
        // requestLayout makes the changed params take effect.
        lp.topMargin = (int) (DisplayUtils.getScreenHeight(getActivity()) * 0.02);
        text2View.requestLayout();
    }

    @Override
    public void startAnimation() {
        // The animators are built once per set of views, so their distances come from the sizes
        // seen on the first run after binding and are then reused.
        if (animSet == null) {
            float dx;
            float dy;

            // The figure slides in from 12% of screen width left of its place, which is 129.6 px
            // on a 1080 px screen.
            dx = (float) (screenWidth * 0.12);
            ObjectAnimator manAnim = ObjectAnimator.ofFloat(manView, "translationX",
                    -dx, 0);
            manAnim.setDuration(800);

            // Icon 1 travels from dy below rest to dy above it; if getViewHeight(bgView) gives
            // 744, dy = 744 * 5 / 37.2 = 100.
            dy = (float) (getViewHeight(bgView) * 5 / 37.2);
            ObjectAnimator ic1AnimUp = ObjectAnimator.ofFloat(ic1View, "translationY",
                    dy, -dy);
            ic1AnimUp.setDuration(800);
            ic1ReturnAnim = ObjectAnimator.ofFloat(ic1View, "translationY",
                    -dy, 0);
            ic1ReturnAnim.setDuration(600);

            dy = (float) (getViewHeight(bgView) * 2 / 37.2);
            ObjectAnimator ic2AnimUp = ObjectAnimator.ofFloat(ic2View, "translationY",
                    0, dy);
            ic2AnimUp.setDuration(800);
            ic2ReturnAnim = ObjectAnimator.ofFloat(ic2View, "translationY",
                    dy, 0);
            ic2ReturnAnim.setDuration(600);

            dy = (float) (getViewHeight(bgView) * 3 / 42.2);
            ObjectAnimator ic3AnimUp = ObjectAnimator.ofFloat(ic3View, "translationY",
                    dy, -dy / 3);
            ic3AnimUp.setDuration(800);
            ic3ReturnAnim = ObjectAnimator.ofFloat(ic3View, "translationY",
                    -dy / 3, 0);
            ic3ReturnAnim.setDuration(600);

            // All three rises last 800 ms and start together, so the end of the third one serves
            // as the cue for every icon's return.
            ic3AnimUp.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    ic1ReturnAnim.start();
                    ic2ReturnAnim.start();
                    ic3ReturnAnim.start();
                }
            });

            ObjectAnimator alphaAnim = createAlphaAnimator(foreLayoutView, 1, 0, 300);

            animSet = new AnimatorSet();
            animSet.playTogether(manAnim, ic1AnimUp, ic2AnimUp, ic3AnimUp, alphaAnim);
        }

        startAnimatorSet(animSet);
    }

    @Override
    public void stopAnimation() {
        // The set is ended first because ending it fires the rise listener, which starts the
        // return animators; ending those next snaps the icons to rest.
        if (animSet != null) {
            animSet.end();
        }
        if (ic1ReturnAnim != null) {
            ic1ReturnAnim.end();
        }
        if (ic2ReturnAnim != null) {
            ic2ReturnAnim.end();
        }
        if (ic3ReturnAnim != null) {
            ic3ReturnAnim.end();
        }
    }
}
