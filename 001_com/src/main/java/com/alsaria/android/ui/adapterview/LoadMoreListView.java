/*
 * A ListView that shows a loading footer under its rows and asks an OnLoadMoreListener for more
 * data, either when scrolling reaches the end or when the footer is tapped. Every constructor goes
 * through the three-argument one, which builds the footer and makes the view its own scroll
 * listener. onScroll first forwards each event to any extra scroll listeners, then decides whether
 * to start a load. loadState is the shared gate: starting a load sets it to 3, which stops further
 * automatic triggers until it is set back to 1.
 */
package com.alsaria.android.ui.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsaria.android.ui.recyclerview.LoadMoreFooter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @类简述：可以加载更多的ListView
 */

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private List<OnScrollListener> scrollListeners;
    private LoadMoreFooter         footer;
    // 1 lets reaching the end trigger loading; 2, 3 and 4 block it
    private int                    loadState = 1;
    private OnLoadMoreListener     loadMoreListener;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFooter(context);
    }

    /**
     * Called once from the constructor, so the footer exists before any adapter is set.
     */
    private void setupFooter(Context context) {
        footer = new LoadMoreFooter(context);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Passing false as isSelectable means the footer cannot be selected as a list item, so
        // taps on it go only to the click listener set below.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the footer always asks for more data, whatever loadState is.
                footer.setState(0);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListeners != null) {
            for (int i = scrollListeners.size() - 1; i >= 0; i--) {
                scrollListeners.get(i).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        // This is true once the last row is on screen. For example, with first 7, visible 3 and
        // total 10, 7 + 3 = 10.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (loadState == 2 || loadState == 3 || loadState == 4) {
                return;
            }
            if (loadState == 1) {
                triggerLoadMore();
            }
        }
    }

    private void triggerLoadMore() {
        if (loadMoreListener != null) {
            // Setting the state before calling the listener means scroll events that arrive during
            // the load hit the early return above and do not call onLoadMore again.
            loadState = 3;
            footer.setState(0);
            loadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
