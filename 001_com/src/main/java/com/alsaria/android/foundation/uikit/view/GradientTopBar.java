/*
 * Builds a top bar that fades from transparent to opaque white as content scrolls. init inflates
 * the bar into itself, reads the iconStyle attribute, and starts with a zero-alpha background, an
 * invisible title and the transparent-state icons. updateScroll turns a scroll offset into a 0..1
 * ratio over 150dp, fades the background and title by it, and past 0.75 switches to the opaque
 * icon set, shows the bottom line and closes any popup registered through setPopupWindow.
 * IconStyle holds the two icon sets for each look.
 */
package com.alsaria.android.foundation.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

public class GradientTopBar extends RelativeLayout {

    private Context context;
    private IconStyle iconStyle = IconStyle.classics;

    /**
     * Each style pairs an XML key with two three-entry icon arrays; index 0 goes to the back
     * button, 1 to shareButton and 2 to moreButton, so in the V7 styles those two views show the
     * collect and share icons.
     */
    public enum IconStyle {
        classics(0,
                new int[]{R.drawable.comm_gradient_back, R.drawable.comm_gradient_share, R.drawable.comm_gradient_more},
                new int[]{R.drawable.comm_back_ic, R.drawable.comm_share_bar, R.drawable.comm_more}),
        // 已收藏
        collectV7(1,
                new int[]{R.drawable.comm_white_back_ic, R.drawable.comm_white_collect_bar, R.drawable.comm_white_share_bar},
                new int[]{R.drawable.comm_back_ic, R.drawable.comm_collect_bar, R.drawable.comm_share_bar}),
        // 未收藏
        unCollectV7(2,
                new int[]{R.drawable.comm_white_back_ic, R.drawable.comm_white_uncollect_bar, R.drawable.comm_white_share_bar},
                new int[]{R.drawable.comm_back_ic, R.drawable.comm_uncollect_bar, R.drawable.comm_share_bar});

        private int key;
        private int[] transparencyRes;
        private int[] opaqueRes;

        IconStyle(int key, int[] transparencyRes, int[] opaqueRes) {
            this.key = key;
            this.transparencyRes = transparencyRes;
            this.opaqueRes = opaqueRes;
        }
    }

    private Drawable backgroundDrawable;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreButton;
    private ImageView bottomLine;
    private TextView titleView;
    /**
     * 滚动到不透明时是否显示下方阴影
     */
    private boolean bottomLineEnabled = true;

    /**
     * Scroll distance in pixels at which the bar becomes fully opaque; set to 150dp in init.
     */
    private float scrollThreshold;
    private float scrollRatio;
    private View rootView;
    /**
     * Optional popup that updateScroll closes once the bar turns opaque.
     */
    private PopupWindow popup;

    public GradientTopBar(Context context) {
        super(context);
        init(context, null);
    }

    public GradientTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setPopupWindow(PopupWindow popup) {
        this.popup = popup;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // With this as root and attaching, inflate returns this bar, so rootView's background is
        // the bar's own.
        rootView = LayoutInflater.from(context).inflate(R.layout.gradient_top_bar, this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientTopBar);
            // Without the attribute the field default, classics, stays; an unknown value also
            // falls back to classics.
            if (array.hasValue(R.styleable.GradientTopBar_iconStyle)) {
                int style = array.getInt(R.styleable.GradientTopBar_iconStyle, 0);
                if (style == IconStyle.classics.key) {
                    iconStyle = IconStyle.classics;
                } else if (style == IconStyle.collectV7.key) {
                    iconStyle = IconStyle.collectV7;
                } else if (style == IconStyle.unCollectV7.key) {
                    iconStyle = IconStyle.unCollectV7;
                } else {
                    iconStyle = IconStyle.classics;
                }
            }
            array.recycle();
        }
        scrollThreshold = DisplayUtils.dipToPx(context, 150);
        backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.color_ffffff));
        // One drawable shared with updateScroll, which changes its alpha instead of replacing it.
        backgroundDrawable.setAlpha(0);

        DisplayUtils.setBackgroundCompat(rootView, backgroundDrawable);

        titleView = (TextView)rootView.findViewById(R.id.title);
        // The title starts fully transparent and is faded in by updateScroll.
        titleView.setTextColor(Color.argb(0, 0, 0, 0));
        backButton = (ImageView)rootView.findViewById(R.id.back);
        shareButton = (ImageView)rootView.findViewById(R.id.share);
        moreButton = (ImageView)rootView.findViewById(R.id.more);
        backButton.setBackgroundResource(getIconRes(0, true));
        shareButton.setBackgroundResource(getIconRes(1, true));
        moreButton.setBackgroundResource(getIconRes(2, true));
        bottomLine = (ImageView)rootView.findViewById(R.id.bottom_line);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Goes back through the hosting activity, or else runs an input keyevent shell
                // command. An IOException is only printed, and the click is tracked either way.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                } else {
                    try {
                        Runtime.getRuntime().exec("input keyevent 4");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public boolean updateScroll(int oldScrollY) {
        // Float division, clamped to 0..1; e.g. with a 300px threshold, 240 gives 0.8, alpha 204
        // and opaque icons, while 150 gives 0.5, alpha 127 and transparent icons.
        scrollRatio = oldScrollY/scrollThreshold;
        if (scrollRatio > 1) {
            scrollRatio = 1;
        } else if (scrollRatio < 0) {
            scrollRatio = 0;
        }
        backgroundDrawable.setAlpha((int)(scrollRatio * 255));
        titleView.setTextColor(Color.argb((int)(scrollRatio * 255), 0, 0 , 0));
        // Above 0.75 the bar counts as opaque and the method returns false; at or below it, true.
        if (scrollRatio > 0.75) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            backButton.setBackgroundResource(getIconRes(0, false));
            shareButton.setBackgroundResource(getIconRes(1, false));
            moreButton.setBackgroundResource(getIconRes(2, false));
            if (bottomLineEnabled) {
                bottomLine.setVisibility(View.VISIBLE);
            }
            return false;
        } else {
            backButton.setBackgroundResource(getIconRes(0, true));
            shareButton.setBackgroundResource(getIconRes(1, true));
            moreButton.setBackgroundResource(getIconRes(2, true));
            // The line is hidden on the transparent side even when bottomLineEnabled is true.
            bottomLine.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * 为了统一获取两套资源
     * transparency true透明的
     */
    private int getIconRes(int key, boolean transparency) {
        int[] resources;
        // Picks the arrays of the current iconStyle; key must be 0, 1 or 2 to index them.
        switch (iconStyle) {
            case collectV7:
                resources = transparency ? IconStyle.collectV7.transparencyRes : IconStyle.collectV7.opaqueRes;
                break;
            case unCollectV7:
                resources = transparency ? IconStyle.unCollectV7.transparencyRes : IconStyle.unCollectV7.opaqueRes;
                break;
            case classics:
            default:
                resources = transparency ? IconStyle.classics.transparencyRes : IconStyle.classics.opaqueRes;
                break;
        }
        return resources[key];
    }

    public ImageView getShareButton() {
        return shareButton;
    }

    public ImageView getMoreButton() {
        return moreButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void disableBottomLine() {
        // Only affects later updateScroll calls; a line already visible stays until the ratio
        // drops to 0.75 or below.
        bottomLineEnabled = false;
    }
}
