/*
 * Footer view for a load-more list that shows a progress bar and a text label for the current load
 * state. The constructor runs initView before anything else, because setLoadState reads footer,
 * progressBar and contentText, which initView assigns. A null field there would throw on the first
 * state change.
 */
package com.alsaria.mine.history.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.R;

public class HistoryLocalLoadFootView extends FrameLayout implements LoadMoreRecyclerView.LoadStateView {

    public TextView contentText;
    private ProgressBar progressBar;
    private View footer;
    private Context context;

    public HistoryLocalLoadFootView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing this as the root attaches the inflated layout to this FrameLayout and returns
        // this, so each findViewById below searches this footer's own children.
        View view = inflate(getContext(), R.layout.history_load_footview, this);
        footer = view.findViewById(R.id.ll_footer);
        contentText = (TextView) view.findViewById(R.id.tv_load_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    // 0: loading, 1: pull to load, 2: no more, 3: load error, 4: hidden
    @Override
    public void setLoadState(int state) {
        // Codes outside 0 to 4 change nothing. State 1 leaves the progress bar as the previous
        // state set it, so it stays visible after 0 and hidden after 2.
        switch (state) {
            case 0:
                footer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                contentText.setText(getContext().getText(R.string.pull_to_refresh_refreshing_label_1));
                setVisibility(VISIBLE);
                break;
            case 1:
                footer.setVisibility(View.VISIBLE);
                contentText.setText(getContext().getText(R.string.pull_to_refresh_pull_label));
                setVisibility(VISIBLE);
                break;
            case 2:
                // States 2 and 3 use fixed text rather than string resources, and both hide the
                // progress bar.
                contentText.setText("— 亲，拉到底啦 —");
                footer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                setVisibility(VISIBLE);
                break;
            case 3:
                // This class sets no click listener, so any retry on tap must be wired by whoever
                // holds the view.
                contentText.setText("点击重试");
                footer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                setVisibility(VISIBLE);
                break;
            case 4:
                // Only the outer view is hidden; footer, progressBar and the text keep their last
                // settings and reappear unchanged until a later state overwrites them.
                setVisibility(View.GONE);
                break;
        }
    }
}
