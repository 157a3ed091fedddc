/*
 * Shows one of four states over a content area: loading with an animated GIF, an error with a tip
 * icon and a refresh button, a message over a background image, or a no-calendar message with its
 * own icon. Each show method first calls hideAll, which hides every child and clears the message
 * icon, so two states never mix. The caller attaches the retry action through getFreshBtn.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;

/**
 * 中景酒景-组件加载中/加载失败
 */
public class HolidayHSLoadingLayout extends FrameLayout {
    private Context context;
    private TextView messageText;//提示信息
    private TextView freshBtn;//重新刷新按钮
    private ImageView bgImage;
    private ImageView loadingImage;//加载中

    public HolidayHSLoadingLayout(Context context) {
        this(context, null);
    }

    public HolidayHSLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolidayHSLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.holiday_hs_loading_layout, this);
        freshBtn = findViewById(R.id.btn_fresh);
        bgImage = findViewById(R.id.bg);
        loadingImage = findViewById(R.id.loading_iv);
        messageText = findViewById(R.id.message);
        messageText.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
        // The drawable is loaded as a GIF so that it animates. It is loaded once here, and
        // afterwards it is only shown or hidden.
        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.drawable.loading_hs))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
    }

    /**
     * start to loading data
     */
    public void showLoading() {
        hideAll();
        // Sets no icon and relies on hideAll having cleared the previous one.
        messageText.setText("小驴正在为你加载数据···");
        messageText.setVisibility(VISIBLE);
        loadingImage.setVisibility(VISIBLE);
    }

    public void showError(String errorTip) {
        hideAll();
        messageText.setText(errorTip);
        messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_group_ic_tip,0,0,0);
        // This is the only state that shows the refresh button.
        freshBtn.setVisibility(VISIBLE);
        messageText.setVisibility(VISIBLE);
    }

    public void showMessageWithBg(String noneTip) {
        hideAll();
        bgImage.setVisibility(VISIBLE);
        messageText.setVisibility(VISIBLE);
        messageText.setText(noneTip);
    }

    public void showNoCalendar(String noCalendar) {
        hideAll();
        messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_hs_no_calendar,0,0,0);
        messageText.setVisibility(VISIBLE);
        messageText.setText(noCalendar);
    }

    public TextView getFreshBtn() {
        return freshBtn;
    }

    private void hideAll() {
        messageText.setVisibility(GONE);
        // Clears the left icon set by showError or showNoCalendar so that it does not carry over
        // into the next state.
        messageText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        freshBtn.setVisibility(GONE);
        bgImage.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
    }
}
