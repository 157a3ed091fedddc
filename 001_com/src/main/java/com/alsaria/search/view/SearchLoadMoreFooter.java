/*
 * Footer for a LoadMoreRecyclerView that shows one load state at a time: a row with a spinner and
 * loading text, a row with pull text, a slogan image, a row with empty text and no spinner, or
 * nothing. The layout is inflated once in the constructor and its views are cached, so
 * onStatusChanged only toggles visibility and text.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.search.R;

public class SearchLoadMoreFooter extends FrameLayout implements LoadMoreRecyclerView.FooterView {
    private View footerLayout;
    private TextView textView;
    private ImageView sloganView;
    private ProgressBar progressBar;

    public SearchLoadMoreFooter(final Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // Full width and content height, so the footer spans the list even before a parent assigns
        // params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With this view as root, inflate attaches the layout and returns this view, so headView
        // is the footer itself.
        View headView = inflate(getContext(), R.layout.search_loadmore_footer, this);
        footerLayout = headView.findViewById(R.id.ll_footer);
        textView = (TextView) headView.findViewById(R.id.tv_content);
        sloganView = (ImageView) headView.findViewById(R.id.iv_slogan);
        progressBar = (ProgressBar)headView.findViewById(R.id.progress_bar);
    }

    // 根据加载状态更新底部视图
    @Override
    public void onStatusChanged(int status) {
        // Cases 0 to 3 each set both footerLayout and sloganView visibility, so switching between
        // them leaves no stale row. Any other status changes nothing.
        switch (status) {
            case 0:
                footerLayout.setVisibility(VISIBLE);
                sloganView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                textView.setText(getContext().getText(R.string.pull_to_refresh_refreshing_label_1));
                setVisibility(VISIBLE);
                break;
            case 1:
                footerLayout.setVisibility(VISIBLE);
                sloganView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                textView.setText(getContext().getText(R.string.pull_to_refresh_pull_label));
                setVisibility(VISIBLE);
                break;
            // Only the slogan shows. The text and spinner are hidden along with footerLayout and
            // keep their last values.
            case 2:
                setVisibility(VISIBLE);
                sloganView.setVisibility(VISIBLE);
                footerLayout.setVisibility(GONE);
                break;
            case 3:
                progressBar.setVisibility(GONE);
                textView.setText("");
                footerLayout.setVisibility(VISIBLE);
                sloganView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            // Hides the whole footer but leaves the children's visibility as it was; the next
            // status resets them.
            case 4:
                setVisibility(GONE);
        }
    }
}
