/*
 * Shows an overlay inside this frame that switches between a loading spinner, a network-aware
 * error page with a refresh button, and a plain error message, or hides it so the normal content
 * shows. The overlay is inflated once, on first need, and added over the other children to fill
 * the frame; after that it is only shown or hidden. Its subviews are looked up once and reused by
 * every mode. setState dispatches to the mode methods, while showError puts a caller-given message
 * on screen. A retry listener, once set, is attached to the refresh button each time the network
 * error page shows, and after the caller's callback runs it moves the layout back to loading.
 */
package com.alsaria.mine.orderlist;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *
 *1.  正常模式
 *2.	加载模式
 *3.	错误提示信息模式
 *
 */
public class OuterLayoutV2 extends FrameLayout {

    /**
     * Modes accepted by setState: NORMAL hides the overlay, while LOADING and ERROR show it.
     */
    public enum STATE {
        NORMAL, LOADING, ERROR
    }

    /** 父布局 */
    private View loadingView;
    /** 内容文本 */
    private TextView contentText;
    /** 提示文本 */
    private TextView noticeText;
    /** 返回文本 */
    private TextView backText;
    /** 加载失败时，刷新按钮 */
    private Button freshButton;
    /** 加载中图标 */
    private ImageView loadingImage;
    /** 加载失败图标 */
    private ImageView finishImage;
    /** 加载失败时是否显示布局内的图标，否则另加一个文本视图， 默认显示 */
    private boolean showTextOnError = true;
    //错误图片
    private int errorImageRes = R.drawable.comm_new_loading_no_data;
    /**
     * Holds the last mode asked for; setState and showError write it, but nothing in this class
     * reads it.
     */
    private STATE state;
    private Context context;
    /**
     * Wrapper that setRetryListener builds around the caller's callback; it stays null until a
     * non-null listener is given.
     */
    private View.OnClickListener retryListener;

    public interface RetryListener {
        void onRetry(View view);
    }

    public OuterLayoutV2(Context context) {
        super(context);
        this.context = context;
    }

    public OuterLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Passing null makes the switch throw NullPointerException, because a switch on an enum reads
     * its ordinal.
     */
    public void setState(STATE state) {
        this.state = state;
        switch (state) {
            case LOADING:
                showLoadingView();
                break;
            case NORMAL:
                hideLoadingView();
                break;
            case ERROR:
                showErrorView();
                break;
        }
    }

    public void showError(String content) {
        state = STATE.ERROR;
        showErrorText(content);
    }


    /**
     * Only showError uses this, and it reads the value when the message is shown, so set it before
     * calling showError.
     */
    public void setErrorImage(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    /**
     * 显示加载视图
     */
    private void showLoadingView() {
        // Inflation happens once; later calls reuse the same overlay and its subviews, and every
        // other method that touches them relies on this having run.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(com.alsaria.mine.R.layout.outer_layout_v2, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            contentText = (TextView) loadingView.findViewById(com.alsaria.mine.R.id.tv_context);
            noticeText = (TextView) loadingView.findViewById(com.alsaria.mine.R.id.tv_notice);
            backText = (TextView) loadingView.findViewById(com.alsaria.mine.R.id.tv_back);
            freshButton = (Button) loadingView.findViewById(com.alsaria.mine.R.id.btn_fresh);
            loadingImage = (ImageView) loadingView.findViewById(com.alsaria.mine.R.id.img_loading);
            finishImage = (ImageView) loadingView.findViewById(com.alsaria.mine.R.id.img_finish);

            // The animated background must be set here because both animation helpers cast the
            // background to AnimationDrawable.
            loadingImage.setBackgroundResource(com.alsaria.mine.R.drawable.loading_anim);
            // Consuming every touch keeps taps from reaching the content beneath while the overlay
            // is visible.
            loadingView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            addView(loadingView, layoutParams);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }

        showLoadingContent();
    }

    /**
     * show loading content
     */
    private void showLoadingContent() {
        // Only the spinner stays visible; the text, icon, refresh button and back text are hidden
        // so nothing left over from an error page shows.
        startLoadingAnimation();
        loadingImage.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        finishImage.setVisibility(View.GONE);
        freshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
    }

    /**
     * 加载失败时显示FailedView
     */
    public void showErrorView() {
        // If the overlay has never been shown, showLoadingView inflates it and starts the
        // animation, which is stopped right below.
        if (loadingView == null) {
            showLoadingView();
        } else if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        stopLoadingAnimation();

        loadingImage.setVisibility(GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        freshButton.setVisibility(View.VISIBLE);
        // The listener is attached on each display, so a retry listener registered after the first
        // error page still reaches the button the next time; with none set, the button shows but
        // this class gives it no listener.
        if (this.retryListener != null) {
            freshButton.setOnClickListener(this.retryListener);
        }
        backText.setVisibility(View.GONE);

        // The wording depends on connectivity at the moment of the call. Offline shows the default
        // and no-network strings with the error icon; online shows only the slow-network text,
        // clears the notice and uses the failure icon.
        if (!NetworkUtils.isNetworkAvailable(context)) {// 断网
            contentText.setText(com.alsaria.mine.R.string.error_str_default);
            contentText.setTextColor(context.getResources().getColor(com.alsaria.mine.R.color.color_333333));
            noticeText.setText(com.alsaria.mine.R.string.error_str_network_no);
            DisplayUtils.display(finishImage, R.drawable.comm_loading_error);
        } else {// 连接慢
            contentText.setText(com.alsaria.mine.R.string.error_str_network_slow);
            contentText.setTextColor(context.getResources().getColor(com.alsaria.mine.R.color.color_333333));
            noticeText.setText("");
            DisplayUtils.display(finishImage, R.drawable.comm_failure);
        }
    }

    /**
     * 加载失败时显示FailedView
     */
    private void showErrorText(String content) {

        // Unlike showErrorView, this always sets the overlay visible and never shows the refresh
        // button, so a message shown here offers no retry.
        if (loadingView == null) {
            showLoadingView();
        }
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();

        loadingImage.setVisibility(GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.GONE);
        // When true, the message goes into the overlay's content text beside the icon; otherwise a
        // separate, horizontally centered text view holding the message is added to this frame.
        if(showTextOnError){
            contentText.setVisibility(View.VISIBLE);
            finishImage.setVisibility(View.VISIBLE);
        }else{
            TextView mTextView = new TextView(context);
            mTextView.setText(content);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
            mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextView.setTextAppearance(context, com.alsaria.mine.R.style.style_18_666666);
            addView(mTextView,layoutParams );


        }
        freshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        // The message and the 666666 colour are applied after the branch, replacing the 333333
        // colour that showErrorView may have set earlier.
        contentText.setText(content);
        contentText.setTextColor(context.getResources().getColor(com.alsaria.mine.R.color.color_666666));
        DisplayUtils.display(finishImage, errorImageRes);
    }


    /**
     * Assumes showLoadingView has run, since it reads the animated background set there; the
     * isRunning check makes extra calls harmless.
     */
    private void stopLoadingAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    private void startLoadingAnimation() {
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.start();
    }

    /**
     * Does nothing if the overlay was never inflated or is already hidden, so NORMAL can be set at
     * any time.
     */
    private void hideLoadingView() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            stopLoadingAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A null listener is ignored, and any earlier wrapper stays in place.
     */
    public void setRetryListener(RetryListener listener){
        if(null==listener)
            return;
        this.retryListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.onRetry(view);
                // The overlay switches to loading after the callback returns, and the caller must
                // later set NORMAL or ERROR to leave that state.
                setState(STATE.LOADING);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }
}
