/*
 * Pauses Glide image requests while the list is dragged or settling and resumes them when
 * scrolling stops, through a scroll listener added in the constructor. All constructors chain to
 * the three-argument one, so each instance gets the listener once.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 根据滚动状态暂停或恢复图片加载
 *
 */
public class ImageAutoLoadRecyclerView extends RecyclerView {

    public ImageAutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public ImageAutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageAutoLoadRecyclerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        attachScrollListener();
    }

    /**
     * 设置滚动监听
     */
    private void attachScrollListener() {
        // The listener uses the outer view's context, so pause and resume apply to Glide's request
        // manager for that context.
        addOnScrollListener(new AutoLoadScrollListener());
    }

    /**
     * 自动加载图片滚动监听
     *
     */
    private class AutoLoadScrollListener extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                int newState) {
            try {
                // Idle resumes image loading and dragging or settling pauses it. Any exception is
                // printed, so the scroll callback never throws.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if(getContext() != null){
                            com.bumptech.glide.Glide.with(getContext()).resumeRequests();
                        }

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if(getContext() != null){
                            // Requests stay paused until the idle state arrives.
                            com.bumptech.glide.Glide.with(getContext()).pauseRequests();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
