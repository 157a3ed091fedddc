/*
 * Frame layout that inflates a pager with a row of indicator dots and can step through the pages
 * automatically. A handler on the constructing thread advances the page when it receives message 0
 * while auto-scrolling is on. After the last page it wraps back to the first. Auto-scrolling
 * switches itself off when the adapter has one page or none. All constructors funnel into the
 * three-argument one, so the views are inflated exactly once.
 */
package com.alsaria.mine.customer_service.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsaria.android.ui.viewpager.MeasureViewPager;
import com.alsaria.mine.R;

public class DotViewPager extends FrameLayout {
    private View contentView;
    //indicator点
    private LinearLayout indicatorLayout;
    //滚动的viewpager
    private MeasureViewPager viewPager;
    private PagerAdapter adapter;

    /**
     * The handler acts on messages only while this is true.
     */
    private boolean autoScrolling = false;
    /**
     * Index of the page the handler last selected; the handler keeps it in the range 0 to count
     * minus one.
     */
    private int currentIndex = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && autoScrolling) {
                if (adapter == null) return;
                // With one page or none there is nothing to rotate, so auto-scrolling is turned
                // off instead of being repeated.
                if (adapter.getCount() <= 1) {
                    autoScrolling = false;
                    return;
                }
                // Wraps to the start; for example, with 3 pages and currentIndex 2, the next index
                // is 0, otherwise 2 would become 3.
                if (adapter.getCount() - 1 <= currentIndex) {
                    currentIndex = 0;
                } else {
                    currentIndex += 1;
                }
                viewPager.setCurrentItem(currentIndex);
            }
        }
    };

    public DotViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public DotViewPager(Context context) {
        this(context, null);
    }

    public DotViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to this frame, and the returned view is
        // this frame itself.
        this.contentView = inflater.inflate(R.layout.cs_top_viewpager, this);

        this.indicatorLayout = (LinearLayout) this.contentView.findViewById(R.id.indicator_viewpager);
        this.viewPager = (MeasureViewPager) this.contentView.findViewById(R.id.top_viewpager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
    }
}
