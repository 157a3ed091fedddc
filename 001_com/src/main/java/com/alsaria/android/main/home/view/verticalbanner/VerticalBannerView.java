/*
 * Keeps just two adapter views and swaps their roles on every roll. A data change resets to the
 * first item, and each item shown is also marked as the adapter's selected item. setAdapter must
 * come before start.
 */
package com.alsaria.android.main.home.view.verticalbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the items of a {@link VerticalBannerAdapter} one at a time, each rolling up out of view
 * as the next rolls in, every {@link #INTERVAL} ms between start() and stop().
 */
public class VerticalBannerView extends FrameLayout implements VerticalBannerAdapter.DataObserver {
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private VerticalBannerAdapter adapter;
    private View shownView;
    private View nextView;
    private int position;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            roll();
            // Reposts itself, so the single post from start keeps rolling until stop removes it.
            postDelayed(this, INTERVAL);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(VerticalBannerAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(this);
        removeAllViews();
        shownView = adapter.createView(this);
        nextView = adapter.createView(this);
        addView(nextView);
        // shownView is added last so it draws on top; nextView stays hidden until a roll.
        addView(shownView);
        nextView.setVisibility(View.INVISIBLE);
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        // Resets to the first item without touching the timer. With no items, the views keep their
        // old content.
        position = 0;
        if (adapter != null && adapter.getCount() > 0) {
            show(shownView, 0);
        }
    }

    public void start() {
        // Calling stop first means repeated start calls never queue two loops. Zero or one item
        // never rolls.
        stop();
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(rollTask, INTERVAL);
        }
    }

    public void stop() {
        removeCallbacks(rollTask);
    }

    @SuppressWarnings("unchecked")
    private void show(View view, int index) {
        Object item = adapter.getItem(index);
        adapter.setSelectedItem(item);
        adapter.bindView(view, item);
    }

    private void roll() {
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        // Wraps around: with 3 items the position goes 0, 1, 2, 0.
        position = (position + 1) % adapter.getCount();
        final View out = shownView;
        final View in = nextView;
        show(in, position);
        int height = getHeight();
        // The height is read at roll time, so a view not yet laid out (height 0) swaps with no
        // visible slide.
        in.setTranslationY(height);
        in.setVisibility(View.VISIBLE);
        in.animate().translationY(0).setDuration(DURATION).start();
        out.animate().translationY(-height).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                out.setVisibility(View.INVISIBLE);
                // Clears the slide offset once the view is hidden.
                out.setTranslationY(0);
            }
        }).start();
        // The roles swap at once, not when the animation ends.
        shownView = in;
        nextView = out;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
