/*
 * Full-screen popup with a dimmed backdrop whose content slides in from below on show and slides
 * out before the window closes. Subclasses set rootView and supply getAnimHeight, the offset in
 * pixels that the content starts from and returns to. Both show overrides run the slide-in after
 * the window is shown. dismiss runs the slide-out and closes the window only when an animation
 * ends.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.lang.reflect.Field;

/**
 *
 * 底部显示dialog popup.
 */
public abstract class BaseAnimPopupWindow extends PopupWindow {

    protected View rootView;
    protected Context context;

    public BaseAnimPopupWindow(final Context context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 0x80000000 is ARGB black at half alpha, the dim layer behind the content.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);
        setFocusable(true);
        setTouchable(true);
        setFullScreen();
    }

    @Override
    public void setContentView(View contentView) {

        // For a BlurredLayout, the dim backdrop is replaced with a fully transparent drawable.
        if(contentView instanceof BlurredLayout){

            setBackgroundDrawable(new ColorDrawable(0));
        }

        super.setContentView(contentView);
    }

    private void setFullScreen(){

        // Sets PopupWindow's private mLayoutInScreen flag so the window is laid out against the
        // whole screen; if the field is missing, the exception is ignored and the popup keeps the
        // default layout.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {//通过反射让弹窗布局覆盖整个屏幕

            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (Exception e) {
            }
        }
    }

    public abstract int getAnimHeight();

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showAnimation();
    }

    private void showAnimation(){

        if(rootView == null)return;

        rootView.invalidate();

        if(rootView instanceof ViewGroup){

            // The first pass moves each child to the start offset with zero duration; the second
            // slides it back to 0 over 500 ms with deceleration.
            for (int i=0;i<((ViewGroup) rootView).getChildCount();i++){
                ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(((ViewGroup) rootView).getChildAt(i));
                viewAnim.translationY(getAnimHeight()).setDuration(0).withLayer().start();
            }

            for (int i=0;i<((ViewGroup) rootView).getChildCount();i++){

                ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(((ViewGroup) rootView).getChildAt(i));

                viewAnim.setInterpolator(new DecelerateInterpolator()).translationY(0).setDuration(500).withLayer().start();
            }

        }else{

            ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(rootView);
            viewAnim.translationY(getAnimHeight()).setDuration(0).withLayer().start();

            ViewPropertyAnimatorCompat viewAnim2 = ViewCompat.animate(rootView);
            viewAnim2.setInterpolator(new DecelerateInterpolator()).translationY(0).setDuration(500).withLayer().start();

        }

    }

    @Override
    public void dismiss() {

        // Without a rootView, this method returns and the window is not closed.
        if(rootView == null)return;

        if(rootView instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {

                View view = ((ViewGroup) rootView).getChildAt(i);

                dismissAnim(view);
            }

        }else{

            dismissAnim(rootView);
        }

    }

    private void dismissAnim(final View view) {
        // The real dismiss runs only at the animation end. ViewCompat.animate returns the view's
        // single reusable animator, so the listener is cleared afterwards; otherwise the next show
        // animation would also close the window.
        ViewCompat.animate(view).setInterpolator(new DecelerateInterpolator()).translationY(getAnimHeight()).setDuration(500).withLayer().setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View animatedView) {
                superDismiss();
                ViewCompat.animate(view).setListener(null);
            }
        }).start();
    }

    /**
     * Needed because super.dismiss() inside the anonymous listener would refer to the listener's
     * own superclass, and calling dismiss() there would restart the slide-out.
     */
    private void superDismiss() {
        super.dismiss();
    }

    public <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Requires rootView to be a ViewGroup; the cast to T is unchecked.
     */
    public <T extends View> T getViewOfIndex(int index){
        return (T)((ViewGroup)rootView).getChildAt(index);
    }

}
