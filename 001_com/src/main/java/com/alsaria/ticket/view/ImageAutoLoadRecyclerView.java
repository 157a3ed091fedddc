/*
 * Every constructor funnels into the three-argument one, which registers the scroll listener, so
 * each instance gets it however it is created. The listener then switches Glide requests for the
 * view's context between paused and resumed as scrolling starts and stops.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView that calls Glide.with(context).resumeRequests() when scrolling stops and
 * Glide.with(context).pauseRequests() while
 * dragging or settling.
 */
public class ImageAutoLoadRecyclerView extends RecyclerView {
    public ImageAutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public ImageAutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageAutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new ScrollLoadListener());
    }

    /**
     * An inner, non-static class, so getContext() here is the enclosing view's context.
     */
    private class ScrollLoadListener extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case SCROLL_STATE_IDLE:
                    // Glide.with can throw, for example for a destroyed activity; the catch only
                    // prints the trace, so the scroll callback never propagates it.
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SCROLL_STATE_DRAGGING:
                // Dragging and settling share one call, so pauseRequests() can run several times before the
                // next idle state.
                case SCROLL_STATE_SETTLING:
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }
}
