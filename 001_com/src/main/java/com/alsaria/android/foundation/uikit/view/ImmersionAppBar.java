/*
 * Provides a transparent-status-bar app bar whose white background, icons, title and status bar
 * follow a scroll alpha. init inflates the layout, wires the back button, grows the bar to cover
 * the status bar, then applies alpha 0. setScrollAlpha and setCollected both store their value and
 * rerun applyStyle, which picks one of two icon sets at the 200 alpha threshold and passes the
 * alpha on to applyStatusBar.
 */
package com.alsaria.android.foundation.uikit.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *
 * {@code ImmersionAppBar}
 * 设置了透明status bar后的appBar
 *
 */
public class ImmersionAppBar extends FrameLayout{

    private ConstraintLayout barLayout;
    private ImageView backButton;
    private TextView titleView;
    private ImageView rightIcon;
    private ImageView rightIcon2;
    private ImageView rightIcon3;
    private Context context;
    /**
     * Chooses which collect icon rightIcon3 shows; stored so scroll-driven restyling keeps it.
     */
    private boolean collected;
    /**
     * Used as an ARGB alpha component, so expected in 0..255.
     */
    private int scrollAlpha;

    public ImmersionAppBar(Context context) {
        super(context);
        init(context);
    }

    public ImmersionAppBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersionAppBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public ImageView getRightIcon2() {
        return rightIcon2;
    }

    public ImageView getRightIcon3() {
        return rightIcon3;
    }

    private void init(final Context context) {
        inflate(context, R.layout.immersion_app_bar, this);
        this.context = context;
        barLayout = (ConstraintLayout)findViewById(R.id.rl_real_bar);
        backButton = (ImageView)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.title);
        rightIcon = (ImageView)findViewById(R.id.right_icon);
        rightIcon2 = (ImageView)findViewById(R.id.right_icon_2);
        rightIcon3 = (ImageView)findViewById(R.id.right_icon_3);

        // The back button needs an Activity context; any other context makes the cast throw
        // ClassCastException on click.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((Activity)ImmersionAppBar.this.context).onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)barLayout.getLayoutParams();
        // Adds the status bar height only when immersion is supported on API 23 or later, the same
        // case in which applyStatusBar acts; otherwise adds 5dp.
        if(DisplayUtils.supportsImmersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.height += DisplayUtils.getStatusBarHeight(context);
        } else {
            params.height += DisplayUtils.dpToPx(5);
        }
        barLayout.setLayoutParams(params);
        // Starts in the transparent style.
        setScrollAlpha(0);
    }

    /**
     * 设置透明度，改变样式
     * @param alpha 透明度
     */
    public void setScrollAlpha(int alpha) {
        scrollAlpha = alpha;
        applyStyle();
    }

    private void applyStyle() {
        setBackgroundColor(Color.TRANSPARENT);//最外层的全透明
        barLayout.setBackgroundColor(Color.argb(scrollAlpha, 255, 255, 255));//实际bar的背景逐渐显示
        // Below 200 the bar uses the gray icon set, hides the title and keeps the status bar fully
        // transparent; e.g. 150 gives a white bar at alpha 150 with gray icons, while 220 shows
        // the title and a white status bar at alpha 220.
        if(scrollAlpha < 200) {//图片中，基于状态栏黑色,采用灰色的图标
            backButton.setBackgroundResource(R.drawable.common_gray_back_ic);
            applyStatusBar(0);
            rightIcon.setBackgroundResource(R.drawable.more_style_1);
            rightIcon2.setBackgroundResource(R.drawable.share_style_1);
            rightIcon3.setBackgroundResource(collected ? R.drawable.collect_style_3 : R.drawable.collect_style_1);
            titleView.setVisibility(View.GONE);
        } else {
            backButton.setBackgroundResource(R.drawable.comm_back_ic);
            applyStatusBar(scrollAlpha);
            rightIcon.setBackgroundResource(R.drawable.more_style_2);
            rightIcon2.setBackgroundResource(R.drawable.share_style_2);
            rightIcon3.setBackgroundResource(collected ? R.drawable.collect_style_4 : R.drawable.collect_style_2);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * @param collected 是否已收藏
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        applyStyle();
    }

    /**
     * 这个bar不自带的title，需要自己设定
     *
     * @param title title
     */
    public void setTitle(String title) {
        // Whether the title shows is still decided by applyStyle.
        titleView.setText(title);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBar(int alpha){
        if(DisplayUtils.supportsImmersion()){
            // The context must be an LvmmBaseActivity when immersion is supported, or this cast
            // throws ClassCastException.
            Window window = ((LvmmBaseActivity)context).getWindow();
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
            // setStatusBarColor call below take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Alpha below 200 drops the light status bar flag; from 200 up it is set.
                int option = alpha < 200
                        ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR    // 字体会变为黑色
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Alpha 0 leaves the status bar fully transparent, showing the content under it.
                window.setStatusBarColor(Color.argb(alpha, 255, 255, 255));
            }
        }
    }
}
