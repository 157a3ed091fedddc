/*
 * Runs the third splash page: a wing image slides in from the left while a boat slides in from the
 * right, over three frame layouts that start hidden. onShow computes the slide offsets once from
 * layout params, lazily builds both translation animators and the set that plays them together,
 * then starts the set. Before starting, it hides the frames, cancels pending callbacks, ends a
 * running set and stops the three AnimationDrawables. onHide cancels the callbacks, ends the set
 * and stops the same drawables. BoatEndListener is attached to the boat animator.
 */
package com.tellevio.android.splash.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ThirdAnimFragment extends BaseAnimationFragment {
    private ImageView wingImage;
    private float wingStartX;
    private float wingEndX;
    private ImageView boatImage;
    private float boatStartX;
    private float boatEndX;

    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;

    FrameLayout leftFrame;
    FrameLayout middleFrame;
    FrameLayout rightFrame;

    Runnable firstCallback;
    Runnable secondCallback;
    Runnable thirdCallback;

    private AnimatorSet animatorSet;
    private ObjectAnimator wingAnimator;
    private ObjectAnimator boatAnimator;

    /**
     * Makes computePositions read the layout params and set the offsets only on the first onShow
     * of this instance.
     */
    private boolean needsLayoutInit = true;

    AnimationDrawable cloudFrames;
    AnimationDrawable smokeFrames;
    AnimationDrawable sparkFrames;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_view_3_anim_rbpanel_fragment;
    }

    @Override
    protected void initViews(View image) {
        firstImage = (ImageView) image.findViewById(R.id.firstImage);
        secondImage = (ImageView) image.findViewById(R.id.secondImage);
        thirdImage = (ImageView) image.findViewById(R.id.thirdImage);
        wingImage = (ImageView) image.findViewById(R.id.wingImage);
        boatImage = (ImageView) image.findViewById(R.id.boatImage);
        leftFrame = (FrameLayout) image.findViewById(R.id.leftFrame);
        middleFrame = (FrameLayout) image.findViewById(R.id.middleFrame);
        rightFrame = (FrameLayout) image.findViewById(R.id.rightFrame);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Halts the animator set and frame drawables that may still be running from a previous
        // view.
        if (animatorSet != null) {
            animatorSet.end();
        }
        if (cloudFrames != null) {
            cloudFrames.stop();
        }
        if (smokeFrames != null) {
            smokeFrames.stop();
        }
        if (sparkFrames != null) {
            sparkFrames.stop();
        }
    }

    @Override
    protected void playAnimation() {
        positionView(128, 134, firstImage);
        positionView(128, 132, secondImage);
        positionView(132, 110, thirdImage);
        positionView(0.06375d, 0.375d, 139, 202, wingImage);
        positionView(0.5625d, 0.30d, 186, 272, boatImage);
        positionView(0.075d, 0.1125d, leftFrame);
        positionView(0.375d, 0.05625d, middleFrame);
        positionView(0.6375d, 0.140625d, rightFrame);
    }

    private void computePositions() {
        if (needsLayoutInit) {
            needsLayoutInit = false;
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) wingImage.getLayoutParams();
            // Places the wing fully off the left edge. For example, with a width of 139 and
            // screenWidth 480, the start is -139 - 30.6 = -169.6.
            wingStartX = (float) (-fl.width - 0.06375d * screenWidth);
            wingEndX = 0;

            fl = (FrameLayout.LayoutParams) boatImage.getLayoutParams();
            // Pushes the boat to the right edge. For example, with screenWidth 480 and leftMargin
            // 270, the start is 210, and it slides back to 0.
            boatStartX = screenWidth - fl.leftMargin;
            boatEndX = 0;
        }
        // Rebinds existing animators to the current image views, since the set is reused across
        // shows.
        if (wingAnimator != null) {
            wingAnimator.setTarget(wingImage);
        }
        if (boatAnimator != null) {
            boatAnimator.setTarget(boatImage);
        }
    }

    @Override
    public void onShow() {
        hidden = false;
        computePositions();

        prepareAnimators();

        animatorSet.start();
    }

    private void prepareAnimators() {
        // The three frames are hidden before every run of the slide.
        leftFrame.setVisibility(View.GONE);
        middleFrame.setVisibility(View.GONE);
        rightFrame.setVisibility(View.GONE);
        // Drops callbacks still queued from a previous show before the animation restarts.
        cancelCallbacks();
        if (wingAnimator == null) {
            // Wing slide lasts 700 ms and the boat 900 ms, so the boat finishes last; its listener
            // is attached only when it is first built.
            wingAnimator = createTranslationAnimator(wingImage, "translationX", wingStartX, wingEndX, 700L);
        }
        if (boatAnimator == null) {
            boatAnimator = createTranslationAnimator(boatImage, "translationX", boatStartX, boatEndX, 900L);
            boatAnimator.addListener(new BoatEndListener(this));
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // play().with() starts both animators together inside one set that is reused on every
            // show.
            animatorSet.play(wingAnimator).with(boatAnimator);
        }
        // Ending a set that has already started lets the following start run again from the start
        // values.
        if (animatorSet.isStarted()) {
            animatorSet.end();
        }
        stopFrameAnimations();
    }

    @Override
    public void onHide() {
        hidden = true;

        cancelCallbacks();
        if (animatorSet != null) {
            animatorSet.end();
        }

        stopFrameAnimations();
    }

    private void stopFrameAnimations() {
        if (cloudFrames != null) {
            cloudFrames.stop();
        }
        if (smokeFrames != null) {
            smokeFrames.stop();
        }
        if (sparkFrames != null) {
            sparkFrames.stop();
        }
    }

    /**
     * Each callback is removed from the same view it is tied to.
     */
    private void cancelCallbacks() {
        firstImage.removeCallbacks(firstCallback);
        secondImage.removeCallbacks(secondCallback);
        thirdImage.removeCallbacks(thirdCallback);
    }
}
