/*
 * Builds a toolbar of fixed height from R.layout.toolbar_layout, holding a back button, a title,
 * an optional right-hand text and a bottom line. The constructor inflates the layout into this
 * view, gives the view the id R.id.toolBar, and wires the back button to hide the keyboard and
 * call the activity's back handling. Setters change the title and the right text. The color
 * setters take color resource ids and resolve them through the resources.
 */
package com.alsaria.comminfo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonToolBarView extends RelativeLayout {

    private View bottomLine;
    private TextView titleText;
    private TextView rightText;
    private ImageButton navigationButton;

    private Activity activity;
    private ViewGroup toolBarLayout = null;

    private ViewGroup customTitleContainer = null;

    public CommonToolBarView(Context context) {
        this(context, null);
    }

    public CommonToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, because the back button calls its onBackPressed(); any
        // other context throws a ClassCastException here.
        activity = (Activity) context;
        setId(R.id.toolBar);
        initViews(context);
        setupBackButton();
        afterInit();
    }

    private void afterInit() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 固定toolBar的高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(48),
                MeasureSpec.EXACTLY));
    }

    private void initViews(Context context) {
        // The layout is attached to this view, so the returned toolBarLayout is this view itself
        // and the lookups search its inflated children.
        toolBarLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toolbar_layout, this, true);
        navigationButton = (ImageButton) toolBarLayout.findViewById(R.id.navigationIcon);
        titleText = (TextView) toolBarLayout.findViewById(R.id.toolBarTitle);
        rightText = (TextView) toolBarLayout.findViewById(R.id.toolBarRight);
        customTitleContainer = (ViewGroup) toolBarLayout.findViewById(R.id.customTitleView);
        bottomLine = toolBarLayout.findViewById(R.id.bottom_line);
    }

    @Override
    public void setBackgroundColor(@ColorRes int color) {
        super.setBackgroundColor(getResources().getColor(color));
    }

    public void setTitleColor(@ColorRes int color) {
        titleText.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleSize(int sp) {
        // setTextSize(float) treats the value as sp.
        titleText.setTextSize(sp);
    }


    public void setRightText(String text) {
        // The right text becomes visible only when text is set on it.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }
    public void setRightTextSize(int size) {
        rightText.setTextSize(size);
    }

    public void setRightTextColor(@ColorRes int color) {
        rightText.setTextColor(getResources().getColor(color));
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setNavigationClickListener(OnClickListener listener) {
        // Replaces the default back behaviour installed by setupBackButton().
        navigationButton.setOnClickListener(listener);
    }

    private void setupBackButton() {
        navigationButton.setImageResource(R.drawable.comm_back_ic);
        navigationButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Hides the keyboard before navigating back, then reports the click to the
                // analytics tracker.
                DisplayUtils.hideSoftInput(activity);
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
