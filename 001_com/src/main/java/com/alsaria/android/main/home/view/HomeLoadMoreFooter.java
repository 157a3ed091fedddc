/*
 * Footer for LoadMoreRecyclerView that inflates a text-and-spinner row plus a slogan image and
 * switches between them by load-more state number. States 0 to 3 keep the footer visible with
 * loading, idle, slogan-only or retry content, and state 4 hides it. Any other value leaves the
 * views as they were.
 */
package com.alsaria.android.main.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;

public class HomeLoadMoreFooter extends FrameLayout implements LoadMoreRecyclerView.FooterView {

    private View footerLayout;
    private TextView contentText;
    private ProgressBar progressBar;
    private ImageView sloganImage;

    public HomeLoadMoreFooter(Context context) {
        super(context);
        initViews();
    }


    public void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this as root attaches the layout to this FrameLayout. The four lookups
        // depend on ids in that layout and must finish before onStateChanged runs.
        View view = inflate(getContext(), R.layout.main_layout_home_loadmore_footer, this);
        footerLayout = view.findViewById(R.id.ll_footer);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        sloganImage = (ImageView) view.findViewById(R.id.iv_slogan);
    }

    @Override
    public void onStateChanged(int newState) {
        switch (newState) {
            // State 0 shows the spinner with the refreshing label.
            case 0:
                footerLayout.setVisibility(View.VISIBLE);
                sloganImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                contentText.setText(getContext()
                        .getText(R.string.pull_to_refresh_refreshing_label_1));
                this.setVisibility(View.VISIBLE);
                break;
            // State 1 hides the spinner and shows the pull label.
            case 1:
                footerLayout.setVisibility(View.VISIBLE);
                sloganImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                contentText.setText(getContext().getText(R.string.pull_to_refresh_pull_label));
                this.setVisibility(View.VISIBLE);
                break;
            // State 2 shows only the slogan; the text and spinner keep their last values, hidden
            // inside footerLayout.
            case 2:
                this.setVisibility(View.VISIBLE);
                sloganImage.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.GONE);
                break;
            // State 3 shows the retry prompt without the spinner.
            case 3:
                progressBar.setVisibility(View.GONE);
                contentText.setText("点击重试");
                footerLayout.setVisibility(View.VISIBLE);
                sloganImage.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            // State 4 hides the whole footer and leaves the child views' visibility as it was for
            // the next state.
            case 4:
                this.setVisibility(View.GONE);
                break;
        }
    }
}
