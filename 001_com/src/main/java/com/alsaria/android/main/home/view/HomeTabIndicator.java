/*
 * A vertical row of text tabs with one selected index. init inflates the layout and can build tabs
 * from a comma-separated XML attribute; setTabs clears any old tabs, builds one TabView per title
 * and selects the first. Every selection, whether from code or a tap, goes through selectTab and
 * then changeTab, which restyles each tab and notifies the listener. tabViews and checkedIndex are
 * the shared state, and reset empties both. The listener must be set before setTabs to hear about
 * the first selection.
 */
package com.alsaria.android.main.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.main.R;
import com.alsaria.android.ui.log.IdGenerator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 首页的栏目指示器
 */
public class HomeTabIndicator extends LinearLayout {
    /**
     * Tabs in title order, so position i here is the index each click listener carries and the
     * index passed to onTabSelected.
     */
    private ArrayList<View> tabViews;

    /**
     * -1 means nothing is selected; reset puts it back so the next selectTab(0) is not skipped as
     * a repeat.
     */
    private int checkedIndex = -1;

    private OnTabChangeListener tabChangeListener;

    /**
     * Tabs are added to this inner container from the inflated layout, not to the indicator
     * itself.
     */
    private LinearLayout tabContainer;

    public HomeTabIndicator(Context context) {
        this(context, null);
    }

    public HomeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.main_layout_home_tab_indicator, this);
        tabViews = new ArrayList<>();
        tabContainer = (LinearLayout) findViewById(R.id.ll_content);
        // With attrs null, as from the one-argument constructor, no tabs exist until setTabs is
        // called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeTabIndicator);
            try {
                String titlesStr = typedArray.getString(R.styleable.HomeTabIndicator_tiTexts);
                if (titlesStr != null) {
                    // split drops trailing empty pieces, so "A,B,C" gives three tabs and "A,B,"
                    // gives two.
                    setTabs(titlesStr.split(","));
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if building the tabs
                // throws.
                typedArray.recycle();
            }
        }
    }


    public void setTabs(String[] tabTitles) {
        // The count includes the views inflated in init, so reset runs here and a repeated call
        // replaces the old tabs instead of appending to them.
        if (getChildCount() > 0) {
            reset();
            LogUtil.log("HomeTabIndicator", " setupTabs has called ,so reset");
        }
        int titleCount = tabTitles.length;
        // One shared params object with width 0 and weight 1, so in a horizontal container the
        // tabs split the width evenly, e.g. four tabs take a quarter each.
        LinearLayout.LayoutParams tvLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        for (int i = 0; i < titleCount; i++) {
            addTab(tabTitles[i], tvLayoutParams, i);
        }
        // An empty title array leaves tabViews empty, so selectTab returns early and checkedIndex
        // stays -1.
        selectTab(0, false);
    }


    private void reset() {
        LogUtil.log("HomeTabIndicator", "reset() called");
        checkedIndex = -1;
        tabViews.clear();
        tabContainer.removeAllViews();
    }

    private void changeTab(int index, boolean fromUserClick) {
        LogUtil.log("HomeTabIndicator", "onTabChange() called with: checkedIndex = [" + index + "]");
        // Selecting the tab that is already selected does nothing, so a second tap on it fires no
        // callback.
        if (checkedIndex == index) {
            LogUtil.log("HomeTabIndicator", "onTabChanged() , mCheckedIndex == checkedIndex");
            return;
        }
        checkedIndex = index;
        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            View tabView = tabViews.get(i);
            if (tabView instanceof TabView) {
                ((TabView) tabView).updateCheckedStyle(index == i);
            }
        }
        // index must lie within tabViews, since get throws otherwise; selectTab only guards
        // against an empty list.
        if (tabChangeListener != null) {
            tabChangeListener.onTabSelected(this, tabViews.get(index), index, fromUserClick);
        }
    }

    private void addTab(String title, LayoutParams tvLayoutParams, int index) {
        TabView view = new TabView(getContext(), tvLayoutParams, title);
        view.setId(IdGenerator.generateViewId());
        view.setOnClickListener(new TabClickListener(index));
        tabContainer.addView(view);
        // Tabs are added in order right after reset, so index equals the current size and this
        // appends.
        tabViews.add(index, view);
    }

    /**
     * 选中某个tab
     *
     * @param index         指定index
     * @param fromUserClick 是否来自于点击
     */
    public void selectTab(int index, boolean fromUserClick) {
        if (tabViews.isEmpty()) {
            return;
        }
        changeTab(index, fromUserClick);
    }

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }


    public interface OnTabChangeListener {
        /**
         * tab 被选中
         *
         * @param indicator     indicator
         * @param selectedTab   被选中的tab
         * @param index         索引
         * @param fromUserClick 是否来自于点击
         */
        void onTabSelected(HomeTabIndicator indicator, View selectedTab, int index, boolean fromUserClick);
    }

    /**
     * Each listener keeps the index its tab had in addTab, so a tap selects that position with
     * fromUserClick true.
     */
    @NBSInstrumented
    private class TabClickListener implements OnClickListener {
        int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the selection, and the click is
            // tracked after it returns.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            selectTab(index, true);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 指示器Tab
     */
    private static class TabView extends AppCompatTextView {

        public TabView(Context context, LayoutParams tvLayoutParams, String title) {
            super(context);
            setLayoutParams(tvLayoutParams);
            setText(title);
            setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            setPadding(0, DisplayUtils.dpToPx(2), 0, 0);
            setGravity(Gravity.CENTER);
        }

        /**
         * The checked tab gets fake-bold text and the checked bottom drawable; every other tab
         * gets normal weight and the unchecked drawable.
         */
        public void updateCheckedStyle(boolean isChecked) {
            TextPaint paint = getPaint();
            if (isChecked) {
                paint.setFakeBoldText(true);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_home_indicator_bottom_checked);
            } else {
                paint.setFakeBoldText(false);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_home_indicator_bottom_unchecked);
            }
        }
    }
}
