/*
 * Serves as the load-more footer of a LoadMoreRecyclerView and switches its progress bar, hint
 * text and visibility according to the integer state that the list passes to setLoadState. The
 * view is built once in the constructor. Each state then shows or hides parts of the inflated
 * layout and sets a text or a styled span.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.coupon.R;

/**
 * 下拉刷新底部
 */
public class MineCouponFootView extends FrameLayout implements LoadMoreRecyclerView.FooterView {

    private Context context;
    /**
     * This field is public, so callers outside the class can also change the hint text.
     */
    public TextView tvContent;
    private ProgressBar progressBar;

    private View footerLayout;

    private ImageView sloganImage;

    /**
     * The constructor keeps context for creating the ImageSpan in state 2.
     */
    public MineCouponFootView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public void initView() {
        // Full width and wrapped height let the footer span the list row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing this as the root attaches the inflated layout to the frame, and the returned
        // view is the frame itself.
        View view = View.inflate(getContext(), R.layout.mine2_coupon_footview, this);

        footerLayout = view.findViewById(R.id.ll_footer);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        sloganImage = (ImageView) view.findViewById(R.id.iv_slogan);
    }

    /***
     * 0:loading 1:click loadmore 2:nomoredata 3 loaderror  4:handgone
     * @param state
     */
    @Override
    public void setLoadState(int state) {
        // State 1 leaves the progress bar as the previous state set it. An unknown state
        // changes nothing.
        switch (state) {
            // Only the loading state and the two final states set the progress bar's visibility
            // explicitly.
            case 0:
                footerLayout.setVisibility(VISIBLE);
                sloganImage.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                tvContent.setText(getContext().getText(R.string.pull_to_refresh_refreshing_label_1));
                setVisibility(VISIBLE);
                break;
            case 1:
                footerLayout.setVisibility(VISIBLE);
                sloganImage.setVisibility(GONE);
                tvContent.setText(getContext().getText(R.string.pull_to_refresh_pull_label));
                setVisibility(VISIBLE);
                break;
            case 2:
                String contentHint = "没有其他券了，查看已使用/ 已过期券";
                SpannableString spannableString = new SpannableString(contentHint);
                // The characters from index 7 to the end of the hint are colored, leaving the
                // leading part in the default text color.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_66B7fb)), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The ImageSpan replaces the last character of the hint with the hand drawable,
                // aligned to the baseline.
                ImageSpan imageSpan = new ImageSpan(context, R.drawable.mine2_coupon_right_hand_button, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
                footerLayout.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                sloganImage.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            case 3:
                tvContent.setText("点击重试");
                footerLayout.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                sloganImage.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            // State 4 hides only the outer frame. Any later state from 0 to 3 makes it visible
            // again.
            case 4:
                setVisibility(GONE);
                break;
        }
    }

}
