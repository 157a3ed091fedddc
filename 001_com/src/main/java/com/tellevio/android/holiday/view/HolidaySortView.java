/*
 * Renders a three-tab sort and filter bar. The first tab opens a sort list, the second opens a
 * list of options taken from the incoming conditions, and the third opens the base class's filter
 * view. Each click records an event, restyles the tabs through selectTab, and stores a sort code
 * on the chosen tab's tag, which the next click reads back through currentTab. Inside selectTab,
 * the third tab's look is always set by refreshFilterTab together with hasFilter, so it stays
 * highlighted while a filter is active. Both popups are built on first use and reused afterwards,
 * and setConditions splits the incoming conditions between the second tab's popup and
 * conditionFilter.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.adapter.TextListAdapter;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.constant.ProductType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序筛选View
 *
 */

public class HolidaySortView extends BaseTabSortView implements View.OnClickListener {

    TextView tabFirst;

    TextView tabSecond;
    private TextView tabThird;
    private LinearLayout sortLayout;
    private View dotView;
    private int[] normalIcons;
    private int[] selectedIcons;
    /**
     * Holds the last tab passed to selectTab. Its tag carries the sort code that onClick reads
     * first.
     */
    private TextView currentTab;
    private List<TextView> tabs;
    /**
     * Must be set with at least three entries before any tab is clicked, since onClick reads
     * tabLabels[0] to tabLabels[2] for event tracking.
     */
    private String[] tabLabels;
    CommonListViewPopupWindow sortPopup;
    CommonListViewPopupWindow filterPopup;
    /**
     * Options for the second tab's popup, filled by setConditions. While this is null or empty,
     * clicking that tab opens no popup.
     */
    private List<RopGroupbuyQueryConditionsProd> conditionsProds;

    private boolean useDateFilter = false;

    public HolidaySortView(Context context) {
        super(context);
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public HolidaySortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setTabLabels(String[] tabLabels){
        this.tabLabels = tabLabels;
    }
    /**
     * 初始化
     *
     */
    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(context).inflate(R.layout.holiday_sort_view_v7, this, true);
        sortLayout = (LinearLayout) findViewById(R.id.layout3);
        tabFirst = (TextView) findViewById(R.id.tab_1);
        tabSecond = (TextView) findViewById(R.id.tab_2);
        tabThird = (TextView) findViewById(R.id.tab_3);
        dotView = findViewById(R.id.dot3);

        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        sortLayout.setTag(tabThird);

        initTabs();
        // Starts with the first tab selected and an empty sort code on its tag.
        selectTab(tabFirst, "");
    }

    private void initTabs() {
        tabs = new ArrayList<TextView>();
        tabs.add(tabFirst);
        tabs.add(tabSecond);
        tabs.add(tabThird);

        normalIcons = new int[]{R.drawable.v7_unselected_price_sort, R.drawable.v7_filter_all_nornal, R.drawable.v7_unselected_filter_sort};
        selectedIcons = new int[]{R.drawable.v7_selected_price_sort, R.drawable.v7_filter_all_pressed, R.drawable.v7_selected_filter_sort};


        // Product types 1 and 3 turn the second tab into a play-days filter with its own icons and
        // label.
        if (ProductType.current == 1
            || ProductType.current == 3) {
            normalIcons[1] = R.drawable.v7_date_filter_normal;
            selectedIcons[1] = R.drawable.v7_date_filter_pressed;
            tabSecond.setText("游玩天数");
        }
    }

    /**
     * 设置tab选中状态
     */
    private void selectTab(TextView tab, String sort) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tabView = tabs.get(i);
            // Index 2 always enters this branch, even when another tab is chosen, so the filter
            // tab's look is recomputed on every selection.
            if (tab == tabView || i == 2) {
                if (i == 2) {
                    // An active filter keeps the filter tab highlighted with its dot shown.
                    // Choosing the tab with no filter highlights it but hides the dot, and
                    // otherwise it returns to the normal look.
                    if (hasFilter()) {
                        refreshFilterTab(false);
                    } else if (tab == tabView) {
                        refreshFilterTab(false);
                        dotView.setVisibility(View.GONE);
                    } else {
                        refreshFilterTab(true);
                    }
                } else {
                    tabView.setBackgroundColor(getResources().getColor(R.color.color_313131));
                    tabView.setTextColor(getResources().getColor(R.color.color_d20674));
                    tabView.setCompoundDrawablesWithIntrinsicBounds(0, selectedIcons[i], 0, 0);
                }
            } else {
                tabView.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
                tabView.setTextColor(getResources().getColor(R.color.color_ffffff));
                tabView.setCompoundDrawablesWithIntrinsicBounds(0, normalIcons[i], 0, 0);
            }
        }
        // The sort code is stored on the tab itself, and onClick reads it back from currentTab on
        // the next click.
        tab.setTag(sort);

        this.currentTab = tab;
    }

    private void showSortPopup() {
        if (sortPopup == null) {
            sortPopup = new SortPopupWindow(this, context);
            // One sort code for each entry of the holiday_sort string array, handed to
            // SortSelectListener. The first, empty code goes with the entry preselected below.
            String[] sorts = {"", "3", "2", "27"};
            sortPopup.setAdapter(new TextListAdapter(context, context.getResources()
                .getStringArray(R.array.holiday_sort)));
            ((TextListAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
            sortPopup.setOnItemSelectListener(new SortSelectListener(this, sorts));
            sortPopup.setAnchorView(this);
        }
        sortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    private void showFilterPopup() {
        if (conditionsProds == null || conditionsProds.size() == 0) {
            return;
        }

        // Labels and codes are read only when the popup is first built, so later changes to
        // conditionsProds do not reach an existing popup.
        if (filterPopup == null) {
            filterPopup = new DaysPopupWindow(this, context);

            // labels[i] and codes[i] come from the same condition entry, so a list position maps
            // to its code.
            String[] labels = new String[conditionsProds.size()];
            String[] codes = new String[conditionsProds.size()];

            for (int i = 0; i < conditionsProds.size(); i++) {
                labels[i] = conditionsProds.get(i).getValue();
                codes[i] = conditionsProds.get(i).getCode();
            }

            filterPopup.setAdapter(new TextListAdapter(context, labels));
            ((TextListAdapter) filterPopup.getAdapter()).setSelectedPosition(0);
            filterPopup.setOnItemSelectListener(new ConditionSelectListener(this, codes));
            filterPopup.setAnchorView(this);
        }
        filterPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions) {
        // Acts only while getConditionList() is null or empty; otherwise the call does nothing.
        if (getConditionList() == null || getConditionList().size() == 0) {
            if (ProductType.current == 3) {
                if (conditions != null) {
                    // findCondition returns an empty object when no entry matches, so a missing
                    // "游玩天数" type does not make this lookup fail.
                    conditionsProds = findCondition(conditions, "游玩天数").getConditionsList();
                }
                if (conditions != null && conditions.size() > 0) {
                    // Works on a copy, so the caller's list is not changed. The area and play-days
                    // entries are removed only when indexOf finds them, and the remaining entries
                    // go to conditionFilter.
                    ArrayList<RopGroupbuyQueryConditions> conditionList = new ArrayList<RopGroupbuyQueryConditions>();
                    conditionList.addAll(conditions);
                    int i = conditionList.indexOf(findCondition(conditionList, "包含地区"));
                    if (-1 != i && conditionList.size() > i) {
                        conditionList.remove(i);
                    }
                    i = conditionList.indexOf(findCondition(conditionList, "游玩天数"));
                    if (-1 != i && conditionList.size() > i) {
                        conditionList.remove(i);
                    }

                    conditionFilter.updateConditions(conditionList);
                }
            } else {
                // This branch requires a non-null, non-empty conditions list. Without the date
                // filter, the first condition supplies the second tab's options.
                if (useDateFilter) {
                    conditionsProds = findCondition(conditions, "游玩天数").getConditionsList();
                } else {
                    conditionsProds = conditions.get(0).getConditionsList();
                }
                ArrayList<RopGroupbuyQueryConditions> conditionList = new ArrayList<RopGroupbuyQueryConditions>();
                conditionList.addAll(conditions);
                // Only the play-days entry is removed here; the area entry stays in the list sent
                // to conditionFilter.
                int i = conditionList.indexOf(findCondition(conditionList, "游玩天数"));
                if(-1!=i&&conditionList.size()>i){
                    conditionList.remove(i);
                }
                conditionFilter.updateConditions(conditionList);
            }
        }
    }

    /**
     * Returns the first condition whose type equals the given text (TextUtils.equals also matches
     * two nulls), or a new empty condition rather than null.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> conditions, String type) {
        for (RopGroupbuyQueryConditions condition : conditions) {
            if (TextUtils.equals(condition.getConditionsType(), type)) {
                return condition;
            }
        }
        return new RopGroupbuyQueryConditions();
    }


    /**
     * 响应排序筛选点击
     *
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Read before selectTab runs, so this is the code stored by the previous selection.
        String sort = (String) currentTab.getTag();
        LogUtil.log("VSTTab onClick() sort: " + sort);
        switch (v.getId()) {
            case R.id.layout1:
            case R.id.tab_1:
                //统计
                EventTracker.trackEvent(getContext(), tabLabels[0]);
                // The sort tab resets its code to "-1" and then opens the sort popup.
                selectTab(tabFirst, "-1");
                showSortPopup();
                break;

            case R.id.tab_2:
            case R.id.layout2:
                EventTracker.trackEvent(getContext(), tabLabels[1]);
                // The second tab takes over the previous tab's code rather than a fixed one.
                selectTab(tabSecond, sort);
                showFilterPopup();
                break;

            case R.id.tab_3:
            case R.id.layout3:

                //统计
                EventTracker.trackEvent(getContext(), tabLabels[2]);
                showFilterView();
                //无论原先排序值是啥，都要恢复成-1
                selectTab(tabThird, "-1");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    @Override
    public void refreshFilterTab(boolean isShow) {
        // true gives the normal, unselected look and hides the dot. false gives the selected look
        // with the dot visible. The sort layout behind the third tab is colored to match in both
        // cases.
        if (isShow) {
            sortLayout.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
            tabThird.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
            tabThird.setTextColor(getResources().getColor(R.color.color_ffffff));
            tabThird.setCompoundDrawablesWithIntrinsicBounds(0, normalIcons[2], 0, 0);
            dotView.setVisibility(View.GONE);
        } else {
            sortLayout.setBackgroundColor(getResources().getColor(R.color.color_313131));
            tabThird.setBackgroundColor(getResources().getColor(R.color.color_313131));
            tabThird.setTextColor(getResources().getColor(R.color.color_d20674));
            tabThird.setCompoundDrawablesWithIntrinsicBounds(0, selectedIcons[2], 0, 0);
            dotView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initContentView(View contentView) {
    }
}
