/*
 * Slides its content up from the bottom when shown and back down before it is really dismissed, by
 * animating translationY over 500 ms. The animators are created lazily and reused, and the content
 * height is read again at each start because the view may not be laid out yet. With animated false
 * it acts like a plain PopupWindow. The fourth constructor argument selects animation; focusable
 * is always passed to super as true.
 */
package com.alsaria.ticket.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 底部滑入效果的PopupWindow
 */
public class SlidePopupWindow extends PopupWindow {
    private ObjectAnimator showAnimator, hideAnimator;
    private boolean animated;

    public SlidePopupWindow(View contentView, int width, int height, boolean animated) {
        super(contentView, width, height, true);
        this.animated = animated;
    }

    private void playShowAnimation() {
        if (animated) {
            if (showAnimator == null) {
                // Before the first layout the height is 0, which would animate from 0 to 0.
                // Creation is posted to run after layout, and the method returns so the start
                // below is skipped this time.
                if (getContentView().getHeight() == 0) {
                    getContentView().post(new Runnable() {
                        @Override
                        public void run() {
                            showAnimator = createAnimator(true);
                            showAnimator.start();
                        }
                    });
                    return;
                } else {
                    showAnimator = createAnimator(true);
                }
            }
            if (showAnimator != null && !showAnimator.isRunning()) {
                // The start value is refreshed each time because the content height may have
                // changed since the animator was built.
                showAnimator.setFloatValues(getContentView().getHeight(), 0);
                showAnimator.start();
            }
        }
    }

    /**
     * 显示
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        playShowAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        playShowAnimation();
    }

    @Override
    public void dismiss() {
        // Without animation, it falls straight through to the real dismiss.
        if (!animated) {
            super.dismiss();
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = createAnimator(false);
        }
        // 动画进行中，忽略操作
        if (hideAnimator.isRunning()) {
            return;
        }
        hideAnimator.setFloatValues(0, getContentView().getHeight());
        hideAnimator.start();
    }

    private ObjectAnimator createAnimator(boolean isShowing) {
        View contentView = getContentView();
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(contentView);
        animator.setPropertyName("translationY");
        animator.setDuration(500);

        if (isShowing) {
            animator.setFloatValues(contentView.getHeight(), 0);
        } else {
            animator.setFloatValues(0, contentView.getHeight());
            // Only the hide animator gets this listener; the window closes for real once the
            // slide-down ends.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissImmediately();
                }
            });
        }
        return animator;
    }

    /**
     * Calls super directly because the overridden dismiss would only start another hide animation.
     */
    private void dismissImmediately() {
        super.dismiss();
    }
}
