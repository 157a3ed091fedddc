/*
 * Shows a full-size overlay above this FrameLayout's other children for loading, message and
 * network-error states. initLoadingView builds the overlay lazily on the first show, hide or
 * getRefreshButton call and starts the loading animation at that point. The text, link and error
 * methods then show or hide the overlay's child views and stop the animation. The custom empty
 * image (imageResId, where -1 means none) and the animation resource are held in fields and
 * applied when the overlay is built; the animation also stops on detach. The short forwarding
 * methods are aliases for these.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 加载布局，展示加载中、提示文字、网络异常等状态
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Kept from the constructor; the state methods fall back to ComponentManager2's context when
     * it is null.
     */
    private Context context;

    private Button refreshButton;

    private TextView contentText;

    private TextView noticeText;

    private TextView backText;

    private View loadingView;

    private ImageView loadingImage;

    private ImageView finishImage;

    /**
     * -1 means no custom empty image: the text states then fall back to bg_none_history, and
     * otherwise they leave finishImage as it was last set.
     */
    private int imageResId = -1;

    // 默认加载动画Drawable
    private int loadingAnimRes = R.drawable.loading_anim;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; nothing is inflated until a state method runs.
     */
    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Always enters the loading state, building the overlay on first use and restarting the
     * animation.
     */
    public void showLoading() {
        initLoadingView();
    }

    /**
     * The overlay is built only if absent. Building it briefly enters the loading state, which the
     * lines below immediately replace.
     */
    public void showLoadingText(String text) {
        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        contentText.setText(text);
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }

        contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
        // With a custom image set, finishImage keeps whatever it last showed.
        if (imageResId == -1) {
            DisplayUtils.setImageResource(finishImage,R.drawable.bg_none_history);
        }
    }

    /**
     * The icon is not stored in imageResId, so with no custom image the next showLoadingText
     * resets finishImage to bg_none_history.
     */
    public void showLoadingWithIcon(String text, @DrawableRes int imageResId) {
        this.showLoadingText(text);
        DisplayUtils.setImageResource(finishImage,imageResId);
    }

    /**
     * 设置占位图
     * @param imageResId 占位图资源id
     */
    public void setEmptyImage(@DrawableRes int imageResId) {
        // The id is stored so initLoadingView can apply it when the overlay is first built;
        // afterwards the text states keep it instead of the default.
        this.imageResId = imageResId;
        DisplayUtils.setImageResource(finishImage, imageResId);
    }

    /**
     * 设置加载动画
     * @param loadingAnimRes 加载Drawable
     */
    public void setLoadingAnimation(@DrawableRes int loadingAnimRes) {
        // Read only when the overlay is first built, so it must be called before the first state
        // method. The drawable must be an AnimationDrawable, because starting and stopping cast
        // the background to one.
        this.loadingAnimRes = loadingAnimRes;
    }

    public void showLinkText(SpannableString text) {
        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        contentText.setText(text);

        // LinkMovementMethod lets clickable spans respond to taps. Nothing here resets it, so
        // later plain messages keep it.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }

        contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
        if (imageResId == -1) {
            DisplayUtils.setImageResource(finishImage,R.drawable.bg_none_history);
        }
    }

    /**
     * On first use this builds the overlay in the loading state, then hides it and stops the
     * animation straight away, leaving the overlay present but GONE.
     */
    public void hideLoading() {
        if (loadingView == null) {
            initLoadingView();
        }

        hideLoadingView();
        stopLoadingAnimation();
    }

    public void showNetworkError(Throwable exception) {
        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.GONE);
        finishImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }

        // The message depends only on the connectivity check: disconnected gives the first text,
        // connected gives the second.
        if (!NetworkUtils.isNetworkConnected(context)) {
            contentText.setText("网络连接异常，请检查网络设置哦~");
        } else {
            contentText.setText("哎呀，网络不给力哦~");
        }
        // The network image is always used here, whatever imageResId holds.
        DisplayUtils.setImageResource(finishImage,R.drawable.bg_none_net);
    }

    /**
     * Called first, this builds the overlay and shows the loading state, so the button exists for
     * listeners to be attached to it.
     */
    public Button getRefreshButton() {
        if (loadingView == null) {
            initLoadingView();
        }

        return refreshButton;
    }

    /** The content is ready: the overlay goes away. */
    public void showContent() {
        hideLoading();
    }

    /**
     * Alias of hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    /** A message in place of the content. */
    public void showMessage(String message) {
        showLoadingText(message);
    }

    /**
     * Forwards to showNetworkError; the text shown comes from the connectivity check.
     */
    public void showError(Throwable error) {
        showNetworkError(error);
    }

    /**
     * Alias of getRefreshButton, with the same lazy build.
     */
    public Button getRetryView() {
        return getRefreshButton();
    }

    private void initLoadingView() {
        if (loadingView == null) {
            // Inflated without a parent and added with MATCH_PARENT params, so it covers the whole
            // layout; added last, it draws above the existing children.
            loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentText = (TextView) loadingView.findViewById(R.id.tv_context);
            noticeText = (TextView) loadingView.findViewById(R.id.tv_notice);
            backText = (TextView) loadingView.findViewById(R.id.tv_back);
            refreshButton = (Button) loadingView.findViewById(R.id.btn_fresh);
            loadingImage = (ImageView) loadingView.findViewById(R.id.img_loading);
            finishImage = (ImageView) loadingView.findViewById(R.id.img_finish);
            if (imageResId != -1) {
                DisplayUtils.setImageResource(finishImage, imageResId);
            }

            // The only place the animation resource is applied.
            loadingImage.setBackgroundResource(loadingAnimRes);

            // 拦截触摸事件，避免穿透到下层视图
            loadingView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            addView(loadingView, lp);
        }
        // Re-shows an overlay that an earlier hide left GONE.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }

        showLoadingState();
    }

    /**
     * 显示加载状态
     */
    private void showLoadingState() {
        startLoadingAnimation();
        loadingImage.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        finishImage.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
    }

    /**
     * 停止加载动画
     */
    private void stopLoadingAnimation() {
        // Returns early when no overlay has been built yet, for example when a layout that never
        // showed a state is detached.
        if (loadingImage == null) return;
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * 开始加载动画
     */
    private void startLoadingAnimation() {
        // 开始动画
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();
    }

    private void hideLoadingView() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the view leaves the window, so it does not keep running
        // off-screen.
        stopLoadingAnimation();
    }
}
