/*
 * Lays a loading, empty or error overlay on top of this frame layout's other children. The overlay
 * is inflated lazily and added as a match-parent child that consumes every touch. Each public
 * method inflates it if needed, so they can be called in any order. showLoading runs the animated
 * spinner. showEmpty and showError stop the animation and switch to an image and a message, and
 * the error state also shows a refresh button. hide makes the overlay gone, and callers attach
 * handlers through getRefreshButton and getToOtherView.
 */
package com.alsaria.android.main.message.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.main.R;

public class MessageLoadingLayout extends FrameLayout {

    /**
     * Null until the first public call. inflateView sets it together with all the child fields
     * below.
     */
    private View loadingView;
    private Context context;
    private TextView contentText;
    private TextView noticeText;
    private LinearLayout buttonLayout;
    private Button refreshButton;
    private ImageView loadingImage;
    private ImageView finishImage;
    private TextView toOtherView;
    private TextView backText;

    public MessageLoadingLayout(Context context) {
        this(context, null);
    }

    public MessageLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Resets the overlay to the spinner state, even when it is currently showing empty or error
     * content.
     */
    public void showLoading() {
        inflateView();
    }

    /**
     * 显示空状态
     *
     * @param emptyTips
     */
    public void showEmpty(String emptyTips) {
        // inflateView switches to the loading state and starts the animation. The lines below
        // override that state and stop the animation again.
        if (loadingView == null) {
            inflateView();
        }
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnim();
        loadingImage.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);

        contentText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        toOtherView.setVisibility(View.VISIBLE);
        contentText.setText(emptyTips);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        DisplayUtils.setImageDrawable(finishImage, R.drawable.comm_loading_nodata);
    }

    /**
     * 隐藏loading
     */
    public void hide() {
        // Lets hide work before any other call: the overlay is created in the loading state, then
        // made gone and its animation stopped.
        if (loadingView == null) {
            inflateView();
        }
        hideLoadingView();
        stopLoadingAnim();
    }

    //显示错误页面
    public void showError(Throwable throwable) {
        if (loadingView == null)
            inflateView();
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnim();
        loadingImage.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        toOtherView.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        // The message is chosen from the device's connectivity at the moment of the call.
        if (!NetworkUtils.isNetworkConnected(context)) {
            contentText.setText("网络连接异常，请检查网络设置哦~");
        } else {
            contentText.setText("哎呀，网络不给力哦~");
        }

        DisplayUtils.setImageResource(finishImage, com.alsaria.android.foundation.R.drawable.bg_none_net);
    }


    /**
     * When this inflates the overlay it also shows it in the loading state, so fetching the button
     * first makes the overlay visible.
     */
    public Button getRefreshButton() {
        if (null == loadingView) {
            inflateView();
        }

        return refreshButton;
    }

    public TextView getToOtherView() {
        if (null == loadingView) {
            inflateView();
        }

        return toOtherView;
    }

    private void inflateView() {

        if (loadingView == null) {
            // Inflated without a parent, so the layout root's own params are not applied. The
            // match-parent params below are used when adding it.
            loadingView = LayoutInflater.from(context).inflate(R.layout.travel_assistant_loading, null);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            contentText = (TextView) loadingView.findViewById(R.id.tv_context);
            noticeText = (TextView) loadingView.findViewById(R.id.tv_notice);
            backText = (TextView) loadingView.findViewById(R.id.tv_back);
            buttonLayout = (LinearLayout) loadingView.findViewById(R.id.btn_layout);
            refreshButton = (Button) loadingView.findViewById(R.id.btn_fresh);
            loadingImage = (ImageView) loadingView.findViewById(R.id.img_loading);
            finishImage = (ImageView) loadingView.findViewById(R.id.img_finish);
            // startLoadingAnim and stopLoadingAnim cast this background to AnimationDrawable, so
            // the resource must inflate to one.
            loadingImage.setBackgroundResource(R.drawable.loading_anim);
            toOtherView = (TextView) loadingView.findViewById(R.id.tv_to_other);
            toOtherView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
            toOtherView.getPaint().setAntiAlias(true);   //抗锯齿

            // Returning true consumes every touch that reaches the overlay, so views beneath it
            // get no taps while it is shown. Its own children still receive touches first.
            loadingView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            addView(loadingView, params);
        }

        // Runs on every call, so an overlay made gone by hide becomes visible again.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }

        showLoadingState();
    }

    private void showLoadingState() {
        startLoadingAnim();
        loadingImage.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);

        finishImage.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        toOtherView.setVisibility(View.GONE);
    }


    private void stopLoadingAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage
                .getBackground();

        // The check leaves a drawable that is already idle untouched.
        if (animationDrawable.isRunning()) animationDrawable.stop();
    }

    private void startLoadingAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage
                .getBackground();

        // Called on every switch to the loading state.
        animationDrawable.start();
    }

    private void hideLoadingView() {
        // The null check lets this run before inflation, although hide always inflates first.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }
}
