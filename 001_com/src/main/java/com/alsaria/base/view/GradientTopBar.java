/*
 * A top bar that fades from transparent to a white background with a black title as the page
 * scrolls. onScroll maps the scroll offset over the first 150 dp to a ratio from 0 to 1. That
 * ratio sets the alpha of both the background and the title. Past three quarters of that distance,
 * onScroll also swaps the button icons for their solid versions and shows a bottom line.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class GradientTopBar extends RelativeLayout {

    private View headerView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreButton;
    /**
     * The header uses this same drawable instance as its background, so changing its alpha in
     * onScroll repaints the bar.
     */
    private Drawable background;
    private float scrollRatio;
    /**
     * Scroll distance in pixels, equal to 150 dp, over which the bar goes from transparent to
     * opaque.
     */
    private float maxScroll;
    private Context context;
    private ImageView bottomLine;

    public GradientTopBar(Context context) {
        super(context);
        initViews(context);
    }

    public GradientTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With this bar as root, the layout is attached to it, and the view returned is the bar
        // itself.
        headerView = LayoutInflater.from(context).inflate(R.layout.gradient_top_bar, this);
        maxScroll = DisplayUtils.dpToPx(context, 150);
        background = new ColorDrawable(getResources().getColor(R.color.color_ffffff));
        // Starts fully transparent with a transparent title, matching a ratio of 0.
        background.setAlpha(0);
        DisplayUtils.setBackground(headerView, background);
        titleView = (TextView) headerView.findViewById(R.id.title);
        titleView.setTextColor(Color.argb(0, 0, 0, 0));
        backButton = (ImageView) headerView.findViewById(R.id.back);
        shareButton = (ImageView) headerView.findViewById(R.id.share);
        moreButton = (ImageView) headerView.findViewById(R.id.more);
        backButton.setBackgroundResource(R.drawable.gradient_back);
        shareButton.setBackgroundResource(R.drawable.gradient_share);
        moreButton.setBackgroundResource(R.drawable.gradient_more);
        bottomLine = (ImageView) headerView.findViewById(R.id.bottom_line);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public void onScroll(int scrollY) {
        // Float division, because maxScroll is a float. At a density of 2, maxScroll is 300:
        // scrollY 150 gives 0.5 and alpha 127, scrollY 240 gives 0.8 and the solid icons, and a
        // negative scrollY clamps to 0.
        scrollRatio = scrollY / maxScroll;

        if (scrollRatio > 1) {
            scrollRatio = 1;
        } else if (scrollRatio < 0) {
            scrollRatio = 0;
        }
        background.setAlpha((int) (scrollRatio * 255));
        titleView.setTextColor(Color.argb((int) (scrollRatio * 255), 0, 0, 0));

        // The icons and the line are set on every call, whether or not the ratio just crossed
        // 0.75.
        if (scrollRatio > 0.75) {
            backButton.setBackgroundResource(R.drawable.v7_fanhui);
            shareButton.setBackgroundResource(R.drawable.v7_share_bar);
            moreButton.setBackgroundResource(R.drawable.more);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            backButton.setBackgroundResource(R.drawable.gradient_back);
            shareButton.setBackgroundResource(R.drawable.gradient_share);
            moreButton.setBackgroundResource(R.drawable.gradient_more);
            bottomLine.setVisibility(View.GONE);
        }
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

    /** The back button goes back, as the system back key does. */
    static class BackClickListener implements OnClickListener {
        private final GradientTopBar topBar;

        BackClickListener(GradientTopBar topBar) {
            this.topBar = topBar;
        }

        @Override
        public void onClick(View v) {
            // Only an Activity has onBackPressed; with any other context the tap does nothing.
            if (topBar.context instanceof android.app.Activity) {
                ((android.app.Activity) topBar.context).onBackPressed();
            }
        }
    }
}
