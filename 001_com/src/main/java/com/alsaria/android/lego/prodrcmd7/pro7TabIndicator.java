/*
 * A vertical layout that holds a row of equal-width text tabs inside a horizontal scroll view,
 * plus an "add more" button whose taps go to the listener. setTabs rebuilds every tab. scrollToTab
 * is the single entry point for selection from both taps and callers: it can centre the tab, then
 * selectTab restyles all tabs and notifies the TabSelectListener. Tabs can also come from the XML
 * attribute tiTexts as comma-separated text; tab 0 is then selected during construction, before
 * any listener can be set.
 */
package com.alsaria.android.lego.prodrcmd7;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.R;
import com.alsaria.util.ViewIdGenerator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class pro7TabIndicator extends LinearLayout {

    /**
     * Kept in the same order as contentLayout's children, so index i in either one is tab i.
     */
    private ArrayList<View> tabViews;
    private LinearLayout contentLayout;
    private HorizontalScrollView scrollView;
    /**
     * -1 means nothing is selected; clearTabs resets it, so the first selection after a rebuild
     * always goes through.
     */
    private int selectedIndex = -1;
    private int indicatorRes = R.drawable.lego_rcmd7_titlebg;
    private int tabCount;
    private TabSelectListener listener;
    /**
     * Only when this is true does scrollToTab move the scroll view; setTabs sets it back to false.
     */
    private boolean scrollable = false;//是否可滑动

    public pro7TabIndicator(Context context) {
        this(context, null);
    }

    public pro7TabIndicator(Context context, AttributeSet a) {
        super(context, a);
        init(context, a);
    }

    private TextView addMoreView;
    private LinearLayout addMoreLayout;

    private void init(Context context, AttributeSet attributeSet) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.r_layout_cmd7_tab_indicator, this);
        tabViews = new ArrayList<>();
        contentLayout = findViewById(R.id.ll_content);
        scrollView = findViewById(R.id.scrollView);
        addMoreView = findViewById(R.id.addmore);
        addMoreLayout = findViewById(R.id.addmoreLy);
        addMoreView.setVisibility(View.VISIBLE);
        addMoreLayout.setVisibility(View.VISIBLE);
        addMoreLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                if(listener != null){
                    listener.onAddMoreClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (attributeSet != null) {
            // recycle sits in finally so the TypedArray is released even if building the tabs
            // throws.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                    R.styleable.HomeTabIndicator);
            try {
                String split = typedArray.getString(R.styleable.HomeTabIndicator_tiTexts);
                indicatorRes = typedArray.getResourceId(R.styleable.HomeTabIndicator_tiIndicator,
                        R.drawable.lego_rcmd7_titlebg);
                if (split != null) {
                    // For example, "A,B,C" gives three tabs with A selected; no listener exists
                    // yet, so nothing is notified.
                    setTabs(split.split(","));
                    scrollToTab(0,false);
                }
            } finally {
                typedArray.recycle();
            }
        }
    }


    /**
     * tabs must not be empty: a zero tabCount makes the integer division throw
     * ArithmeticException.
     */
    public void setTabs(String[] tabs) {
        // The inflated layout is itself a child of this view, so this holds after init and old
        // tabs are cleared on every call.
        if (getChildCount() > 0) {
            clearTabs();
        }

        tabCount = tabs.length;
        // Integer division runs before the float multiply; a 1080px screen with 4 tabs gives 1080
        // / 4 = 270, then 270 * 0.75 = 202px.
        int width = (int)(DisplayUtils.getScreenWidth(getContext())  / tabCount * .75f);
        scrollable=false;
        // One LayoutParams object is shared by all tabs, so they all get the same width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i], lp,i);
        }
    }

    private void clearTabs() {
        selectedIndex = -1;
        tabViews.clear(); // clear all tabs to recreate
        contentLayout.removeAllViews();
    }

    /**
     * Reselecting the current index returns early, so no restyle or listener call happens and that
     * call's clicked flag is dropped.
     */
    private void selectTab(int position, boolean clicked) {
        if (selectedIndex == position) {
            return;
        } else {
            selectedIndex = position;
        }

        int count = tabViews.size();
        for (int i = 0; i < count; i++) {
            View child = tabViews.get(i);
            if (child instanceof TabView) {
                ((TabView) tabViews.get(i)).updateStyle(position == i);
            }
        }

        // The bounds check only guards the listener call; an out-of-range position still restyles
        // every tab as unselected.
        if (listener != null && position < tabViews.size()) {
            listener.onTabSelected(this, tabViews.get(position), position, clicked);
        }
    }

    private class TabClickListener implements OnClickListener {
        int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            scrollToTab(index, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private void addTab(String title, LinearLayout.LayoutParams lp, int index) {
        TabView tabView = new TabView(getContext(), lp, title,indicatorRes);
        tabView.setId(ViewIdGenerator.generateViewId());
        tabView.setOnClickListener(new TabClickListener(index));
        contentLayout.addView(tabView);
        // setTabs passes indexes in ascending order, so this insert always appends.
        tabViews.add(index, tabView);
    }

    private static class TabView extends AppCompatTextView {
        private int indicatorRes ;


        /**
         * The base style has no bottom drawable; the selected or unselected look appears only once
         * updateStyle runs.
         */
        public TabView(Context context, LinearLayout.LayoutParams lp, String title) {
            super(context);
            setLayoutParams(lp);
            setText(title);
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
            setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            setPadding(0, DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8));
            setCompoundDrawablePadding(DisplayUtils.dpToPx(-10));
            setGravity(Gravity.CENTER);

        }
        public TabView(Context context, LinearLayout.LayoutParams lp, String title,int res) {
            this(context, lp, title);
            indicatorRes = res;
        }

        /**
         * Both states draw bold text. Selected tabs use 18sp and the configured indicator
         * drawable; the others use 16sp and the unchecked bottom drawable.
         */
        public void updateStyle(boolean selected) {
            TextPaint textPaint = getPaint();
            if (selected) {
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(DisplayUtils.spToPx(getContext(), 18));
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, indicatorRes);
            } else {
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(DisplayUtils.spToPx(getContext(), 16));
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.r_home_indicator_bottom_unchecked);
            }
        }
    }

    /**
     * Does nothing when there are no tabs.
     */
    public void scrollToTab(int index, boolean clicked) {
        if(tabViews.isEmpty())
            return ;
        View selectedTab = contentLayout.getChildAt(index);
        if(scrollable) {
            // Division binds tighter than subtraction: with left 400, width 200 and a 1080px
            // screen, the offset is 400 + (200 - 540) = 60.
            int offsetXToCenter = selectedTab.getLeft() + (selectedTab.getWidth() - DisplayUtils.getScreenWidth(getContext()) / 2);
            scrollView.scrollTo(offsetXToCenter, 0);
        }
        selectTab(index,clicked);
    }

    public void setTabSelectListener(final TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * byClick is true only when selection came from a tap on a tab.
     */
    public interface TabSelectListener {
        void onAddMoreClick(View view);
        void onTabSelected(pro7TabIndicator indicator, View clickTab, int position, boolean byClick);
    }
}
