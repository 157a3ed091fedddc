/*
 * Wraps the app's adapter in WrapAdapter, which places header views before its items and one
 * footer view after them, shifting positions and change events by the header count. A load starts
 * through triggerLoadMore, either when scrolling down reaches the point where the view can go no
 * further or when an idle or failed footer is clicked. triggerLoadMore marks the load in progress
 * and calls the listener; the app ends the load with loadMoreComplete, finishLoadMore, setLastPage
 * or setLoadMoreError. Each change recomputes the shared state code, pushes it to the footer
 * through showFooterState and refreshes the whole adapter.
 */
package com.alsaria.android.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler view with header views and a load-more footer: scrolling to the last item calls
 * {@link OnLoadMoreListener#onLoadMore()} once, until {@link #loadMoreComplete()}; on the last page
 * the footer says so and nothing more is loaded.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Header view types are TYPE_HEADER plus the header's index, so they stay apart from
     * TYPE_FOOTER only below 1000 headers, and the app's own view types must not fall in this
     * range.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final List<View> headerViews = new ArrayList<>();
    private View footer;
    private LoadMoreFooter footerState;
    /**
     * The code last pushed to the footer; the footer's click reads it to decide whether to load.
     */
    private int state = com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_IDLE;
    private OnItemClickListener itemClickListener;
    private WrapAdapter wrapAdapter;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    /**
     * True from triggerLoadMore until the app ends the load; while it is true no further load
     * starts.
     */
    private boolean loading;
    private boolean lastPage;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every instance gets the default footer, so footerState is never null when a state is
        // pushed.
        setLoadMoreFooter(new com.alsaria.android.ui.recyclerview.LoadMoreFooter(context));
        addOnScrollListener(new OnScrollListener() {
            private int lastScrollState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (loadMoreListener != null) {
                    // Only idle-to-moving and moving-to-idle changes are reported; dragging into
                    // settling counts as still moving.
                    if (newState == SCROLL_STATE_IDLE && lastScrollState != SCROLL_STATE_IDLE) {
                        loadMoreListener.onScrollStopped();
                    } else if (newState != SCROLL_STATE_IDLE && lastScrollState == SCROLL_STATE_IDLE) {
                        loadMoreListener.onScrollStarted();
                    }
                }
                lastScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreListener != null) {
                    loadMoreListener.onScrolled(dx, dy);
                }
                // A LoadMoreListener also hears each scroll's direction; dy above 0 means the
                // content moved up, toward the end.
                if (loadMoreListener instanceof LoadMoreListener) {
                    LoadMoreListener listener = (LoadMoreListener) loadMoreListener;
                    if (dy > 0) {
                        listener.onScrollDown();
                    } else if (dy < 0) {
                        listener.onScrollUp();
                    }
                }
                // Loads only on a scroll toward the end that has reached it; e.g. a fling that
                // stops at the bottom triggers once, and the loading flag in triggerLoadMore
                // blocks repeats until the load ends.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    triggerLoadMore();
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        /** Scroll notifications some screens take along with load-more (the coupon lists). */
        default void onScrollStarted() {
        }

        default void onScrolled(int dx, int dy) {
        }

        default void onScrollStopped() {
        }
    }

    /** A load-more listener that may also be told of each scroll and its direction. */
    public interface LoadMoreListener extends OnLoadMoreListener {
        default void onScrolled(int dx, int dy) {
        }

        default void onScrollDown() {
        }

        default void onScrollUp() {
        }
    }

    /**
     * A footer view that shows the load state (0 loading, 1 more to load, 2 no more, 3 failed, 4
     * hidden), under whichever of these names it implements.
     */
    public interface LoadMoreFooter {
        /**
         * All four methods are called with the same code on every change, so an implementation
         * overrides just the one it uses and the others stay empty.
         */
        default void setState(int state) {
        }

        default void onStatusChanged(int status) {
        }

        default void setLoadState(int state) {
        }

        default void onStateChanged(int state) {
        }
    }

    public interface FooterView extends LoadMoreFooter {
    }

    public interface LoadStateView extends LoadMoreFooter {
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    /** Item clicks, with the position in the app's adapter (headers not counted). */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The footer must be a view; a click on it in the idle or failed state loads. */
    public void setLoadMoreFooter(LoadMoreFooter footer) {
        setFooter((View) footer, footer);
    }

    public void setFooterView(LoadMoreFooter footer) {
        setLoadMoreFooter(footer);
    }

    private void setFooter(View view, LoadMoreFooter stateView) {
        footer = view;
        footerState = stateView;
        // Gives a footer without params a full-width row that wraps its content; params set by the
        // caller are kept.
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No load starts from a click while one is running, on the last page or while the
                // footer is hidden.
                if (state == com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_IDLE
                        || state == com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_ERROR) {
                    triggerLoadMore();
                }
            }
        });
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // The old wrapper stops listening to its adapter, so that adapter's changes no longer
            // reach this view.
            wrapAdapter.observe(false);
        }
        // A new wrapper registers its observer as soon as it is built; null clears the adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        updateFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wrapAdapter != null) {
            // Listening follows attachment, so a detached view holds no registration on the app's
            // adapter; re-attaching after a detach refreshes everything to catch up.
            wrapAdapter.observe(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapAdapter != null) {
            wrapAdapter.observe(false);
        }
    }

    /** The adapter the app set, without the header and footer wrapper. */
    public Adapter getInnerAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.inner;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The existing lookup is captured once here, so a lookup set on the grid later
            // replaces this wrapper instead.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and the footer take a whole row; e.g. with 3 columns and 2 headers,
                    // position 5 asks the app's lookup about its item 3.
                    if (wrapAdapter != null && wrapAdapter.isDecoration(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    public void addHeaderView(View view) {
        // A view already present is not added again; each header is one row and one view type.
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view) && wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    public void setLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void disableLoadMore() {
        setLoadMoreEnabled(false);
    }

    /** Ends a page load; the next scroll to the end may load again. */
    public void loadMoreComplete() {
        // Leaves lastPage as it is, so the footer goes back to idle or stays on no more.
        loading = false;
        updateFooter();
    }

    public void setLastPage(boolean lastPage) {
        // Also ends any running load, so a load that reports the last page needs no
        // loadMoreComplete.
        this.lastPage = lastPage;
        loading = false;
        updateFooter();
    }

    public void setNoMoreData(boolean noMoreData) {
        setLastPage(noMoreData);
    }

    public void setNoMore(boolean noMore) {
        setLastPage(noMore);
    }

    public void setHasMore(boolean hasMore) {
        setLastPage(!hasMore);
    }

    public void loadMoreEnd() {
        setLastPage(true);
    }

    /** Ends a page load; lastPage true marks the last page. */
    public void finishLoadMore(boolean lastPage) {
        loading = false;
        setLastPage(lastPage);
    }

    /** A failed load: the footer offers to retry. */
    public void setLoadMoreError(boolean error) {
        loading = false;
        // The error code is set directly; the next updateFooter, e.g. from loadMoreComplete,
        // replaces it with idle, loading or no more.
        if (error) {
            state = com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_ERROR;
            showFooterState();
        } else {
            updateFooter();
        }
    }

    public void hideFooter() {
        // Lasts only until the next updateFooter recomputes the state; the footer row still counts
        // as an item while showsFooter is true.
        state = com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_HIDDEN;
        showFooterState();
    }

    public void hideLoadMore() {
        hideFooter();
    }

    public void notifyItemsChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the footer as loading, or as done loading. */
    public void setLoadMoreState(boolean loading) {
        // Calls no listener; loading true also blocks triggerLoadMore until it is set false again.
        this.loading = loading;
        updateFooter();
    }

    public boolean isLastPage() {
        return lastPage;
    }

    void triggerLoadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || loading || lastPage) {
            return;
        }
        // Set and shown before the listener runs, so a listener that ends the load at once leaves
        // the footer in its final state.
        loading = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        // Loading wins over the last page: e.g. loading with lastPage true still shows loading.
        state = loading ? com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_LOADING
                : lastPage ? com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_NO_MORE
                : com.alsaria.android.ui.recyclerview.LoadMoreFooter.STATE_IDLE;
        showFooterState();
    }

    private void showFooterState() {
        footerState.setState(state);
        footerState.onStatusChanged(state);
        footerState.setLoadState(state);
        footerState.onStateChanged(state);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean showsFooter() {
        // Without a listener, or with load-more off, there is no footer row, though its state is
        // still updated.
        return loadMoreEnabled && loadMoreListener != null;
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The app's adapter; positions inside it are wrapper positions minus the header count.
         */
        final Adapter inner;
        private final AdapterDataObserver observer;
        /**
         * Tracks registration, so repeated observe calls with the same value do nothing and the
         * observer is never registered twice.
         */
        private boolean observing;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // e.g. with 2 headers, a change at the app's items 0 to 2 is reported as
                    // wrapper positions 2 to 4.
                    notifyItemRangeChanged(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            };
            // Registered at once, before the view is attached; onDetachedFromWindow or setAdapter
            // undoes it.
            observe(true);
        }

        void observe(boolean on) {
            if (on == observing) {
                return;
            }
            observing = on;
            if (on) {
                inner.registerAdapterDataObserver(observer);
                notifyDataSetChanged();
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
        }

        boolean isDecoration(int position) {
            // True for headers and for every position past the app's items, which can only be the
            // footer.
            return position < headerViews.size() || position >= headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            // e.g. 2 headers, 10 items and a footer give 13 rows, with the footer at position 12.
            return headerViews.size() + inner.getItemCount() + (showsFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER + position;
            }
            if (position >= headerViews.size() + inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // A view can have only one parent, so the shared footer is taken out of any
                // earlier holder before it is wrapped again.
                detach(footer);
                return new ViewHolder(footer) {
                };
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                View header = headerViews.get(viewType - TYPE_HEADER);
                detach(header);
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Headers and the footer are fixed views, so they get no binding.
            if (!isDecoration(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
                if (itemClickListener != null) {
                    // Replaces any click listener the app's adapter set on the item root during
                    // binding.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time since items may have moved; with
                            // 2 headers, wrapper position 5 is reported as 3, and a holder no
                            // longer in the adapter gives a negative value and no call.
                            int adapterPosition = holder.getAdapterPosition() - headerViews.size();
                            if (adapterPosition >= 0) {
                                itemClickListener.onItemClick(LoadMoreRecyclerView.this, v, adapterPosition);
                            }
                        }
                    });
                }
            }
        }

        private void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
