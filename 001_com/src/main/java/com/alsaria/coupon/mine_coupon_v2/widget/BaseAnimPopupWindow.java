/*
 * Full-screen popup window that slides its content view vertically instead of appearing or
 * vanishing at once. Both show entry points open the window and then run a translationY animation
 * from getOffsetY() to 0. dismiss runs the reverse, and the window only closes through
 * dismissImmediately once that animation ends. Subclasses must assign contentView and supply the
 * offset; the animators are created lazily and reused.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BaseAnimPopupWindow extends PopupWindow {

    protected Context context;
    protected View contentView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;



    public BaseAnimPopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A semi-transparent black background dims the screen behind the content, because the
        // window fills the whole screen.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startShowAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
    }

    /**
     * 让popWindow展开
     */
    private void startShowAnimation() {
        // Without a content view there is nothing to animate, so the window shows without sliding.
        if (contentView == null) {
            return;
        }

        if(showAnimator == null) {
            showAnimator = createAnimator(true);
        }

        if(showAnimator != null && !showAnimator.isRunning()) {
            // The values are reset before every start because getOffsetY() is read again each
            // time, so a changed offset takes effect on the next show.
            showAnimator.setFloatValues(getOffsetY(), 0);
            showAnimator.start();
        }

    }

    @Override
    public void dismiss() {
        if (contentView != null) {
            if (dismissAnimator == null) {
                dismissAnimator = createAnimator(false);
            }

            // A dismiss call while the slide-out is already running is ignored, so the end
            // listener closes the window only once.
            if (!dismissAnimator.isRunning()) {
                dismissAnimator.setFloatValues(0, getOffsetY());
                dismissAnimator.start();
            }
        }
    }

    //为popWindow创建一个动画，展示或取消
    private ObjectAnimator createAnimator(boolean isShow) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(contentView);
        animator.setPropertyName("translationY");

        animator.setDuration(400);
        if (isShow) {
            animator.setFloatValues(getOffsetY(), 0);
        } else {
            animator.setFloatValues(0, getOffsetY());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissImmediately();
                }

            });
        }
        return animator;
    }


    private void dismissImmediately() {
        super.dismiss();
    }





    public abstract int getOffsetY();



}
