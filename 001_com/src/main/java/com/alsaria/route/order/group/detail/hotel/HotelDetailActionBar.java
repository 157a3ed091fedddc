/*
 * A title bar view for the hotel detail screen. It inflates its own layout, keeps references to
 * the back button and the title, and reads one boolean XML attribute. When that attribute is set,
 * the title and white background start fully opaque; otherwise both start transparent and the host
 * fades them in through setBarAlpha as the page scrolls. setBarAlpha also swaps the back icon.
 * Tapping back calls onBackPressed on the activity that hosts the view.
 */
package com.alsaria.route.order.group.detail.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelDetailActionBar extends FrameLayout {
    // 返回图标
    private ImageView backView;
    // 标题view
    private TextView titleView;
    // 背景色
    private Drawable barBackground;
    // 为true时标题栏恒定显示
    private boolean nsBanner;

    /**
     * This two-argument constructor is the one used when the view is declared in XML; attrs feeds
     * the nsBanner lookup in initView.
     */
    public HotelDetailActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // The layout is attached directly to this FrameLayout, so the findView calls below search
        // inside it and must run after this line.
        inflate(getContext(), R.layout.hotel_detail_action_bar, this);
        backView = findView(R.id.back_view);
        titleView = findView(R.id.ticket_title);

        barBackground = new ColorDrawable(Color.WHITE);

        // The TypedArray is recycled in the finally block, so it is released even if reading the
        // boolean throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        try {
            nsBanner = typedArray.getBoolean(R.styleable.BannerView_isNsBanner, false);
        } finally {
            typedArray.recycle();
        }
        // 恒定样式标题栏，否则初始透明，随滑动渐变
        if (nsBanner) {
            setTitleAlpha(1.0f);
            setBarBackgroundAlpha(1.0f);
        } else {
            setTitleAlpha(0.0f);
            setBarBackgroundAlpha(0.0f);
        }
        // The view's context must be an Activity for this cast to succeed.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((Activity) (getContext())).onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 根据透明度变化样式
     */
    public void setBarAlpha(float alpha) {
        setTitleAlpha(alpha);
        setBarBackgroundAlpha(alpha);
        if (alpha == 1.0) {
            DisplayUtils.setImageResource(backView, R.drawable.comm_back_ic);
        } else {
            DisplayUtils.setImageResource(backView, R.drawable.common_gray_back_ic);
        }
    }

    private void setTitleAlpha(float alpha) {
        // Title text stays black and only its alpha changes; the float is truncated, so 0.5 * 255
        // = 127.5 becomes 127.
        titleView.setTextColor(Color.argb((int) (alpha * 255), 0, 0, 0));
    }

    private void setBarBackgroundAlpha(float alpha) {
        // Drawable alpha uses the 0–255 range, matching the truncation used for the title.
        barBackground.setAlpha((int) (alpha * 255));
        // bar_layout is looked up again on each call rather than cached.
        DisplayUtils.setBackground(findView(R.id.bar_layout), barBackground);
    }

    /**
     * The generic return type lets callers assign the result to ImageView or TextView without a
     * cast.
     */
    private <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    public ImageView getBackView() {
        return backView;
    }

}
