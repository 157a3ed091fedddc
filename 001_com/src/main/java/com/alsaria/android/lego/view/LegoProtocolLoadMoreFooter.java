/*
 * Provides a load-more footer built in code: a centred container holding a small spinner and a
 * text line, plus an optional extra view added below it. The list calls onStatusChanged with a
 * status code. Each code sets the spinner, the text, the footer's own visibility and the extra
 * view's visibility together. The extra view is shown only in the no-more-data state.
 */
package com.alsaria.android.lego.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;

public class LegoProtocolLoadMoreFooter extends LinearLayout implements LoadMoreRecyclerView.LoadMoreFooter {

    private ProgressBar progressBar;
    private TextView textView;
    private Context context;
    private LinearLayout container;
    private View extraView;

    public LegoProtocolLoadMoreFooter(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LegoProtocolLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化布局
     */
    public void initView() {
        // The footer layout is inflated without a parent and must have a LinearLayout root for
        // this cast. Its top padding of 50 is in raw pixels, not dp.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lego_tabprd_empty_footer, null);
        container.setGravity(Gravity.CENTER);
        container.setPadding(0, 50, 0, 0);
        this.setGravity(Gravity.CENTER);
        // Filling the width lets the centred gravity place the container in the middle
        // horizontally.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.addView(container);

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), com.alsaria.android.ui.R.drawable.refresh_loading_anim));
        // 16 dp converted to pixels, for example 32 px at density 2, so the spinner size follows
        // screen density.
        int w = dpToPx(16);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, w);
        progressBar.setLayoutParams(layoutParams);
        container.addView(progressBar);
        textView = new TextView(getContext());
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(15));
        textView.setLayoutParams(textLayoutParams);
        container.addView(textView);

    }

    @Override
    public void onStatusChanged(int c) {
        // Codes 0 to 4 are handled, and any other value leaves the footer unchanged. Codes 0 and 1
        // differ only in whether the spinner is visible and which string is shown.
        switch (c) {
            case 0: // loading
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(getContext().getText(com.alsaria.android.ui.R.string.pull_to_refresh_refreshing_label_1));
                this.setVisibility(View.VISIBLE);
                if(extraView != null) {
                    extraView.setVisibility(GONE);
                }
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                textView.setText(getContext().getText(com.alsaria.android.ui.R.string.pull_to_refresh_pull_label));
                this.setVisibility(View.VISIBLE);
                if(extraView != null) {
                    extraView.setVisibility(GONE);
                }
                break;
            case 2: // no more data, the extra view is shown
                progressBar.setVisibility(View.GONE);
                textView.setText(getContext().getText(com.alsaria.android.ui.R.string.pull_to_refresh_after));
                progressBar.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                if(extraView != null) {
                    extraView.setVisibility(VISIBLE);
                }
                break;
            case 3: // failed, tap to retry
                progressBar.setVisibility(View.GONE);
                textView.setText("点击重试");
                this.setVisibility(View.VISIBLE);
                if(extraView != null) {
                    extraView.setVisibility(GONE);
                }
                break;
            // Only the footer and the extra view are hidden here. The spinner and text keep their
            // last state, but every other code sets them again when it makes the footer visible.
            case 4: // hidden
                this.setVisibility(GONE);
                if(extraView != null) {
                    extraView.setVisibility(GONE);
                }
                break;
        }
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    /**
     * Appends the view after the container and keeps it for onStatusChanged. A view that already
     * has a parent cannot be added. Calling this twice adds both views, while only the last one is
     * toggled.
     */
    public void setExtraView(View extraView) {
        this.extraView = extraView;
        this.addView(extraView);
    }

    public View getContainer() {
        return container;
    }
}
