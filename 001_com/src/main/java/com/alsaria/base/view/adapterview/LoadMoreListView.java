/*
 * List that asks a LoadMoreListener for more rows when scrolled to the bottom or when its footer
 * is tapped. It registers itself as its own scroll listener and adds a non-selectable
 * LoadMoreFooter. onScroll forwards events to scrollListeners; then, if the last row is visible
 * and loadState is 1, triggerLoadMore sets loadState to 3, puts the footer in state 0 and calls
 * onLoadMore.
 */
package com.alsaria.base.view.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsaria.android.ui.recyclerview.LoadMoreFooter;

import java.util.List;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * States 2, 3 and 4 all block automatic loading in onScroll; only 1 triggers it.
     */
    private int loadState; // 1 为可加载，3 为加载中
    private List<OnScrollListener> scrollListeners;
    LoadMoreFooter footer;
    LoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadState = 1;
        initFooter(context);
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    private void initFooter(final Context context) {
        footer = new LoadMoreFooter(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as not selectable, yet it still counts in totalItemCount.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        footer.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListeners != null) {
            // Extra listeners are called from last to first.
            for (int i = scrollListeners.size() - 1; i >= 0; i--)
                scrollListeners.get(i).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Example: first 10, visible 5, total 15 means the end, footer included, is on screen.
        if (firstVisibleItem + visibleItemCount != totalItemCount) return;
        if (loadState == 2 || loadState == 3 || loadState == 4) return;
        if (loadState == 1) triggerLoadMore();
    }

    private void triggerLoadMore() {
        // Without a listener nothing changes, so loadState stays 1 and later scrolls try again.
        if (loadMoreListener != null) {
            loadState = 3;
            footer.setState(0);
            loadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    /** A tap on the footer loads the next page. */
    static class FooterClickListener implements OnClickListener {
        private final LoadMoreListView listView;

        FooterClickListener(LoadMoreListView listView) {
            this.listView = listView;
        }

        @Override
        public void onClick(android.view.View v) {
            // Calls triggerLoadMore directly, skipping the loadState checks that onScroll applies.
            listView.triggerLoadMore();
        }
    }
}
