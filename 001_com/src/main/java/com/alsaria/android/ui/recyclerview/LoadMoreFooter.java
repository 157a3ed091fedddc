/*
 * A centered row of a small progress bar and a grey label that a load-more list drives through
 * setState; each state picks the label text and whether the spinner and the row show.
 */
package com.alsaria.android.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The footer of a list that loads page by page: loading, more to load, no more, or failed. */
public class LoadMoreFooter extends LinearLayout implements LoadMoreRecyclerView.LoadMoreFooter {
    /**
     * These values are the codes LoadMoreRecyclerView passes in; any other value shows like
     * STATE_IDLE.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_HIDDEN = 4;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = STATE_IDLE;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(0xff999999);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
        // Starts idle, so the label is set even before the first state change.
        setState(STATE_IDLE);
    }

    @Override
    public void setState(int state) {
        this.state = state;
        // Hidden removes the row from layout, not just its content; any other state shows it
        // again.
        setVisibility(state == STATE_HIDDEN ? GONE : VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING:
                textView.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                textView.setText("没有更多了");
                break;
            case STATE_ERROR:
                textView.setText("加载失败，点击重试");
                break;
            // Covers IDLE and also HIDDEN, whose text is unseen while the row is gone.
            default:
                textView.setText("点击加载更多");
                break;
        }
    }

    /**
     * The last value given to setState, even an unknown one.
     */
    public int getState() {
        return state;
    }
}
