/*
 * Footer for a load-more list that changes its look according to the state code passed to
 * setState. The inflated layout holds a row with text and a spinner plus a separate slogan image;
 * each visible state shows either that row or the image, and one state hides the whole footer.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.route.R;

/**
 *
 * 出境通的 列表 加载更多
 */
public class ChannelLoadMoreFooter extends FrameLayout implements LoadMoreRecyclerView.LoadMoreFooter {

    private View footerLayout;
    private TextView contentText;
    private ProgressBar progressBar;
    private ImageView sloganImage;

    public ChannelLoadMoreFooter(Context context) {
        super(context);
        initView();
    }

    /**
     * Sets full width and wrapping height before inflating, then keeps the row, text, spinner and
     * slogan views for setState.
     */
    public void initView() {
        ViewGroup.LayoutParams frame = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(frame);

        View view = inflate(getContext(), R.layout.channel_layout_home_loadmore_footer, this);
        footerLayout = view.findViewById(R.id.ll_footer);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        sloganImage = (ImageView) view.findViewById(R.id.iv_slogan);
    }

    @Override
    public void setState(int state) {
        // State 1 shows the pull prompt without the spinner, 0 adds the spinner with the loading
        // text, 3 shows a retry text, 2 shows only the slogan and 4 hides the footer; any other
        // value changes nothing.
        switch (state) {
            case 1:
                footerLayout.setVisibility(View.VISIBLE);
                sloganImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                contentText.setText(getContext().getText(R.string.pull_to_refresh_pull_label));
                // Each visible state also makes the footer itself visible again, which undoes
                // state 4.
                setVisibility(View.VISIBLE);
                break;
            case 0:
                footerLayout.setVisibility(View.VISIBLE);
                sloganImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                contentText.setText(getContext().getText(R.string.pull_to_refresh_refreshing_label_1));
                setVisibility(View.VISIBLE);
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                contentText.setText("点击重试");
                footerLayout.setVisibility(View.VISIBLE);
                sloganImage.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case 2:
                // 只显示标语图片
                setVisibility(VISIBLE);
                sloganImage.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.GONE);
                break;
            case 4:
                setVisibility(View.GONE);
                break;
        }
    }
}
