/*
 * Row of equal-width text tabs inside an inflated content layout. The tabs come from the
 * comma-separated tiTexts attribute or from setupTabs. It tracks one checked index; a click or
 * selectTab bolds the chosen tab, swaps the bottom drawables and tells the listener whether the
 * user made the change. Selecting the index already checked does nothing. Calling setupTabs again
 * clears the old tabs and resets the checked index, so the first tab is reported again.
 */
package com.alsaria.android.lego.tabprd;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.lego.R;
import com.alsaria.android.ui.util.ViewIdGenerator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * tab indicator.
 */
public class HomeTabIndicator extends LinearLayout {

    private ArrayList<View> tabs;
    private LinearLayout mContentLayout;
    /**
     * -1 means no tab is checked, so the first selectTab(0) after setup always passes the equality
     * check and notifies.
     */
    private int mCheckedIndex = -1;
    private OnTabChangeListener listener;

    public HomeTabIndicator(Context context) {
        this(context, null);
    }

    public HomeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.r_layout_home_tab_indicator, this);
        tabs = new ArrayList<>();
        mContentLayout = (LinearLayout) findViewById(R.id.ll_content);
        if(attrs !=null){
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HomeTabIndicator);
            try{
                String tabs =  attributes.getString(R.styleable.HomeTabIndicator_tiTexts);
                if(tabs !=null){
                    // A value "A,B,C" gives three tabs; labels are not trimmed, so spaces stay in
                    // the text.
                    setupTabs(tabs.split(","));
                }
            }finally {
                attributes.recycle();
            }
        }
    }

    /***
     * 根据标签文字创建tab,并选中第一个
     */
    public void setupTabs(String[] tabLabels) {
        // This counts the view's own children, which include the inflated content, not just tabs.
        if(getChildCount()> 0){
            reset2();
            LogUtil.debug("HomeTabIndicator"," setupTabs has called ,so reset");
        }
        int count = tabLabels.length;
        // Zero width with weight 1 splits the row equally; all tabs share this single params
        // instance.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        for (int index = 0; index < count; index++) {
            addTab(tabLabels[index], lp, index);
        }
        // Reports with fromUser false; with no labels, selectTab returns at once and nothing is
        // reported.
        selectTab(0, false);
    }

    private void reset2() {
        LogUtil.debug("HomeTabIndicator","reset() called");
        // Clearing the index keeps the next selection from being dropped by the equality check in
        // notifyTabChanged.
        mCheckedIndex = -1;
        tabs.clear();
        mContentLayout.removeAllViews();
    }

    private void notifyTabChanged(int checkedIndex, boolean fromUser) {
        LogUtil.debug("HomeTabIndicator",this+" 1onTabChange() called with: checkedIndex = [" + checkedIndex + "]");
        // A repeated click on the checked tab stops here, so the listener does not fire twice.
        if (this.mCheckedIndex == checkedIndex) {
            LogUtil.debug("HomeTabIndicator",this+" 1onTabChanged() , mCheckedIndex == checkedIndex");
            return;
        }
        // The index is stored before the listener runs; checkedIndex must lie within the tab list
        // for tabs.get below.
        this.mCheckedIndex = checkedIndex;

        int count = tabs.size();
        for(int i=0; i < count; i++){
            View tab = tabs.get(i);
            // Only TabView entries are toggled; any other view in tabs is left unchanged.
            if(tab instanceof TabView){
                ((TabView) tab).setChecked(checkedIndex == i);
            }
        }
        if(listener !=null){
            listener.onTabChanged(this,tabs.get(checkedIndex),checkedIndex,fromUser);
        }
    }

    /***
     * 添加一个Tab
     */
    private void addTab(String label, LinearLayout.LayoutParams lp, int index) {
        TabView tabView = new TabView(getContext(),lp,label);
        tabView.setId(ViewIdGenerator.generateViewId());
        // Each listener keeps the index it was created with, matching the tab's place in tabs.
        tabView.setOnClickListener(new TabClickListener(index));
        mContentLayout.addView(tabView);
        // Tabs are added in ascending index order, so inserting at index appends.
        tabs.add(index, tabView);
    }

    /***
     * 选中指定位置的Tab
     */
    public void selectTab(int checkedIndex, boolean fromUser) {
        // An empty list returns without touching mCheckedIndex or the listener.
        if(tabs.isEmpty()){
            //首次加载,可能没有数据。
            return;
        }
        notifyTabChanged(checkedIndex, fromUser);
    }

    /***
     * 监听器
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    @NBSInstrumented
    private class TabClickListener implements OnClickListener{
        int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A click reports fromUser as true.
            selectTab(index,true);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    private static class TabView extends AppCompatTextView {

        public TabView(Context context, LinearLayout.LayoutParams lp, String label) {
            super(context);
            setLayoutParams(lp);
            setText(label);
            setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            setPadding(0, DisplayUtils.dpToPx(2), 0, 0);
            setGravity(Gravity.CENTER);
        }

        /**
         * Passing 0 for the other three positions clears any left, top or right drawable, leaving
         * only the bottom indicator.
         */
        public void setChecked(boolean checked) {
            TextPaint paint = getPaint();
            if(checked){
                paint.setFakeBoldText(true);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.r_home_indicator_bottom_checked);
            }else {
                paint.setFakeBoldText(false);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.r_home_indicator_bottom_unchecked);
            }
        }
    }

    public interface OnTabChangeListener{
        public void onTabChanged(HomeTabIndicator tabHost, View checkedTab,int  checkedIndex,boolean fromUser);
    }
}
