/*
 * Shows an inflated bubble layout as a non-focusable, wrap-content popup, with the given listener
 * handling clicks on the whole content. showAtAnchor defers to the anchor's message queue, then
 * places the bubble just below the anchor with its icon centred on the anchor's left edge, adding
 * the visible frame's top offset when immersion is supported. startShakeAnimation bounces the
 * content vertically, and dismiss stops that animation.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class CommShareBubble extends PopupWindow {

    private ImageView bubbleIcon;
    private View contentView;
    private Context context;

    public CommShareBubble(Context context) {
        this(context, R.layout.comm_share_bubble, null);
    }

    public CommShareBubble(Context context, @LayoutRes int id, View.OnClickListener listener) {
        super(context);
        // With a null context nothing is inflated, so contentView and bubbleIcon stay null.
        if (context == null) {
            return;
        }
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(id, null);
        contentView.setOnClickListener(listener);
        // 设置弹窗的View
        this.setContentView(contentView);
        configureWindow();
        bindViews();
    }

    /**
     * 设置窗口属性
     */
    private void configureWindow() {
        // 设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹窗不获取焦点，但可触摸
        this.setFocusable(false);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 点击外部区域不消失
        this.setOutsideTouchable(false);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void bindViews() {
        bubbleIcon = (ImageView) contentView.findViewById(R.id.shareBubbleIv);
    }

    /**
     * 显示弹窗
     */
    public void showAtAnchor(final View anchor) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // Skips showing when the anchor is not attached to a window, since the popup needs
                // its window token.
                if (anchor.getWindowToken() == null) return;

                // Measuring with unspecified size gives the icon's natural width; e.g. anchor left
                // 100 and icon width 40 put the bubble at x 80.
                bubbleIcon.measure(0, 0);
                int posY = anchor.getBottom();
                if (DisplayUtils.supportsImmersion()) {
                    posY += DisplayUtils.getVisibleFrame(context).top;
                }
                int posX = anchor.getLeft() - bubbleIcon.getMeasuredWidth()/2;
                showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY);
            }
        });
    }

    /**
     * 开始震动动画
     */
    public void startShakeAnimation() {
        if (contentView == null) return;

        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, DisplayUtils.dpToPx(4));
        // Nine repeats in reverse mode give ten 300ms legs, 4dp down and back five times, about 3s
        // in total, ending at the starting offset.
        animation.setRepeatCount(9);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(false);
        animation.setDuration(300);
        contentView.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (contentView != null) {
            // Stops a running shake along with the popup.
            contentView.clearAnimation();
        }
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

}
