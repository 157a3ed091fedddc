/*
 * Inflates a fixed layout into this frame and switches it between a loading state, an error title
 * with a retry view, and a plain error content state. Each show method first calls hideAllViews,
 * so the states replace each other rather than stack, and every view not set visible by that
 * method stays hidden.
 */
package com.alsaria.route.ns.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.route.R;

public class NsLoadingView extends FrameLayout {
    private Context context;
    private LinearLayout loadingLayout;
    private TextView errorTitleView;
    private TextView errorContentView;
    private TextView retryView;

    /**
     * The more-loading layout is hidden by every show call, and no method here makes it visible.
     */
    private RelativeLayout moreLoadingLayout;
    private TextView moreRetryView;

    public NsLoadingView(Context context) {
        this(context, null);
    }

    public NsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Runs from the constructor, so every field is set before any show method; each id is assumed
     * present in the inflated layout, otherwise the later setVisibility calls would throw
     * NullPointerException.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ns_hs_loading_view, this);

        loadingLayout = (LinearLayout) findViewById(R.id.ns_loading_layout);
        errorTitleView = (TextView) findViewById(R.id.ns_loading_error_title);
        errorContentView = (TextView) findViewById(R.id.ns_loading_error_content);
        retryView = (TextView) findViewById(R.id.ns_loading_retry);
        moreLoadingLayout = (RelativeLayout) findViewById(R.id.ns_loading_more_layout);
        moreRetryView = (TextView) findViewById(R.id.ns_loading_more_retry);
    }

    public void showLoading() {
        hideAllViews();
        loadingLayout.setVisibility(VISIBLE);
    }

    public void showErrorTitle(String errorTitle) {
        hideAllViews();
        errorTitleView.setVisibility(VISIBLE);
        errorTitleView.setText(errorTitle);
        retryView.setVisibility(VISIBLE);
    }

    public void showErrorContent(String errorContent) {
        hideAllViews();
        errorContentView.setText(errorContent);
        errorContentView.setVisibility(VISIBLE);
    }

    /**
     * Only showErrorTitle makes this view visible; it is returned so callers can attach their own
     * behavior to it.
     */
    public TextView getRetryView() {
        return retryView;
    }

    private void hideAllViews() {
        loadingLayout.setVisibility(GONE);
        errorTitleView.setVisibility(GONE);
        errorContentView.setVisibility(GONE);
        retryView.setVisibility(GONE);
        moreLoadingLayout.setVisibility(GONE);
    }
}
