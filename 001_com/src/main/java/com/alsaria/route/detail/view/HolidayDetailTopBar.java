/*
 * Draws a detail-page top bar whose white background fades in with a scroll-driven alpha. Once the
 * alpha reaches a threshold, it swaps the icon set, the title visibility and the status bar look.
 * init inflates the bar into this frame, wires the more, share and back buttons, and pads the bar
 * for the status bar before applying alpha 0. setScrollAlpha and setCollected each store a value
 * and re-run updateStyle, which reads both fields, so the collect icon always matches the current
 * alpha band. On supported devices updateStyle also repaints the hosting window's status bar with
 * the same white alpha.
 */
package com.alsaria.route.detail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

public class HolidayDetailTopBar extends FrameLayout {

    private ImageView backIcon;

    private ImageView moreIcon;

    private ImageView shareIcon;

    private ImageView collectIcon;

    private TextView titleText;

    /**
     * Alpha of the bar's white background, used as the argb alpha component in updateStyle and
     * applyStatusBar, so 0 is fully transparent and 255 is opaque.
     */
    private int scrollAlpha;

    private RelativeLayout topBarLayout;

    /**
     * Listeners are read at click time, so they can be set or replaced after construction; when
     * one is null, the click does nothing beyond tracking.
     */
    private TopBarAction moreListener;

    private TopBarAction shareListener;

    /**
     * Chooses the collected or uncollected collect icon within each alpha band.
     */
    private boolean collected;

    private Context context;

    public HolidayDetailTopBar(Context context) {
        super(context);
        init(context);
    }

    public HolidayDetailTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HolidayDetailTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Returns this so both listeners can be set in one chained call.
     */
    public HolidayDetailTopBar setMoreListener(TopBarAction moreListener) {
        this.moreListener = moreListener;
        return this;
    }

    public HolidayDetailTopBar setShareListener(TopBarAction shareListener) {
        this.shareListener = shareListener;
        return this;
    }


    /**
     * Exposes the raw views so callers can change them, but updateStyle resets their backgrounds
     * on every alpha or collected change.
     */
    public ImageView getBackIcon() {
        return backIcon;
    }

    public ImageView getMoreIcon() {
        return moreIcon;
    }

    public ImageView getShareIcon() {
        return shareIcon;
    }

    public ImageView getCollectIcon() {
        return collectIcon;
    }

    private void init(Context context) {

        this.context = context;

        // Attaches the layout directly to this frame, so the ids below are found among this view's
        // children.
        inflate(context, R.layout.holiday_detail_top_bar, this);
        topBarLayout = (RelativeLayout) findViewById(R.id.rl_real_bar);
        backIcon = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        moreIcon = (ImageView) findViewById(R.id.right_icon);
        shareIcon = (ImageView) findViewById(R.id.right_icon_2);
        collectIcon = (ImageView) findViewById(R.id.right_icon_3);

        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (moreListener != null) {
                    moreListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (shareListener != null) {
                    shareListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Goes back through the hosting activity, or else runs the shell command "input
                // keyevent 4" (KEYCODE_BACK). An IOException is only printed.
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).onBackPressed();
                } else {
                    try {
                        Runtime.getRuntime().exec("input keyevent 4");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        FrameLayout.LayoutParams lp = (LayoutParams) topBarLayout.getLayoutParams();
        // On immersive devices from API 23, the bar grows by the status bar height so its content
        // sits below the status bar while its background extends under it; otherwise it gains only
        // 5dp. Because this adds to the existing layout height, init must run only once per
        // instance.
        if (DisplayUtils.isImmersiveSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lp.height += DisplayUtils.getStatusBarHeight(context);
        } else {
            lp.height += DisplayUtils.dp2px(5);
        }

        topBarLayout.setLayoutParams(lp);
        // Applies the transparent style at start, which also calls applyStatusBar with 0.
        setScrollAlpha(0);
    }

    public void setScrollAlpha(int alpha) {
        scrollAlpha = alpha;
        updateStyle();
    }

    private void updateStyle() {
        // The outer frame stays transparent; only the inner bar carries the faded white.
        setBackgroundColor(0x00000000);
        topBarLayout.setBackgroundColor(Color.argb(scrollAlpha, 255, 255, 255));
        // The threshold is 200. For example, alpha 150 keeps the gray back icon, the style_1
        // icons, a hidden title and a transparent status bar, while alpha 220 shows the title and
        // the style_2 icons and tints the status bar white at alpha 220.
        if (scrollAlpha < 200) {
            backIcon.setBackgroundResource(R.drawable.holiday_hotel_detail_gray_back_ic);
            applyStatusBar(0);
            moreIcon.setBackgroundResource(R.drawable.more_style_1);
            shareIcon.setBackgroundResource(R.drawable.share_style_1);
            collectIcon.setBackgroundResource(collected ? R.drawable.collect_style_3 : R.drawable.collect_style_1);
            titleText.setVisibility(GONE);
        } else {
            backIcon.setBackgroundResource(R.drawable.comm_back_ic);
            applyStatusBar(scrollAlpha);
            moreIcon.setBackgroundResource(R.drawable.more_style_2);
            shareIcon.setBackgroundResource(R.drawable.share_style_2);
            collectIcon.setBackgroundResource(collected ? R.drawable.collect_style_4 : R.drawable.collect_style_2);
            titleText.setVisibility(VISIBLE);
        }

    }

    /**
     * Re-runs the whole style so the collect icon switches at once within the current band.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        updateStyle();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Acts only when immersive mode is supported and the device runs API 23 or higher. It then
     * requires the context to be an LvmmBaseActivity, because the cast fails otherwise.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBar(int bar) {
        if (DisplayUtils.isImmersiveSupported()) {
            Window window = ((LvmmBaseActivity) context).getWindow();
            View decorView = window.getDecorView();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Dark status bar icons are requested only above 200, so at exactly 200
                // updateStyle is already in its opaque band while the status bar keeps light
                // icons.
                int flag = bar > 200
                        ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                decorView.setSystemUiVisibility(flag);
                // Drawing system bar backgrounds and clearing translucency are both needed for
                // setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.argb(bar, 255, 255, 255));
            }
        }

    }

}
