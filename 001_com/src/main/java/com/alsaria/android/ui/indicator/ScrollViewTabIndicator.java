/*
 * Keeps a row of equal-width tabs in step with the sections of a MyScrollView. bind pairs tabs and
 * sections by position, makes a tab tap smooth-scroll to its section's top, and registers a scroll
 * listener on the scroll view. Each scroll then checks the tab of the lowest section whose top is
 * at or above the scroll position, and passes the scroll on to the listener given to bind.
 */
package com.alsaria.android.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;

import com.alsaria.android.ui.MyScrollView;

import java.util.List;

/**
 * Tabs over the sections of a scrolling page: a tap scrolls to its section, and scrolling checks
 * the tab of the section at the top. The scroll is handed on to the listener given to bind (the
 * page, or another indicator bound to the same scroll view).
 */
public class ScrollViewTabIndicator extends RadioGroup implements NestedScrollView.OnScrollChangeListener {

    private MyScrollView scrollView;

    private NestedScrollView.OnScrollChangeListener listener;

    private List<View> sections;

    public ScrollViewTabIndicator(Context context) {
        this(context, null);
    }

    public ScrollViewTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bind(final MyScrollView scrollView, NestedScrollView.OnScrollChangeListener listener,
                     List<String> tabs, final List<View> sections) {
        this.scrollView = scrollView;
        this.listener = listener;
        this.sections = sections;
        removeAllViews();
        // Makes only as many tabs as the shorter of the two lists, and each tab's click scrolls to
        // the section it was paired with.
        for (int i = 0; i < tabs.size() && i < sections.size(); i++) {
            RadioButton tab = new RadioButton(getContext());
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(tabs.get(i));
            tab.setId(View.generateViewId());
            final View section = sections.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollView.smoothScrollTo(0, topIn(section));
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
        // Forwards the scroll view's events into onScrollChange with a null view, so the listener
        // given to bind receives null as its view argument.
        scrollView.setOnScrollChangeListener(new android.support.v4.widget.NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(android.support.v4.widget.NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                ScrollViewTabIndicator.this.onScrollChange(null, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (sections != null) {
            // Takes the last section whose top is at or above scrollY, which assumes the sections
            // are listed top to bottom. With tops 0, 800 and 1500 and scrollY 900, the second tab
            // is checked.
            int current = 0;
            for (int i = 0; i < sections.size() && i < getChildCount(); i++) {
                if (topIn(sections.get(i)) <= scrollY) {
                    current = i;
                }
            }
            if (getChildCount() > 0 && getCheckedRadioButtonId() != getChildAt(current).getId()) {
                check(getChildAt(current).getId());
            }
        }
        if (listener != null) {
            listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /** The section's top within the scroll view's content. */
    private int topIn(View section) {
        // Adds each view's top going up the parent chain and stops at the scroll view, so the sum
        // is in the scroll view's content coordinates, the same ones that smoothScrollTo and
        // scrollY use.
        int top = 0;
        View view = section;
        while (view != null && view != scrollView) {
            top += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return top;
    }
}
