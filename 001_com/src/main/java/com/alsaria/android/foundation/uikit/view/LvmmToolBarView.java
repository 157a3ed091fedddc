/*
 * Fixed-height toolbar that inflates its layout into itself, wires the navigation button to hide
 * the soft keyboard and run the hosting Activity's back handling, and exposes setters and getters
 * for the title, right-side text, back icon, bottom line and extra labels. The constructor runs in
 * a set order: views are looked up before the back button is configured, because that setup uses
 * the looked-up button. Color setters take resource ids, not raw color values. setRightText,
 * setRightTextColor and setRightBackground also make the right view visible.
 */
package com.alsaria.android.foundation.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LvmmToolBarView extends RelativeLayout {

    private ImageButton navigationButton;

    private TextView titleView;

    private TextView rightView;

    private TextView hotelTitleView;

    private TextView dayView;

    private View bottomLine;

    private TextView weChatLabelView;

    private ViewGroup customTitleContainer = null;
    private Activity activity;


    public LvmmToolBarView(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, since it is cast without a check; the fixed id lets other
     * code find this toolbar through R.id.toolBar.
     */
    public LvmmToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        setId(R.id.toolBar);

        initViews(context);
        setupBackButton();
        initExtras();
    }

    /**
     * Only the height spec is replaced; the parent's width spec passes through unchanged, so a
     * layout_height given in XML has no effect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为48
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(48), MeasureSpec.EXACTLY));
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this
     * RelativeLayout before the lookups below run.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.toolbar_layout, this, true);

        navigationButton = (ImageButton) findViewById(R.id.navigationIcon);
        titleView = (TextView) findViewById(R.id.toolBarTitle);
        rightView = (TextView) findViewById(R.id.toolBarRight);
        hotelTitleView = (TextView) findViewById(R.id.hotelToolBarTitle);
        dayView = (TextView) findViewById(R.id.txt_hotel_day);
        weChatLabelView = (TextView) findViewById(R.id.txt_weichat_label);

        customTitleContainer = (ViewGroup) findViewById(R.id.customTitleView);
        bottomLine = findViewById(R.id.bottom_line);
    }

    private void initExtras() {
    }

    /**
     * Default back behavior; setBackClickListener replaces this listener entirely, which also
     * drops the keyboard hiding and the back press.
     */
    private void setupBackButton() {
        navigationButton.setImageResource(R.drawable.comm_back_ic);
        navigationButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 隐藏掉软件盘
                DisplayUtils.hideSoftInput(activity);
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Hides the text title and appends the view; each call adds another child, and nothing here
     * shows the title again.
     */
    public void addCustomView(View view) {
        titleView.setVisibility(GONE);
        customTitleContainer.addView(view);
    }

    public TextView getRightView() {
        return rightView;
    }

    /**
     * The 10dp right margin is set only when the right view's layout params are margin params;
     * requestLayout is needed because changing the params object in place does not start a new
     * layout pass.
     */
    public void setRightBackground(@DrawableRes int bg) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setBackgroundResource(bg);
        if(rightView.getLayoutParams() instanceof MarginLayoutParams){
            ((MarginLayoutParams)rightView.getLayoutParams()).setMargins(0, 0, DisplayUtils.dpToPx(10), 0);
            rightView.requestLayout();
        }
    }

    public void setRightTextColor(@ColorRes int color) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setTextColor(getResources().getColor(color));
    }

    /**
     * Overrides the platform method to take a color resource id, resolved through getResources,
     * instead of an ARGB value; a raw color passed here is looked up as a resource id.
     */
    @Override
    public void setBackgroundColor(@ColorRes int color) {
        super.setBackgroundColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * color is a resource id forwarded to setTitleColor; the title is also switched to bold.
     */
    public void setTitleWithColor(String title, int color) {
        titleView.setText(title);
        setTitleColor(color);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setBackIconNew() {
        navigationButton.setImageResource(R.drawable.comm_back_ic_new);

    }

    /**
     * API 23 added the single-argument setTextAppearance; older releases need the overload that
     * takes a context.
     */
    public void setRightTextAppearance(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rightView.setTextAppearance(resId);
        } else {
            rightView.setTextAppearance(this.activity, resId);
        }
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void setRightText(String text) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(text);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setTitleColor(@ColorRes int color) {
        titleView.setTextColor(getResources().getColor(color));
    }

    public void setBackIcon(@DrawableRes int backIcon) {
        navigationButton.setImageResource(backIcon);
    }

    public void setBackClickListener(OnClickListener listener) {
        navigationButton.setOnClickListener(listener);
    }

    public void setBackVisibility(int visibility) {
        navigationButton.setVisibility(visibility);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public TextView getHotelTitleView() {
        return hotelTitleView;
    }

    public TextView getDayView() {
        return dayView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Makes the label visible on every call, so fetching it changes what is shown.
     */
    public TextView getWeChatLabelView() {
        weChatLabelView.setVisibility(View.VISIBLE);
        return weChatLabelView;
    }
}
