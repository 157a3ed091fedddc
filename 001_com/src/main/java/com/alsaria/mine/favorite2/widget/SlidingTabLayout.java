/*
 * Draws a scrollable row of TextView tabs, one per page, built from a ViewPager adapter's titles.
 * currentTab is the one shared piece of state: page swipes, setCurrentTab and each rebuild set it,
 * and every restyle reads it to colour the matching tab. setViewPager must be called before
 * notifyDataSetChanged or setCurrentTab, since both use viewPager without a null check.
 */
package com.alsaria.mine.favorite2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page with the page's title. Tapping a tab shows its page;
 * the shown page's tab is highlighted.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    /**
     * Parsed once when the class loads; the selected tab uses the first colour and every other tab
     * the second.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#D30775");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fill-viewport on, a short row of tabs still stretches to the full height of the
        // scroll view.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Swipes update currentTab through this listener; taps only change the pager, and the
        // highlight then follows through onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Throws away every tab and rebuilds them from the adapter, so call it whenever the page count
     * or titles change. A null adapter gives zero tabs.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp converted to pixels for this screen's density, e.g. 36px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // A final copy of i, so each click listener keeps its own tab index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on another page's tab switches the page and reports onTabSelect; a tap
                    // on the page already shown only reports onTabReselect.
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // After a rebuild, the highlight is taken from the pager rather than from the old
        // currentTab.
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    /**
     * Setting the pager to the page already shown fires no onPageSelected, so the styles are
     * refreshed here directly as well.
     */
    public void setCurrentTab(int position, boolean smoothScroll) {
        currentTab = position;
        viewPager.setCurrentItem(position, smoothScroll);
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each child is cast to TextView, which holds because notifyDataSetChanged adds nothing else
     * to tabsContainer.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(i == currentTab);
        }
    }
}
