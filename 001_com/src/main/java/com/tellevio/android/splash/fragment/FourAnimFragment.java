/*
 * Runs the fourth splash page: a frame image pinned to the top right plays a frame animation while
 * a sliding image moves in from the left. onShow lazily prepares the drawables, the start offset
 * and the FrameAnimation, hides the slider, builds its translation animator on first use and
 * starts the frame animation. onHide stops the frame animation, removes pendingCallback, hides the
 * slider, resets its background to finalDrawable and ends the animator. The skip button is handled
 * by SkipClickListener.
 */
package com.tellevio.android.splash.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.customAnimation.MyAnimationDrawable2;
import com.nineoldandroids.animation.ObjectAnimator;

public class FourAnimFragment extends BaseAnimationFragment {
    private ImageView frameImage;
    Runnable pendingCallback;

    ImageView slidingImage;
    private float slideStartX;
    private float slideEndX;

    ObjectAnimator slideAnimator;
    MyAnimationDrawable2 frameAnimation;
    Drawable initialDrawable;
    Drawable finalDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_view_4_anim_fragment;
    }

    @Override
    protected void initViews(View image) {
        frameImage = (ImageView) image.findViewById(R.id.img_splash_frame_freswitch);
        slidingImage = (ImageView) image.findViewById(R.id.sliding_image_fourth);
        View btnTest = image.findViewById(R.id.btn_splash_skip_four);
        btnTest.setOnClickListener(new SkipClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Ends animations left over from an earlier view; nulling frameAnimation makes
        // prepareDrawables rebuild it from the new frameImage background.
        if (slideAnimator != null) {
            slideAnimator.end();
        }
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
        }
    }

    @Override
    protected void playAnimation() {
        layoutFrameImage();
        positionView(0.0625d, 0.28125d, 204, 361, slidingImage);
    }

    private void layoutFrameImage() {
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) frameImage.getLayoutParams();
        fl.gravity = Gravity.RIGHT | Gravity.TOP;
        // Sizes scale from a 480x800 base. For example, with screenHeight 800, topMargin is
        // (int)(75 + 0.5) = 75; on a 480-wide screen, width is 383.
        fl.topMargin = (int) (0.09375d * screenHeight + 0.5);
        fl.width = screenWidth * 383 / 480;
        fl.height = screenHeight * 458 / 800;
        frameImage.setLayoutParams(fl);
    }

    private void prepareDrawables() {
        if (initialDrawable == null) {
            initialDrawable = getResources().getDrawable(R.drawable.splash_img2);
            // Start offset for the slide. For example, with screenWidth 480, this is -30 - 208 =
            // -238, and the image then moves to 0.
            slideStartX = (float) (-0.0625d * screenWidth - (screenWidth * 208 / 480));
            slideEndX = 0;
        }
        if (finalDrawable == null) {
            finalDrawable = getResources().getDrawable(R.drawable.splash_img1);
        }
        if (frameAnimation == null) {
            // The layout must give frameImage an AnimationDrawable background, or this cast fails.
            AnimationDrawable background = (AnimationDrawable) frameImage.getBackground();
            frameAnimation = new FrameAnimation(this, background);
            frameAnimation.setDuration(800);
        }
        // Rebinds an existing animator to the current slidingImage after the view was recreated.
        if (slideAnimator != null) {
            slideAnimator.setTarget(slidingImage);
        }
    }

    @Override
    public void onShow() {
        hidden = false;
        prepareDrawables();

        startSlide();
    }

    private void startSlide() {
        slidingImage.setVisibility(View.GONE);
        if (slideAnimator == null) {
            // Built once: a 500 ms translationX slide from slideStartX to 0, with SlideEndListener
            // attached only at creation.
            slideAnimator = createTranslationAnimator(slidingImage, "translationX", slideStartX, slideEndX, 500L);
            slideAnimator.addListener(new SlideEndListener(this));
        }
        startFrameAnimation(frameAnimation);
    }

    @Override
    public void onHide() {
        hidden = true;

        cancelSlideCallback();
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        slidingImage.setVisibility(View.GONE);
        // Leaves the slider showing splash_img1, ready for the next show.
        SDKUtil.setBackground(slidingImage, finalDrawable);
        if (slideAnimator != null) {
            slideAnimator.end();
        }
    }

    private void cancelSlideCallback() {
        slidingImage.removeCallbacks(pendingCallback);
    }
}
