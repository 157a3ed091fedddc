/*
 * Base for bottom popups: subclasses supply the content view, its height and the panel to animate,
 * and this class plays the show and hide animations. The constructor calls initView,
 * getAnimatedView, setupWindow and bindViews in that order, so these overrides run before the
 * subclass constructor body. Showing fades in the dim background and slides the panel up from
 * below. dismiss slides the panel down and closes the window only when that slide ends.
 */
package com.alsaria.travelnote.window;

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

import com.alsaria.travelnote.R;

/**
 * 抽象类采用模版设计模式，子类提供布局和控件，底部视图带弹出/收回动画
 */

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;
    /**底部视图的动画*/
    private ObjectAnimator showAnimator; //底部视图的弹出动画
    private ObjectAnimator dismissAnimator; //底部视图的收回动画
    private ValueAnimator alphaAnimator; //半透明背景的动画

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
        getAnimatedView(); //获取子拓展布局
        setupWindow();
        bindViews();//将子view与实现类里面的控件实现绑定
    }

    /**设置弹窗的通用属性*/
    private void setupWindow(){
        setFocusable(true);
        setTouchable(true);//相应点击等事件
        // This color drawable is also what startAlphaAnimation fades by changing its alpha.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));//设置半透明背景色
        setOutsideTouchable(true); // 设置外部点击关闭
        setAnimationStyle(R.style.AnimBottom);//设置弹出和退出动画
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from the subclass, so getContentHeight must already work during
        // construction.
        setHeight(getContentHeight()); //内容高度
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public abstract int getContentHeight() ;  //获取内容布局高度，供子类实现

    protected abstract void initView();//初始化视图 供子类实现，这一步完成后，子拓展布局加载完成啦

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        startAlphaAnimation();//背景的动画
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startShowAnimation(); //底部视图的动画
    };

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        startAlphaAnimation();
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
    };

    /******************************
     *              动画部分                *
     ******************************/

    /**如果有动画的实现操作，对子view的操作是必须得有的*/
    protected abstract View getAnimatedView();

    /**供子类实现，对此内布局子view的赋值等操作*/
    protected abstract void bindViews();

    /**
     * 创建View的位移动画，收回动画结束后关闭弹窗
     */
    private ObjectAnimator createSlideAnimator(View view, boolean showAnimator) {
        ObjectAnimator animator = new ObjectAnimator(); // 位移动画
        animator.setTarget(view);
        animator.setPropertyName("translationY");
        animator.setDuration(400);
        if (showAnimator) {
            // Showing moves the view from its own height below its place up to 0; for example, a
            // 600 px panel starts 600 px low.
            animator.setFloatValues(view.getHeight(), 0);
        } else {
            animator.setFloatValues(0, view.getHeight());
            // Only the hide animator closes the window, and the real close happens in its end
            // callback.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissNow();
                }
            });
        }

        return animator;
    }

    /**
     * 真正的关闭弹窗
     */
    private void dismissNow() {
        // Calls PopupWindow.dismiss directly, bypassing the animated override below.
        super.dismiss();
    }

    /**
     * 底部 view 的弹出动画
     */
    private void startShowAnimation() {
        //动画只创建一次
        if (showAnimator == null) {
            // Before the first layout the height is 0, so creation waits for a posted run once the
            // view has its size; returning here avoids starting a null animator.
            if (getAnimatedView().getHeight() == 0) {
                getAnimatedView().post(new Runnable() {
                    @Override
                    public void run() {
                        // 异步获取getAnimatedView的宽高
                        showAnimator = createSlideAnimator(getAnimatedView(), true);
                        showAnimator.start();
                    }
                });
                return;
            } else {
                showAnimator = createSlideAnimator(getAnimatedView(), true);
            }
        }
        showAnimator.start();
    }


    /** background 透明度的动画 */
    private void startAlphaAnimation() {
        if (alphaAnimator != null) {
            alphaAnimator.start();
        }
        // Each call builds a new animator that takes the alpha from 0 to 128 in 200 ms.
        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(200);
        alphaAnimator.setFloatValues(0f, 128f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Float, so it is unboxed and then truncated to an
                // int alpha.
                int alpha = (int) (float) animation.getAnimatedValue();
                // mutate keeps the alpha change from affecting other users of the same drawable
                // state.
                getBackground().mutate().setAlpha(alpha);
            }
        });
        alphaAnimator.start();
    }

    @Override
    public void dismiss() {
        //如果没有被创建，就进行创建
        if (dismissAnimator == null) {
            //创建收缩View的动画
            dismissAnimator = createSlideAnimator(getAnimatedView(), false);
        }
        //防止重复动画
        if (dismissAnimator.isRunning()) {
            // A second dismiss during the slide-out does nothing.
            return;
        }
        // The end value is refreshed each time, since the panel height may differ from when the
        // animator was first built.
        dismissAnimator.setFloatValues(0, getAnimatedView().getHeight());
        dismissAnimator.start();
    }
}
