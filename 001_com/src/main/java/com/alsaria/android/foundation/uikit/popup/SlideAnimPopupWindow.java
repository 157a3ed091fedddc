package com.alsaria.android.foundation.uikit.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen popup over a dimmed background whose content slides in when shown and slides out
 * before it closes. A tap on the dimmed area closes it.
 */
public class SlideAnimPopupWindow extends PopupWindow {
    private final View contentView;
    private final int inAnimRes;
    private final int outAnimRes;
    private boolean dismissing;

    public SlideAnimPopupWindow(Context context, View contentView) {
        this(context, 0, 0, contentView);
    }

    public SlideAnimPopupWindow(Context context, int inAnimRes, int outAnimRes, View contentView) {
        super(context);
        this.contentView = contentView;
        this.inAnimRes = inAnimRes;
        this.outAnimRes = outAnimRes;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        root.addView(contentView, params);
        contentView.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        dismissing = false;
        super.showAtLocation(parent, gravity, x, y);
        if (inAnimRes != 0) {
            contentView.startAnimation(AnimationUtils.loadAnimation(contentView.getContext(), inAnimRes));
        }
    }

    /** Slides the content out, then closes. */
    @Override
    public void dismiss() {
        if (outAnimRes == 0 || !isShowing()) {
            dismissNow();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(contentView.getContext(), outAnimRes);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissNow();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(out);
    }

    /** Closes at once, without the slide. */
    public void dismissNow() {
        dismissing = false;
        super.dismiss();
    }
}
