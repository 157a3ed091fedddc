/*
 * Builds bottom-sheet popups that slide a panel up when shown and down when dismissed, over a
 * dimmed backdrop that fades in. Subclasses supply the content through four abstract hooks, which
 * the constructor calls in a fixed order: inflateContent, getAnimatedView, getContentHeight
 * (inside initWindow), then bindViews. Both show overrides fade the backdrop, attach the window,
 * then start the slide. dismiss only plays the slide-out; the window actually closes from that
 * animator's end listener, through performDismiss.
 */
package com.alsaria.hotel.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsaria.hotel.R;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;
    private ValueAnimator fadeAnimator;

    /**
     * The hooks run before the subclass constructor gets past its super call, so subclass field
     * initializers have not run yet and anything the hooks set must live in fields without
     * initializers; inflateContent comes first because the later hooks read the view it creates.
     */
    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        inflateContent();
        getAnimatedView();
        initWindow();
        bindViews();
    }

    private void initWindow() {
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(getContentHeight());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        fadeInBackground();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startShowAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        fadeInBackground();
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
    }

    /**
     * Builds a 400 ms translationY slide between the view's height and 0, and the hide variant
     * also closes the window when it ends. The height is read when the animator is built, so a
     * view that has not been laid out yet gives 0 and the slide does not move.
     */
    private ObjectAnimator createSlideAnimator(final View view, final boolean show) {
        ObjectAnimator oa = new ObjectAnimator();
        oa.setTarget(view);
        oa.setPropertyName("translationY");
        oa.setDuration(400);
        if (show) {
            oa.setFloatValues(view.getHeight(), 0);
        } else {
            oa.setFloatValues(0, view.getHeight());
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    performDismiss();
                }
            });
        }
        return oa;
    }

    /**
     * 直接关闭窗口，不再播放滑出动画
     */
    private void performDismiss() {
        super.dismiss();
    }

    /**
     * The show animator is built once and then reused, so it keeps the height measured on the
     * first show. When the view has no height yet, building it is posted to the view's queue so
     * that it runs after layout.
     */
    private void startShowAnimation() {
        if (showAnimator == null) {
            if (getAnimatedView().getHeight() == 0) {
                getAnimatedView().post(new Runnable() {
                    @Override
                    public void run() {
                        showAnimator = createSlideAnimator(getAnimatedView(), true);
                        showAnimator.start();
                    }
                });
                return;
            }
            showAnimator = createSlideAnimator(getAnimatedView(), true);
        }
        showAnimator.start();
    }

    /**
     * Animates the backdrop alpha from 0 to 128 over 200 ms; mutate keeps the alpha change from
     * reaching other drawables that share the same constant state.
     */
    private void fadeInBackground() {
        if (fadeAnimator != null) {
            fadeAnimator.start();
        }
        fadeAnimator = new ValueAnimator();
        fadeAnimator.setDuration(200);
        fadeAnimator.setFloatValues(0, 128f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int value = (int) ((float) animation.getAnimatedValue());
                getBackground().mutate().setAlpha(value);
            }
        });
        fadeAnimator.start();
    }

    /**
     * A second call while the slide-out is running is ignored. The end values are refreshed on
     * each call, so a panel whose height changed still slides fully out before the end listener
     * closes the window.
     */
    @Override
    public void dismiss() {
        if (dismissAnimator == null) {
            dismissAnimator = createSlideAnimator(getAnimatedView(), false);
        }
        if (dismissAnimator.isRunning()) {
            return;
        }
        dismissAnimator.setFloatValues(0, getAnimatedView().getHeight());
        dismissAnimator.start();
    }

    public abstract int getContentHeight();

    protected abstract void inflateContent();

    protected abstract View getAnimatedView();

    protected abstract void bindViews();

}
